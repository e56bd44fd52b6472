/*
 * Lets the user build ordered lists of ad cards for a top slot and a bottom slot, where each card
 * is one of eight template types with an image, a link or text fields. onCreate first draws the
 * lists cached in shared preferences, then refreshes them from the template service. addADV turns
 * an ADTemModel into a card, keeps the model as the card view's tag and adds it to the top or
 * bottom container by the model's category; the save and delete paths read that tag back. Chosen
 * images go through popupTakePhoto, then the camera, gallery or picture chooser, then a UCrop crop
 * in onActivityResult, and end up as view tags that the save methods collect. Shared fields tie
 * this together: dbType picks the slot that buttons, page count and picker act on; imageType plus
 * comADIv, com1ADIv and com2ADIv name the image view waiting for a result; requestCount counts
 * outstanding batch saves.
 */
package popularize.android.ys.com.code.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import popularize.android.ys.com.code.MyApplication;
import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.bean.ADDTempImg;
import popularize.android.ys.com.code.activity.bean.ADTemModel;
import popularize.android.ys.com.code.activity.bean.ADTemResponse;
import popularize.android.ys.com.code.activity.dialog.InformDialog;
import popularize.android.ys.com.code.adapter.BaseRecyclerAdapter;
import popularize.android.ys.com.code.adapter.GuideDialogAdapter;
import popularize.android.ys.com.code.util.ActivityUtils;
import popularize.android.ys.com.code.util.ColorUtils;
import popularize.android.ys.com.code.util.GsonUtils;
import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.MyToast;
import popularize.android.ys.com.code.util.SpContant;
import popularize.android.ys.com.code.util.StringUtils;
import popularize.android.ys.com.code.util.Util;
import popularize.android.ys.com.code.util.WeiboDialogUtils;

/**
 * 广告模板设置
 */
