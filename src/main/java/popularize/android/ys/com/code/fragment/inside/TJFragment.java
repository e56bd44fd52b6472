/*
 * Shows recommended articles in a RecyclerView, first from cached JSON in shared preferences, then
 * from a server. getArticle runs at setup, on pull-to-refresh, on the update button and on a
 * TabEvent of type 1. A non-empty response is cached, replaces the articles list in place and
 * scrolls the list to the top. Tapping an item opens the preview activity. An ArticleEvent of type
 * 1 sends its URL to a merge endpoint, and a "success" reply opens the share activity with the
 * returned fields. EventBus registration spans onCreate to onDestroy.
 */
package popularize.android.ys.com.code.fragment.inside;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.PreviewDbActivity;
import popularize.android.ys.com.code.activity.ShareDbActivity;
import popularize.android.ys.com.code.activity.bean.ArticleEvent;
import popularize.android.ys.com.code.activity.bean.ArticleModel;
import popularize.android.ys.com.code.activity.bean.FinishEvent;
import popularize.android.ys.com.code.activity.bean.ResutlMerge;
import popularize.android.ys.com.code.activity.bean.TabEvent;
import popularize.android.ys.com.code.adapter.ADTuiJianAdapterV2;
import popularize.android.ys.com.code.adapter.BaseReAdapter;
import popularize.android.ys.com.code.fragment.BaseFragment;
import popularize.android.ys.com.code.util.CommonUtil;
import popularize.android.ys.com.code.util.GsonUtils;
import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.MyToast;
import popularize.android.ys.com.code.util.SpContant;
import popularize.android.ys.com.code.util.StringUtils;

