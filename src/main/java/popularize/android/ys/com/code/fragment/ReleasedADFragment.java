/*
 * Shows the signed-in user's published articles as a paged list, three summary counters and a
 * scrolling notice bar, all loaded by HTTP POST. Lifecycle hooks and EventBus events (login,
 * delete, tab) call getarticle and getArticleSummary. The list response goes to initAView, which
 * uses the shared index page counter to decide whether to replace or append to the articles list
 * the adapter shows. A delete goes through a confirmation dialog, then a delete request, then a
 * counter reload. The notice list rollString, loaded once per view creation, decides whether
 * auto-scroll is started or stopped on resume, pause and visibility changes.
 */
package popularize.android.ys.com.code.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import popularize.android.ys.com.code.activity.PreviewDbActivity;
import popularize.android.ys.com.code.activity.bean.ArticleModel;
import popularize.android.ys.com.code.activity.bean.DeleteEvent;
import popularize.android.ys.com.code.activity.bean.LoginEvent;
import popularize.android.ys.com.code.activity.bean.RollNoticeModel;
import popularize.android.ys.com.code.activity.bean.SummaryResult;
import popularize.android.ys.com.code.activity.bean.TabEvent;
import popularize.android.ys.com.code.activity.dialog.InformDialog;
import popularize.android.ys.com.code.adapter.BaseRe2Adapter;
import popularize.android.ys.com.code.adapter.RelecasedAdAdapter;
import popularize.android.ys.com.code.util.GsonUtils;
import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.StringUtils;
import popularize.android.ys.com.code.util.WeiboDialogUtils;
import popularize.android.ys.com.code.widget.VerticalTextview;
import popularize.android.ys.com.code.widget.xRecyclerView;

/**
 * 已发布的广告
 */
public class ReleasedADFragment extends BaseFragment {

    @BindView(R.id.released_ad_rv)
    xRecyclerView recyclerView;
    @BindView(R.id.all_dj_tv)
    TextView allDjTv;
    @BindView(R.id.all_yd_tv)
    TextView allYdTv;
    @BindView(R.id.all_zf_tv)
    TextView allZfTv;
    @BindView(R.id.bg_line_top_iv)
    View topView;
    @BindView(R.id.roll_notice_tv)
    VerticalTextview rollNoticeTv;

    /**
     * Created in onActivityCreated over the articles list, so it shows whatever that list holds
     * after each notifyDataSetChanged.
     */
    RelecasedAdAdapter adapter;

    /**
     * The list the adapter renders. It is changed in place (clear, addAll, remove) and never
     * reassigned, so the adapter always holds the current contents.
     */
    List<ArticleModel.Article> articles = new ArrayList<>();

