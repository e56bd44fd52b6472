/*
 * Shows one shareable article card and a grid of seven share targets. The launch extra "type"
 * decides where the content comes from: with type 1 the caller's extras supply url, title,
 * summary, thumbnail, id, tid and oldUrl, with type 3 fastMerge() asks the server, and any other
 * value keeps the field defaults. Those fields are shared state, read by the tile handlers in
 * ShareDbAdapter, the preview buttons and the shareToQQ, shareToQzone, Weibo SDK and
 * system-chooser helpers. Tapping a tile reports it through articlePublish(), runs that target's
 * share and enables the finish button. A failure posts FailEvent(3) on EventBus and closes the
 * screen, and a FinishEvent of type 1 closes it from elsewhere.
 */
package popularize.android.ys.com.code.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.bean.ArticleModel;
import popularize.android.ys.com.code.activity.bean.FailEvent;
import popularize.android.ys.com.code.activity.bean.FinishEvent;
import popularize.android.ys.com.code.activity.bean.ResutlMerge;
import popularize.android.ys.com.code.activity.dialog.InformDialog;
import popularize.android.ys.com.code.adapter.BaseRecyclerAdapter;
import popularize.android.ys.com.code.util.AppUtil;
import popularize.android.ys.com.code.util.GsonUtils;
import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.util.MyIUiListener;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.NotificationsUtils;
import popularize.android.ys.com.code.util.SpContant;
import popularize.android.ys.com.code.util.StringUtils;
import popularize.android.ys.com.code.util.Util;
import popularize.android.ys.com.code.util.WXShare;
import popularize.android.ys.com.code.util.WeiboDialogUtils;

/**
 * Implements WbShareCallback so the Weibo SDK can report the result of shareHandler.shareMessage()
 * back through the onWbShare methods.
 */
public class ShareDbActivity extends BaseActivity implements WbShareCallback {

