/*
 * Shows two alternative content areas with a vertically rolling notice bar above them. One area is
 * a pull-to-refresh list of recommended articles fetched from the server. The other is a WebView
 * whose page is chosen from a horizontal row of site tabs. onCreate registers for EventBus events
 * and MainActivity key events and starts the article and notice requests; configViews builds the
 * adapters and the fixed tab list. EventBus events then switch between the list and the WebView,
 * or open an article preview. The WebView client turns clicks on article-detail links into a
 * preview screen, and back presses are consumed until a second press lands within one second.
 */
package popularize.android.ys.com.code.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import popularize.android.ys.com.code.MainActivity;
import popularize.android.ys.com.code.MyApplication;
import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.PreviewDbActivity;
import popularize.android.ys.com.code.activity.ShareDbActivity;
import popularize.android.ys.com.code.activity.bean.ArticleModel;
import popularize.android.ys.com.code.activity.bean.BindEvent;
import popularize.android.ys.com.code.activity.bean.FinishEvent;
import popularize.android.ys.com.code.activity.bean.MainADTabEvent;
import popularize.android.ys.com.code.activity.bean.NewsWebsiteBean;
import popularize.android.ys.com.code.activity.bean.ResutlMerge;
import popularize.android.ys.com.code.activity.bean.RollNoticeModel;
import popularize.android.ys.com.code.activity.bean.TabEvent;
import popularize.android.ys.com.code.adapter.ADTuiJianAdapter;
import popularize.android.ys.com.code.adapter.NewsTypeAdapter;
import popularize.android.ys.com.code.util.GsonUtils;
import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.MyToast;
import popularize.android.ys.com.code.util.StringUtils;
import popularize.android.ys.com.code.util.Util;
import popularize.android.ys.com.code.widget.VerticalTextview;
import popularize.android.ys.com.code.widget.xRecyclerView;

/**
 * 推荐
 */
@Deprecated
public class HotRecommendFragment extends BaseFragment {
    @BindView(R.id.roll_notice_tv)
    VerticalTextview rollNoticeTv;

    @BindView(R.id.bg_line_top_iv)
    View topLine;
    @BindView(R.id.wv_link)
    WebView wvLink;

    /**
     * The root returned to the framework and the view ButterKnife binds into; unbinder is kept so
     * onDestroyView can release those bindings.
     */
    View rootView;
    Unbinder unbinder;
    @BindView(R.id.news_type)
    RecyclerView newsType;
    public NewsTypeAdapter newsTypeAdapter;
    /**
     * Tab list in fixed order: index 0 is the article list with no website, and indexes 1 to 4 and
     * 5 to 7 are web tabs; the key handler and the link interceptor both switch on these
     * positions.
     */
    public List<NewsWebsiteBean> data = new ArrayList<>();
    ADTuiJianAdapter adTuiJianAdapter;
    /**
     * Backing list shared with adTuiJianAdapter; getArticle refills it in place so the adapter
     * keeps the same reference, and TAB_TO_DEFAULT events index into it.
     */
    List<ArticleModel.Article> articles = new ArrayList<>();
    @BindView(R.id.hot_bottom_ll)
    LinearLayout hotBottomLl;

    String TAG = HotRecommendFragment.class.getSimpleName();
    @BindView(R.id.released_tj_rv)
    xRecyclerView tjRV;
    /**
     * Connectivity as seen when the WebView was set up; onResume uses it to load a start page once
     * the network comes back.
     */
    private boolean isNetConnected = false;