    Unbinder unbinder;
    /**
     * 1-based page number sent as "index". A value of 1 means a refresh that replaces the list; a
     * higher value means a load-more that appends. Failed or empty pages roll it back by one.
     */
    private int index = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so the check keeps a re-created
        // fragment from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Forwards only the position; deleteArticle checks it against the current list size before
     * using it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
        if (event != null) {
            deleteArticle(event.position);
        }
    }

    /**
     * A new login means a different user, so paging restarts at page 1 and the counters are
     * fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        index = 1;
        getarticle();
        getArticleSummary();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_released_ad;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        adapter = new RelecasedAdAdapter(getActivity(), articles);
        recyclerView.setAdapter(adapter);
        // Opens the preview screen with type 10, the article's source address and its tid, all
        // taken from the item at the tapped position.
        adapter.setOnItemClickListener(new BaseRe2Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArticleModel.Article article = articles.get(position);
                Intent intent = new Intent(getActivity(), PreviewDbActivity.class);
                intent.putExtra("type", 10);
                intent.putExtra("oldUrl", article.src_add);
                intent.putExtra("tid", article.tid);
                startActivity(intent);
            }
        });
        MyApplication.getIntance().isLoginIng();
        // Pull and load gestures fetch only while logged in. Otherwise the spinner is stopped at
        // once so it does not keep spinning with no request behind it.
        recyclerView.setListener(new popularize.android.ys.com.code.widget.OnRecyclerListener() {
            @Override
            public void onRefresh() {
                if (MyApplication.getIntance().isLoginIng()) {
                    index = 1;
                    getarticle();
                } else {
                    if (recyclerView!=null)
                    recyclerView.stopRefreshing();
                }
            }

            @Override
            public void onLoadMore() {
                if (MyApplication.getIntance().isLoginIng()) {
                    // Fewer than 10 items (one page) means only a partial first page exists, so
                    // page 1 is fetched again instead of page 2. For example, 7 items keep index
                    // at 1 and the response replaces the list, while 10 items at index 1 move
                    // index to 2 and the response is appended.
                    if (articles.size() < 10) {
                        index = 1;
                    } else {
                        index++;
                    }
                    getarticle();
                } else {
                    if (recyclerView!=null)
                    recyclerView.stopLoadingMore();
                }
            }
        });
        // Notices do not depend on login and are requested once for each view creation.
        getRollNotice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads page 1 and the counters, so any pages loaded earlier
        // are dropped.
        if (MyApplication.getIntance().isLoginIng()) {
            index = 1;
            getarticle();
            getArticleSummary();
        }
        // rollString stays null until the first successful notice response, so auto-scroll only
        // starts once there is text to scroll.
        if (rollString != null && rollString.size() > 0) {
            rollNoticeTv.startAutoScroll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide and show fragment transactions do not call onPause or onResume, so scrolling is
        // toggled here as well.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (rollString != null && rollString.size() > 0) {
                rollNoticeTv.startAutoScroll();
            }
        } else {
            if (rollString != null && rollString.size() > 0) {
                rollNoticeTv.stopAutoScroll();
            }
        }
    }

    @Override
    protected void configViews() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound view fields, which is why the network callbacks check recyclerView
        // for null before touching it.
        unbinder.unbind();
    }

    /**
     * Posts a list request for page index, 10 items per page, stat 1 and the stored userId (empty
     * if none is stored), with a 4000 ms timeout.
     */
    private void getarticle() {
        final Map<String, String> params = new HashMap<>();
        params.put("action", "list");
        params.put("index", "" + index);
        params.put("pageSize", "10");
        params.put("stat", "1");
        params.put("user_id", MySharedPreference.get("userId", "", getActivity()));
        HttpClientUtil.post("http://server.example:9998/article.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] content) {
                try {
                    String json = new String(content);
                    ArticleModel model = GsonUtils.fromJson(json, ArticleModel.class);
                    initAView(model);
                    // The spinner to stop is chosen from index: page 1 came from a refresh, and a
                    // higher page came from a load-more.
                    if (index == 1) {
                        if (recyclerView!=null)
                        recyclerView.stopRefreshing();
                    }
                    if (index > 1) {
                        if (recyclerView!=null)
                        recyclerView.stopLoadingMore();
                    }
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int statusCode, byte[] error) {
                Log.d("PayActivity", new String(error));
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                if (index == 1) {
                    if (recyclerView!=null)
                    recyclerView.stopRefreshing();
                }
                if (index > 1) {
                    if (recyclerView!=null)
                    recyclerView.stopLoadingMore();
                }
                // Steps back so the next load-more asks for the same page again. For example, if
                // index 3 fails, it drops to 2, and the next load-more asks for 3.
                if (index > 1) {
                    index--;
                }

            }

            @Override
            public void onTimeout() {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                Log.d("PayActivity", "onTimeout");
                if (index == 1) {
                    if (recyclerView!=null)
                    recyclerView.stopRefreshing();
                }
                if (index > 1) {
                    if (recyclerView!=null)
                    recyclerView.stopLoadingMore();
                }
                // A timeout is treated the same as a failure: the spinner is stopped and the page
                // counter steps back.
                if (index > 1) {
                    index--;
                }
            }
        }, 4000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rollString != null && rollString.size() > 0) {
            rollNoticeTv.stopAutoScroll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabEvent event) {
        if (event != null) {
            if (event.type == 1) {
               WeiboDialogUtils.closeDialog(mWeiboDialog);
            }
        }
    }

    /**
     * Combined notice texts. It is null before the first successful notice response and is rebuilt
     * from scratch on each one.
     */
    ArrayList<String> rollString;

    /**
     * Requests up to 100 notices with a 12000 ms timeout. The register, active and other lists are
     * joined in that order, and any list that is null is skipped.
     */
    private void getRollNotice() {
        final Map<String, String> params = new HashMap<>();
        params.put("action", "notice");
        params.put("pageSize", "100");
        HttpClientUtil.post("http://server.example:9998/user.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] content) {
                try {
                    String json = new String(content);
                    Log.d(TAG, json);
                    RollNoticeModel model = new Gson().fromJson(json, RollNoticeModel.class);
                    rollString = new ArrayList<>();
                    if (model.registerList != null) {
                        rollString.addAll(model.registerList);
                    }
                    if (model.activeList != null) {
                        rollString.addAll(model.activeList);
                    }
                    if (model.otherList != null) {
                        rollString.addAll(model.otherList);
                    }
                    // Each text stays still for 3 s, and the switch to the next one is animated
                    // over 300 ms.
                    rollNoticeTv.setTextList(rollString);
                    rollNoticeTv.setAnimTime(300L);
                    rollNoticeTv.setTextStillTime(3 * 1000L);
                    rollNoticeTv.startAutoScroll();
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                } catch (Exception e) {

                }


            }

            @Override
            public void onFailure(int statusCode, byte[] error) {
                Log.d(TAG, new String(error));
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
     * Fetches the three counters for the stored userId. The response is dropped if it does not
     * parse or if the views are already unbound, using allDjTv as the check.
     */
    private void getArticleSummary() {
        final Map<String, String> params = new HashMap<>();
        params.put("action", "summary");
        params.put("user_id", MySharedPreference.get("userId", "", getActivity()));
        HttpClientUtil.post("http://server.example:9998/article.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] content) {
                String json = new String(content);
                SummaryResult summary = GsonUtils.fromJson(json, SummaryResult.class);
                if (summary == null || allDjTv == null) {
                    return;
                }
                // A click count of 0 is shown as "0"; any other value is shown as its decimal
                // text.
                if (summary.click_count == 0) {
                    allDjTv.setText("0");
                } else {
                    allDjTv.setText("" + summary.click_count);
                }
                if (StringUtils.isNotBlank("" + summary.read_count)) {
                    allYdTv.setText("" + summary.read_count);
                }
                if (StringUtils.isNotBlank("" + summary.publish_count)) {
                    allZfTv.setText("" + summary.publish_count);
                }
                Log.d("PayActivity", json);
            }

            @Override
            public void onFailure(int statusCode, byte[] error) {
            }

            @Override
            public void onTimeout() {
                Log.d("PayActivity", "onTimeout");
            }
        }, 4000);
    }

    /**
     * The position is checked against the list three times: on the event, on confirm and on the
     * response. A refresh can clear or shrink the list while the dialog is open or the request is
     * running.
     */
    private void deleteArticle(final int position) {
        if (position >= articles.size()) {
            return;
        }
        // The dialog offers cancel and confirm buttons and asks whether to delete. Only onConfirm
        // sends a request.
        new InformDialog(getActivity(), new InformDialog.InformListener() {
            @Override
            public void onConfirm() {
                if (position >= articles.size()) {
                    return;
                }
                final ArticleModel.Article article = articles.get(position);
                Map<String, String> params = new HashMap<>();
                params.put("action", "delete");
                params.put("id", "" + article.id);
                HttpClientUtil.post("http://server.example:9998/article.site", params, new HttpClientUtil.HttpClientEventListener() {
                    @Override
                    public void onSuccess(int statusCode, byte[] content) {
                        String json = new String(content);
                        if (position >= articles.size()) {
                            return;
                        }
                        // Removes the captured object rather than the index, so items that shifted
                        // in the meantime are not removed by mistake. Afterwards the counters are
                        // reloaded to match.
                        articles.remove(article);
                        adapter.notifyDataSetChanged();
                        getArticleSummary();
                        Log.d("PayActivity", json);
                    }

                    @Override
                    public void onFailure(int statusCode, byte[] error) {
                        Log.d("PayActivity", new String(error));
                    }

                    @Override
                    public void onTimeout() {
                        Log.d("PayActivity", "onTimeout");
                    }
                }, 4000);

            }

            @Override
            public void onCancel() {

            }
        }, "取消", "确定", "您确认要删除吗？").show();
    }

    /**
     * A non-empty page is added to the list, after the list is cleared if index is 1. A null or
     * empty page undoes the last increment, so index points back to the last page that had data;
     * for example, an empty page 4 sets index to 3.
     */
    private void initAView(ArticleModel mModel) {
        if (mModel != null && mModel.list != null&& mModel.list.size() > 0) {
            if (index == 1) {
                articles.clear();
            }
            articles.addAll(mModel.list);
            adapter.notifyDataSetChanged();
        } else {
            if (index > 1) {
                index--;
            }
        }
        // The top divider is shown only while at least one article is listed.
        if (articles.size() > 0) {
            topView.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.GONE);
        }
    }

    /**
     * Closed by the list and notice request callbacks and by a TabEvent of type 1.
     */
    private Dialog mWeiboDialog;
    /**
     * Log tag used by the notice request.
     */
    String TAG = ReleasedADFragment.class.getSimpleName();

    /**
     * Each of the four entries logs an analytics event with an id and a label, then opens its
     * screen. Any other id does nothing.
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
}
