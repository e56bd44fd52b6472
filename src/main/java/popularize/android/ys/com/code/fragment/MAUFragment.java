/*
 * Drives a screen that lists paged entries from the server, runs a scrolling notice ticker and
 * offers four shortcut buttons. Page 1 of the list is reloaded on login events, on each resume
 * while logged in and on pull-to-refresh; getActiveUser posts the request, parses the reply with
 * Gson, and initAView merges the rows into maus, the list shared with MAUAdapter. getRollNotice
 * fills rollString once per activity creation, and the lifecycle callbacks start or stop the
 * ticker only when that list has entries. An ArticleEvent of type 2 sends a merge request and, on
 * success, opens ShareDbActivity. The fragment stays on EventBus from onCreate to onDestroy, while
 * its views are bound only from onCreateView to onDestroyView, so network callbacks check
 * recyclerView for null.
 */
package popularize.android.ys.com.code.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import popularize.android.ys.com.code.MyApplication;
import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.AdTemplatesActivity;
import popularize.android.ys.com.code.activity.HelpActivity;
import popularize.android.ys.com.code.activity.InvideActivity;
import popularize.android.ys.com.code.activity.PayPreActivity;
import popularize.android.ys.com.code.activity.ShareDbActivity;
import popularize.android.ys.com.code.activity.bean.ArticleEvent;
import popularize.android.ys.com.code.activity.bean.FinishEvent;
import popularize.android.ys.com.code.activity.bean.LoginEvent;
import popularize.android.ys.com.code.activity.bean.MauModel;
import popularize.android.ys.com.code.activity.bean.ResutlMerge;
import popularize.android.ys.com.code.activity.bean.RollNoticeModel;
import popularize.android.ys.com.code.activity.bean.TabEvent;
import popularize.android.ys.com.code.adapter.BaseRe2Adapter;
import popularize.android.ys.com.code.adapter.MAUAdapter;
import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.MyToast;
import popularize.android.ys.com.code.util.WeiboDialogUtils;
import popularize.android.ys.com.code.widget.VerticalTextview;
import popularize.android.ys.com.code.widget.xRecyclerView;