    /**
     * URL of the last page the WebView finished loading, read by the back-key handler.
     */
    public String lastUrl = "";
    /**
     * Time of the first pending back press in milliseconds; 0 means no press is pending.
     */
    public long lastTime = 0;
    /**
     * Stays null until the notice request succeeds, which is why onHiddenChanged checks it before
     * touching the scroll.
     */
    ArrayList<String> rollString;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_recommend;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    protected void configViews() {
        // The WebView is configured before NewsTypeAdapter is given wvLink below.
        initWebView();

        adTuiJianAdapter = new ADTuiJianAdapter(getActivity(), articles);
        tjRV.setAdapter(adTuiJianAdapter);
        // Pull-to-refresh reloads the articles; load-more is stopped at once, since getArticle
        // asks for a single page of up to 100 items.
        tjRV.setListener(new popularize.android.ys.com.code.widget.OnRecyclerListener() {
            @Override
            public void onRefresh()
            {
                getArticle();
            }

            @Override
            public void onLoadMore() {
                tjRV.stopLoadingMore();
            }
        });

        // This first entry has no website; it stands for the article list tab at position 0.
        NewsWebsiteBean bean = new NewsWebsiteBean();
        bean.setTitle("推荐热文");
        data.add(bean);

        bean = new NewsWebsiteBean();
        bean.setTitle("微信热文");
        bean.setWebsite("https://weixin.sogou.com/");
        data.add(bean);

        bean = new NewsWebsiteBean();
        bean.setTitle("微信时尚");
        bean.setWebsite("https://weixin.sogou.com/weixinwap?query=%E6%97%B6%E5%B0%9A&s=%E6%90%9C%E7%B4%A2&ie=utf8&s_from=input&type=2&t=1567901095879&pg=webSearchList&_sug_=y&_sug_type_=");
        data.add(bean);

        bean = new NewsWebsiteBean();
        bean.setTitle("微信搞笑");
        bean.setWebsite("https://weixin.sogou.com/weixinwap?query=%E6%90%9E%E7%AC%91%E8%A7%86%E9%A2%91&type=2&ie=utf8&_sug_=y&_sug_type_=&s_from=input");
        data.add(bean);
        bean = new NewsWebsiteBean();
        bean.setTitle("微信职场");
        bean.setWebsite("https://weixin.sogou.com/weixinwap?query=%E8%81%8C%E5%9C%BA&s=%E6%90%9C%E7%B4%A2&ie=utf8&s_from=input&type=2&t=1567901131335&pg=webSearchList&_sug_=y&_sug_type_=");
        data.add(bean);

        bean = new NewsWebsiteBean();
        bean.setTitle("一点颜控");
        bean.setWebsite("http://www.yidianzixun.com/#/?id=u241");
        data.add(bean);

        bean = new NewsWebsiteBean();
        bean.setTitle("一点时尚");
        bean.setWebsite("http://www.yidianzixun.com/#/?id=c15");
        data.add(bean);

        bean = new NewsWebsiteBean();
        bean.setTitle(" 一点旅游");
        bean.setWebsite("http://www.yidianzixun.com/#/?id=c17&name=%E6%97%85%E6%B8%B8");
        data.add(bean);


        newsTypeAdapter = new NewsTypeAdapter(getContext(), data, wvLink);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        newsType.setLayoutManager(manager);
        newsType.setAdapter(newsTypeAdapter);
        // Selecting position 0 matches the visibility set just below, where the list is shown and
        // the WebView hidden.
        newsTypeAdapter.setPosition(0);
        newsTypeAdapter.setDatas(data);

        tjRV.setVisibility(View.VISIBLE);
        topLine.setVisibility(View.VISIBLE);
        wvLink.setVisibility(View.GONE);

    }

