/*
 * Shows one web page in a WebView, picked by the "position" argument, and sends taps on article
 * links to a preview activity instead of following them. position indexes allUrl for the first
 * load, for the reload after a link is intercepted, and for the back-key rules. The page client
 * stores each finished URL in lastUrl, which the back-key listener reads. That listener is
 * registered with the hosting MainActivity in onCreate and removed in onDestroy. For positions
 * other than 1–4, and for 1–4 when no reset is due, the back key goes through handBack, which
 * needs two presses within 1000 ms.
 */
package popularize.android.ys.com.code.fragment.inside;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import popularize.android.ys.com.code.MainActivity;
import popularize.android.ys.com.code.MyApplication;
import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.PreviewDbActivity;
import popularize.android.ys.com.code.activity.bean.BindEvent;
import popularize.android.ys.com.code.fragment.BaseFragment;
import popularize.android.ys.com.code.util.MyToast;
import popularize.android.ys.com.code.util.StringUtils;
import popularize.android.ys.com.code.util.Util;

public class ArticleFragment extends BaseFragment {

    @BindView(R.id.wv_link)
    WebView wvLink;
    /**
     * Eight entries, indexed by position 0–7. Entries 1–4 are the ones reloaded by the back key
     * and after a link is intercepted.
     */
    String[] allUrl = new String[]{
            "推荐热文",
            "https://weixin.sogou.com/",
            "https://weixin.sogou.com/weixinwap?query=%E6%97%B6%E5%B0%9A&s=%E6%90%9C%E7%B4%A2&ie=utf8&s_from=input&type=2&t=1567901095879&pg=webSearchList&_sug_=y&_sug_type_=",
            "https://weixin.sogou.com/weixinwap?query=%E6%90%9E%E7%AC%91%E8%A7%86%E9%A2%91&type=2&ie=utf8&_sug_=y&_sug_type_=&s_from=input",
            "https://weixin.sogou.com/weixinwap?query=%E8%81%8C%E5%9C%BA&s=%E6%90%9C%E7%B4%A2&ie=utf8&s_from=input&type=2&t=1567901131335&pg=webSearchList&_sug_=y&_sug_type_=",
            "http://www.yidianzixun.com/#/?id=u241",
            "http://www.yidianzixun.com/#/?id=c15",
            "http://www.yidianzixun.com/#/?id=c17&name=%E6%97%85%E6%B8%B8"
    };
    /**
     * Set once in onCreateView. Any value outside 0–7 would make allUrl[position] throw.
     */
    int position = 0;
    String TAG = ArticleFragment.class.getSimpleName();
    /**
     * Written from the connectivity check during WebView setup and not read in the code shown.
     */
    private boolean isNetConnected = false;/*保存网络连接状态*/

    /**
     * 记录上个链接
     */
    public String lastUrl = "";

    /**
     * 上次点击的时间
     */
    public long lastTime = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null here. Bundle.getInt returns 0 when "position" is absent,
        // which selects the first entry.
        position = getArguments().getInt("position");
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    protected void configViews() {
        initWebView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frangment_article;
    }

    /**
     * Returns 1 when it handles the back key itself and 0 otherwise. Keys other than back, and
     * positions outside 0–7, fall through to the final return 0.
     */
    MainActivity.FragmentKeyListener fragmentOnKeyListener = new MainActivity.FragmentKeyListener() {
        @Override
        public int handleKey(int keyCode, KeyEvent event) {
            Log.d(TAG, "getCurPosition：");
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                /**
                 *  通过position区别每个页面，然后根据不同的页面做不同的处理
                 */
                switch (position) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // For tabs 1–4, a last finished URL containing this query fragment makes
                        // back reload the tab's start page rather than count toward exit.
                        if (StringUtils.isNotBlank(lastUrl) && lastUrl.contains("from=input&type=1&")) {
                            wvLink.loadUrl(allUrl[position]);
                            return 1;
                        }else {
                            return handBack();
                        }
                    case 0:
                    case 5:
                    case 6:
                    case 7:
                        return handBack();
                }
            }
            return 0;
        }
    };

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).registerOnKeyListener(fragmentOnKeyListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).unRegisterOnKeyListener(fragmentOnKeyListener);
    }

    private void initWebView() {

        WebSettings webSettings = wvLink.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCacheEnabled(true);//开启应用缓存
        webSettings.setDomStorageEnabled(true);//开启本地DOM存储
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);// 启动或禁用WebView密码保存
        webSettings.setSaveFormData(true);  // 启用或禁用WebView是否保存表单数据
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  // 让JavaScript自动打开窗口，默认为false
        webSettings.setLoadsImagesAutomatically(true);  // 加载图片
        webSettings.setPluginState(WebSettings.PluginState.ON);  //支持插件
        // The strict comparison means mixed content mode is set only from API 22 up.
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  // 兼容模式下允许http和https混合使用
        }

        wvLink.loadUrl( allUrl[position]);

        // Reads connectivity once at setup. The value is not refreshed afterwards.
        isNetConnected = Util.isNetworkConnected(getActivity());

        wvLink.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "onPageStarted："+url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // lastUrl changes only when a page finishes. A navigation that starts but never
                // finishes leaves the previous value for the back-key check.
                lastUrl = url;
                Log.d(TAG, "onPageFinished: "+ url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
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

            /**
             * 拦截文章链接，跳转到预览页面
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A blank URL returns false, so the WebView handles it normally.
                if(StringUtils.isBlank(url)){
                    return false;
                }

                // Only these two prefixes are intercepted. Every other URL returns false and loads
                // in place.
                if(url.startsWith("https://mp.weixin.qq.com/s?") || url.startsWith("http://www.yidianzixun.com/article/")){

                    // When the app reports no binding, a BindEvent is posted and the tap is
                    // swallowed without opening the preview.
                    if(!MyApplication.getIntance().isBind()){
                        EventBus.getDefault().post(new BindEvent());
                        return true;
                    }

                    // Sends an analytics event before the preview opens.
                    MobclickAgent.onEvent(getActivity(), "14","re_fa_ad");
                    Intent intent = new Intent(getActivity(), PreviewDbActivity.class);
                    intent.putExtra("type",1);
                    intent.putExtra("oldUrl", url);
                    startActivity(intent);
                    // Tabs 1–4 reload their start page so the list is shown again on return. Other
                    // tabs keep their current page.
                    switch (position) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            wvLink.loadUrl( allUrl[position]);
                            break;
                    }
                    // Returning true stops the WebView from loading the article itself.
                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    /**
     * Returns 1 while waiting for a second press and 0 when two presses come within 1000 ms.
     * lastTime == 0 marks "no pending press". For example, a press at 5000 shows the toast and
     * returns 1. A press at 5600 (gap 600) resets lastTime and returns 0. A press at 7000 instead
     * (gap 2000) shows the toast again and restarts the wait from 7000.
     */
    private int handBack() {
        if (lastTime == 0){
            MyToast.makeText(getActivity(), "再次点击退出");
            lastTime = System.currentTimeMillis();
            return 1;
        }
        long currentTimeMillis = System.currentTimeMillis();
        /**
         * 两次按返回键间隔超过1000毫秒时只提示，间隔内再次按下才退出
         */
        if ((currentTimeMillis - lastTime) > 1000) {
            MyToast.makeText(getActivity(), "再次点击退出");
            lastTime = currentTimeMillis;
            return 1;
        } else {
            lastTime = 0;
            return 0;
        }
    }
}