public class MAUFragment extends BaseFragment {
    String TAG = MAUFragment.class.getSimpleName();
    @BindView(R.id.released_ad_rv)
    xRecyclerView recyclerView;
    @BindView(R.id.roll_notice_tv)
    VerticalTextview rollNoticeTv;
    @BindView(R.id.bg_line_top_iv)
    View topView;
    /**
     * The same list instance is handed to MAUAdapter in onActivityCreated; initAView changes it in
     * place and then notifies the adapter, so it must not be replaced by a new list.
     */
    List<MauModel.Mau> maus = new ArrayList<>();
    MAUAdapter adapter;
    /**
     * The 1-based page number sent as "index": 1 means the reply replaces the rows, and larger
     * values mean it is appended; failures and empty pages move it back by one.
     */
    private int index = 1;
    private Dialog mWeiboDialog;
    Unbinder unbinder;
    RollNoticeModel rollNoticeModel = new RollNoticeModel();
    /**
     * Stays null until a notice request succeeds; every start or stop of the ticker first checks
     * that it is non-null and non-empty.
     */
    ArrayList<String> rollString;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when a subscriber is registered twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // A new login invalidates the current rows, so the list restarts from page 1.
        index = 1;
        getActiveUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The returned Unbinder is kept so that onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    protected void configViews() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new MAUAdapter(getActivity(), maus);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRe2Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MauModel.Mau  mau= maus.get(position);
            }
        });
        MyApplication.getIntance().isLoginIng();
        // Pull-to-refresh reloads only while logged in; otherwise the spinner is stopped right
        // away so it does not keep spinning.
        recyclerView.setListener(new popularize.android.ys.com.code.widget.OnRecyclerListener() {
            @Override
            public void onRefresh() {
                if (MyApplication.getIntance().isLoginIng()) {
                    index = 1;
                    getActiveUser();
                } else {
                    if (recyclerView!=null)
                    recyclerView.stopRefreshing();
                }
            }

            @Override
            public void onLoadMore() {
            }
        });

        // The notice is fetched here and not in onResume, so it loads once per activity creation.
        getRollNotice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen while logged in always reloads page 1, replacing the rows shown
        // before.
        if (MyApplication.getIntance().isLoginIng()) {
            index = 1;
            getActiveUser();
        }
        if (rollString != null&&rollString.size()>0)
            rollNoticeTv.startAutoScroll();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown or hidden by a transaction gets no onResume or onPause, so the ticker
        // is toggled here to keep it from scrolling while hidden.
        if (!hidden) {
            if (rollString != null&&rollString.size()>0)
                rollNoticeTv.startAutoScroll();
        }else {
            if (rollString != null&&rollString.size()>0)
                rollNoticeTv.stopAutoScroll();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mau;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Posts action "top" with the current page and a page size of 100, and times out after 12000
     * ms; each outcome closes the dialog and stops the refresh spinner on page 1 or the load-more
     * footer on later pages.
     */
    private void getActiveUser() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "top");
        map.put("index", index + "");
        map.put("pageSize", 100 + "");
        HttpClientUtil.post("http://server.example:9998/article.site", map, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int i, byte[] bytes) {
                try {
                    String jsonString = new String(bytes);
                    Log.d(TAG, jsonString);
                    // A parse failure or any exception in initAView falls into the catch below, so
                    // it gets the same cleanup as a failed request.
                    MauModel resultModel = new Gson().fromJson(jsonString, MauModel.class);
                    initAView(resultModel);
                    if (index == 1) {
                        if (recyclerView != null)
                            recyclerView.stopRefreshing();
                    }
                    if (index > 1) {
                        if (recyclerView != null)
                            recyclerView.stopLoadingMore();
                    }
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                } catch (Exception e) {
                    Log.d(TAG, "--Exception--" + e.getMessage());
                    // Here bytes holds the success body, so the failure log shows the reply that
                    // could not be handled.
                    onFailure(i, bytes);
                }
            }

            @Override
            public void onFailure(int i, byte[] bytes) {
                Log.d("TAG", new String(bytes));
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                if (index == 1) {
                    if (recyclerView != null) {
                        recyclerView.stopRefreshing();
                    }
                }
                if (index > 1) {
                    if (recyclerView != null) {
                        recyclerView.stopLoadingMore();
                    }
                }

                // Moves the page back so the next load retries the same page; for example a
                // failure at index 3 leaves index 2, and index 1 never goes lower.
                if (index > 1) {
                    index--;
                }
            }

            @Override
            public void onTimeout() {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                Log.d(TAG, "onTimeout");
                if (index == 1) {
                    if (recyclerView != null)
                        recyclerView.stopRefreshing();
                }
                if (index > 1) {
                    if (recyclerView != null)
                        recyclerView.stopLoadingMore();
                }
                if (index > 1) {
                    index--;
                }
            }
        }, 12000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rollString != null&&rollString.size()>0)
            rollNoticeTv.stopAutoScroll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabEvent event) {
        if (event != null && event.type == 1) {
            WeiboDialogUtils.closeDialog(mWeiboDialog);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventImport(ArticleEvent event) {
        if (event != null && event.type == 2) {
            getShareUrl(event.url);
        }
    }

    /**
     * With a non-empty list, page 1 clears maus first and later pages append to it; for example 20
     * rows on page 1 give 20 rows, and 20 more on page 2 give 40. A null or empty reply leaves the
     * existing rows alone and steps back one page when past page 1.
     */
    private void initAView(MauModel mauModel) {
        if (null != mauModel && mauModel.list != null && mauModel.list.size() > 0) {
            if (index == 1) {
                maus.clear();
            }
            maus.addAll(mauModel.list);
            adapter.notifyDataSetChanged();
        } else {
            if (index > 1) {
                index--;
            }
        }
        // The top divider is shown only while there is at least one row.
        if (maus.size() > 0) {
            topView.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the ticker text by joining the register, active and other lists in that order and
     * skipping any null list, then scrolls with 300 ms animations and holds each line for 3000 ms.
     */
    private void getRollNotice() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "notice");
        map.put("pageSize", 100 + "");
        HttpClientUtil.post("http://server.example:9998/user.site", map, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int i, byte[] bytes) {
                try {
                    String jsonString = new String(bytes);
                    Log.d(TAG, jsonString);
                    RollNoticeModel rollNoticeModel = new Gson().fromJson(jsonString, RollNoticeModel.class);
                    // A new list is built on each success, so the ticker never repeats earlier
                    // entries; if parsing throws before this line, rollString keeps its previous
                    // value.
                    rollString = new ArrayList<>();
                    if (rollNoticeModel.registerList != null) {
                        rollString.addAll(rollNoticeModel.registerList);
                    }
                    if (rollNoticeModel.activeList != null) {
                        rollString.addAll(rollNoticeModel.activeList);
                    }
                    if (rollNoticeModel.otherList != null) {
                        rollString.addAll(rollNoticeModel.otherList);
                    }
                    rollNoticeTv.setTextList(rollString);
                    rollNoticeTv.setAnimTime(300L);
                    rollNoticeTv.setTextStillTime(3000L);
                    rollNoticeTv.startAutoScroll();
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                } catch (Exception e) {
                    onFailure(i, bytes);
                }
            }

            @Override
            public void onFailure(int i, byte[] bytes) {
                Log.d(TAG, new String(bytes));
                WeiboDialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onTimeout() {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                Log.d(TAG, "onTimeout");
            }
        }, 12000);
    }

    /**
     * Each of the four shortcuts records an analytics event through MobclickAgent before opening
     * its activity.
     */
    @OnClick({R.id.function_1_ll, R.id.function_2_ll, R.id.function_3_ll, R.id.function_4_ll})
    public void Onclick(View view) {
        switch (view.getId()) {
            case R.id.function_1_ll:
                MobclickAgent.onEvent(getActivity(), "101", "shiyongjiaocheng");
                HelpActivity.startActivity(getActivity());
                break;
            case R.id.function_2_ll:
                MobclickAgent.onEvent(getActivity(), "102", "guanggaozhizuo");
                AdTemplatesActivity.startActivity(getActivity());
                break;
            case R.id.function_3_ll:
                MobclickAgent.onEvent(getActivity(), "103", "gaojigongneng");
                PayPreActivity.startActivity(getActivity());
                break;
            case R.id.function_4_ll:
                MobclickAgent.onEvent(getActivity(), "104", "yaoqinghaoyou");
                InvideActivity.startActivity(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Called for ArticleEvent type 2: posts action "merge" with the stored userId (an empty string
     * if none is stored) and the article url, times out after 4000 ms, and logs the elapsed time
     * from startTime for each outcome.
     */
    public void getShareUrl(String url) {
        final long startTime = System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "merge");
        map.put("user_id", MySharedPreference.get("userId", "", getActivity()));
        map.put("url", url);
        HttpClientUtil.post("http://server.example:9998/template.site", map, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int i, byte[] bytes) {
                Log.d(TAG, "植入接口时间：" + (System.currentTimeMillis() - startTime));
                skipToShare(new String(bytes));
            }

            @Override
            public void onFailure(int i, byte[] bytes) {
                Log.d(TAG, "植入接口时间 onFailure ：" + (System.currentTimeMillis() - startTime));
                Log.d(TAG, new String(bytes));
            }

            @Override
            public void onTimeout() {
                Log.d(TAG, "植入接口时间 onTimeout ：" + (System.currentTimeMillis() - startTime));
                Log.d(TAG, "onTimeout");
            }
        }, 4000);
    }

    /**
     * Only a result of "success" opens ShareDbActivity, passing the merged article's fields as
     * extras, with type fixed to 1 and src_add sent as "oldUrl"; any other result, or a reply Gson
     * cannot parse, shows a toast instead.
     */
    private void skipToShare(String json) {
        Log.d(TAG, json);
        try {
            ResutlMerge resutlMerge = new Gson().fromJson(json, ResutlMerge.class);
            if ("success".equals(resutlMerge.result)) {
                // FinishEvent(1) is posted before the share screen is started.
                EventBus.getDefault().post(new FinishEvent(1));
                Intent intent = new Intent(getActivity(), ShareDbActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("url", resutlMerge.url);
                intent.putExtra("title", resutlMerge.title);
                intent.putExtra("summary", resutlMerge.summary);
                intent.putExtra("id", resutlMerge.id);
                intent.putExtra("thumbnail", resutlMerge.thumbnail);
                intent.putExtra("oldUrl", resutlMerge.src_add);
                intent.putExtra("tid", resutlMerge.tid);
                startActivity(intent);
                Log.d(TAG, "success");
            } else {
                MyToast.makeText(getActivity(), "插入广告失败，稍后重试");
                Log.d(TAG, "success");
            }
        } catch (Exception e) {
            MyToast.makeText(getActivity(), "插入广告失败，稍后重试");
        }
    }
}