    @BindView(R.id.ly_back) LinearLayout lyBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.rv_item) RecyclerView rvItem;
    @BindView(R.id.bt_finish) Button btFinish;
    @BindView(R.id.share_summary_tv) TextView shareSummaryTv;
    @BindView(R.id.share_title_tv) TextView shareTitleTv;
    @BindView(R.id.share_thumbnail_iv) ImageView shareThumbnailIv;
    @BindView(R.id.bt_change) Button btChange;
    /**
     * Holds the client from the most recent WXShare; tiles 0 and 1 call isWXAppInstalled() on it
     * before sharing.
     */
    private IWXAPI api;
    private String url = "http://www.yidianzixun.com/article/0Ki4i8IR";
    private String message = null;
    /**
     * Holds the link that every tile shares. It stays empty until intent extras, fastMerge(), the
     * handler or onActivityResult() fill it, and tiles 0, 1, 2, 3 and 6 close the screen if it is
     * still empty when tapped.
     */
    private String newUrl = "";
    /**
     * oldUrl and tid are only forwarded to PreviewDbActivity by the two preview click targets.
     */
    private String oldUrl = "";
    private String tid = "";
    /**
     * Defaults used when type is neither 1 nor 3; type 1 overwrites them with getStringExtra
     * results, which are null when an extra is missing, hence the null fallbacks before sharing.
     */
    private String title = "分享";
    private String summary = "分享";
    private String thumbnail;
    /**
     * Article id that articlePublish() sends as "id" on every tile tap.
     */
    private String Id;
    /**
     * Bundle last built by shareToQQ() or shareToQzone(); it is a field so the Runnable that
     * shareToQQ() posts can read it when it runs.
     */
    private Bundle params;
    private Dialog mWeiboDialog;
    private Tencent mTencent;

    private ShareDbAdapter shareDbAdapter;
    private List<String> data = new ArrayList<>();

    /**
     * Icons for the grid, indexed by adapter position in the same order as the seven labels added
     * in initData(). The two must stay the same length, or onBind() reads past the end of this
     * array.
     */
    private int[] xmtp = new int[]{
            R.mipmap.zhuanfa,
            R.mipmap.pengyouquan,
            R.mipmap.qq,
            R.mipmap.qqz,
            R.mipmap.xinlang,
            R.mipmap.linkpge,
            R.mipmap.qita,
    };
    /**
     * Main-thread Handler created in initData(); shareToQQ() posts the SDK call through it.
     */
    private Handler mHandler;


    /**
     * Gives the base class handlerShareDb as the target for its data messages; only messages with
     * what == 1 are acted on.
     */
    @Override
    public Handler getDataProcessHandler() {
        return handlerShareDb;
    }

    /**
     * Puts only the type extra. With type 1 the content extras are therefore absent and initData()
     * reads null for each of them; type 3 needs nothing more.
     */
    public static void startActivity(Context mContext, int type) {
        Intent intent = new Intent(mContext, ShareDbActivity.class);
        intent.putExtra("type",type);
        mContext.startActivity(intent);
    }

    private void getShareUrl() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(ShareDbActivity.this, "生成中...", 1000 * 40, "加载超时");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", MySharedPreference.get("userId", "", ShareDbActivity.this));
            String dbType = MySharedPreference.get("dbChooseType", "", ShareDbActivity.this);
            jsonObject.put("type", MySharedPreference.get("dbChooseType", "", ShareDbActivity.this));
            httpPost("getInsertAd?", jsonObject.toString(), 1000 * 40);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getADTemps() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(ShareDbActivity.this, "加载中...", 40000, "加载超时");
        Map<String, String> params = new HashMap<>();
        params.put("action", "list");
        params.put("exclude", MySharedPreference.get("userId", "", this));
        params.put("stat", "1");
        params.put("pageSize", "50");
        HttpClientUtil.post("http://api.backend.example:9998/article.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] bytes) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                String resultStr = new String(bytes);
                ArticleModel mArticleModel = GsonUtils.fromJson(resultStr, ArticleModel.class);
                if (mArticleModel != null && mArticleModel.list != null && mArticleModel.list.size() > 0) {
                    int length = mArticleModel.list.size();
                    int r = new Random().nextInt(length);
                    if (StringUtils.isNotBlank(mArticleModel.list.get(r).src_add)){
                        getMergeUrl(mArticleModel.list.get(r).src_add);
                    }else{
                        EventBus.getDefault().post(new FailEvent(3));
                        finish();
                    }

                }else{
                    EventBus.getDefault().post(new FailEvent(3));
                    finish();
                }
                Log.d(Tag, resultStr);
            }
            @Override
            public void onFailure(int statusCode, byte[] bytes) {
                Log.d(Tag, new String(bytes));
                WeiboDialogUtils.closeDialog(mWeiboDialog);
            }
            @Override
            public void onTimeout() {
                Log.d(Tag, "onTimeout");
                WeiboDialogUtils.closeDialog(mWeiboDialog);
            }
        }, 4000);
    }

    /**
     * Both initData() for type 3 and the change button come through here to fastMerge().
     */
    private void getMergeActicle() {
        fastMerge();
    }

    /**
     * Asks the template endpoint for a ready-made merged article for the current user, with a 10
     * 000 ms timeout and no loading dialog. A reply is applied only when its parsed result is
     * exactly "success": the shared fields, including oldUrl and tid for the preview, are
     * replaced, and initShareView() redraws the card. A null parse result, any other result, an
     * HTTP failure or a timeout posts FailEvent(3) and finishes.
     */
    private void fastMerge() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "fastMerge");
        params.put("user_id", MySharedPreference.get("userId", "", this));
        HttpClientUtil.post("http://api.backend.example:9998/template.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] bytes) {
                String resultStr = new String(bytes);
                ResutlMerge resultMerge = GsonUtils.fromJson(resultStr, ResutlMerge.class);
                if (resultMerge != null && StringUtils.isNotBlank(resultMerge.result) && "success".equals(resultMerge.result)){
                    newUrl = resultMerge.url;
                    title = resultMerge.title;
                    summary = resultMerge.summary;
                    thumbnail = resultMerge.thumbnail;
                    Id = resultMerge.id;
                    oldUrl = resultMerge.src_add;
                    tid = resultMerge.tid;
                    initShareView();
                }
                else {
                    EventBus.getDefault().post(new FailEvent(3));
                    finish();
                }
                Log.d(Tag, resultStr);
            }

            @Override
            public void onFailure(int statusCode, byte[] bytes) {
                Log.d(Tag, new String(bytes));
                EventBus.getDefault().post(new FailEvent(3));
                finish();
            }

            @Override
            public void onTimeout() {
                Log.d(Tag, "onTimeout");
                EventBus.getDefault().post(new FailEvent(3));
                finish();

            }
        },1000*10);
    }

    private void getMergeUrl(String url) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(ShareDbActivity.this, "生成中...", 40000, "加载超时");

        Map<String, String> params = new HashMap<>();
        params.put("action", "merge");
        params.put("user_id", MySharedPreference.get("userId", "", this));
        params.put("url",url);
        HttpClientUtil.post("http://api.backend.example:9998/template.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] bytes) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                try {
                    String resultStr = new String(bytes);
                    ResutlMerge resultMerge;
                    Log.d(Tag, resultStr);
                    resultMerge = GsonUtils.fromJson(resultStr, ResutlMerge.class);
                    if ("success".equals(resultMerge.result)) {
                        newUrl = resultMerge.url;
                        title = resultMerge.title;
                        summary = resultMerge.summary;
                        thumbnail = resultMerge.thumbnail;
                        Id = resultMerge.id;
                    }else {
                        EventBus.getDefault().post(new FailEvent(3));
                        finish();
                    }

                } catch (Exception e) {
                    EventBus.getDefault().post(new FailEvent(3));
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] bytes) {
                Log.d(Tag, new String(bytes));
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                EventBus.getDefault().post(new FailEvent(3));
                finish();
            }

            @Override
            public void onTimeout() {
                Log.d(Tag, "onTimeout");
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                EventBus.getDefault().post(new FailEvent(3));
                finish();
            }
        }, 4000);
    }


    /**
     * Reports that article id was published through tile adHeadId. The replies are not inspected,
     * so the share that follows goes ahead whatever this request returns.
     */
    private void articlePublish(String id,int adHeadId) {

        Map<String, String> params = new HashMap<>();
        params.put("action", "publish");
        params.put("id", id);
        params.put("ad_head_id", adHeadId+"");
        HttpClientUtil.post("http://api.backend.example:9998/article.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] bytes) {

            }

            @Override
            public void onFailure(int statusCode, byte[] bytes) {

            }

            @Override
            public void onTimeout() {
                Log.d(Tag, "onTimeout");
            }
        }, 4000);
    }

    String Tag = ShareDbActivity.class.getSimpleName();

    /**
     * Launch mode read in initData(): 1 means the content came in the intent, 3 means it is
     * fetched through fastMerge().
     */
    private int type = 0;

    /**
     * Parses the JSON text carried in msg.obj when what == 1. The branch is chosen by a substring
     * search on the raw text, not by keys: a body containing "url" anywhere is treated as a full
     * share result, one containing "msg" is checked for "unsupport", and anything else counts as a
     * failure.
     */
    private Handler handlerShareDb = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                message = (String) msg.obj;
                try {
                    final JSONObject jsonObject = new JSONObject(message);
                    if (message.indexOf("url") >= 0) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        // getString throws JSONException when a key is absent, which lands in the
                        // catch below and closes the screen. A reply holding "url" must therefore
                        // also carry title, summary and thumbnail.
                        newUrl = jsonObject.getString("url");
                        title = jsonObject.getString("title");
                        summary = jsonObject.getString("summary");
                        if (summary != null){
                            try {
                                // Shortens the summary for display; if this throws, the full
                                // summary is kept.
                                summary = AppUtil.getBriefString(summary);
                            } catch (Exception e) {
                            }
                        }
                        thumbnail = jsonObject.getString("thumbnail");
                    } else if (message.indexOf("msg") >= 0) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        // Only "unsupport" ends the screen; any other msg value just closes the
                        // dialog and keeps the current content.
                        if (jsonObject.getString("msg").equals("unsupport")) {
                            EventBus.getDefault().post(new FailEvent(3));
                            finish();
                        }
                    } else {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        int status = jsonObject.optInt("status");
                        EventBus.getDefault().post(new FailEvent(3));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    EventBus.getDefault().post(new FailEvent(3));
                    finish();
                }
            }
        }
    };

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData() runs, because initData() writes to them and may start
        // fastMerge(), whose reply touches them as well.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_db);
        unbinder = ButterKnife.bind(this);
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }


    /**
     * Delivered on the main thread, so finish() runs on the UI thread; FinishEvent types other
     * than 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishEvent event) {
        if (event != null && event.type == 1) {
            finish();
        }
    }

    /**
     * The finish button starts disabled and grey, and only a tile tap in onBind() enables it. The
     * grid is built whatever the type, so with type 3 the tiles can be tapped before fastMerge()
     * answers, while newUrl is still empty.
     */
    private void initData() {
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("发布分享广告");
        btFinish.setEnabled(false);
        btFinish.setBackgroundColor(getResources().getColor(R.color.video_gray_color));
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        mHandler = new Handler();
        if (type == 1){
            newUrl = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            summary = intent.getStringExtra("summary");
            thumbnail = intent.getStringExtra("thumbnail");
            Id = intent.getStringExtra("id");
            tid = intent.getStringExtra("tid");
            oldUrl = intent.getStringExtra("oldUrl");
            initShareView();

        }else if (type == 3){
            getMergeActicle();
        }

        // Seven labels in the same order as xmtp. The position decides the action in onBind(), so
        // reordering them changes which share each tile runs.
        data.add("微信好友");
        data.add("朋友圈");
        data.add("QQ好友");
        data.add("QQ空间");
        data.add("新浪微薄");
        data.add("复制链接");
        data.add("更多");

        shareDbAdapter = new ShareDbAdapter(this);
        // Four columns, so the seven tiles form one row of four and one row of three.
        GridLayoutManager mgr = new GridLayoutManager(this, 4);
        rvItem.setLayoutManager(mgr);
        rvItem.setAdapter(shareDbAdapter);
        shareDbAdapter.setDatas(data);

        // APP_ID is declared further down, but instance initializers run at construction, before
        // onCreate(), so it is already set here.
        mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
        initWeiBo();
    }

    /**
     * Pushes title, summary and thumbnail into the preview card. Each view is null-checked because
     * fastMerge() calls this from a network callback that may arrive after onDestroy() has unbound
     * the views. Blank text shows as empty, and a blank thumbnail leaves the previous image in
     * place.
     */
    private void initShareView() {
        if (shareTitleTv != null){
            shareTitleTv.setText(StringUtils.isNotBlank(title)?title:"");
        }

        if (shareSummaryTv != null){
            shareSummaryTv.setText(StringUtils.isNotBlank(summary)?summary:"");
        }

        if (StringUtils.isNotBlank(thumbnail) && shareThumbnailIv != null){
            Glide.with(this).load(thumbnail).into(shareThumbnailIv);
        }
    }

    Intent intent;

    /**
     * Click targets bound by ButterKnife; bt_preview and share_pre_ll run the same code.
     */
    @OnClick({R.id.bt_change, R.id.share_pre_ll,R.id.bt_finish, R.id.ly_back, R.id.iv1, R.id.iv2,R.id.bt_preview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_change:
                // Acts only when Util.isFastClick() returns true. The button turns grey and gets
                // its colour back 1000 ms later, and the null check covers the screen being
                // destroyed within that second.
                if (Util.isFastClick()){
                    getMergeActicle();
                    btChange.setBackgroundColor(getResources().getColor(R.color.video_gray_color));
                    btChange.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (btChange != null){
                                btChange.setBackgroundColor(getResources().getColor(R.color.share_bt_finish));
                            }
                        }
                    },1000);
                }

                break;

            case R.id.bt_preview:
                // The preview gets type 10 plus the oldUrl and tid last set by type 1 extras or
                // fastMerge(); with other types they are still empty strings.
                intent = new Intent(ShareDbActivity.this, PreviewDbActivity.class);
                intent.putExtra("type", 10);
                intent.putExtra("oldUrl",oldUrl);
                intent.putExtra("tid", tid);
                startActivity(intent);

                break;

            case R.id.share_pre_ll:
                intent = new Intent(ShareDbActivity.this, PreviewDbActivity.class);
                intent.putExtra("type", 10);
                intent.putExtra("oldUrl",oldUrl);
                intent.putExtra("tid", tid);
                startActivity(intent);

                break;

            case R.id.ly_back:
                finish();
                break;

            // Only closes the screen; it becomes usable after the first completed tile tap.
            case R.id.bt_finish:
                finish();
                break;
            case R.id.iv1:
                final WXShare wx = new WXShare(ShareDbActivity.this);
                wx.register();
                wx.setListener(new WXShare.OnResponseListener() {
                    @Override
                    public void onSuccess() {
                        showToast("分享成功");
                    }

                    @Override
                    public void onCancel() {
                        showToast("分享取消");
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast("分享失败");
                    }
                });
                api = wx.getApi();
                break;
            case R.id.iv2:
                final WXShare wx1 = new WXShare(ShareDbActivity.this);
                wx1.register();
                wx1.setListener(new WXShare.OnResponseListener() {
                    @Override
                    public void onSuccess() {
                        showToast("分享成功");
                    }

                    @Override
                    public void onCancel() {
                        showToast("分享取消");
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast("分享失败");
                    }
                });
                api = wx1.getApi();
                break;
        }
    }

    /**
     * Closes any loading dialog, stops EventBus delivery and clears the bound views. After
     * unbind() the bound fields are null, which is why late callbacks null-check them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WeiboDialogUtils.closeDialog(mWeiboDialog);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (unbinder != null){
            unbinder.unbind();
        }
    }
    /**
     * Created and registered in initWeiBo() during onCreate(); sendMultiMessage() shares through
     * it.
     */
    WbShareHandler shareHandler;

    /**
     * 调用系统原生的分享功能
     *
     * @param chooserTitle 分享窗口标题
     * @param title        分享的内容标题
     * @param url          分享的内容url
     */
    private void shareText(String chooserTitle, String title, String url) {
        // Nothing is shared without a URL.
        if (StringUtils.isBlank(url)) {
            return;
        }
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        if (StringUtils.isNotBlank(title)) {
            textIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        // The subject and the text differ: the text is the title and the URL joined with no
        // separator, so title "T" and url "U" give "TU", and a null title adds nothing.
        textIntent.putExtra(Intent.EXTRA_TEXT, (title != null ? title : "") + url);
        // Tile 6 passes a non-empty chooser title, so from the grid the system chooser is always
        // shown.
        if (chooserTitle == null || "".equals(chooserTitle)) {
            startActivity(textIntent);
        } else {
            startActivity(Intent.createChooser(textIntent, chooserTitle));
        }
    }

    /**
     * Builds the request for shareToQzone from the shared fields. The image list holds the
     * thumbnail, or a fixed fallback image when the thumbnail is blank, and the bundle replaces
     * any earlier one in params.
     */
    private void shareToQzone(String targetUrl) {
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imgList = new ArrayList<String>();
        if (StringUtils.isNotBlank(thumbnail)) {
            imgList.add(thumbnail);
        } else {
            imgList.add("http://f.hiphotos.baidu.com/image/h%3D200/sign=6f05c5f929738bd4db21b531918a876c/6a600c338744ebf8affdde1bdef9d72a6059a702.jpg");
        }
        params.putStringArrayList("imageUrl", imgList);
        mTencent.shareToQzone(ShareDbActivity.this, params, new MyIUiListener());
    }

    /**
     * Uses the same fields as shareToQzone() but a single imageUrl string with its own fallback,
     * plus a cflag extra. The SDK call is posted to mHandler, so it runs after the click handler
     * returns and reads the params field at that time.
     */
    private void shareToQQ(String targetUrl) {
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        if (StringUtils.isNotBlank(thumbnail)) {
            params.putString("imageUrl", thumbnail);
        } else {
            params.putString("imageUrl", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
        }
        params.putString("cflag", "其它附加功能");

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(ShareDbActivity.this, params, new MyIUiListener());
            }
        });
    }

    /**
     * Read in initData() by Tencent.createInstance().
     */
    private String APP_ID = "YOUR_QQ_APP_ID";


    /**
     * Every result first goes to Tencent.onActivityResultData so the SDK can deliver the outcome
     * to a MyIUiListener. For request 10100 with one of the three listed result codes, the data is
     * also passed to handleResultData(). Request 100 with result 10 replaces newUrl with the
     * returned url extra, so later taps share that link.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, new MyIUiListener());
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, new MyIUiListener());
            }
        } else if (requestCode == 100 && resultCode == 10) {
            newUrl = data.getStringExtra("url");
        }
    }

    /**
     * Installs the Weibo SDK with the app key, the redirect and the scope list, then creates and
     * registers shareHandler. It runs from onCreate(), so shareHandler is ready before any tile
     * tap reaches sendMultiMessage().
     */
    private void initWeiBo() {
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY","http://www.sina.com",
                "email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write," +
                        "statuses_to_me_read,follow_app_official_microblog," +
                        "invitation_write"));
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
    }

    /**
     * Tells the user when the Weibo share succeeds.
     */
    @Override
    public void onWbShareSuccess() {
        showToast("分享成功");
    }

    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {

    }

    /**
     * Tile 4 calls this with text only, so no image object is attached.
     */
    private void sendMessageToWb(boolean hasText, boolean hasImage) {
        sendMultiMessage(hasText, hasImage);
    }

    /**
     * Each flag adds one part of the message: the text from getTextObj() and the image, the
     * launcher icon, from getImageObj().
     */
    private void sendMultiMessage(boolean hasText, boolean hasImage) {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }
        if (hasImage) {
            weiboMessage.imageObject = getImageObj(this);
        }

        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * The text is the summary followed directly by newUrl with no separator, and newUrl is also
     * the action URL.
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = summary + newUrl;
        textObject.title = title;
        textObject.actionUrl = newUrl;
        return textObject;
    }

    private WebpageObject getUrlObj() {
        WebpageObject urlObject = new WebpageObject();
        urlObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        urlObject.title = "aaaa";
        urlObject.actionUrl = newUrl;
        urlObject.description = "aaa";
        urlObject.identify = UUID.randomUUID().toString();
        urlObject.defaultText = "Webpage 默认文案";
        return urlObject;
    }

    /**
     * Decodes the launcher icon on each call; the context is used only for its resources.
     */
    private ImageObject getImageObj(Context context) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        return imageObject;
    }


    /**
     * Grid adapter for the seven share tiles. It is an inner class so onBind() can reach the
     * activity's shared fields and share helpers directly. The constructor casts its context, so
     * it must be given an Activity.
     */
    public class ShareDbAdapter extends BaseRecyclerAdapter<String, ShareDbAdapter.HoldView> {

        LayoutInflater inflater;
        Activity activity;

        public ShareDbAdapter(Context context) {
            super(context);
            activity = (Activity) context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public HoldView onCreateHolder(ViewGroup parent, int viewType) {
            return new HoldView(inflater.inflate(R.layout.recy_item_share_db, parent, false));
        }

        /**
         * realPosition picks both the icon and the action, so it must line up with data and xmtp.
         */
        @Override
        public void onBind(HoldView holder, int realPosition, String item) {
            holder.tvText.setText(item);
            holder.ivIcon.setImageResource(xmtp[realPosition]);
            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap is handled only when Util.isFastClick() returns true; otherwise it
                    // is dropped.
                    if (!Util.isFastClick()) {
                        return;
                    }

                    // The notification prompt appears at most once: notice() stores
                    // NOTICE_PERMISSION as true before showing its dialog, so later taps go
                    // straight to sharing even if notifications stay off. The tap that shows the
                    // prompt shares nothing.
                    boolean toNotice = MySharedPreference.get(SpContant.NOTICE_PERMISSION, false, ShareDbActivity.this);
                    if (!toNotice && !NotificationsUtils.isNotificationEnabled(ShareDbActivity.this)) {
                        notice();
                        return;
                    }

                    // Reported before any newUrl check, with the position plus one as ad_head_id,
                    // so the tile at position 2 sends "3". A tap that then closes on an empty link
                    // has still been reported.
                    articlePublish(Id, realPosition+1);
                    if (realPosition == 0) {
                        // Tiles 0, 1, 2, 3 and 6 treat an empty link as fatal: they show a toast,
                        // then close the screen.
                        if (TextUtils.isEmpty(newUrl)) {
                            showToast("抱歉，该页面链接服务器不识别，不能分享");
                            finish();
                            return;
                        }
                        WXShare wx = new WXShare(ShareDbActivity.this);
                        wx.register();
                        wx.setListener(new WXShare.OnResponseListener() {
                            @Override
                            public void onSuccess() {
                                showToast("分享成功");
                            }

                            @Override
                            public void onCancel() {
                                showToast("分享取消");
                            }

                            @Override
                            public void onFail(String msg) {
                                showToast("分享失败");
                            }
                        });
                        api = wx.getApi();
                        if (api.isWXAppInstalled()) {
                            // Scene 0 here and scene 1 for the next tile; title and summary fall
                            // back to empty strings because type 1 extras can be null.
                            wx.shareUrl(0, ShareDbActivity.this, newUrl, title != null ? title : "", summary != null ? summary : "", thumbnail);
                        } else {
                            showToast("没有检查到微信客户端");
                        }
                    } else if (realPosition == 1) {
                        if (TextUtils.isEmpty(newUrl)) {
                            showToast("抱歉，该页面链接服务器不识别，不能分享");
                            finish();
                            return;
                        }
                        wxShare = new WXShare(ShareDbActivity.this);
                        wxShare.register();
                        wxShare.setListener(new WXShare.OnResponseListener() {
                            @Override
                            public void onSuccess() {
                                showToast("分享成功");
                            }

                            @Override
                            public void onCancel() {
                                showToast("分享取消");
                            }

                            @Override
                            public void onFail(String msg) {
                                showToast("分享失败");
                            }
                        });
                        api = wxShare.getApi();
                        if (api.isWXAppInstalled()) {
                            wxShare.shareUrl(1, ShareDbActivity.this, newUrl, title != null ? title : "", summary != null ? summary : "", thumbnail);
                        } else {
                            showToast("没有检查到微信客户端");
                        }


                    } else if (realPosition == 2) {
                        if (TextUtils.isEmpty(newUrl)) {
                            showToast("抱歉，该页面链接服务器不识别，不能分享");
                            finish();
                            return;
                        }

                        shareToQQ(newUrl);


                    } else if (realPosition == 3) {
                        if (TextUtils.isEmpty(newUrl)) {
                            showToast("抱歉，该页面链接服务器不识别，不能分享");
                            finish();
                            return;
                        }

                        shareToQzone(newUrl);

                    } else if (realPosition == 4) {
                        // Sends a text-only share through the Weibo SDK; this branch does not look
                        // at newUrl first.
                        sendMessageToWb(true, false);
                    } else if (realPosition == 5) {
                        // Copies newUrl to the clipboard only when it is non-empty. An empty link
                        // does nothing here, and the finish button below is still enabled.
                        if (!TextUtils.isEmpty(newUrl)) {
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("Label", newUrl);
                            cm.setPrimaryClip(mClipData);
                            showToast("复制成功");
                        }
                    } else if (realPosition == 6) {
                        if (TextUtils.isEmpty(newUrl)) {
                            showToast("抱歉，该页面链接服务器不识别，不能分享");
                            finish();
                            return;
                        }
                        shareText("分享", title, newUrl);
                    }

                    // Reached by every tile that did not return early, including tiles 4 and 5, so
                    // any completed tap lets the user leave through the finish button.
                    btFinish.setEnabled(true);
                    btFinish.setBackgroundColor(getResources().getColor(R.color.share_bt_finish));

                }
            });
        }

        /**
         * Holder whose icon and label are filled in by the generated binding class through
         * ButterKnife.bind().
         */
        public class HoldView extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_icon)
            ImageView ivIcon;
            @BindView(R.id.tv_text)
            TextView tvText;

            public HoldView(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    private WXShare wxShare;

    /**
     * Marks the prompt as shown, then offers to open the notification settings. Confirm opens
     * them, cancel does nothing, and the flag stays set either way.
     */
    private void notice() {
        MySharedPreference.save(SpContant.NOTICE_PERMISSION, true, this);
        new InformDialog(this, new InformDialog.InformListener() {
            @Override
            public void onConfirm() {
                NotificationsUtils.toNotificationSetting(ShareDbActivity.this);
            }

            @Override
            public void onCancel() {
            }
        }, "", "去设置", "开启通知权限所有选项，随时跟踪了解广告效果！！").show();

    }
}