    /**
     * Posts action tuijian with pageSize 100 and a 4000 ms timeout. Success, failure and timeout
     * all stop the refresh spinner. tjRV is null-checked because the reply can arrive after
     * onDestroyView has unbound the fields.
     */
    private void getArticle() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "tuijian");
        map.put("pageSize", "100");
        HttpClientUtil.post("http://server.example:9998/article.site", map, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String json = new String(responseBody);
                ArticleModel model = GsonUtils.fromJson(json, ArticleModel.class);
                // The list is replaced only when the reply parses and holds at least one article;
                // a null model or an empty list leaves the current items on screen.
                if (model != null && model.list != null && model.list.size() > 0) {
                    articles.clear();
                    articles.addAll(model.list);
                    adTuiJianAdapter.notifyDataSetChanged();
                }
                if (tjRV != null)
                    tjRV.stopRefreshing();
                Log.d("PayActivity", json);
            }

            @Override
            public void onFailure(int statusCode, byte[] errorResponse) {
                if (tjRV != null)
                    tjRV.stopRefreshing();

            }

            @Override
            public void onTimeout() {
                Log.d("PayActivity", "onTimeout");
                if (tjRV != null)
                    tjRV.stopRefreshing();
            }
        }, 4000);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        ((MainActivity) getActivity()).registerOnKeyListener(fragmentOnKeyListener);
        // Both requests start in onCreate, before the views exist; their results are applied only
        // when the replies arrive.
        getArticle();
        getRollNotice();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The notice bar scrolls only while the fragment is visible and only once notices have
        // been loaded.
        if (!hidden) {
            if (rollString != null && rollString.size() > 0)
                rollNoticeTv.startAutoScroll();
        } else {
            if (rollString != null && rollString.size() > 0)
                rollNoticeTv.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).unRegisterOnKeyListener(fragmentOnKeyListener);
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabEvent event) {
        if (event == null) return;
        // Type 1 resets the tab selection to position 0 and reloads the articles; any other type
        // is ignored.
        if (event.type == 1) {
            newsTypeAdapter.setPosition(0);
            getArticle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainADTabEvent event) {
        if (event == null) return;
        // TAB_TO_TJ shows the article list, TAB_TO_OTHER shows the WebView, and TAB_TO_DEFAULT
        // opens a preview of the article at event.position.
        switch (event.type) {
            case MainADTabEvent.TAB_TO_TJ:
                tjRV.setVisibility(View.VISIBLE);
                topLine.setVisibility(View.VISIBLE);
                wvLink.setVisibility(View.GONE);

                break;
            case MainADTabEvent.TAB_TO_OTHER:
                tjRV.setVisibility(View.GONE);
                topLine.setVisibility(View.GONE);
                wvLink.setVisibility(View.VISIBLE);
                break;
            case MainADTabEvent.TAB_TO_DEFAULT:
                Intent intent = new Intent(getActivity(), PreviewDbActivity.class);
                intent.putExtra("type",10);
                // event.position must be a valid index into articles, or get throws.
                intent.putExtra("oldUrl",articles.get(event.position).src_add);
                intent.putExtra("tid",articles.get(event.position).tid);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed before unbind clears wvLink, while the reference still exists.
        wvLink.destroy();
        unbinder.unbind();
    }

    private void initWebView() {
        WebSettings webSettings = wvLink.getSettings();
        // The comments below are from the original setup; the mixed-content mode further down is
        // applied only on newer SDK levels.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        webSettings.setAllowFileAccessFromFileURLs(false); // 是否允许通过file url加载的Javascript读取其他的本地文件,Android 4.1前默认允许，4.1+默认禁止
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //支持内容重新布局
        webSettings.setUseWideViewPort(true);  //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);// 保存表单数据
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //支持混合模式
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Snapshot taken once; onResume compares against it to detect connectivity that appeared
        // later.
        isNetConnected = Util.isNetworkConnected(getActivity());
        wvLink.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "onPageStarted：" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only finished loads are recorded, so the back handler inspects the last fully
                // loaded page.
                lastUrl = url;
                Log.d(TAG, "onPageFinished: " + url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Below SDK 21 only the version number is logged; otherwise the failing request's
                // URL is logged.
                if (Build.VERSION.SDK_INT < 21) {
                    Log.d(TAG, "onReceivedError :" + Build.VERSION.SDK_INT);
                } else {
                    Log.d(TAG, "onReceivedError" + request.getUrl().toString());
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.d(TAG, "onReceivedHttpError");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself; true blocks navigation
                // because the click was handled here.
                if (StringUtils.isBlank(url)) return false;
                // 只拦截文章详情页，打开预览页
                if (url.startsWith("https://mp.weixin.qq.com/s?") || url.startsWith("http://www.yidianzixun.com/article/")) {
                    // When the app is not bound, a BindEvent is posted instead of opening the
                    // preview, and navigation is still blocked by the return true below.
                    if (!MyApplication.getIntance().isBind()){
                        EventBus.getDefault().post(new BindEvent());
                    } else {
                        MobclickAgent.onEvent(getActivity(), "14", "re_fa_ad");
                        Intent intent = new Intent(getActivity(), PreviewDbActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("oldUrl", url);
                        startActivity(intent);
                        // For tabs 1 to 4, the WebView is sent back to the tab's start site after
                        // the preview opens. For example, on tab 2 it loads
                        // data.get(2).getWebsite(); tabs 0 and 5 to 7 keep their current page.
                        switch (newsTypeAdapter.getCurPosition()) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                wvLink.loadUrl(newsTypeAdapter.data.get(newsTypeAdapter.getCurPosition()).getWebsite());
                                break;
                            default:
                                break;
                        }
                    }
                    return true;
                }
                return false;
            }
        });

    }


    // 返回键处理：返回 1 表示已消费
    MainActivity.FragmentKeyListener fragmentOnKeyListener = new MainActivity.FragmentKeyListener() {
        @Override
        public int handleKey(int keyCode, KeyEvent event) {
            Log.d(TAG, "getCurPosition：" + newsTypeAdapter.getCurPosition());
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                switch (newsTypeAdapter.getCurPosition()) {
                    case 0:
                    case 5:
                    case 6:
                    case 7:
                        return handBack();
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        if (StringUtils.isNotBlank(lastUrl) && lastUrl.contains("from=input&type=1&")) {
                            wvLink.loadUrl(newsTypeAdapter.data.get(newsTypeAdapter.getCurPosition()).getWebsite());
                            return 1;
                        } else {
                            return handBack();
                        }
                }
            }
            return 0;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs only if the network was down at setup. Once a connection is seen, a start page is
        // loaded and the flag is set, so later resumes do not reload it.
        if (!isNetConnected) {
            if (Util.isNetworkConnected(getActivity())) {
                wvLink.loadUrl("http://weixin.sogou.com/");
                isNetConnected = true;
            }
        }
        // Page tracking starts here and is ended in onPause, so the two calls stay paired.
        MobclickAgent.onPageStart("main_hotrecommend");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_hotrecommend");
    }

    /**
     * Posts action merge with the stored userId and the given url, with a 4000 ms timeout. On
     * result "success" it posts FinishEvent(1) and opens ShareDbActivity with the returned fields.
     * Any other result, or any exception while parsing or reading the reply, shows a toast.
     * Failure and timeout do nothing.
     */
    private void getShareUrl(String url) {

        Map<String, String> map = new HashMap<>();
        map.put("action", "merge");
        map.put("user_id", MySharedPreference.get("userId", "", getActivity()));
        map.put("url", url);
        HttpClientUtil.post("http://server.example:9998/template.site", map, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                String json = new String(responseBody);
                try {
                    ResutlMerge resutlMerge = new Gson().fromJson(json, ResutlMerge.class);
                    if ("success".equals(resutlMerge.result)) {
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
                    } else {
                        MyToast.makeText(getActivity(), "植入失败，稍后重试");
                    }
                } catch (Exception e) {
                    MyToast.makeText(getActivity(), "植入失败，稍后重试");
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] errorResponse) {
            }


            @Override
            public void onTimeout() {

            }
        }, 4000);
    }

    // 一秒内再次按返回键才退出
    private int handBack() {
        if (lastTime == 0) {
            MyToast.makeText(getActivity(), "再次点击退出");
            lastTime = System.currentTimeMillis();
            return 1;
        }
        if (System.currentTimeMillis() - lastTime > 1000) {
            MyToast.makeText(getActivity(), "再次点击退出");
            lastTime = System.currentTimeMillis();
            return 1;
        }
        lastTime = 0;
        return 0;
    }

    /**
     * Posts action notice with a 12000 ms timeout. On success it joins registerList, activeList
     * and otherList in that order, skipping any null list. The result is fed to the rolling view
     * with a 300 ms animation and a 3000 ms hold per line, and auto-scroll starts. Exceptions in
     * this handler are swallowed.
     */
    private void getRollNotice() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "notice");
        map.put("pageSize", "100");
        HttpClientUtil.post("http://server.example:9998/user.site", map, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                try {
                    String json = new String(responseBody);
                    Log.d(TAG, json);
                    RollNoticeModel model = new Gson().fromJson(json, RollNoticeModel.class);
                    rollString = new ArrayList<>();
                    if (model.registerList != null)
                        rollString.addAll(model.registerList);
                    if (model.activeList != null)
                        rollString.addAll(model.activeList);
                    if (model.otherList != null)
                        rollString.addAll(model.otherList);
                    rollNoticeTv.setTextList(rollString);
                    rollNoticeTv.setAnimTime(300L);
                    rollNoticeTv.setTextStillTime(3000L);
                    rollNoticeTv.startAutoScroll();
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int statusCode, byte[] errorResponse) {
                // The error body is logged as a string, decoded with the default charset.
                Log.d(TAG, new String(errorResponse));
            }


            @Override
            public void onTimeout() {
                Log.d(TAG, "onTimeout");

            }
        }, 12000);
    }

}
