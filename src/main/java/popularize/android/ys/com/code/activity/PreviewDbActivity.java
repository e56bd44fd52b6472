/*
 * An Android screen that previews an ad page in a WebView and shows two auto-rotating pagers of ad
 * templates: category 0 on top and category 1 at the bottom. Intent extras decide what loads. When
 * "type" is 10, the page's HTML is fetched by "tid". When it is 11, "newUrl" is loaded. Any other
 * value loads "oldUrl". The template list is cached in shared preferences, drawn from that cache
 * in onCreate and fetched again on every onResume. The share button and the template picker's
 * result both send a merge request for "oldUrl", which ends in ShareDbActivity with a FinishEvent,
 * or in a FailEvent on EventBus, and then closes this screen. Two self-rescheduling handlers
 * advance the pagers every DEFAULT_SRCOLL_TIME ms; onPause cancels them, and each pager rebind
 * restarts them.
 */
package popularize.android.ys.com.code.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.bean.ADTemModel;
import popularize.android.ys.com.code.activity.bean.ADTemResponse;
import popularize.android.ys.com.code.activity.bean.FailEvent;
import popularize.android.ys.com.code.activity.bean.FinishEvent;
import popularize.android.ys.com.code.activity.bean.ResutlMerge;
import popularize.android.ys.com.code.adapter.GuideDialogAdapter;
import popularize.android.ys.com.code.adapter.PreADAdapter;
import popularize.android.ys.com.code.util.GsonUtils;
import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.SpContant;
import popularize.android.ys.com.code.util.StringUtils;
import popularize.android.ys.com.code.util.Util;
import popularize.android.ys.com.code.util.WeiboDialogUtils;
import popularize.android.ys.com.code.widget.MyScrollView;
import popularize.android.ys.com.code.widget.MyWebView;