public class TJFragment extends BaseFragment {
    @BindView(R.id.bg_line_top_iv)
    View topLine;
    @BindView(R.id.update_article_tv)
    Button updateArticleTv;
    @BindView(R.id.released_tj_rv)
    RecyclerView tjRV;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tj_ll)
    LinearLayout tjLL;

    /**
     * articles is the list passed to this adapter. It is replaced in place with clear/addAll,
     * followed by notifyDataSetChanged.
     */
    ADTuiJianAdapterV2 adTuiJianAdapter;
    List<ArticleModel.Article> articles = new ArrayList<>();
    String TAG = TJFragment.class.getSimpleName();

    @Override
    protected void configViews() {
        // The empty default means there is no cache. The list then starts empty until getArticle
        // answers.
        String tjArticleStr = MySharedPreference.get(SpContant.Article_Tuijian, "", getActivity());
        if(StringUtils.isNotBlank(tjArticleStr)){
            ArticleModel tuijianArticleModel =  GsonUtils.fromJson(tjArticleStr, ArticleModel.class);
            // Only a parsed, non-empty cached list replaces the contents. A malformed or empty
            // cache leaves articles unchanged.
            if(tuijianArticleModel != null && tuijianArticleModel.list != null && tuijianArticleModel.list.size() > 0){
                articles.clear();
                articles.addAll(tuijianArticleModel.list);
            }
            if(refreshLayout != null){
                refreshLayout.setRefreshing(false);
            }
        }
        adTuiJianAdapter = new ADTuiJianAdapterV2(getActivity(), articles);
        tjRV.setAdapter(adTuiJianAdapter);
        adTuiJianAdapter.setOnItemClickListener(new BaseReAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the adapter index into articles. Type 10 and the article's src_add
                // and tid go to the preview.
                ArticleModel.Article article = articles.get(position);
                Intent intent = new Intent(getActivity(), PreviewDbActivity.class);
                intent.putExtra("type",10);
                intent.putExtra("oldUrl", article.src_add);
                intent.putExtra("tid", article.tid);
                getActivity().startActivity(intent);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        tjRV.setLayoutManager(manager);
        tjRV.setHasFixedSize(true);
        tjRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the last attached child, which is null when the list has no children yet.
                View lastChildView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                if (lastChildView == null) {
                    return;
                }
                int lastChildBottom = lastChildView.getBottom();
                int recyclerBottom = recyclerView.getBottom();
                int recyclerPaddingBottom = recyclerView.getPaddingBottom();
                int lastPosition = recyclerView.getLayoutManager().getPosition(lastChildView);
                // With 20 items, a last visible position of 19 shows the update button and sets
                // 130dp bottom padding. Any earlier position hides the button and sets 50dp.
                if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) { //滑到底部时显示更新按钮
                    updateArticleTv.setVisibility(View.VISIBLE);
                    tjRV.setPadding(0,0,0, CommonUtil.dip2px(130));
                } else {
                    updateArticleTv.setVisibility(View.GONE);
                    tjRV.setPadding(0,0,0, CommonUtil.dip2px(50));
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getArticle();
            }
        });
        // Fetches right after the cached list is shown, so cached items appear first and are then
        // replaced.
        getArticle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tj;
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabEvent event) {
        if(event == null){
            return;
        }

        // Only type 1 triggers a reload. Other types are ignored.
        if(event.type == 1){
            getArticle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventImport(ArticleEvent event) {
        if(event == null){
            return;
        }

        // Only type 1 sends the URL for merging.
        if(event.type == 1){
            getShareUrl(event.url);
        }
    }

    /**
     * Sends action "merge", the stored userId (empty if none) and the URL, with 4000 passed as the
     * last argument. startTime is used only to log elapsed time in each callback.
     */
    private void getShareUrl(String url) {
        final long startTime = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("action", "merge");
        map.put("user_id", MySharedPreference.get("userId", "", getActivity()));
        map.put("url", url);
        HttpClientUtil.post("http://server.example:9998/template.site", map, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int i, byte[] bytes) {
                Log.d(TAG, "植入接口时间：" + (System.currentTimeMillis() - startTime));
                // Decodes the body with the platform default charset before parsing.
                skipToShare(new String(bytes));
            }

            @Override
            public void onFailure(int i, byte[] bytes) {
                Log.d(TAG, "植入接口时间 onFailure ：" + (System.currentTimeMillis() - startTime));
                // Failure and timeout only log. No toast is shown, so nothing tells the user.
                Log.d(TAG, new String(bytes));
            }

            @Override
            public void onTimeout() {
                Log.d(TAG, "植入接口时间 onTimeout ：" + (System.currentTimeMillis() - startTime));
                Log.d(TAG, "onTimeout");
            }
        }, 4000);
    }

    private void skipToShare(String json) {
        Log.d(TAG, json);
        try {
            // Any exception from parsing or building the intent shows the same toast as a
            // non-success result.
            ResutlMerge resutlMerge = new Gson().fromJson(json, ResutlMerge.class);
            if("success".equals(resutlMerge.result)){
                // FinishEvent(1) is posted before the share activity starts.
                EventBus.getDefault().post(new FinishEvent(1));
                Intent intent = new Intent(getActivity(), ShareDbActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("url", resutlMerge.url);
                intent.putExtra("title", resutlMerge.title);
                intent.putExtra("summary", resutlMerge.summary);
                intent.putExtra("id", resutlMerge.id);
                intent.putExtra("thumbnail", resutlMerge.thumbnail);
                intent.putExtra("oldUrl", resutlMerge.src_add);
                intent.putExtra("tid", resutlMerge.tid);

                startActivity(intent);
                Log.d(TAG, "success");
            }else{
                MyToast.makeText(getActivity(), "插入广告失败，稍后重试");
                Log.d(TAG, "success");
            }
        } catch (Exception e) {
            MyToast.makeText(getActivity(), "插入广告失败，稍后重试");
        }
    }

    @OnClick({R.id.update_article_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_article_tv:
                getArticle();
                break;
        }
    }

    /**
     * Requests up to 50 recommended articles with a 4000 limit argument. Every callback path
     * clears the refresh spinner.
     */
    private void getArticle() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "tuijian");
        map.put("pageSize", "50");

        HttpClientUtil.post("http://server.example:9998/article.site", map, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int i, byte[] bytes) {
                String json = new String(bytes);
                ArticleModel tuijianArticleModel =  GsonUtils.fromJson(json, ArticleModel.class);
                // An unparseable or empty reply leaves the list and cache unchanged.
                if(tuijianArticleModel != null && tuijianArticleModel.list != null && tuijianArticleModel.list.size() > 0){
                    // Once the fragment is detached, getActivity() is null. The cache write is
                    // skipped, but the list is still updated.
                    if(getActivity() != null){
                        MySharedPreference.save(SpContant.Article_Tuijian, json, getActivity());
                    }
                    articles.clear();
                    articles.addAll(tuijianArticleModel.list);
                    adTuiJianAdapter.notifyDataSetChanged();
                    // Scrolls back to the first item so the new list is shown from the top.
                    tjRV.scrollToPosition(0);
                }
                if(refreshLayout != null){
                    refreshLayout.setRefreshing(false);
                }
                Log.d("PayActivity", json);
            }

            @Override
            public void onFailure(int i, byte[] bytes) {
                if(refreshLayout != null){
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onTimeout() {
                Log.d("PayActivity", "onTimeout");
                if(refreshLayout != null){
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 4000);
    }
}