public class AdTemplatesActivity extends BaseActivity {
    /**
     * Request code for the camera; its result is cropped from the file path stored in tmpImage1 by
     * takePhoto.
     */
    public static final int TAKE_PHOTO = 1;
    /**
     * Request code for the gallery picker; its result URI comes from data.getData() and goes
     * straight to startCrop.
     */
    public static final int GET_PHOTO = 2;//从相册选择图片
    /**
     * Request code for ChoosePictureActivity; its result code carries the payload, either 10 for a
     * bitmap string extra or a positive drawable resource id decoded directly.
     */
    public static final int CHOOSE_PHOTO = 3;//从模板选择图片
    /**
     * Switches editing to the top slot, but only for users whose "vip" preference is not "false".
     */
    @BindView(R.id.bt_ad_top)
    Button btAdTop;
    @BindView(R.id.bt_ad_bottom)
    Button btAdBottom;
    /**
     * Image view waiting for the first extra picture of a type 2 card; set together with imageType
     * 1 by that card's click handler.
     */
    private ImageView com1ADIv;
    /**
     * Image view waiting for the second extra picture of a type 2 card; paired with imageType 2.
     */
    private ImageView com2ADIv;
    /**
     * Main image view of the card whose picture is being chosen; paired with imageType 0 and also
     * used for request codes 96 and 100.
     */
    private ImageView comADIv;
    /**
     * Header image filled by Glide from the "adHeader" value of a type 0 getHeaderFooter reply.
     */
    @BindView(R.id.iv_image)
    ImageView ivImage;
    /**
     * Hint over the header image, hidden once a cropped image or a request 96/100 bitmap arrives.
     */
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * Header link for setShareUrl type "0"; when blank, defaultUrl is sent instead.
     */
    @BindView(R.id.et_top)
    EditText etTop;
    /**
     * Footer link for setShareUrl type "0"; when blank, defaultUrl is sent instead.
     */
    @BindView(R.id.et_bottom)
    EditText etBottom;
    @BindView(R.id.iv_image_bottom)
    ImageView ivImageBottom;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.lay_r)
    LinearLayout layR;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    /**
     * Root layout whose background colour is switched between the top and bottom slot colours by
     * the two slot buttons.
     */
    @BindView(R.id.activity_ad_temp_ll)
    LinearLayout viewLl;
    /**
     * Shows "共 N 页" (N pages) for the cards in the active slot; deleteTempLates also uses it to
     * post removals and as a check that the view is still bound.
     */
    @BindView(R.id.cur_page_tv)
    TextView allPageTv;
    /**
     * Scrolled to the bottom after every addADV so the newest card is visible.
     */
    @BindView(R.id.main_scrollview)
    ScrollView mainScrollview;
    /**
     * Toggle that only flips its own selected state; it starts selected in onCreate.
     */
    @BindView(R.id.xuanfu_check_iv)
    ImageView xuanfuIv;
    /**
     * Loading dialog opened by setShareUrl and getShareTemplates; handlerAdTemplates closes it
     * when a reply arrives.
     */
    private Dialog mWeiboDialog;
    /**
     * Pager adapter created in initViewPager over mAdTempViews.
     */
    GuideDialogAdapter adTempAdapter;
    /**
     * Holds the top slot's cards; a card's position here becomes its seq in saveADT.
     */
    @BindView(R.id.ad_all_top_layout)
    LinearLayout adAllTopLayout;
    /**
     * Placeholder shown before any card exists: addADV sets it GONE, and deleting the last card in
     * the active slot sets it INVISIBLE.
     */
    @BindView(R.id.ad_zhwei_ll)
    LinearLayout adZhweiLl;
    /**
     * Host for the top QR header form that addQrCodeDbTop inflates, replacing any earlier content.
     */
    @BindView(R.id.sv_ad_top)
    ScrollView svAdTop;
    /**
     * Host for the bottom QR footer form that addQrCodeDbBottom inflates.
     */
    @BindView(R.id.sv_ad_bottom)
    ScrollView svAdBottom;
    /**
     * Holds the bottom slot's cards; this slot is shown first because initData sets dbType to 1.
     */
    @BindView(R.id.ad_all_bottom_layout)
    LinearLayout adAllBottomLayout;
    @BindView(R.id.ad_temp_viewpager)
    ViewPager adTempViewPager;
    /**
     * Tab strip whose child at the selected pager index gets the pressed background.
     */
    @BindView(R.id.pager_ad_temp_tab)
    LinearLayout pagerTab;
    private List<View> mAdTempViews;
    /**
     * Full path of the camera output file; it is empty until takePhoto runs, read on the
     * TAKE_PHOTO result and deleted by deleteTempPhotoFile.
     */
    private String tmpImage1 = "";
    /**
     * Raw JSON string of the last handler message; the handler branches on substrings of it before
     * reading fields.
     */
    private String message = null;
    /**
     * Header and footer images that setShareUrl converts with Util.bitmapToString; when a bitmap
     * is null its multipart field is left out of the request.
     */
    private Bitmap topBitmap, bottomBitmap;
    /**
     * Type of the card whose image is being picked; startCrop reads it for the crop aspect ratio,
     * and a successful header/footer save stores it under "dbChooseType".
     */
    private int dbChooseType;
    /**
     * Active slot, 0 for top and 1 for bottom; it decides the page count, the picker marks, the
     * container deletes remove from and the category of cards made by addADV(int).
     */
    private int dbType;
    private String defaultLinkUrl = "http://www.promo.example/3.html";
    /**
     * Filled from the "from" intent extra; when it equals "PreviewDbActivity", a successful
     * header/footer save ends with result code 10 instead of counting down requestCount.
     */
    private String from;
    /**
     * Header/footer record id from the last getHeaderFooter reply; setShareUrl sends it back only
     * when it is non-empty.
     */
    private String adId = "";
    /**
     * Labels of the eight template kinds, added in the same order as the picker entries.
     */
    private List<String> data = new ArrayList<>();
    /**
     * The eight selector drawables in numeric order, unlike addTempImgs, which lists them as
     * 1,2,5,6,3,4,7,8.
     */
    private int[] xmtp = new int[]{R.drawable.add_temp_selector_1, R.drawable.add_temp_selector_2, R.drawable.add_temp_selector_3
            , R.drawable.add_temp_selector_4, R.drawable.add_temp_selector_5, R.drawable.add_temp_selector_6
            , R.drawable.add_temp_selector_7, R.drawable.add_temp_selector_8};

    /**
     * Starts the screen with no extras, so the "from" field stays null.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AdTemplatesActivity.class);
        context.startActivity(intent);
    }

    /**
     * Gives the base class handlerAdTemplates, whose handleMessage parses JSON strings delivered
     * as msg.obj with what == 1.
     */
    @Override
    public Handler getDataProcessHandler() {
        return handlerAdTemplates;
    }

    /**
     * Built in onCreate as the application's downloadUrl plus "/3.html"; it is the fallback for
     * blank header and footer links.
     */
    private String defaultUrl = null;

    /**
     * Only messages with what == 1 are handled. The handler routes on substrings of the raw text:
     * "appMsg" first (save result), then "getHeaderFooter" (fetch result), and anything else
     * counts as a failed save. A reply containing both keys therefore always takes the save path.
     */
    private Handler handlerAdTemplates = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                message = (String) msg.obj;
                try {
                    Gson gson = new Gson();
                    // Parsing happens before any branch, so text that is not JSON throws here,
                    // skips every closeDialog call and leaves the loading dialog open.
                    JSONObject jsonObject = new JSONObject(message);

                    // indexOf matches the key name anywhere in the text, including inside values,
                    // not only as a JSON key.
                    if (message.indexOf("appMsg") >= 0) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        String appMsg = jsonObject.getString("appMsg");
                        // "保存成功" means saved; the chosen type is remembered and the completion
                        // event is logged.
                        if (appMsg.equals("保存成功")) {
                            MySharedPreference.save("dbChooseType", dbChooseType + "", AdTemplatesActivity.this);
                            MobclickAgent.onEvent(AdTemplatesActivity.this, "9", "ad_template_done");
                            // When opened from the preview screen, returns result code 10 to the
                            // caller and closes at once.
                            if (from.equals("PreviewDbActivity")) {
                                Intent intent1 = new Intent();
                                setResult(10, intent1);
                                finish();
                            } else {
                                // Otherwise shares requestCount with the batch template saves, so
                                // the screen closes only when this reply brings the count to zero.
                                // For example, if the count is 1, this reply takes it to 0 and the
                                // activity finishes.
                                requestCount--;
                                if (requestCount == 0) {
                                    finish();
                                }
                            }
                        } else if (appMsg.equals("保存失败")) {
                            showToast("保存失败");
                        }
                    } else if (message.indexOf("getHeaderFooter") >= 0) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        // Kept so that the next setShareUrl updates this record; getString throws
                        // if the reply lacks "adId", which sends control to the catch below.
                        adId = jsonObject.getString("adId");
                        String type = jsonObject.getString("type");
                        // Type "0" is the plain header/footer: images go into ivImage and
                        // ivImageBottom through Glide, and links go into etTop and etBottom, each
                        // only when its key text appears in the reply.
                        if (type.equals("0")) {
                            String getHeaderFooter = jsonObject.getString("getHeaderFooter");
                            // "获取失败" means the fetch failed; in that case nothing on screen
                            // changes.
                            if (!getHeaderFooter.equals("获取失败")) {
                                if (message.indexOf("adHeader") >= 0) {
                                    Glide.with(AdTemplatesActivity.this).load(jsonObject.getString("adHeader"))
                                            .into(ivImage);
                                }

                                if (message.indexOf("adHeaderUrl") >= 0) {
                                    etTop.setText(jsonObject.getString("adHeaderUrl"));
                                }

                                if (message.indexOf("adFooter") >= 0) {
                                    Glide.with(AdTemplatesActivity.this).load(jsonObject.getString("adFooter"))
                                            .into(ivImageBottom);
                                }

                                if (message.indexOf("adFooterUrl") >= 0) {
                                    etBottom.setText(jsonObject.getString("adFooterUrl"));
                                }
                            }
                        } else if (type.equals("4")) {
                            String getHeaderFooter = jsonObject.getString("getHeaderFooter");
                            if (!getHeaderFooter.equals("获取失败")) {
                                if (message.indexOf("adQrcodeHeader1") >= 0) {
                                    Glide.with(AdTemplatesActivity.this).load(jsonObject.getString("adQrcodeHeader1"))
                                            .into(imageViewTyTop);
                                }

                                // Unlike the images, these four text keys are read without a
                                // presence check, so any missing key throws JSONException and the
                                // remaining fields stay unset.
                                editTextTyTopGn.setText(jsonObject.getString("adQrcodeHeaderTop"));
                                editTextTyTopJj.setText(jsonObject.getString("adQrcodeHeaderBottom"));

                                if (message.indexOf("adQrcodeFooter1") >= 0) {
                                    Glide.with(AdTemplatesActivity.this).load(jsonObject.getString("adQrcodeFooter1"))
                                            .into(imageViewTyBottom);
                                }

                                editTextTyBottomGn.setText(jsonObject.getString("adQrcodeFooterTop"));
                                editTextTyBottomJj.setText(jsonObject.getString("adQrcodeFooterBottom"));
                            }
                        }
                    } else {
                        showToast("保存失败");
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Log tag used by every request callback in this class.
     */
    String Tag = AdTemplatesActivity.class.getSimpleName();
    int deleteStartIndex = 0;
    int deleteEndIndex = 0;
    /**
     * Index of the pager page last selected; set by the page change listener.
     */
    private int curIndex = 0;
    /**
     * Models collected by saveADT from both containers; its size sets requestCount before the
     * batch requests go out.
     */
    private List<ADTemModel> saveAdTemModels = new ArrayList<>();

    /**
     * Builds the header/footer upload JSON and posts it as "uploadImg" with a 40000 ms timeout;
     * the reply is handled by handlerAdTemplates' "appMsg" branch. Type "0" sends images plus
     * links, and type "4" sends images plus four text fields. Any other type posts an empty
     * object.
     */
    private void setShareUrl(String type) {
        // The dialog is created before the request so the handler always has a dialog to close.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...", 20000, "加载超时");
        try {
            JSONObject jsonObject = new JSONObject();
            if (type.equals("0")) {
                String url1 = etBottom.getText().toString().trim();
                if (TextUtils.isEmpty(url1)) {
                    // Example: if the footer box holds only spaces, trim() makes it empty and the
                    // footer link becomes defaultUrl.
                    url1 = defaultUrl;
                }

                String url = etTop.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    url = defaultUrl;
                }
                if (!adId.equals("")) {
                    jsonObject.put("adId", adId);
                }
                if (topBitmap != null) {
                    jsonObject.put("multipartFileHeader", Util.bitmapToString(topBitmap));
                }
                jsonObject.put("headerUrl", url);
                if (bottomBitmap != null) {
                    jsonObject.put("multipartFileFooter", Util.bitmapToString(bottomBitmap));
                }
                jsonObject.put("footerUrl", url1);
                jsonObject.put("userId", MySharedPreference.get("userId", "", this));
                jsonObject.put("type", type);
            } else if (type.equals("4")) {
                if (!adId.equals("")) {
                    jsonObject.put("adId", adId);
                }
                if (topBitmap != null) {
                    jsonObject.put("multipartFileHeader", Util.bitmapToString(topBitmap));
                }
                if (bottomBitmap != null) {
                    jsonObject.put("multipartFileFooter", Util.bitmapToString(bottomBitmap));
                }
                // Each QR text field falls back to "" while its EditText is still null, that is,
                // before addQrCodeDbTop/addQrCodeDbBottom have run.
                jsonObject.put("topgn", editTextTyTopGn == null ? "" : editTextTyTopGn.getText().toString());
                jsonObject.put("topjj", editTextTyTopJj == null ? "" : editTextTyTopJj.getText().toString());
                jsonObject.put("bottomgn", editTextTyBottomGn == null ? "" : editTextTyBottomGn.getText().toString());
                jsonObject.put("bottomjj", editTextTyBottomJj == null ? "" : editTextTyBottomJj.getText().toString());
                jsonObject.put("userId", MySharedPreference.get("userId", "", this));
                jsonObject.put("type", type);
            }
            // JSONException can only come from put, so reaching this line means every field was
            // added.
            httpPost("uploadImg", jsonObject.toString(),40000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取上次用户选择的模板
     *
     * @param type
     */
    private void getShareTemplates(int type) {
        // Opens the loading dialog, then asks getHeaderFooter for this user and type; the type is
        // sent as a string because the handler compares it with "0" and "4".
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...", 20000, "加载超时");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", MySharedPreference.get("userId", "", this));
            jsonObject.put("type", type + "");
            httpPost("getHeaderFooter", jsonObject.toString(),40000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the cached list for one slot without redrawing it: category 0 writes Top_Temp,
     * category 1 writes Bottom_Temp, and other values are only logged. The single-save and delete
     * paths call it so that the next onCreate starts from current data.
     */
    private void updateTempSP(final int category) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "list");
        map.put("category", category + "");
        map.put("user_id", MySharedPreference.get("userId", "", this));

        // Form post with action "list" to the template service endpoint, timing out after 4000 ms;
        // failure and timeout only log.
        HttpClientUtil.post("http://api.example:9998/template.site", map, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                Log.d(Tag, new String(responseBody));
                if (category == 0) {
                    //上面
                    MySharedPreference.save(SpContant.Top_Temp, new String(responseBody), AdTemplatesActivity.this);
                } else if (category == 1) {
                    //下面
                    MySharedPreference.save(SpContant.Bottom_Temp, new String(responseBody), AdTemplatesActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                Log.d(Tag, new String(responseBody));
            }

            @Override
            public void onTimeout() {
                Log.d(Tag, "onTimeout");
            }
        }, 4000);
    }

    /**
     * Fetches the bottom list (category "1"), caches the raw reply under Bottom_Temp and redraws
     * the bottom container from it. onCreate calls it after drawing the cached copy, so the cached
     * copy shows first and is then replaced.
     */
    private void getTempBottomLates() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "list");
        map.put("category", "1");
        map.put("user_id", MySharedPreference.get("userId", "", this));
        HttpClientUtil.post("http://api.example:9998/template.site", map, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                Log.d(Tag, new String(responseBody));
                MySharedPreference.save(SpContant.Bottom_Temp, new String(responseBody), AdTemplatesActivity.this);
                initTemplatesBottomData(new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                Log.d(Tag, new String(responseBody));
            }

            @Override
            public void onTimeout() {
                Log.d(Tag, "onTimeout");
            }
        }, 4000);
    }

    /**
     * Clears the bottom container and rebuilds it from the reply. addADV picks the container from
     * each model's own category, so only category 1 models end up in the bottom container.
     */
    private void initTemplatesBottomData(String responseBody) {
        adAllBottomLayout.removeAllViews();
        ADTemResponse adtemplist = GsonUtils.fromJson(responseBody, ADTemResponse.class);
        // A reply that fails to parse, has no list or has an empty list leaves the container
        // empty.
        if (adtemplist != null && adtemplist.list != null && adtemplist.list.size() > 0) {
            for (ADTemModel model : adtemplist.list) {
                addADV(model);
            }
        }
    }

    /**
     * Top-slot twin of getTempBottomLates: it fetches category "0", caches the reply under
     * Top_Temp and redraws the top container.
     */
    private void getTempTopLates() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "list");
        map.put("category", "0");
        map.put("user_id", MySharedPreference.get("userId", "", this));
        HttpClientUtil.post("http://api.example:9998/template.site", map, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                Log.d(Tag, new String(responseBody));
                MySharedPreference.save(SpContant.Top_Temp, new String(responseBody), AdTemplatesActivity.this);
                initTemplatesTopData(new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                Log.d(Tag, new String(responseBody));
            }

            @Override
            public void onTimeout() {
                Log.d(Tag, "onTimeout");
            }
        }, 4000);
    }

    /**
     * Clears the top container and re-adds every model in the reply; as with the bottom list, each
     * card's destination comes from its category.
     */
    private void initTemplatesTopData(String responseBody) {
        adAllTopLayout.removeAllViews();
        ADTemResponse adtemplist = GsonUtils.fromJson(responseBody, ADTemResponse.class);
        if (adtemplist != null && adtemplist.list != null && adtemplist.list.size() > 0) {
            for (ADTemModel model : adtemplist.list) {
                addADV(model);
            }
        }
    }

    /**
     * Setup order matters. Views are bound first, then defaultUrl is built, then initData sets
     * dbType and builds addTempImgs, and only then are cards drawn, because addADV reads dbType
     * for the page count.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_templates);
        ButterKnife.bind(this);

        defaultUrl = MyApplication.getIntance().downloadUrl +"/3.html";

        initData();

        MobclickAgent.onEvent(AdTemplatesActivity.this, "13", "ad_templates");
        // Placeholder starts INVISIBLE; the first added card sets it GONE.
        adZhweiLl.setVisibility(View.INVISIBLE);
        xuanfuIv.setSelected(true);
        xuanfuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });
        // Any value other than "false" counts as VIP, including a missing preference read as "".
        // For example, a user with no stored "vip" value gets both the top list and the bottom
        // list loaded.
        if (!MySharedPreference.get("vip", "", this).equals("false")) {
            String topType = MySharedPreference.get(SpContant.Top_Temp, "", this);
            if (StringUtils.isNotBlank(topType)) {
                initTemplatesTopData(topType);
            }
            getTempTopLates();
        }
        // The bottom slot is loaded for every user, first from cache when the cache is non-blank,
        // then from the server.
        String bottomType = MySharedPreference.get(SpContant.Bottom_Temp, "", this);
        if (StringUtils.isNotBlank(bottomType)) {
            initTemplatesBottomData(bottomType);
        }
        getTempBottomLates();
    }

    /**
     * Reads the optional "from" extra, sets up the title bar, builds the picker list and starts on
     * the bottom slot. The picker list order maps picker positions to card types: 0→0, 1→1, 2→4,
     * 3→5, 4→2, 5→3, 6→6, 7→7, as popupAddDb and AddDbAdapter expect.
     */
    private void initData() {
        Intent intent = getIntent();
        if (null != intent.getStringExtra("from")) {
            from = intent.getStringExtra("from");
        }
        lyBack.setVisibility(View.VISIBLE);
        tvTitle.setText("模板编辑");
        ivR.setImageResource(R.mipmap.activity_ad_temp_close_img);
        tvText.setText("关闭");
        // Each entry starts unselected; popupAddDb recomputes isSelect from the active container
        // every time it opens.
        addTempImgs.add(new ADDTempImg(R.drawable.add_temp_selector_1, false));
        addTempImgs.add(new ADDTempImg(R.drawable.add_temp_selector_2, false));
        addTempImgs.add(new ADDTempImg(R.drawable.add_temp_selector_5, false));
        addTempImgs.add(new ADDTempImg(R.drawable.add_temp_selector_6, false));
        addTempImgs.add(new ADDTempImg(R.drawable.add_temp_selector_3, false));
        addTempImgs.add(new ADDTempImg(R.drawable.add_temp_selector_4, false));
        addTempImgs.add(new ADDTempImg(R.drawable.add_temp_selector_7, false));
        addTempImgs.add(new ADDTempImg(R.drawable.add_temp_selector_8, false));
        data.add("通用广告");
        data.add("电话广告");
        data.add("朋友圈广告");
        data.add("QQ广告");
        data.add("二维码广告");
        data.add("名片广告");
        data.add("图文广告");
        data.add("优惠券广告");
        // Bottom slot active and top chooser type 0, matching the bottom button being highlighted
        // below.
        dbType = 1;
        dbChooseType = 0;
        btAdBottom.setTextColor(ColorUtils.getColor(this, R.color.addtemp_test_select_color));
        btAdTop.setTextColor(ColorUtils.getColor(this, R.color.addtemp_test_foraml_color));
    }

    /**
     * Creates a new card in the active slot with edit = 1, so it opens unlocked and shows the save
     * icon; id stays 0, which the save methods treat as not yet stored on the server.
     */
    private void addADV(int type) {
        ADTemModel model = new ADTemModel();
        model.type = type;
        model.category = dbType;
        model.edit = 1;
        addADV(model);
    }

    /**
     * Creates a card for an explicit slot without setting edit, so the overlay and icon follow
     * whatever edit value the new model already holds.
     */
    private void addADV(int type, int category) {
        ADTemModel model = new ADTemModel();
        model.type = type;
        model.category = category;
        addADV(model);
    }

    /**
     * Inflates one card for the model, fills it from the model's stored values, wires the image,
     * save/edit and cancel buttons, then appends it to the container chosen by category and
     * refreshes the page count. The model stays attached as the card's tag, and the image view
     * carries extra tags that onActivityResult and the save methods read.
     */
    private void addADV(final ADTemModel adTemModel) {
        final View view;
        // Types 0, 1 and 3 (and any unknown type) use ad_com_item with one image and one text box;
        // type 2 uses ad_com3_item with two extra images; types 4–7 use ad_com2_item with the
        // et_gn and et_jj text boxes.
        switch (adTemModel.type) {
            case 0:
                //通用广告
                view = LayoutInflater.from(this).inflate(R.layout.ad_com_item, null);
                ((TextView) view.findViewById(R.id.ad_com_content_tv)).setText("网民点击图片直接进入您的网店，适合所有商品");
                ((EditText) view.findViewById(R.id.et_bottom)).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (StringUtils.isNotBlank(((EditText) view.findViewById(R.id.et_bottom)).getText().toString())) {
                            ((EditText) view.findViewById(R.id.et_bottom)).setText(((EditText) view.findViewById(R.id.et_bottom)).getText().toString());
                            ((EditText) view.findViewById(R.id.et_bottom)).selectAll();
                            return true;
                        }
                        return false;
                    }
                });
                break;
            case 1:
                //电话
                view = LayoutInflater.from(this).inflate(R.layout.ad_com_item, null);
                ((TextView) view.findViewById(R.id.ad_com_title_tv)).setText("电话广告");
                ((TextView) view.findViewById(R.id.ad_com_content_tv)).setText("网民点击后可直接拨打您的咨询电话，适合业务咨询");
                ((TextView) view.findViewById(R.id.add_prompt_link_tv)).setText("添加电话");
                ((EditText) view.findViewById(R.id.et_bottom)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                ((EditText) view.findViewById(R.id.et_bottom)).setKeyListener(new NumberKeyListener() {
                    @Override
                    protected char[] getAcceptedChars() {
                        return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
                    }

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_CLASS_PHONE;
                    }
                });
                ((EditText) view.findViewById(R.id.et_bottom)).setHint("请输入您的联系电话（长按粘贴）");
                ((EditText) view.findViewById(R.id.et_bottom)).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (StringUtils.isNotBlank(((EditText) view.findViewById(R.id.et_bottom)).getText().toString())) {
                            ((EditText) view.findViewById(R.id.et_bottom)).setText(((EditText) view.findViewById(R.id.et_bottom)).getText().toString());
                            ((EditText) view.findViewById(R.id.et_bottom)).selectAll();
                            return true;
                        }
                        return false;
                    }
                });
                break;
            case 2:
                //图文
                view = LayoutInflater.from(this).inflate(R.layout.ad_com3_item, null);
                // For type 2, descr and service hold the two extra image addresses rather than
                // text; "default" means no image was stored, so nothing is loaded.
                final ImageView ad_com3_imv1 = view.findViewById(R.id.iv_image1_bottom);
                ad_com3_imv1.setScaleType(ImageView.ScaleType.CENTER);
                if (StringUtils.isNotBlank(adTemModel.descr) && !"default".equals(adTemModel.descr)) {
                    // Glide is skipped when the activity is already destroyed, because a load
                    // started from a late network callback would otherwise target a dead activity.
                    if (!ActivityUtils.isDestroy(this)) {
                        Glide.with(this).load(adTemModel.descr).into(ad_com3_imv1);
                    }
                }
                ad_com3_imv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click records imageType 1 and the card type before opening the
                        // popup, so the eventual crop result lands in this view with a 1:1 ratio.
                        imageType = 1;
                        com1ADIv = (ImageView) v;
                        dbChooseType = adTemModel.type;
                        popupTakePhoto(com1ADIv);
                    }
                });

                final ImageView ad_com3_imv2 = view.findViewById(R.id.iv_image2_bottom);
                ad_com3_imv2.setScaleType(ImageView.ScaleType.CENTER);
                if (StringUtils.isNotBlank(adTemModel.service) && !"default".equals(adTemModel.service)) {
                    if (!ActivityUtils.isDestroy(this)) {
                        Glide.with(this).load(adTemModel.service).into(ad_com3_imv2);
                    }
                }
                ad_com3_imv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageType = 2;
                        com2ADIv = (ImageView) v;
                        dbChooseType = adTemModel.type;
                        popupTakePhoto(com2ADIv);
                    }
                });

                ((EditText) view.findViewById(R.id.et_bottom)).setHint("请输入链接（长按粘贴）");
                ((EditText) view.findViewById(R.id.et_bottom)).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (StringUtils.isNotBlank(((EditText) view.findViewById(R.id.et_bottom)).getText().toString())) {
                            ((EditText) view.findViewById(R.id.et_bottom)).setText(((EditText) view.findViewById(R.id.et_bottom)).getText().toString());
                            ((EditText) view.findViewById(R.id.et_bottom)).selectAll();
                            return true;
                        }
                        return false;
                    }
                });
                break;
            case 3:
                //qq
                view = LayoutInflater.from(this).inflate(R.layout.ad_com_item, null);
                ((TextView) view.findViewById(R.id.ad_com_title_tv)).setText("QQ广告");
                ((TextView) view.findViewById(R.id.ad_com_content_tv)).setText("QQ客服咨询广告，点击跳转QQ咨询详情");
                ((TextView) view.findViewById(R.id.add_prompt_link_tv)).setText("添加QQ号码");
                ((EditText) view.findViewById(R.id.et_bottom)).setHint("请输入您的QQ号码（长按粘贴）");
                ((EditText) view.findViewById(R.id.et_bottom)).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (StringUtils.isNotBlank(((EditText) view.findViewById(R.id.et_bottom)).getText().toString())) {
                            ((EditText) view.findViewById(R.id.et_bottom)).setText(((EditText) view.findViewById(R.id.et_bottom)).getText().toString());
                            ((EditText) view.findViewById(R.id.et_bottom)).selectAll();
                            return true;
                        }
                        return false;
                    }
                });
                break;
            case 4:
                //二维码
                view = LayoutInflater.from(this).inflate(R.layout.ad_com2_item, null);
                ((TextView) view.findViewById(R.id.ad_com_content_tv)).setText("网民点击后弹出二维码大图便于扫描或保存，适合大量添加好友");
                // The QR card hides the boottom_ll and boottom_ll1 rows; type 4 is also the only
                // type that skips the blank-link check in both save paths.
                view.findViewById(R.id.boottom_ll).setVisibility(View.GONE);
                view.findViewById(R.id.boottom_ll1).setVisibility(View.GONE);
                break;
            case 5:
                //名片
                view = LayoutInflater.from(this).inflate(R.layout.ad_com2_item, null);
                ((TextView) view.findViewById(R.id.ad_com_title_tv)).setText("名片广告");
                ((TextView) view.findViewById(R.id.ad_com_content_tv)).setText("网民点击后可直接拨打您的咨询电话，并可添加文字介绍，适合线下保险直销等等业务");
                ((EditText) view.findViewById(R.id.et_gn)).setHint("请输入您的姓名");
                ((EditText) view.findViewById(R.id.et_jj)).setHint("请输入您的联系方式");
                ((TextView) view.findViewById(R.id.add_prompt_link_tv)).setText("添加地址");
                ((EditText) view.findViewById(R.id.et_bottom)).setHint("请输入您的地址（长按粘贴）");
                ((EditText) view.findViewById(R.id.et_bottom)).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (StringUtils.isNotBlank(((EditText) view.findViewById(R.id.et_bottom)).getText().toString())) {
                            ((EditText) view.findViewById(R.id.et_bottom)).setText(((EditText) view.findViewById(R.id.et_bottom)).getText().toString());
                            ((EditText) view.findViewById(R.id.et_bottom)).selectAll();
                            return true;
                        }
                        return false;
                    }
                });
                break;
            case 6:
                //图文广告
                view = LayoutInflater.from(this).inflate(R.layout.ad_com2_item, null);
                ((TextView) view.findViewById(R.id.ad_com_title_tv)).setText("图文广告");
                ((TextView) view.findViewById(R.id.ad_com_content_tv)).setText("简单明了的一图一文广告，点击可以访问你的链接");
                ((EditText) view.findViewById(R.id.et_gn)).setHint("请输入广告描述语");
                ((EditText) view.findViewById(R.id.et_jj)).setHint("请输入产品或服务名称");
                ((EditText) view.findViewById(R.id.et_bottom)).setHint("请输入链接");
                ((EditText) view.findViewById(R.id.et_bottom)).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (StringUtils.isNotBlank(((EditText) view.findViewById(R.id.et_bottom)).getText().toString())) {
                            ((EditText) view.findViewById(R.id.et_bottom)).setText(((EditText) view.findViewById(R.id.et_bottom)).getText().toString());
                            ((EditText) view.findViewById(R.id.et_bottom)).selectAll();
                            return true;
                        }
                        return false;
                    }
                });

                break;
            case 7:
                //优惠券广告
                view = LayoutInflater.from(this).inflate(R.layout.ad_com2_item, null);
                ((TextView) view.findViewById(R.id.ad_com_title_tv)).setText("优惠券广告");
                ((TextView) view.findViewById(R.id.ad_com_content_tv)).setText("优惠券，吸引客户下单的最佳方式，领取优惠券后推送消息给你和客户，添加点击效果");
                ((EditText) view.findViewById(R.id.et_gn)).setHint("请输入优惠价格");
                ((EditText) view.findViewById(R.id.et_jj)).setHint("请输入联系方式");
                ((TextView) view.findViewById(R.id.add_prompt_link_tv)).setText("添加优惠券说明");
                ((EditText) view.findViewById(R.id.et_bottom)).setHint("请输入优惠券说明");
                ((EditText) view.findViewById(R.id.et_bottom)).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (StringUtils.isNotBlank(((EditText) view.findViewById(R.id.et_bottom)).getText().toString())) {
                            ((EditText) view.findViewById(R.id.et_bottom)).setText(((EditText) view.findViewById(R.id.et_bottom)).getText().toString());
                            ((EditText) view.findViewById(R.id.et_bottom)).selectAll();
                            return true;
                        }
                        return false;
                    }
                });
                break;
            default:
                view = LayoutInflater.from(this).inflate(R.layout.ad_com_item, null);
                break;
        }

        // Cards of types 4–7 in the top slot show two position toggles. Each toggle stores the
        // other under its own id, so a tap can turn it off only while the other is on, which keeps
        // at least one selected. The save paths map the toggles to fix: both on gives 2, only sddt
        // gives 0, only xfhz gives 1.
        if (adTemModel.type >= 4) {
            if (adTemModel.category == 0) {
                view.findViewById(R.id.ad_type_ll).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ad_top_sddt_iv).setTag(R.id.ad_top_sddt_iv, view.findViewById(R.id.ad_top_xfhz_iv));
                // A card not yet on the server starts with both toggles on, which saves as fix 2.
                if (adTemModel.id == 0) {
                    view.findViewById(R.id.ad_top_sddt_iv).setSelected(true);
                    view.findViewById(R.id.ad_top_xfhz_iv).setSelected(true);
                } else {
                    if (adTemModel.fix == 0) {
                        view.findViewById(R.id.ad_top_sddt_iv).setSelected(true);
                        view.findViewById(R.id.ad_top_xfhz_iv).setSelected(false);
                    } else if (adTemModel.fix == 1) {
                        view.findViewById(R.id.ad_top_sddt_iv).setSelected(false);
                        view.findViewById(R.id.ad_top_xfhz_iv).setSelected(true);
                    } else if (adTemModel.fix == 2) {
                        view.findViewById(R.id.ad_top_sddt_iv).setSelected(true);
                        view.findViewById(R.id.ad_top_xfhz_iv).setSelected(true);
                    }
                }
                view.findViewById(R.id.ad_top_sddt_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with both on, tapping sddt turns it off; tapping xfhz next does
                        // nothing, since its partner is now off.
                        if (v.isSelected()) {
                            if (((ImageView) v.getTag(R.id.ad_top_sddt_iv)).isSelected()) {
                                v.setSelected(false);
                            }
                        } else {
                            v.setSelected(true);
                        }
                    }
                });
                view.findViewById(R.id.ad_top_xfhz_iv).setTag(R.id.ad_top_xfhz_iv, view.findViewById(R.id.ad_top_sddt_iv));
                view.findViewById(R.id.ad_top_xfhz_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.isSelected()) {
                            if (((ImageView) v.getTag(R.id.ad_top_xfhz_iv)).isSelected()) {
                                v.setSelected(false);
                            }
                        } else {
                            v.setSelected(true);
                        }
                    }
                });
            } else {
                // In the bottom slot the toggles are hidden, and the bottom loop of saveADT never
                // recomputes fix.
                view.findViewById(R.id.ad_type_ll).setVisibility(View.GONE);
            }
        }

        if (StringUtils.isNotBlank(adTemModel.url)) {
            ((EditText) view.findViewById(R.id.et_bottom)).setText(adTemModel.url);
        }

        // Type 2 keeps image addresses in descr and service, so they are not copied into text
        // boxes; for other types a blank value leaves the box's hint visible.
        if (adTemModel.type != 2) {
            if (StringUtils.isNotBlank(adTemModel.descr)) {
                ((EditText) view.findViewById(R.id.et_gn)).setText(adTemModel.descr);
            }
            if (StringUtils.isNotBlank(adTemModel.service)) {
                ((EditText) view.findViewById(R.id.et_jj)).setText(adTemModel.service);
            }
        }

        // The model object is shared with save and delete, which write edited values back into
        // this same instance.
        view.setTag(adTemModel);

        // Three tags ride on the main image: tv_hint_bottom holds the hint TextView (types 0, 1
        // and 3 only), iv_image_bottom holds the card type, and ly_back later holds the chosen
        // Bitmap, which is the image the saves upload.
        final ImageView ad_com_imv = view.findViewById(R.id.iv_image_bottom);
        if (adTemModel.type < 4 && adTemModel.type != 2) {
            ad_com_imv.setTag(R.id.tv_hint_bottom, (TextView) view.findViewById(R.id.tv_hint_bottom));
        }
        ad_com_imv.setTag(R.id.iv_image_bottom, adTemModel.type);

        ad_com_imv.setScaleType(ImageView.ScaleType.CENTER);
        // "default" marks a card saved without its own image; for banner types 0, 1 and 3 a real
        // image hides the hint text.
        if (StringUtils.isNotBlank(adTemModel.img) && !"default".equals(adTemModel.img)) {
            if (!ActivityUtils.isDestroy(this)) {
                Glide.with(this).load(adTemModel.img).into(ad_com_imv);
            }
            if (adTemModel.type == 0 || adTemModel.type == 1 || adTemModel.type == 3) {
                view.findViewById(R.id.tv_hint_bottom).setVisibility(View.GONE);
            }
        }

        // An in-memory bitmap is also stored under ly_back, so a later save sends it again even
        // though the user did not pick a new one.
        if (adTemModel.bitmap != null) {
            ad_com_imv.setImageBitmap(adTemModel.bitmap);
            ad_com_imv.setTag(R.id.ly_back, adTemModel.bitmap);
            if (adTemModel.type == 0) {
                view.findViewById(R.id.tv_hint_bottom).setVisibility(View.GONE);
            }
        }

        // Banner types 0, 1 and 3 go straight to the template picture chooser; types 2 and 4–7 get
        // the camera/gallery/template popup instead.
        ad_com_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageType = 0;
                comADIv = (ImageView) v;
                dbChooseType = adTemModel.type;
                if (adTemModel.type < 4 && adTemModel.type != 2) {
                    goToChooseAdModel();
                } else {
                    popupTakePhoto(comADIv);
                }
            }
        });

        // The overlay covers a saved card while it is locked; its empty click listener makes it
        // clickable, so taps that reach it are consumed instead of editing the fields underneath.
        // The QR card's overlay is resized to 160 dp.
        final LinearLayout mengceng_ll = view.findViewById(R.id.mengceng_ll);
        if (adTemModel.type == 4) {
            ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.mengceng_ll).getLayoutParams();
            layoutParams.height = ColorUtils.dip2px(160);
            view.findViewById(R.id.mengceng_ll).setLayoutParams(layoutParams);
        }
        mengceng_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        final ImageView editSaveIv = view.findViewById(R.id.edit_save_iv);
        // edit 1 means unlocked with a save icon, and edit 0 means locked with an edit icon; any
        // other value leaves the layout's default overlay visibility and icon.
        if (adTemModel.edit == 1) {
            mengceng_ll.setVisibility(View.GONE);
            editSaveIv.setImageResource(R.mipmap.activity_ad_temp_save_img);
        } else if (adTemModel.edit == 0) {
            mengceng_ll.setVisibility(View.VISIBLE);
            editSaveIv.setImageResource(R.mipmap.activity_ad_temp_edit_img);
        }
        editSaveIv.setTag(view);
        // The live edit state is kept in this tag rather than the model, because a tap on the edit
        // icon changes only the tag and the save success path sets it back to 0.
        editSaveIv.setTag(R.id.edit_save_iv, adTemModel.edit);
        editSaveIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int edit = (int) editSaveIv.getTag(R.id.edit_save_iv);
                // On save, the card locks only after the server replies successfully; if
                // validation in saveSingleADTemp fails, nothing visible happens.
                if (edit == 1) {
                    saveSingleADTemp(view);
                } else if (edit == 0) {
                    editSaveIv.setTag(R.id.edit_save_iv, 1);
                    editSaveIv.setImageResource(R.mipmap.activity_ad_temp_save_img);
                    view.findViewById(R.id.mengceng_ll).setVisibility(View.GONE);

                }
            }
        });

        ImageView cancel_iv = view.findViewById(R.id.cancel_iv);
        // The cancel button carries the card view so its handler can pass it to deleteTempLates
        // with picker position 0.
        cancel_iv.setTag(view);
        cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View tag = (View) v.getTag();
                deleteTempLates(tag, 0);
            }
        });

        // The placeholder is hidden before the add, whichever container receives the card.
        adZhweiLl.setVisibility(View.GONE);
        if (adTemModel.category == 0) {
            adAllTopLayout.addView(view);
        } else if (adTemModel.category == 1) {
            adAllBottomLayout.addView(view);
        }

        // The label counts the active slot, which can differ from the container just filled, for
        // example when top cards load at start while dbType is 1.
        if (dbType == 0) {
            allPageTv.setText("共 " + adAllTopLayout.getChildCount() + " 页");
        } else if (dbType == 1) {
            allPageTv.setText("共 " + adAllBottomLayout.getChildCount() + " 页");
        }

        // Posting waits until the new child has been laid out, so fullScroll reaches the real
        // bottom.
        mainScrollview.post(new Runnable() {
            @Override
            public void run() {
                mainScrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Validates one card in the same way as the top loop of saveADT and posts it only when every
     * check passes; otherwise it returns without any message. A card not yet on the server (id 0)
     * needs a chosen main bitmap, while a stored card may keep its server image. Every type except
     * 4 needs a non-blank link, types 4–7 need both text boxes, and a new type 2 card needs both
     * extra bitmaps.
     */
    private void saveSingleADTemp(View view) {
        ADTemModel tag = (ADTemModel) view.getTag();
        ImageView ad_com_imv = view.findViewById(R.id.iv_image_bottom);
        if (ad_com_imv.getTag(R.id.ly_back) != null && ad_com_imv.getTag(R.id.ly_back) instanceof Bitmap) {
            tag.bitmap = (Bitmap) ad_com_imv.getTag(R.id.ly_back);
        } else if (tag.id == 0) {
            return;
        }
        // The link is written into the model before validation, so a card that fails a later check
        // still keeps the edited text in memory.
        tag.url = ((EditText) view.findViewById(R.id.et_bottom)).getText().toString();
        if (tag.type != 4 && StringUtils.isBlank(tag.url)) {
            return;
        }
        if (tag.type >= 4) {
            tag.descr = ((EditText) view.findViewById(R.id.et_gn)).getText().toString();
            if (StringUtils.isBlank(tag.descr)) {
                return;
            }
            tag.service = ((EditText) view.findViewById(R.id.et_jj)).getText().toString();
            if (StringUtils.isBlank(tag.service)) {
                return;
            }

            ImageView sddt_iv = view.findViewById(R.id.ad_top_sddt_iv);
            ImageView xfhz_iv = view.findViewById(R.id.ad_top_xfhz_iv);
            // If neither toggle is on, fix keeps its previous value; the toggle handlers make that
            // state unreachable after creation.
            if (sddt_iv.isSelected() && xfhz_iv.isSelected()) {
                tag.fix = 2;
            } else if (sddt_iv.isSelected()) {
                tag.fix = 0;
            } else if (xfhz_iv.isSelected()) {
                tag.fix = 1;
            }
        }
        if (tag.type == 2) {
            ImageView image1_bottom = view.findViewById(R.id.iv_image1_bottom);
            if (image1_bottom.getTag(R.id.iv_image1_bottom) != null && image1_bottom.getTag(R.id.iv_image1_bottom) instanceof Bitmap) {
                tag.bitmap1 = (Bitmap) image1_bottom.getTag(R.id.iv_image1_bottom);
            } else if (tag.id == 0) {
                return;
            }
            ImageView image2_bottom = view.findViewById(R.id.iv_image2_bottom);
            if (image2_bottom.getTag(R.id.iv_image2_bottom) != null && image2_bottom.getTag(R.id.iv_image2_bottom) instanceof Bitmap) {
                tag.bitmap2 = (Bitmap) image2_bottom.getTag(R.id.iv_image2_bottom);
            } else if (tag.id == 0) {
                return;
            }
        }

        // At this point the model holds everything the request builder reads: type, category, seq,
        // fix, link, text and bitmaps.
        saveHttpSingleTempLate(view, tag);
    }

    /**
     * Builds the form for one card and posts action "save". A model with id 0 is sent as a new
     * record with "default" for any image left unset. A model with an id sends that id and only
     * the bitmaps it holds, so unchanged server images are not sent again. For type 2, descr and
     * service carry the encoded extra images instead of text.
     */
    private void saveHttpSingleTempLate(final View view, final ADTemModel model) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "save");
        map.put("user_id", MySharedPreference.get("userId", "", this));
        map.put("category", model.category + "");
        map.put("type", model.type + "");
        // seq is whatever the model holds; only saveADT assigns it from container position.
        map.put("seq", model.seq + "");
        if (model.type >= 4) {
            map.put("fix", model.fix + "");
        }
        if (StringUtils.isNotBlank(model.url)) {
            map.put("url", model.url);
        }
        // Text values for descr and service are skipped for type 2, because those keys are filled
        // with images below.
        if (model.type != 2) {
            if (StringUtils.isNotBlank(model.descr)) {
                map.put("descr", model.descr);
            }
            if (StringUtils.isNotBlank(model.service)) {
                map.put("service", model.service);
            }
        }

        if (model.id != 0) {
            map.put("id", model.id + "");
            if (model.bitmap != null) {
                map.put("img", Util.bitmapToString(model.bitmap));
            }
            if (model.type == 2) {
                if (model.bitmap1 != null) {
                    map.put("descr", Util.bitmapToString(model.bitmap1));
                }
                if (model.bitmap2 != null) {
                    map.put("service", Util.bitmapToString(model.bitmap2));
                }
            }

        } else {
            if (model.bitmap != null) {
                map.put("img", Util.bitmapToString(model.bitmap));
            } else {
                map.put("img", "default");
            }
            if (model.type == 2) {
                if (model.bitmap1 != null) {
                    map.put("descr", Util.bitmapToString(model.bitmap1));
                } else {
                    map.put("descr", "default");
                }
                if (model.bitmap2 != null) {
                    map.put("service", Util.bitmapToString(model.bitmap2));
                } else {
                    map.put("service", "default");
                }
            }
        }


        // Success parses the reply as a model and copies a non-zero id back, so the next save of
        // this card updates the record instead of creating another; then it locks the card and
        // refreshes the cached list for its slot.
        HttpClientUtil.post("http://api.example:9998/template.site", map, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                String result = new String(responseBody);
                ADTemModel saved = GsonUtils.fromJson(result, ADTemModel.class);
                if (saved != null && saved.id != 0) {
                    model.id = saved.id;
                }
                ImageView editSaveIv = view.findViewById(R.id.edit_save_iv);
                editSaveIv.setTag(R.id.edit_save_iv, 0);
                editSaveIv.setImageResource(R.mipmap.activity_ad_temp_edit_img);
                view.findViewById(R.id.mengceng_ll).setVisibility(View.VISIBLE);
                // The 160 dp overlay height is reapplied for the QR card so the lock covers the
                // taller card.
                if (model.type == 4) {
                    ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.mengceng_ll).getLayoutParams();
                    layoutParams.height = ColorUtils.dip2px(160);
                    view.findViewById(R.id.mengceng_ll).setLayoutParams(layoutParams);
                }
                updateTempSP(model.category);
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                // On failure the card stays unlocked with its save icon, so the user can tap save
                // again.
                MyToast.makeText(AdTemplatesActivity.this, "保存失败");
            }

            @Override
            public void onTimeout() {
            }
        }, 4000);
    }

    /**
     * Removes a card. A card not yet on the server is removed locally; a stored card is removed
     * only after a successful delete request. position indexes addTempImgs and its picker mark is
     * cleared. Removal uses the container of the active slot (dbType), not the model's category,
     * and is posted through allPageTv to run on the UI thread.
     */
    private void deleteTempLates(final View view, final int position) {
        final ADTemModel model = (ADTemModel) view.getTag();
        if (model.id == 0) {
            addTempImgs.get(position).isSelect = false;
            if (addDbAdapter != null) {
                addDbAdapter.notifyDataSetChanged();
            }
            allPageTv.post(new Runnable() {
                @Override
                public void run() {
                    if (dbType == 0) {
                        adAllTopLayout.removeView(view);
                        // Emptying the container shows the placeholder again, as INVISIBLE rather
                        // than GONE.
                        if (adAllTopLayout.getChildCount() == 0) {
                            adZhweiLl.setVisibility(View.INVISIBLE);
                        }
                        allPageTv.setText("共 " + adAllTopLayout.getChildCount() + " 页");
                    } else if (dbType == 1) {
                        adAllBottomLayout.removeView(view);
                        if (adAllBottomLayout.getChildCount() == 0) {
                            adZhweiLl.setVisibility(View.INVISIBLE);
                        }
                        allPageTv.setText("共 " + adAllBottomLayout.getChildCount() + " 页");
                    }
                }
            });
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("action", "delete");
            map.put("id", model.id + "");
            HttpClientUtil.post("http://api.example:9998/template.site", map, new HttpClientUtil.HttpClientEventListener() {
                @Override
                public void onSuccess(int statusCode, byte[] responseBody) {
                    // Returns early when the bound view field is null, so a reply arriving for a
                    // torn-down screen touches no views.
                    if (allPageTv == null) {
                        return;
                    }
                    String result = new String(responseBody);
                    Log.d(Tag, result);
                    addTempImgs.get(position).isSelect = false;
                    if (addDbAdapter != null) {
                        addDbAdapter.notifyDataSetChanged();
                    }
                    allPageTv.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dbType == 0) {
                                adAllTopLayout.removeView(view);
                                if (adAllTopLayout.getChildCount() == 0) {
                                    adZhweiLl.setVisibility(View.INVISIBLE);
                                }
                                allPageTv.setText("共 " + adAllTopLayout.getChildCount() + " 页");
                            } else if (dbType == 1) {
                                adAllBottomLayout.removeView(view);
                                if (adAllBottomLayout.getChildCount() == 0) {
                                    adZhweiLl.setVisibility(View.INVISIBLE);
                                }
                                allPageTv.setText("共 " + adAllBottomLayout.getChildCount() + " 页");
                            }
                        }
                    });
                    // The cached list is refreshed only after a successful delete; local removals
                    // of unsaved cards need no cache change.
                    updateTempSP(model.category);
                }

                // On failure the card and its picker mark are left as they were.
                @Override
                public void onFailure(int statusCode, byte[] responseBody) {

                }

                @Override
                public void onTimeout() {
                    Log.d(Tag, "onTimeout");
                }
            }, 4000);
        }
    }

    /**
     * Creates the pager over an empty view list and keeps the tab strip in step with it: each page
     * selection records curIndex and gives only the matching tab child the pressed background.
     */
    private void initViewPager() {
        mAdTempViews = new ArrayList<View>();

        adTempViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                int count = pagerTab.getChildCount();
                curIndex = position;
                Log.d(Tag, "curIndex 10:" + curIndex);
                // The loop walks the tab children, so it assumes one tab per page; with more tabs
                // than pages the extra ones just stay normal.
                for (int i = 0; i < count; i++) {
                    if (i == position) {
                        pagerTab.getChildAt(i).setBackgroundResource(R.drawable.pager_tab_pressed_bg);
                    } else {
                        pagerTab.getChildAt(i).setBackgroundResource(R.drawable.pager_tab_normal_bg);
                    }
                }
            }
        });
        adTempAdapter = new GuideDialogAdapter(mAdTempViews);
        adTempViewPager.setAdapter(adTempAdapter);
    }

    @OnClick({R.id.ly_back, R.id.iv_image, R.id.iv_add, R.id.lay_r, R.id.iv_image_bottom, R.id.bt_ad_top, R.id.bt_ad_bottom})
    public void onViewClicked(View view) {
        // Click dispatch for the bound buttons; both slot buttons also log analytics events.
        switch (view.getId()) {
            case R.id.bt_ad_top:
                // Non-VIP users get pay dialog 1 instead of the top slot; the top event is logged
                // either way.
                if (MySharedPreference.get("vip", "", this).equals("false")) {
                    showPayDialog(1);
                } else {
                    dbType = 0;
                    viewLl.setBackgroundColor(ColorUtils.getColor(this, R.color.addtemp_top_bg_color));
                    adAllBottomLayout.setVisibility(View.GONE);
                    adAllTopLayout.setVisibility(View.VISIBLE);
                    btAdTop.setTextColor(ColorUtils.getColor(this, R.color.addtemp_test_select_color));
                    btAdBottom.setTextColor(ColorUtils.getColor(this, R.color.addtemp_test_foraml_color));
                    // dbType was just set to 0, so only the top count is ever shown here.
                    if (dbType == 0) {
                        allPageTv.setText("共 " + adAllTopLayout.getChildCount() + " 页");
                    } else if (dbType == 1) {
                        allPageTv.setText("共 " + adAllBottomLayout.getChildCount() + " 页");
                    }
                }
                MobclickAgent.onEvent(AdTemplatesActivity.this, "20", "ad_templates_top");
                break;
            case R.id.bt_ad_bottom:
                // The bottom slot is open to every user, so no VIP check is made.
                dbType = 1;
                adAllBottomLayout.setVisibility(View.VISIBLE);
                adAllTopLayout.setVisibility(View.GONE);
                viewLl.setBackgroundColor(ColorUtils.getColor(this, R.color.addtemp_bottom_bg_color));
                btAdBottom.setTextColor(ColorUtils.getColor(this, R.color.addtemp_test_select_color));
                btAdTop.setTextColor(ColorUtils.getColor(this, R.color.addtemp_test_foraml_color));
                if (dbType == 0) {
                    allPageTv.setText("共 " + adAllTopLayout.getChildCount() + " 页");
                } else if (dbType == 1) {
                    allPageTv.setText("共 " + adAllBottomLayout.getChildCount() + " 页");
                }
                MobclickAgent.onEvent(AdTemplatesActivity.this, "21", "ad_templates_bottom");
                break;
            case R.id.iv_add:
                popupAddDb(view);
                MobclickAgent.onEvent(AdTemplatesActivity.this, "35", "ad_templates_add_more");
                break;
            case R.id.iv_image:
                popupTakePhoto(view);
                MobclickAgent.onEvent(AdTemplatesActivity.this, "16", "ad_templates_picture_select");
                break;
            case R.id.iv_image_bottom:
                popupTakePhoto(view);
                break;
            // Both the back row and the close button finish without saving; only the back row logs
            // the save event.
            case R.id.ly_back:
                MobclickAgent.onEvent(AdTemplatesActivity.this, "36", "ad_templates_save");
                finish();
                break;
            case R.id.lay_r:
                finish();
                break;
        }
    }

    /**
     * Collects saveable cards from the top container (VIP only) and the bottom container, then
     * sends one save request per card. Each card's seq is its 1-based position in its container.
     * Example: a bottom list of [stored card, new card with no image, new card with image and
     * link] gives seqs 1, 2 and 3, but only the first and third are sent.
     */
    private void saveADT() {
        int bottomCount = adAllBottomLayout.getChildCount();
        int top = adAllTopLayout.getChildCount();
        if (!MySharedPreference.get("vip", "", this).equals("false")) {
            for (int i = 0; i < top; i++) {
                View childAt = adAllTopLayout.getChildAt(i);
                ADTemModel tag = (ADTemModel) childAt.getTag();
                // seq is set before the checks, so a skipped card still uses up its number and
                // later cards keep their on-screen positions.
                tag.seq = i + 1;
                ImageView ad_com_imv = childAt.findViewById(R.id.iv_image_bottom);
                if (ad_com_imv.getTag(R.id.ly_back) != null && ad_com_imv.getTag(R.id.ly_back) instanceof Bitmap) {
                    tag.bitmap = (Bitmap) ad_com_imv.getTag(R.id.ly_back);
                } else if (tag.id == 0) {
                    // A new card with no chosen main image is skipped rather than blocking the
                    // whole save.
                    continue;
                }
                tag.url = ((EditText) childAt.findViewById(R.id.et_bottom)).getText().toString();
                if (tag.type != 4 && StringUtils.isBlank(tag.url)) {
                    continue;
                }
                if (tag.type >= 4) {
                    tag.descr = ((EditText) childAt.findViewById(R.id.et_gn)).getText().toString();
                    if (StringUtils.isBlank(tag.descr)) {
                        continue;
                    }
                    tag.service = ((EditText) childAt.findViewById(R.id.et_jj)).getText().toString();
                    if (StringUtils.isBlank(tag.service)) {
                        continue;
                    }

                    ImageView sddt_iv = childAt.findViewById(R.id.ad_top_sddt_iv);
                    ImageView xfhz_iv = childAt.findViewById(R.id.ad_top_xfhz_iv);
                    if (sddt_iv.isSelected() && xfhz_iv.isSelected()) {
                        tag.fix = 2;
                    } else if (sddt_iv.isSelected()) {
                        tag.fix = 0;
                    } else if (xfhz_iv.isSelected()) {
                        tag.fix = 1;
                    }
                }
                if (tag.type == 2) {
                    ImageView image1_bottom = childAt.findViewById(R.id.iv_image1_bottom);
                    if (image1_bottom.getTag(R.id.iv_image1_bottom) != null && image1_bottom.getTag(R.id.iv_image1_bottom) instanceof Bitmap) {
                        tag.bitmap1 = (Bitmap) image1_bottom.getTag(R.id.iv_image1_bottom);
                    } else if (tag.id == 0) {
                        continue;
                    }
                    ImageView image2_bottom = childAt.findViewById(R.id.iv_image2_bottom);
                    if (image2_bottom.getTag(R.id.iv_image2_bottom) != null && image2_bottom.getTag(R.id.iv_image2_bottom) instanceof Bitmap) {
                        tag.bitmap2 = (Bitmap) image2_bottom.getTag(R.id.iv_image2_bottom);
                    } else if (tag.id == 0) {
                        continue;
                    }
                }

                saveAdTemModels.add(tag);
            }
        }
        for (int i = 0; i < bottomCount; i++) {
            View viewAt = adAllBottomLayout.getChildAt(i);
            ADTemModel tag = (ADTemModel) viewAt.getTag();
            tag.seq = i + 1;
            ImageView ad_com_imv = viewAt.findViewById(R.id.iv_image_bottom);
            if (ad_com_imv.getTag(R.id.ly_back) != null && ad_com_imv.getTag(R.id.ly_back) instanceof Bitmap) {
                tag.bitmap = (Bitmap) ad_com_imv.getTag(R.id.ly_back);
            } else if (tag.id == 0) {
                continue;
            }
            tag.url = ((EditText) viewAt.findViewById(R.id.et_bottom)).getText().toString();
            if (tag.type != 4 && StringUtils.isBlank(tag.url)) {
                continue;
            }
            // The bottom loop applies the same text checks but never reads the position toggles,
            // since they are hidden for category 1; fix keeps the model's value.
            if (tag.type >= 4) {
                tag.descr = ((EditText) viewAt.findViewById(R.id.et_gn)).getText().toString();
                tag.service = ((EditText) viewAt.findViewById(R.id.et_jj)).getText().toString();
                if (StringUtils.isBlank(tag.descr)) {
                    continue;
                }
                tag.service = ((EditText) viewAt.findViewById(R.id.et_jj)).getText().toString();
                if (StringUtils.isBlank(tag.service)) {
                    continue;
                }
            }
            if (tag.type == 2) {
                ImageView image1_bottom = viewAt.findViewById(R.id.iv_image1_bottom);
                if (image1_bottom.getTag(R.id.iv_image1_bottom) != null && image1_bottom.getTag(R.id.iv_image1_bottom) instanceof Bitmap) {
                    tag.bitmap1 = (Bitmap) image1_bottom.getTag(R.id.iv_image1_bottom);
                } else if (tag.id == 0) {
                    continue;
                }
                ImageView image2_bottom = viewAt.findViewById(R.id.iv_image2_bottom);
                if (image2_bottom.getTag(R.id.iv_image2_bottom) != null && image2_bottom.getTag(R.id.iv_image2_bottom) instanceof Bitmap) {
                    tag.bitmap2 = (Bitmap) image2_bottom.getTag(R.id.iv_image2_bottom);
                } else if (tag.id == 0) {
                    continue;
                }
            }
            saveAdTemModels.add(tag);
        }

        // When no card passes the checks, a toast asks the user to complete the templates and the
        // close button is re-enabled.
        if (saveAdTemModels.size() == 0) {
            MyToast.makeText(this, "请完善模板内容后保存");
            layR.setEnabled(true);
            return;
        }

        // The counter is set to the number of requests before any is sent, so replies cannot reach
        // zero early.
        requestCount = saveAdTemModels.size();
        for (ADTemModel model : saveAdTemModels) {
            saveTempLate(model);
        }
    }

    /**
     * Outstanding request counter shared by saveTempLate's callbacks and the handler's
     * save-success path.
     */
    int requestCount = 0;

    /**
     * Builds the same form as saveHttpSingleTempLate for one collected card and posts it. Success
     * decrements requestCount and finishes the screen at zero; failure and timeout also decrement
     * but never finish. Example with three requests: if the failed one replies last, the count
     * still reaches 0, yet the screen stays open.
     */
    private void saveTempLate(final ADTemModel model) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "save");
        map.put("user_id", MySharedPreference.get("userId", "", this));
        map.put("category", model.category + "");
        map.put("type", model.type + "");
        map.put("seq", model.seq + "");
        if (model.type >= 4) {
            map.put("fix", model.fix + "");
        }
        if (StringUtils.isNotBlank(model.url)) {
            map.put("url", model.url);
        }
        if (model.type != 2) {
            if (StringUtils.isNotBlank(model.descr)) {
                map.put("descr", model.descr);
            }
            if (StringUtils.isNotBlank(model.service)) {
                map.put("service", model.service);
            }
        }

        if (model.id != 0) {
            map.put("id", model.id + "");
            if (model.bitmap != null) {
                map.put("img", Util.bitmapToString(model.bitmap));
            }
            if (model.type == 2) {
                if (model.bitmap1 != null) {
                    map.put("descr", Util.bitmapToString(model.bitmap1));
                }
                if (model.bitmap2 != null) {
                    map.put("service", Util.bitmapToString(model.bitmap2));
                }
            }

        } else {
            if (model.bitmap != null) {
                map.put("img", Util.bitmapToString(model.bitmap));
            } else {
                map.put("img", "default");
            }
            if (model.type == 2) {
                if (model.bitmap1 != null) {
                    map.put("descr", Util.bitmapToString(model.bitmap1));
                } else {
                    map.put("descr", "default");
                }
                if (model.bitmap2 != null) {
                    map.put("service", Util.bitmapToString(model.bitmap2));
                } else {
                    map.put("service", "default");
                }
            }
        }


        HttpClientUtil.post("http://api.example:9998/template.site", map, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                String result = new String(responseBody);
                Log.d(Tag, result);

                requestCount--;
                if (requestCount == 0) {
                    MyToast.makeText(AdTemplatesActivity.this, "完善的模板已被保存");
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                Log.d(Tag, new String(responseBody));

                requestCount--;
                MyToast.makeText(AdTemplatesActivity.this, "保存失败");
            }

            @Override
            public void onTimeout() {
                requestCount--;
                Log.d(Tag, "onTimeout");
            }
        }, 4000);
    }

    /**
     * Photo popup, replaced by a new instance on every popupTakePhoto call.
     */
    PopupWindow photoPopupWindow;
    private PopupWindow addDbWindow;

    /**
     * Eight picker entries built in initData; isSelect marks template kinds already present in the
     * active slot.
     */
    List<ADDTempImg> addTempImgs = new ArrayList<>();
    private AddDbAdapter addDbAdapter;

    /**
     * Opens the full-screen template picker for the active slot. Every mark is cleared first, then
     * each card present marks its picker entry, using the reverse of the picker-to-type mapping.
     * The hard-coded 8 matches the eight entries built in initData.
     */
    void popupAddDb(View view) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.add_ab, null);
        inflate.findViewById(R.id.lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDbWindow.dismiss();
            }
        });

        inflate.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDbWindow.dismiss();
            }
        });

        //手动将8个模板的选择状态全部置空false
        for (int i = 0; i < 8; i++) {
            addTempImgs.get(i).isSelect = false;
        }
        int count = 0;
        if (dbType == 0) {
            count = adAllTopLayout.getChildCount();
        } else if (dbType == 1) {
            count = adAllBottomLayout.getChildCount();
        }
        for (int i = 0; i < count; i++) {
            ADTemModel tag = null;
            if (dbType == 0) {
                tag = (ADTemModel) adAllTopLayout.getChildAt(i).getTag();
            } else {
                tag = (ADTemModel) adAllBottomLayout.getChildAt(i).getTag();
            }
            // Type 2 marks position 4, type 3 marks 5, type 4 marks 2 and type 5 marks 3; other
            // types mark their own index. Unknown types mark nothing.
            switch (tag.type) {
                case 0:
                    addTempImgs.get(0).isSelect = true;
                    break;
                case 1:
                    addTempImgs.get(1).isSelect = true;
                    break;
                case 2:
                    addTempImgs.get(4).isSelect = true;
                    break;
                case 3:
                    addTempImgs.get(5).isSelect = true;
                    break;
                case 4:
                    addTempImgs.get(2).isSelect = true;
                    break;
                case 5:
                    addTempImgs.get(3).isSelect = true;
                    break;
                case 6:
                    addTempImgs.get(6).isSelect = true;
                    break;
                case 7:
                    addTempImgs.get(7).isSelect = true;
                    break;
            }
        }

        RecyclerView rv_item_db = inflate.findViewById(R.id.rv_item_db);
        // Four columns, so the eight entries form two rows.
        rv_item_db.setLayoutManager(new GridLayoutManager(this, 4));
        addDbAdapter = new AddDbAdapter(this);
        rv_item_db.setAdapter(addDbAdapter);
        addDbAdapter.setDatas(addTempImgs);
        // The popup fills the screen and is focusable. A background drawable is set with
        // setOutsideTouchable, which PopupWindow needs on older platform versions for outside
        // touches to dismiss it.
        addDbWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addDbWindow.setOutsideTouchable(true);
        addDbWindow.setBackgroundDrawable(new BitmapDrawable());
        addDbWindow.setFocusable(true);
        addDbWindow.showAtLocation(view, Gravity.CENTER,
                1, 1);
    }

    //选择照片之后，马上进入剪切
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes each returned result to its target image view. Camera and gallery results are
        // cropped first; chooser and bitmap-string results are applied directly. Cancelled results
        // (RESULT_CANCELED is 0) fall through every positive-code check.
        switch (requestCode) {
            case TAKE_PHOTO:

                if (resultCode == RESULT_OK) {
                    // Works from the file path rather than the returned intent, since with
                    // EXTRA_OUTPUT the camera writes to that file.
                    Uri selectedImage2 = Uri.fromFile(new File(tmpImage1));
                    startCrop(selectedImage2);
                }
                break;
            case GET_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImage2 = data.getData();
                    startCrop(selectedImage2);
                }
                break;
            case CHOOSE_PHOTO://模板选择得来的图片
                // A positive result code is the payload here. With imageType 1 or 2 it fills an
                // extra type 2 image, either from the "bitmap" string (code 10) or from the
                // resource id equal to the code. Otherwise it fills the main image comADIv.
                // Example: code 10 with imageType 0 on a type 1 card decodes the string, hides the
                // card's hint and stores the bitmap under ly_back.
                if (imageType != 0 && resultCode > 0) {
                    Bitmap bitmap = resultCode == 10 ? Util.convertStringToIcon(data.getStringExtra("bitmap")) : BitmapFactory.decodeResource(getResources(), resultCode);
                    ImageView imageView = imageType == 1 ? com1ADIv : com2ADIv;
                    if (imageView != null && bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setTag(imageType == 1 ? R.id.iv_image1_bottom : R.id.iv_image2_bottom, bitmap);
                    }
                } else if (resultCode == 10) {
                    String bmstr = data.getStringExtra("bitmap");
                    if (bmstr != null) {
                        Bitmap bitmap = Util.convertStringToIcon(bmstr);
                        if (comADIv != null) {
                            // The type tag was set by addADV; only banner types 0, 1 and 3 have a
                            // hint TextView stored under tv_hint_bottom.
                            int type = (int) comADIv.getTag(R.id.iv_image_bottom);
                            if (type < 4 && type != 2) {
                                ((TextView) comADIv.getTag(R.id.tv_hint_bottom)).setVisibility(View.GONE);
                            }
                            comADIv.setImageBitmap(bitmap);
                            comADIv.setTag(R.id.ly_back, bitmap);
                        }
                    }
                } else if (resultCode > 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resultCode);
                    if (comADIv != null) {
                        int type = (int) comADIv.getTag(R.id.iv_image_bottom);
                        if (type < 4 && type != 2) {
                            ((TextView) comADIv.getTag(R.id.tv_hint_bottom)).setVisibility(View.GONE);
                        }
                        comADIv.setImageBitmap(bitmap);
                        comADIv.setTag(R.id.ly_back, bitmap);
                    }
                }
                break;
            case 96:
                // 96 also handles a bitmap string result, like 100
            case 100:
                // Only code 10 with a bitmap string is applied; it hides the header hint and, when
                // a main image view is pending, stores the bitmap under ly_back for saving.
                if (resultCode == 10) {
                    String stringExtra = data.getStringExtra("bitmap");
                    Bitmap bitmap = Util.convertStringToIcon(stringExtra);
                    tvHint.setVisibility(View.GONE);
                    if (comADIv != null) {
                        comADIv.setImageBitmap(bitmap);
                        comADIv.setTag(R.id.ly_back, bitmap);
                    }
                }
                break;
            // The cropped file is decoded and placed in the view chosen by imageType, under the
            // tag key the saves read: ly_back for the main image, iv_image1_bottom and
            // iv_image2_bottom for the extra ones.
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    Uri resultUri = UCrop.getOutput(data);
                    Bitmap bitmap;
                    try {
                        InputStream inputStream = getContentResolver().openInputStream(resultUri);
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        // The header hint is hidden for any crop result, even when the cropped
                        // image goes to a card.
                        tvHint.setVisibility(View.GONE);
                        if (imageType == 0) {
                            if (comADIv != null) {
                                comADIv.setImageBitmap(bitmap);
                                comADIv.setTag(R.id.ly_back, bitmap);
                            }
                        } else if (imageType == 1) {
                            if (com1ADIv != null) {
                                com1ADIv.setImageBitmap(bitmap);
                                com1ADIv.setTag(R.id.iv_image1_bottom, bitmap);
                            }
                        } else if (imageType == 2) {
                            if (com2ADIv != null) {
                                com2ADIv.setImageBitmap(bitmap);
                                com2ADIv.setTag(R.id.iv_image2_bottom, bitmap);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    // A crop error removes the temporary files and shows the error message.
                    handleCropError(UCrop.getError(data));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the crop output and camera file, then shows the throwable's message, or "无法剪切选择图片"
     * (cannot crop the image) when it has none.
     */
    private void handleCropError(Throwable throwable) {
        deleteTempPhotoFile();
        if (throwable != null) {
            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteTempPhotoFile() {
        // Same fixed name startCrop writes to, so each crop overwrites the previous output.
        File tempFile = new File(getExternalCacheDir(), "uCrop.jpg");
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
        new File(tmpImage1).delete();
    }

    /**
     * Crops the image into a fixed file in the external cache. Card types 2 and 4–7 get a square
     * ratio (4:4), and banner types 0, 1 and 3 get 4:1, based on dbChooseType. The result comes
     * back to onActivityResult as UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri selectedImage2) {
        UCrop.Options options = new UCrop.Options();
        UCrop uCrop = UCrop.of(selectedImage2, Uri.fromFile(new File(getExternalCacheDir(), "uCrop.jpg")));
        if (dbChooseType >= 4 || dbChooseType == 2) {
            uCrop.withAspectRatio(4f, 4f);
        } else {
            uCrop.withAspectRatio(4f, 1f);
        }

        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.NONE, UCropActivity.ALL);

        options.setToolbarTitle("Edit Photo");
        options.setCropGridStrokeWidth(2);
        options.setCropFrameStrokeWidth(3);
        options.setMaxScaleMultiplier(3.0f);
        options.setHideBottomControls(false);
        options.setShowCropGrid(true);
        options.setShowCropFrame(true);
        options.setToolbarWidgetColor(Color.parseColor("#1C1C1C"));
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));
        options.setToolbarColor(Color.parseColor("#ffffff"));
        options.setStatusBarColor(Color.parseColor("#000000"));
        options.setCropGridColor(Color.parseColor("#ffffff"));
        options.setCropFrameColor(Color.parseColor("#ffffff"));

        // This later setAllowedGestures call replaces the earlier one in the options.
        options.setAllowedGestures(UCropActivity.NONE, UCropActivity.ALL, UCropActivity.ALL);

        uCrop.withOptions(options);
        uCrop.start(AdTemplatesActivity.this);
    }

    /**
     * 从相册中选择图片
     */
    private void getPhoto() {
        {
            // Gallery pick over external images, started only when some activity can handle it;
            // otherwise a "no album found" toast is shown.
            Intent i = new Intent();
            i.setAction(Intent.ACTION_PICK);
            i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            PackageManager packageManager = getPackageManager();
            List<ResolveInfo> lists = packageManager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            if (lists.size() != 0) {
                startActivityForResult(i, GET_PHOTO);
            } else {
                showToast("没有找到相册");
            }
        }
    }

    /**
     * 从广告模板中选择图片
     */
    private void goToChooseAdModel() {
        // Opens the template picture chooser; its result code carries the chosen image, as decoded
        // in onActivityResult.
        Intent intent = new Intent();
        intent.setClass(AdTemplatesActivity.this, ChoosePictureActivity.class);
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    /**
     * 开始拍摄
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String externalCacheDir = getExternalCacheDir(AdTemplatesActivity.this);
            String name = System.currentTimeMillis() + "";
            tmpImage1 = externalCacheDir + File.separator + name + ".jpg";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uriForFile = FileProvider.getUriForFile(AdTemplatesActivity.this, "popularize.android.ys.com.code.FileProvider", new File(tmpImage1));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                        (new File(tmpImage1))));
            }
            startActivityForResult(intent, TAKE_PHOTO);
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Path of the app's external cache directory, or null when the platform reports none.
     */
    public String getExternalCacheDir(Context context) {
        File file = context.getExternalCacheDir();
        if (file != null)
            return file.getPath();
        return null;
    }

    /**
     * Set by each image click before a popup or chooser opens, and read in onActivityResult to
     * choose both the target view and the tag key.
     */
    private int imageType = 0;       //0:单图 1:双图第一张 2:双图第二张

    /**
     * 弹出拍照和图片选择窗口
     * view 是弹窗的父 view容器
     */
    void popupTakePhoto(View view) {
        // Shows a full-screen chooser with cancel, template, camera and album actions. Camera and
        // album first check their permission; when it is missing they only request it (request
        // codes 1 and 2) and leave the popup open, so the action runs on a later tap once
        // permission is granted.
        View inflate = LayoutInflater.from(this).inflate(R.layout.take_photo, null);
        inflate.findViewById(R.id.lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopupWindow.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopupWindow.dismiss();
                MobclickAgent.onEvent(AdTemplatesActivity.this, "20", "ad_templates_cancel");
            }
        });
        inflate.findViewById(R.id.tv_model_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser is launched before dismiss, so its result follows the usual
                // CHOOSE_PHOTO path.
                goToChooseAdModel();
                photoPopupWindow.dismiss();
                MobclickAgent.onEvent(AdTemplatesActivity.this, "19", "ad_templates_models");
            }
        });
        inflate.findViewById(R.id.tv_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AdTemplatesActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    photoPopupWindow.dismiss();
                    takePhoto();
                    MobclickAgent.onEvent(AdTemplatesActivity.this, "31", "ad_templates_camera");
                }
            }
        });
        inflate.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AdTemplatesActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    photoPopupWindow.dismiss();
                    getPhoto();
                    MobclickAgent.onEvent(AdTemplatesActivity.this, "32", "ad_templates_album");
                }
            }
        });
        photoPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        photoPopupWindow.setOutsideTouchable(true);
        photoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        photoPopupWindow.setFocusable(true);
        photoPopupWindow.showAtLocation(view, Gravity.CENTER,
                1, 1);
    }


    /**
     * Replaces the bottom host's content with a QR form and stores its image and two text boxes in
     * the fields read by setShareUrl type "4" and the handler's type "4" branch.
     */
    private void addQrCodeDbBottom() {
        final View view = LayoutInflater.from(this).inflate(R.layout.qr_code_ab_item, null);
        svAdBottom.removeAllViews();
        svAdBottom.addView(view);
        view.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupTakePhoto(view);
            }
        });
        imageViewTyBottom = view.findViewById(R.id.iv_add);
        editTextTyBottomGn = view.findViewById(R.id.et_gn);
        editTextTyBottomJj = view.findViewById(R.id.et_jj);
    }

    /**
     * Top-slot twin of addQrCodeDbBottom; calling it again discards the previous form and points
     * the fields at the new views.
     */
    private void addQrCodeDbTop() {
        final View view = LayoutInflater.from(this).inflate(R.layout.qr_code_ab_item, null);
        svAdTop.removeAllViews();
        svAdTop.addView(view);
        view.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupTakePhoto(view);
            }
        });
        imageViewTyTop = view.findViewById(R.id.iv_add);
        editTextTyTopGn = view.findViewById(R.id.et_gn);
        editTextTyTopJj = view.findViewById(R.id.et_jj);
    }

    /**
     * These stay null until the addQrCodeDb methods run; setShareUrl sends "" for any that are
     * still null.
     */
    EditText editTextTyBottomGn, editTextTyBottomJj;
    EditText editTextTyTopGn, editTextTyTopJj;
    ImageView imageViewTyBottom;
    ImageView imageViewTyTop;

    private void showPrompt() {//不保存   保存
        // "放弃" (discard) closes without saving; "保存" (save) runs saveADT only when at least one
        // card exists in either container.
        new InformDialog(AdTemplatesActivity.this, new InformDialog.InformListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm() {
                int bottomCount = adAllBottomLayout.getChildCount();
                int top = adAllTopLayout.getChildCount();
                if ((top + bottomCount) == 0) {
                    MyToast.makeText(AdTemplatesActivity.this, "请至少选择一个广告");
                } else {
                    saveADT();
                }
            }
        }, "放弃", "保存", "是否保存模板？").show();
    }

    /**
     * Picks an upgrade message by feature code; an unknown code leaves the title empty. "去升级"
     * (upgrade) opens the payment screen, and "知道了" (got it) just closes the dialog.
     */
    private void showPayDialog(int type) {
        String title = "";
        if (type == 1) {
            title = "免费版仅提供底部广告,升级即可底部+顶部广告任意组合，吸客效率提升70%！";
        } else if (type == 2) {
            title = "升级专业版才能使用朋友圈广告！";
        } else if (type == 3) {
            title = "升级专业版才能使用优惠券广告！";
        } else if (type == 4) {
            title = "免费版最多添加2种模板，升级后支持64种广告组合！";
        } else if (type == 5) {
            title = "升级专业版才能使用QQ广告！";
        } else if (type == 6) {
            title = "升级专业版才能使用图文广告！";
        }
        new InformDialog(AdTemplatesActivity.this, new InformDialog.InformListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                PayPreActivity.startActivity(AdTemplatesActivity.this);
            }
        }, "知道了", "去升级", title).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is ended in onPause, so each visible period is counted
        // once.
        MobclickAgent.onPageStart("ad_templates"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ad_templates"); // 保证 onPageEnd 在onPause
    }

    /**
     * Binds the eight picker entries, showing each icon selected when its kind already exists in
     * the active slot. A tap logs an analytics event, then adds the kind's card if it is absent or
     * deletes the existing card if it is present.
     */
    public class AddDbAdapter extends BaseRecyclerAdapter<ADDTempImg, AddDbAdapter.HoldView> {
        Activity activity;
        LayoutInflater inflater;

        public AddDbAdapter(Context context) {
            super(context);
            activity = (Activity) context;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public HoldView onCreateHolder(ViewGroup parent, int viewType) {
            return new HoldView(inflater.inflate(R.layout.recy_item_add_db, parent, false));
        }

        @Override
        public void onBind(HoldView holder, final int realPosition, ADDTempImg data) {
            holder.ivIcon.setImageResource(data.img);
            holder.ivIcon.setSelected(data.isSelect);

            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (realPosition) {
                        case 0:
                            MobclickAgent.onEvent(AdTemplatesActivity.this, "22", "ad_templates_ty");
                            break;
                        case 1:
                            MobclickAgent.onEvent(AdTemplatesActivity.this, "23", "ad_templates_dianhua");
                            break;
                        case 2:
                            MobclickAgent.onEvent(AdTemplatesActivity.this, "24", "ad_templates_weixin");
                            break;
                        case 3:
                            MobclickAgent.onEvent(AdTemplatesActivity.this, "25", "ad_templates_qq");
                            break;
                        case 4:
                            MobclickAgent.onEvent(AdTemplatesActivity.this, "26", "ad_templates_erweima");
                            break;
                        case 5:
                            MobclickAgent.onEvent(AdTemplatesActivity.this, "27", "ad_templates_mingpian");
                            break;
                        case 6:
                            MobclickAgent.onEvent(AdTemplatesActivity.this, "28", "ad_templates_tuwen");
                            break;
                        case 7:
                            MobclickAgent.onEvent(AdTemplatesActivity.this, "29", "ad_templates_youhuiquan");
                            break;
                    }

                    // Count of cards in the active slot, searched below for a card of the tapped
                    // kind.
                    int count = 0;
                    if (dbType == 0) {
                        count = adAllTopLayout.getChildCount();
                    } else if (dbType == 1) {
                        count = adAllBottomLayout.getChildCount();
                    }
                    View view = null;
                    // Non-VIP users are blocked from positions 4–7 by pay dialogs; positions 0–3
                    // toggle as for VIP users. Example: a non-VIP tap on position 2 searches for a
                    // type 4 card, finds none, adds one through addADV(4) and marks the entry.
                    if (MySharedPreference.get("vip", "", AdTemplatesActivity.this).equals("false")) {
                        if (realPosition == 4) {
                            showPayDialog(2);
                        } else if (realPosition == 7) {
                            showPayDialog(3);
                        } else if (realPosition == 5) {
                            showPayDialog(5);
                        } else if (realPosition == 6) {
                            showPayDialog(6);
                        } else {
                            boolean contains = false;
                            for (int i = 0; i < count; i++) {
                                ADTemModel tag = null;
                                if (dbType == 0) {
                                    view = adAllTopLayout.getChildAt(i);
                                    tag = (ADTemModel) adAllTopLayout.getChildAt(i).getTag();
                                } else {
                                    view = adAllBottomLayout.getChildAt(i);
                                    tag = (ADTemModel) adAllBottomLayout.getChildAt(i).getTag();
                                }
                                // Positions 2, 3, 4 and 5 look for card types 4, 5, 2 and 3; the
                                // others look for their own index, as in popupAddDb.
                                if (realPosition == 2) {
                                    if (4 == tag.type) {
                                        contains = true;
                                        break;
                                    }
                                } else if (realPosition == 3) {
                                    if (5 == tag.type) {
                                        contains = true;
                                        break;
                                    }
                                } else if (realPosition == 4) {
                                    if (2 == tag.type) {
                                        contains = true;
                                        break;
                                    }
                                } else if (realPosition == 5) {
                                    if (3 == tag.type) {
                                        contains = true;
                                        break;
                                    }
                                } else {
                                    if (realPosition == tag.type) {
                                        contains = true;
                                        break;
                                    }
                                }
                            }
                            if (!contains) {
                                switch (realPosition) {
                                    case 2:
                                        addADV(4);
                                        break;
                                    case 3:
                                        addADV(5);
                                        break;
                                    case 4:
                                        addADV(2);
                                        break;
                                    case 5:
                                        addADV(3);
                                        break;
                                    default:
                                        addADV(realPosition);
                                        break;
                                }
                                addTempImgs.get(realPosition).isSelect = true;
                                addDbAdapter.notifyDataSetChanged();
                            } else {
                                // view is the card found by the search, and realPosition tells
                                // deleteTempLates which picker mark to clear.
                                deleteTempLates(view, realPosition);
                            }

                        }
                    } else {
                        // VIP users may toggle every position, using the same search, add and
                        // delete steps as above.
                        boolean contains = false;
                        for (int i = 0; i < count; i++) {
                            ADTemModel tag = null;
                            if (dbType == 0) {
                                view = adAllTopLayout.getChildAt(i);
                                tag = (ADTemModel) adAllTopLayout.getChildAt(i).getTag();
                            } else {
                                view = adAllBottomLayout.getChildAt(i);
                                tag = (ADTemModel) adAllBottomLayout.getChildAt(i).getTag();
                            }
                            if (realPosition == 2) {
                                if (4 == tag.type) {
                                    contains = true;
                                    break;
                                }
                            } else if (realPosition == 3) {
                                if (5 == tag.type) {
                                    contains = true;
                                    break;
                                }
                            } else if (realPosition == 4) {
                                if (2 == tag.type) {
                                    contains = true;
                                    break;
                                }
                            } else if (realPosition == 5) {
                                if (3 == tag.type) {
                                    contains = true;
                                    break;
                                }
                            } else {
                                if (realPosition == tag.type) {
                                    contains = true;
                                    break;
                                }
                            }
                        }
                        if (!contains) {
                            switch (realPosition) {
                                case 2:
                                    addADV(4);
                                    break;
                                case 3:
                                    addADV(5);
                                    break;
                                case 4:
                                    addADV(2);
                                    break;
                                case 5:
                                    addADV(3);
                                    break;
                                default:
                                    addADV(realPosition);
                                    break;
                            }
                            addTempImgs.get(realPosition).isSelect = true;
                            addDbAdapter.notifyDataSetChanged();
                        } else {
                            deleteTempLates(view, realPosition);
                        }
                    }
                }
            });
        }

        /**
         * Holder for one picker cell; ButterKnife binds its label and icon from the inflated item
         * view.
         */
        public class HoldView extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_text)
            TextView tvText;
            @BindView(R.id.iv_icon)
            ImageView ivIcon;

            public HoldView(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