public class PreviewDbActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wb_preview)
    MyWebView wbPreview;
    private String message = null;
    /**
     * Handles only messages with what == 1, whose obj must be the server's JSON text as a String.
     * A "url" routes to ShareDbActivity with type 0. A "msg" of "unsupport" reports a failure and
     * closes the screen. Any other payload only closes the loading dialog.
     */
    private Handler handlerPreviewDb = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                message = (String) msg.obj;
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(message);
                    // This is a substring search of the raw text, not a key lookup, so this branch
                    // runs whenever the letters "url" appear anywhere. If the key itself is
                    // absent, getString throws JSONException, which the catch below only prints.
                    if (message.indexOf("url") >= 0) {
                        url = jsonObject.getString("url");
                        Intent intent = new Intent(PreviewDbActivity.this, ShareDbActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        finish();
                    } else if (message.indexOf("msg") >= 0) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        String msgStr = jsonObject.getString("msg");
                        if (msgStr.equals("unsupport")) {
                            // The event carries the intent's type, so listeners can tell which
                            // preview failed.
                            FailEvent event = new FailEvent(type);
                            EventBus.getDefault().post(event);
                            finish();
                        }
                    } else {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    String resultShare = "";
    /**
     * url, newUrl and oldUrl come from the launching intent in initData. url is overwritten when
     * handlerPreviewDb receives a url, and oldUrl is what the merge request sends.
     */
    private String url;
    private String newUrl;
    private String oldUrl;
    public String Tag = PreviewDbActivity.class.getSimpleName();
    /**
     * The intent's "type", 0 when absent. 10 means history preview by tid, 11 means load newUrl,
     * and any other value loads oldUrl. The same value is also carried by every FailEvent.
     */
    int type = 0;
    String tid = "";

    /**
     * Exposes handlerPreviewDb through BaseActivity's hook, which is how responses reach the
     * handler above.
     */
    @Override
    public Handler getDataProcessHandler() {
        return handlerPreviewDb;
    }

    /**
     * Posts action=merge with the stored userId (empty string if none was saved) and oldUrl, with
     * a 4000 timeout. A success goes to skipToShare. Failure and timeout only re-enable the share
     * button that onViewClicked disabled, so the user can tap again. Elapsed time since startTime
     * is logged on every outcome.
     */
    private void getShareUrl(final int from) {
        final long startTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "merge");
        params.put("user_id", MySharedPreference.get("userId", "", this));
        params.put("url", oldUrl);
        String urlStr = "http://templates.example:9998/template.site";
        HttpClientUtil.post(urlStr, params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                long elapsed = System.currentTimeMillis() - startTime;
                Log.d(Tag, "植入接口时间：" + elapsed);
                // The body is decoded with the platform default charset, which on Android is
                // UTF-8.
                String result = new String(responseBody);
                skipToShare(result);
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                long elapsed = System.currentTimeMillis() - startTime;
                Log.d(Tag, "植入接口时间 onFailure ：" + elapsed);
                shareDb.setEnabled(true);
                Log.d(Tag, new String(responseBody));
            }

            @Override
            public void onTimeout() {
                long elapsed = System.currentTimeMillis() - startTime;
                Log.d(Tag, "植入接口时间 onTimeout ：" + elapsed);
                shareDb.setEnabled(true);
                Log.d(Tag, "onTimeout");
            }
        }, 4000);


    }

    /**
     * Parses the merge reply with Gson. "success" posts FinishEvent(1) and opens ShareDbActivity
     * with type 1 and the merged page's fields. Any other result posts FailEvent(type). A parse
     * error, or a null parse result such as Gson returns for empty input, throws into the catch,
     * which also posts FailEvent. The screen finishes in every case.
     */
    private void skipToShare(String result) {

        Log.d(Tag, result);
        try {
            Gson gson = new Gson();
            ResutlMerge resultMerge = gson.fromJson(result, ResutlMerge.class);
            if ("success".equals(resultMerge.result)) {
                FinishEvent finishEvent = new FinishEvent(1);
                EventBus.getDefault().post(finishEvent);
                Intent intent = new Intent(PreviewDbActivity.this, ShareDbActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("url", resultMerge.url);
                intent.putExtra("title", resultMerge.title);
                intent.putExtra("summary", resultMerge.summary);
                intent.putExtra("id", resultMerge.id);
                intent.putExtra("thumbnail", resultMerge.thumbnail);
                // The reply's src_add is passed on as "oldUrl", so the next screen gets the source
                // address the server reports.
                intent.putExtra("oldUrl", resultMerge.src_add);
                intent.putExtra("tid", resultMerge.tid);
                startActivity(intent);
                Log.d(Tag, "success");
            } else {
                FailEvent event = new FailEvent(type);
                EventBus.getDefault().post(event);
                Log.d(Tag, "success");
            }
            // Only reached when no exception occurred. On the catch path the button stays
            // disabled, but the screen is finishing anyway.
            shareDb.setEnabled(true);
        } catch (Exception e) {
            FailEvent event = new FailEvent(type);
            EventBus.getDefault().post(event);
        }
        finish();
    }


    /**
     * Fetches templates of every category in one request. The raw body is saved under All_Temp
     * before parsing, so the next onCreate can render it through initTempData. Failures and the
     * 60000 timeout are only logged, which leaves whatever the pagers already show.
     */
    private void getAllTempLates() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "list");
        params.put("user_id", MySharedPreference.get("userId", "", this));
        HttpClientUtil.post("http://templates.example:9998/template.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                String allstr = new String(responseBody);
                MySharedPreference.save(SpContant.All_Temp, allstr, PreviewDbActivity.this);
                Log.d(Tag, allstr);
                setAllViewPagerData(allstr);
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                Log.d(Tag, "onFailure");
            }

            @Override
            public void onTimeout() {
                Log.d(Tag, "onTimeout");

            }
        }, 60000);
    }

    /**
     * Splits one list by category into the top list (0) and the bottom list (1) and drops any
     * other category. Both pagers are rebuilt either way, and each one's placeholder shows only
     * when its list is empty. Example: categories [0,1,1,2] give one top item (no dots, no
     * auto-scroll), two bottom items (two dots, scrolling every 3000 ms), and the category-2 item
     * is ignored. A null response or an empty list clears both sides and shows both placeholders.
     */
    private void setAllViewPagerData(String allstr) {
        ADTemResponse adTemResponse = GsonUtils.fromJson(allstr, ADTemResponse.class);
        if (adTemResponse != null && adTemResponse.list != null && adTemResponse.list.size() > 0) {
            // Cleared first so that a refresh replaces the items instead of appending to those
            // drawn from the cache.
            adModels.clear();
            adBottomModels.clear();
            for (ADTemModel adTemModel : adTemResponse.list) {
                if (adTemModel.category == 0) {
                    adModels.add(adTemModel);
                } else if (adTemModel.category == 1) {
                    adBottomModels.add(adTemModel);
                }
            }
            // Both branches rebuild the pager, so an empty list also removes old dots and stops
            // auto-scroll. Only the placeholder's visibility differs.
            if (adModels.size() > 0) {
                initDataTop2Pager();
                ad_temp_top_ll.setVisibility(View.GONE);
                vieapagerTopRl.setVisibility(View.VISIBLE);
            } else {
                initDataTop2Pager();
                ad_temp_top_ll.setVisibility(View.VISIBLE);
                vieapagerTopRl.setVisibility(View.VISIBLE);
            }
            if (adBottomModels.size() > 0) {
                initDataBottom2Pager();
                ad_temp_bottom_ll.setVisibility(View.GONE);
                vieapagerBottomRl.setVisibility(View.VISIBLE);
            } else {
                initDataBottom2Pager();
                ad_temp_bottom_ll.setVisibility(View.VISIBLE);
                vieapagerBottomRl.setVisibility(View.VISIBLE);
            }
        } else {
            adModels.clear();
            initDataTop2Pager();
            ad_temp_top_ll.setVisibility(View.VISIBLE);
            vieapagerTopRl.setVisibility(View.VISIBLE);

            adBottomModels.clear();
            initDataBottom2Pager();
            ad_temp_bottom_ll.setVisibility(View.VISIBLE);
            vieapagerBottomRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same list request restricted to category 0, cached under Top_Temp and rendered by
     * setTopViewPagerData.
     */
    private void getTopTempLates() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "list");
        params.put("category", "0");
        params.put("user_id", MySharedPreference.get("userId", "", this));
        HttpClientUtil.post("http://templates.example:9998/template.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                String topstr = new String(responseBody);
                MySharedPreference.save(SpContant.Top_Temp, topstr, PreviewDbActivity.this);
                Log.d(Tag, topstr);
                setTopViewPagerData(topstr);
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                Log.d(Tag, "onFailure");
            }

            @Override
            public void onTimeout() {
                Log.d(Tag, "onTimeout");
            }
        }, 60000);
    }

    /**
     * Puts the whole response list into the top pager without checking each item's category. An
     * empty or unparseable reply clears the pager and shows the top placeholder.
     */
    private void setTopViewPagerData(String topstr) {
        ADTemResponse adTemResponse = GsonUtils.fromJson(topstr, ADTemResponse.class);
        if (adTemResponse != null && adTemResponse.list != null && adTemResponse.list.size() > 0) {
            adModels.clear();
            adModels.addAll(adTemResponse.list);
            initDataTop2Pager();
            ad_temp_top_ll.setVisibility(View.GONE);
            vieapagerTopRl.setVisibility(View.VISIBLE);
        } else {
            adModels.clear();
            initDataTop2Pager();
            ad_temp_top_ll.setVisibility(View.VISIBLE);
            vieapagerTopRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same list request restricted to category 1, cached under Bottom_Temp, with its round-trip
     * time logged before rendering.
     */
    private void getBottomTempLates() {
        final long startTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "list");
        params.put("category", "1");
        params.put("user_id", MySharedPreference.get("userId", "", this));
        HttpClientUtil.post("http://templates.example:9998/template.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                long elapsed = System.currentTimeMillis() - startTime;
                Log.d(Tag, "请求时间：" + elapsed);
                String bottomstr = new String(responseBody);
                MySharedPreference.save(SpContant.Bottom_Temp, bottomstr, PreviewDbActivity.this);
                Log.d(Tag, bottomstr);
                setBottomViewPagerData(bottomstr);
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                Log.d(Tag, "onFailure");
            }

            @Override
            public void onTimeout() {
                Log.d(Tag, "onTimeout");

            }
        }, 60000);
    }


    /**
     * Mirror of setTopViewPagerData for the bottom pager, again without filtering by category.
     */
    private void setBottomViewPagerData(String bottomstr) {
        ADTemResponse adTemResponse = GsonUtils.fromJson(bottomstr, ADTemResponse.class);
        if (adTemResponse != null && adTemResponse.list != null && adTemResponse.list.size() > 0) {
            adBottomModels.clear();
            adBottomModels.addAll(adTemResponse.list);
            initDataBottom2Pager();
            ad_temp_bottom_ll.setVisibility(View.GONE);
            vieapagerBottomRl.setVisibility(View.VISIBLE);
        } else {
            adBottomModels.clear();
            initDataBottom2Pager();
            ad_temp_bottom_ll.setVisibility(View.VISIBLE);
            vieapagerBottomRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters here. ButterKnife.bind must run before initData and initViewPager because both
     * use bound views, and page listeners are attached before initTempData sets the first
     * adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_db);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        initData();
        initViewPager();
        // initData has already scheduled ppLL to appear 1500 ms later, so this hide only covers
        // the time until that delayed reveal.
        ppLL.setVisibility(View.GONE);
        // Every callback is empty, so scrolling the outer view triggers nothing.
        scrollView.addOnScrollListner(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollUp(MyScrollView scrollView, int scrollY) {
            }

            @Override
            public void onReachTop() {
            }

            @Override
            public void onReachBottom() {
            }

            @Override
            public void onScrollDown(MyScrollView scrollView, int scrollY) {
            }
        });
        // Draws the cached templates at once so the pagers are not empty while onResume's network
        // refresh is pending.
        initTempData();
    }

    /**
     * A blank or missing cache does nothing, and the pagers stay without an adapter until
     * getAllTempLates returns.
     */
    private void initTempData() {
        String allstr = MySharedPreference.get(SpContant.All_Temp, "", this);
        if (StringUtils.isNotBlank(allstr)) {
            setAllViewPagerData(allstr);
        }
    }

    /**
     * Runs on every return to this screen, including back from AdTemplatesActivity, so template
     * edits made there show up. Auto-scroll cancelled in onPause restarts only when this response
     * rebinds the pagers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAllTempLates();
    }

    /**
     * Keeps topCurIndex and bottomCurIndex equal to the page the user swiped to, so the
     * auto-scroll handlers continue from the visible page. Also moves the highlighted dot.
     */
    private void initViewPager() {
        mTopViews = new ArrayList<>();
        topViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                topCurIndex = position;
                int childCount = pageTopTab.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // Maps the pager position onto a dot. Example: with 3 models, position 7
                    // highlights dot 1 (7 % 3). With a single model no dots were added, so the
                    // loop body never runs.
                    if (i == position % adModels.size()) {
                        pageTopTab.getChildAt(i).setBackgroundResource(R.drawable.pager_tab_pressed_bg);
                    } else {
                        pageTopTab.getChildAt(i).setBackgroundResource(R.drawable.pager_tab_normal_bg);
                    }
                }
            }
        });
        mBottomViews = new ArrayList<>();
        bottomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(Tag, "position:" + position);
                bottomCurIndex = position;
                int childCount = pagerBottomTab.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (i == position % adBottomModels.size()) {
                        pagerBottomTab.getChildAt(i).setBackgroundResource(R.drawable.pager_tab_pressed_bg);
                    } else {
                        pagerBottomTab.getChildAt(i).setBackgroundResource(R.drawable.pager_tab_normal_bg);
                    }
                }
            }
        });
    }

    @BindView(R.id.ad_bottom_viewpager)
    ViewPager bottomViewPager;
    @BindView(R.id.pp_ll)
    LinearLayout ppLL;
    @BindView(R.id.scrollview)
    MyScrollView scrollView;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    /**
     * Disabled while a merge request is pending, and re-enabled by its failure and timeout
     * callbacks or by skipToShare.
     */
    @BindView(R.id.bt_shear_db)
    ImageButton shareDb;
    @BindView(R.id.vieapager_rl)
    RelativeLayout vieapagerTopRl;
    /**
     * Placeholder shown when the top list is empty. Tapping it opens AdTemplatesActivity.
     */
    @BindView(R.id.ad_temp_top_ll)
    LinearLayout ad_temp_top_ll;
    @BindView(R.id.bottom_viewpager_rl)
    RelativeLayout vieapagerBottomRl;
    @BindView(R.id.ad_temp_bottom_ll)
    LinearLayout ad_temp_bottom_ll;
    /**
     * Closed by handlerPreviewDb when a reply without a url arrives.
     */
    private Dialog mWeiboDialog;


    /**
     * Asks the history service for the saved page with this id and renders the returned HTML
     * directly. Failure or timeout (4000) finishes the screen, since there is then nothing to
     * preview.
     */
    private void getHistory(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "get");
        params.put("id", id);
        HttpClientUtil.post("http://history.example/web/history.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                String allstr = new String(responseBody);
                // A null base URL means relative links and resources in the HTML have no origin to
                // resolve against.
                wbPreview.loadDataWithBaseURL(null, allstr, "text/html", "utf-8", null);

                // Reveals ppLL 1500 ms after the content arrives. The null check covers the view
                // no longer being bound.
                ppLL.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ppLL != null) {
                            ppLL.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1500);
                Log.d("PayActivity", allstr);
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                Log.d("PayActivity", new String(responseBody));
                finish();
            }

            @Override
            public void onTimeout() {
                Log.d("PayActivity", "onTimeout");
                finish();
            }
        }, 4000);
    }

    /**
     * Reads the launch extras and configures the WebView. For type 10, the history request is sent
     * before the settings below are applied, and the page is loaded later in its callback. The
     * "url" extra is stored but never loaded here.
     */
    private void initData() {
        tvTitle.setText("广告预览");
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        newUrl = intent.getStringExtra("newUrl");
        oldUrl = intent.getStringExtra("oldUrl");
        type = intent.getIntExtra("type", 0);
        if (type == 10) {
            tid = intent.getStringExtra("tid");
            getHistory(tid);
        }
        lyBack.setVisibility(View.VISIBLE);
        WebSettings settings = wbPreview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.supportMultipleWindows();
        settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport together with overview mode starts the page zoomed out to the screen
        // width, and built-in zoom lets the user enlarge it.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        // type 10 loads its page through getHistory
        if (type != 10) {
            if (type == 11) {
                wbPreview.loadUrl(newUrl);
            } else {
                wbPreview.loadUrl(oldUrl);
            }
            ppLL.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ppLL != null) {
                        ppLL.setVisibility(View.VISIBLE);
                    }
                }
            }, 1500);
        }
        // Only defers to the default progress handling, and the scroll listener below has empty
        // callbacks.
        wbPreview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        wbPreview.setOnScrollChangeListener(new MyWebView.OnScrollChangeListener() {
            @Override
            public void onReachBottom(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onReachTop(int x, int y, int oldX, int oldY) {
            }

            @Override
            public void onScrollMiddle(int x, int y, int oldX, int oldY) {
            }
        });
    }

    /**
     * Both placeholders open AdTemplatesActivity without expecting a result. iv_db_top and
     * iv_db_bottom open it for request 100, and onActivityResult handles that reply. Back simply
     * finishes.
     */
    @OnClick({R.id.ly_back, R.id.bt_shear_db, R.id.iv_db_top, R.id.iv_db_bottom, R.id.ad_temp_top_ll, R.id.ad_temp_bottom_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ad_temp_top_ll:
                startActivity(new Intent(PreviewDbActivity.this, AdTemplatesActivity.class));
                break;
            case R.id.ad_temp_bottom_ll:
                startActivity(new Intent(PreviewDbActivity.this, AdTemplatesActivity.class));
                break;
            case R.id.ly_back:
                finish();
                break;
            case R.id.bt_shear_db:
                // The merge runs only when Util.isFastClick() returns true.
                if (Util.isFastClick()) {
                    // Disabled before the request is sent, so further taps cannot start a second
                    // merge while the first is pending.
                    shareDb.setEnabled(false);
                    getShareUrl(2);
                }
                break;
            case R.id.iv_db_top:
                Intent intent2 = new Intent(PreviewDbActivity.this, AdTemplatesActivity.class);
                intent2.putExtra("from", "PreviewDbActivity");
                startActivityForResult(intent2, 100);
                break;
            case R.id.iv_db_bottom:
                Intent intent3 = new Intent(PreviewDbActivity.this, AdTemplatesActivity.class);
                intent3.putExtra("from", "PreviewDbActivity");
                startActivityForResult(intent3, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Only request 100 answered with result code 10 and non-null data triggers a merge. Every
     * other combination is ignored. This path does not disable the share button first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 10) {
            if (data != null) {
                getShareUrl(2);
            }
        }
    }

    /**
     * Top (category 0) templates. They are refilled by setAllViewPagerData or setTopViewPagerData,
     * handed to the top PreADAdapter, and read by the dot highlighting in onPageSelected.
     */
    private List<ADTemModel> adModels = new ArrayList<>();
    GuideDialogAdapter dialogTopAdapter;
    PreADAdapter preADTopAdapter;
    PreADAdapter preADBottomAdapter;
    /**
     * Shared by tophandler, which increments it, and onPageSelected, which overwrites it with the
     * page the user chose.
     */
    int topCurIndex = 0;
    /**
     * Overrides dispatchMessage, so every message sent here advances the top pager by one page,
     * whatever its what. It then reschedules itself as what 10, which makes a loop that runs every
     * DEFAULT_SRCOLL_TIME ms until removeMessages(10) cancels it.
     */
    Handler tophandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            topCurIndex++;
            topViewPager.setCurrentItem(topCurIndex);
            tophandler.sendEmptyMessageDelayed(10, DEFAULT_SRCOLL_TIME);

        }
    };
    int bottomCurIndex = 0;
    /**
     * Bottom counterpart of tophandler, which also logs each index it moves to.
     */
    Handler bottomhandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            bottomCurIndex++;
            Log.d(Tag, "Handler:" + bottomCurIndex);
            bottomViewPager.setCurrentItem(bottomCurIndex);
            bottomhandler.sendEmptyMessageDelayed(10, DEFAULT_SRCOLL_TIME);

        }
    };
    private List<View> mTopViews;
    GuideDialogAdapter dialogBottomAdapter;
    /**
     * Delay in ms both before the first auto-advance and between later ones.
     */
    int DEFAULT_SRCOLL_TIME = 3000;

    @BindView(R.id.pager_top_tab)
    LinearLayout pageTopTab;
    @BindView(R.id.ad_top_viewpager)
    ViewPager topViewPager;
    private List<ADTemModel> adBottomModels = new ArrayList<>();
    private List<View> mBottomViews;
    @BindView(R.id.pager_bottom_tab)
    LinearLayout pagerBottomTab;

    /**
     * Rebuilds the top pager from adModels. It clears old dots, sets a new PreADAdapter, and adds
     * one dot per model only when there is more than one, with the first dot highlighted. Example:
     * 3 models give 3 dots and a first advance after 3000 ms, while 1 model gives no dots and no
     * auto-scroll.
     */
    private void initDataTop2Pager() {
        pageTopTab.removeAllViews();
        preADTopAdapter = new PreADAdapter(PreviewDbActivity.this, adModels);
        topViewPager.setAdapter(preADTopAdapter);
        for (int i = 0; i < adModels.size(); i++) {
            if (adModels.size() > 1) {
                ImageView ivPoint = new ImageView(this);
                // The dot's size goes through Util.dip2px(6), while the side margins of 10 are
                // passed as raw pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(6), Util.dip2px(6));
                layoutParams.setMargins(10, 0, 10, 0);
                ivPoint.setLayoutParams(layoutParams);
                if (i == 0) {
                    ivPoint.setBackgroundResource(R.drawable.pager_tab_pressed_bg);
                } else {
                    ivPoint.setBackgroundResource(R.drawable.pager_tab_normal_bg);
                }
                pageTopTab.addView(ivPoint);
            }
        }
        // Cancels any pending step before scheduling a new one, so a cached render followed by a
        // network render leaves a single scroll loop, not two.
        tophandler.removeMessages(10);
        if (adModels.size() > 1) {
            tophandler.sendEmptyMessageDelayed(10, DEFAULT_SRCOLL_TIME);
        }
    }

    /**
     * Mirror of initDataTop2Pager for the bottom list, dots and handler.
     */
    private void initDataBottom2Pager() {
        pagerBottomTab.removeAllViews();
        preADBottomAdapter = new PreADAdapter(PreviewDbActivity.this, adBottomModels);
        bottomViewPager.setAdapter(preADBottomAdapter);
        for (int i = 0; i < adBottomModels.size(); i++) {
            if (adBottomModels.size() > 1) {
                ImageView ivPoint = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(6), Util.dip2px(6));
                layoutParams.setMargins(10, 0, 10, 0);
                ivPoint.setLayoutParams(layoutParams);
                if (i == 0) {
                    ivPoint.setBackgroundResource(R.drawable.pager_tab_pressed_bg);
                } else {
                    ivPoint.setBackgroundResource(R.drawable.pager_tab_normal_bg);
                }
                pagerBottomTab.addView(ivPoint);
            }
        }
        bottomhandler.removeMessages(10);
        if (adBottomModels.size() > 1) {
            bottomhandler.sendEmptyMessageDelayed(10, DEFAULT_SRCOLL_TIME);
        }
    }


    /**
     * Builds the top pages as views directly instead of through PreADAdapter. Types below 4 become
     * a single image. Other types inflate a layout with description and service text. Every page
     * opens AdTemplatesActivity when tapped. mTopViews must already exist, which initViewPager
     * ensures.
     */
    private void initDataTopPager() {
        mTopViews.clear();
        pageTopTab.removeAllViews();
        for (int i = 0; i < adModels.size(); i++) {
            ADTemModel adModel = adModels.get(i);
            if (adModel.type < 4) {
                ImageView view = new ImageView(this);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                // A blank image or the literal "default" falls back to the bundled ad_model_38
                // image.
                if (StringUtils.isBlank(adModel.img) || "default".equals(adModel.img)) {
                    view.setImageResource(R.mipmap.ad_model_38);
                } else {
                    Glide.with(this).load(adModel.img).into(view);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PreviewDbActivity.this, AdTemplatesActivity.class);
                        startActivity(intent);
                    }
                });
                mTopViews.add(view);
            } else {
                View view = LayoutInflater.from(this).inflate(R.layout.activity_pre_ad_temp_layout, null);
                ImageView iv = view.findViewById(R.id.ad_temp_iv);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                if (StringUtils.isNotBlank(adModel.descr)) {
                    TextView descr = view.findViewById(R.id.ad_descr_tv);
                    descr.setText(adModel.descr);
                }
                if (StringUtils.isNotBlank(adModel.service)) {
                    TextView service = view.findViewById(R.id.ad_service_tv);
                    service.setText(adModel.service);
                }
                // In the inflated layout there is no fallback, so a blank or "default" image
                // leaves the layout's own image view content.
                if (!StringUtils.isBlank(adModel.img) && !"default".equals(adModel.img)) {
                    Glide.with(this).load(adModel.img).into(iv);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PreviewDbActivity.this, AdTemplatesActivity.class);
                        startActivity(intent);
                    }
                });
                mTopViews.add(view);
            }
            if (adModels.size() > 1) {
                ImageView ivPoint = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(6), Util.dip2px(6));
                layoutParams.setMargins(10, 0, 10, 0);
                ivPoint.setLayoutParams(layoutParams);
                if (i == 0) {
                    ivPoint.setBackgroundResource(R.drawable.pager_tab_pressed_bg);
                } else {
                    ivPoint.setBackgroundResource(R.drawable.pager_tab_normal_bg);
                }
                pageTopTab.addView(ivPoint);
            }
        }
        dialogTopAdapter = new GuideDialogAdapter(mTopViews);
        topViewPager.setAdapter(dialogTopAdapter);
        // Auto-scroll starts only with at least two pages. With one page or none, any pending step
        // is cancelled.
        if (mTopViews.size() > 1) {
            tophandler.sendEmptyMessageDelayed(10, DEFAULT_SRCOLL_TIME);
        } else {
            tophandler.removeMessages(10);
        }
    }

    /**
     * Same construction as initDataTopPager for the bottom list, except that pages and images are
     * drawn at 0.95 alpha. It requires initViewPager to have created mBottomViews.
     */
    private void initDataBottomPager() {
        mBottomViews.clear();
        pagerBottomTab.removeAllViews();
        for (int i = 0; i < adBottomModels.size(); i++) {
            ADTemModel adModel = adBottomModels.get(i);
            if (adModel.type < 4) {
                ImageView view = new ImageView(this);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setAlpha(0.95f);
                if (StringUtils.isBlank(adModel.img) || "default".equals(adModel.img)) {
                    view.setImageResource(R.mipmap.ad_model_38);
                } else {
                    Glide.with(this).load(adModel.img).into(view);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PreviewDbActivity.this, AdTemplatesActivity.class);
                        startActivity(intent);
                    }
                });
                mBottomViews.add(view);
            } else {
                View view = LayoutInflater.from(this).inflate(R.layout.activity_pre_ad_temp_layout, null);
                view.setAlpha(0.95f);
                ImageView iv = view.findViewById(R.id.ad_temp_iv);
                iv.setAlpha(0.95f);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                if (StringUtils.isNotBlank(adModel.descr)) {
                    TextView descr = view.findViewById(R.id.ad_descr_tv);
                    descr.setText(adModel.descr);
                }
                if (StringUtils.isNotBlank(adModel.service)) {
                    TextView service = view.findViewById(R.id.ad_service_tv);
                    service.setText(adModel.service);
                }
                if (!StringUtils.isBlank(adModel.img) && !"default".equals(adModel.img)) {
                    Glide.with(this).load(adModel.img).into(iv);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PreviewDbActivity.this, AdTemplatesActivity.class);
                        startActivity(intent);
                    }
                });
                mBottomViews.add(view);
            }
            if (adBottomModels.size() > 1) {
                ImageView ivPoint = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(6), Util.dip2px(6));
                layoutParams.setMargins(10, 0, 10, 0);
                ivPoint.setLayoutParams(layoutParams);
                if (i == 0) {
                    ivPoint.setBackgroundResource(R.drawable.pager_tab_pressed_bg);
                } else {
                    ivPoint.setBackgroundResource(R.drawable.pager_tab_normal_bg);
                }
                pagerBottomTab.addView(ivPoint);
            }
        }
        dialogBottomAdapter = new GuideDialogAdapter(mBottomViews);
        bottomViewPager.setAdapter(dialogBottomAdapter);
        if (mBottomViews.size() > 1) {
            bottomhandler.sendEmptyMessageDelayed(10, DEFAULT_SRCOLL_TIME);
        } else {
            bottomhandler.removeMessages(10);
        }
    }

    /**
     * Stops both scroll loops so the pagers do not keep advancing while the screen is hidden. They
     * resume only when a rebind after onResume schedules them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (bottomhandler != null) {
            bottomhandler.removeMessages(10);
        }
        if (tophandler != null) {
            tophandler.removeMessages(10);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back finishes the screen directly. The method returns false for every key, including after
     * that finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

}
