/*
 * Runs the login screen: QQ, WeChat and one-tap mobile auto-login each yield a credential that
 * LoginV2 posts to the app server with a type code (0 QQ tokens, 1 WeChat code, 2 phone number). A
 * successful reply stores profile and VIP state in MySharedPreference and posts a LoginEvent on
 * EventBus. It then opens MainActivity, or, when the account has no bound phone, goes through
 * BindPhoneDialog, whose SMS countdown is driven by codeHandler. The login buttons and auto-login
 * wait on the "privacy" preference, which is saved as true when a privacy dialog is accepted.
 * WeChat codes come in as MessageEvent, so the activity registers on EventBus in onCreate and
 * unregisters in onDestroy.
 */
package popularize.android.ys.com.code.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import popularize.android.ys.com.code.MainActivity;
import popularize.android.ys.com.code.MyApplication;
import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.bean.LoginEvent;
import popularize.android.ys.com.code.activity.bean.MessageEvent;
import popularize.android.ys.com.code.activity.dialog.BindPhoneDialog;
import popularize.android.ys.com.code.activity.dialog.InformDialog;
import popularize.android.ys.com.code.activity.dialog.PrivacyDialog;
import popularize.android.ys.com.code.util.AppManager;
import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.MyToast;
import popularize.android.ys.com.code.util.ServiceResult;
import popularize.android.ys.com.code.util.SpContant;
import popularize.android.ys.com.code.util.StringUtils;
import popularize.android.ys.com.code.util.UMengHelper;
import popularize.android.ys.com.code.util.Util;
import popularize.android.ys.com.code.util.WeiboDialogUtils;

/**
 * Also registers with AppManager in onCreate and leaves it in onDestroy, so the back and home keys
 * and the bind dialog can close every tracked activity through AppExit.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Used both to create the WeChat API object and to register the app with it on each WeChat
     * button press.
     */
    private String WX_APP_ID = "YOUR_WX_APP_ID";

    private String APP_ID = "YOUR_QQ_APP_ID";//官方获取的APPID

    private Tencent mTencent;//qq
    private IUiListener loginListener;
    private IUiListener userInfoListener;
    private String SCOPE = "all";
    /**
     * Static, so it is shared by every instance of this activity; it is rebuilt and re-registered
     * on each WeChat button press.
     */
    private static IWXAPI WXapi;
    private Dialog mWeiboDialog;
    private String message = null;
    private String code;//发送到服务器的code
    /**
     * These three QQ credentials are written by loginListener.onComplete and read later by
     * LoginV2(0) and getShareUrl, so they must be set before either of those runs.
     */
    String openID;
    String expires;
    String accessToken;
    /**
     * Handles what == 1, whose obj is the raw server reply as a String; BaseActivity gets it
     * through getDataProcessHandler. On success it stores the same profile and VIP keys as
     * LoginV2, then finishes this activity rather than opening MainActivity.
     */
    private Handler handlerLogin = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                message = (String) msg.obj;
                try {
                    Gson gson = new Gson();
                    JSONObject AttractionInfo = new JSONObject(message);
                    // The raw text is searched for "appMsg" first; when it is absent, only the
                    // loading dialog is closed and nothing is saved.
                    if (message.indexOf("appMsg")>= 0)
                    {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        String success = AttractionInfo.getString("appMsg");
                        if (success.equals("登录成功"))//登录成功
                        {
                            // An existing dbChooseType is kept; "0" is written only when the
                            // stored value is empty.
                            if (!MySharedPreference.get("dbChooseType", "", LoginActivity.this).equals("")) {

                            } else {
                                MySharedPreference.save("dbChooseType", "0", LoginActivity.this);
                            }
                            String name = AttractionInfo.getString("nickname");
                            MySharedPreference.save("portrait", AttractionInfo.getString("portrait"), LoginActivity.this);
                            MySharedPreference.save("nickName", AttractionInfo.getString("nickname"), LoginActivity.this);
                            MySharedPreference.save("userId", AttractionInfo.getString("id"), LoginActivity.this);


                            // Both sides are epoch seconds: with now at 1,700,000,000 and
                            // vipPeriodOfValidity "1700086400", vip is saved as "true"; a value at
                            // or below now saves "false".
                            int time = (int) (System.currentTimeMillis() / 1000);
                            if (time < Integer.parseInt(AttractionInfo.getString("vipPeriodOfValidity"))) {//判断是否会员
                                MySharedPreference.save("vip", "true", LoginActivity.this);
                            } else {
                                MySharedPreference.save("vip", "false", LoginActivity.this);
                            }
                            long msTime = System.currentTimeMillis();
                            String strLongTime = "" + msTime;
                            MySharedPreference.save("login_time", strLongTime, LoginActivity.this);
                            PromptDialog promptDialog = new PromptDialog(LoginActivity.this);
                            promptDialog.showSuccess("登陆成功");
                            MyApplication.getIntance().isLogin = true;
                            EventBus.getDefault().post(new LoginEvent());

                            LoginActivity.this.finish();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Toast.makeText(LoginActivity.this, "你好，" + name, Toast.LENGTH_SHORT).show();

                                }


                            }, 1000);


                        } else if (success.equals("登录失败")) {//登录失败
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

    @BindView(R.id.check_login)
    ImageButton checkBtn;
    @Override
    public Handler getDataProcessHandler() {
        return handlerLogin;
    }

    /**
     * Builds a JSON body with the QQ openID, expires and accessToken plus type "0" and sends it
     * through httpQQPost with a 40000 ms timeout. The loading dialog stored in mWeiboDialog has
     * its own 20000 ms timeout, and the reply handlers close it.
     */
    private void getShareUrl() {

        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(LoginActivity.this, "加载中...", 20000, "加载超时");
        JSONObject Regist = null;
        try {
            Regist = new JSONObject();
            Regist.put("openID", openID);//Unicode String 用户的唯一标
            Regist.put("expires", expires);
            Regist.put("accessToken", accessToken);//QQ登录成功后，用户将验拥有了 Access_Token
            Regist.put("type", "0");
            httpQQPost("loginCallBack", Regist.toString(), 40000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the WeChat auth code in the field, and LoginV2(1) then sends it to the server under
     * the "openID" key.
     */
    private void sendToWeb(String code) {
        this.code = code;
        LoginV2(1);
    }

    /**
     * The QQ result is handed to loginListener before the token is read, so the openID and access
     * token it stores on mTencent are in place when UserInfo is built. The user-info callback then
     * starts LoginV2(0).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101: QQ登录请求码
        if (requestCode == 11101 && resultCode == RESULT_OK)//qq登录
        {
            if (data != null) {
                //应用程序可以直接调用Tencent.onActivityResuleData 方法，同样可以使用Tencent
                //类中IuiListener类的对象作为参数传递进去，以便获取登录结果。
                Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
                Tencent.handleResultData(data, loginListener);
                QQToken qqToken = mTencent.getQQToken();
                UserInfo userInfo = new UserInfo(this, qqToken);
                userInfo.getUserInfo(userInfoListener);
            }
        }
    }

    private String Tag = LoginActivity.class.getSimpleName();

    /**
     * Each branch re-reads "privacy"; if it is not yet accepted, the privacy dialog is shown and
     * the click does nothing more. listen_btn is bound here but falls to default. Exceptions from
     * the SDK calls are swallowed.
     */
    @OnClick({R.id.login_weixin, R.id.login_qq, R.id.privasy_login, R.id.tgyhxy_login, R.id.listen_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_qq:
                privacy = MySharedPreference.get("privacy", false, this);
                if (!privacy) {
                    privacyDialog2();
                    return;
                }
                try {
                    // The SDK call runs only when Util.isFastClick() returns true.
                    if (Util.isFastClick()) {
                        MobclickAgent.onEvent(LoginActivity.this, "3", "login_qq");
                        // A new Tencent instance and new listeners are made on each press, so
                        // mTencent and loginListener refer to this attempt when onActivityResult
                        // runs.
                        initQqLogin();
                        mTencent.login(LoginActivity.this, SCOPE, loginListener);
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.login_weixin:
                privacy = MySharedPreference.get("privacy", false, this);
                if (!privacy) {
                    privacyDialog2();
                    return;
                }
                try {
                    if (Util.isFastClick()) {
                        MobclickAgent.onEvent(LoginActivity.this, "2", "login_weixin");
                        WXapi = WXAPIFactory.createWXAPI(LoginActivity.this, WX_APP_ID, true);
                        WXapi.registerApp(WX_APP_ID);
                        // Without the WeChat app installed, a toast is shown and no request is
                        // sent.
                        boolean isWXAppInstalled = WXapi.isWXAppInstalled();
                        if (!isWXAppInstalled) {
                            showToast("您没有安装微信 无法使用微信登录");
                            break;
                        }
                        // Asks for the snsapi_userinfo scope; the code granted for it reaches this
                        // activity later through onMessageEvent.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        WXapi.sendReq(req);
                    }
                } catch (Exception e) {

                }
                break;
            // Both document links also need the privacy flag first, so before acceptance they only
            // reopen the privacy dialog.
            case R.id.privasy_login:
                privacy = MySharedPreference.get("privacy", false, this);
                if (!privacy) {
                    privacyDialog2();
                    return;
                }
                TextActivity.startActivity(this, TextActivity.TYPE_PRIVACY);
                break;
            case R.id.tgyhxy_login:
                privacy = MySharedPreference.get("privacy", false, this);
                if (!privacy) {
                    privacyDialog2();
                    return;
                }
                Intent intent3 = new Intent();
                intent3.putExtra(TextActivity.TYPE_EXTRA, TextActivity.TYPE_AGREEMENT);
                intent3.setClass(LoginActivity.this, TextActivity.class);
                startActivity(intent3);
                MobclickAgent.onEvent(LoginActivity.this, "4", "login_agreement");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back or home shuts the whole app through AppManager after flushing analytics; returning
        // false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK//4
                || keyCode == KeyEvent.KEYCODE_HOME) {//3
            MobclickAgent.onKillProcess(getApplicationContext());
            AppManager.getAppManager().AppExit(LoginActivity.this);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private BindPhoneDialog bindPhoneDialog;
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
    /**
     * ButterKnife must bind before checkBtn is touched, and EventBus is registered before any
     * login can start so the WeChat code event is not missed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_login);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        checkBtn.setSelected(true);
        initData();
        EventBus.getDefault().register(this);

        // The bind dialog reopens only when a userId is saved, the account is unbound, closeCancel
        // is false and more than 60,000 ms have passed since curTime. For example, curTime 90,000
        // ms ago gives timeOut true; an empty curTime gives false.
        boolean bind = MySharedPreference.get("binding", false, this);
        boolean closeCancel = MySharedPreference.get("closeCancel", false, this);
        String userId = MySharedPreference.get("userId", "", this);
        String curTime = MySharedPreference.get("curTime", "", this);
        Log.d(Tag, "上次Time:" + curTime + "：当前时间：" + System.currentTimeMillis());
        boolean timeOut = StringUtils.isNotBlank(curTime) && System.currentTimeMillis() - Long.valueOf(curTime) > 1000 * 60;
        if (StringUtils.isNotBlank(userId)) {
            if (!bind && !closeCancel && timeOut) {
                showBindDialog();
            }
        }

        // 自动登录流程
        boolean isAutoLogin = MySharedPreference.get("privacy", false, this);
        // Without acceptance the privacy dialog is shown, and its onAgree starts autoLogin; with
        // acceptance autoLogin starts at once.
        if (!isAutoLogin) {
            privacyDialog2();
        }
        if (isAutoLogin) {
            autoLogin();
        }
    }

    /**
     * Shows the progress view and asks UMengHelper for a one-tap token. Only Success goes on, to
     * getMobileInfo. Failure and Cancel just show a toast and do not go through retryAutoLogin.
     */
    private void autoLogin() {
        showProgressView();
        UMengHelper.getInstance().autoLogin(this, new UMengHelper.AutoLoginCallback() {
            @Override
            public void onCompletion(UMengHelper.AutoLoginStatus code, String token) {
                dismissProgressView();
                switch (code) {
                    case Success:
                        getMobileInfo(token);
                        break;
                    case Failure:
                        showToast("自动登录失败");
                        break;
                    case Cancel:
                        showToast("自动登录取消");
                        break;
                }
            }
        });
    }

    /**
     * Exchanges the token for a phone number with a 20000 ms timeout. A success flag with a
     * non-empty mobile saves it to mMobile and logs in as type 2. Any other reply, a failure or a
     * timeout goes to retryAutoLogin.
     */
    private void getMobileInfo(String token) {
        showProgressView();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        HttpClientUtil.post("https://mobile-auth.example/api/aliyun/getmobileinfo", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                dismissProgressView();
                String result = new String(responseBody);
                Gson gson = new Gson();
                ServiceResult<UMengHelper.MobileInfo> resultJson = gson.fromJson(result, new TypeToken<ServiceResult<UMengHelper.MobileInfo>>() {
                }.getType());
                if (resultJson.success) {
                    if (resultJson.data != null && !TextUtils.isEmpty(resultJson.data.mobile)) {
                        mMobile = resultJson.data.mobile;
                        LoginV2(2);
                    } else {
                        retryAutoLogin();
                    }
                } else {
                    retryAutoLogin();
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                dismissProgressView();
                retryAutoLogin();
            }

            @Override
            public void onTimeout() {
                dismissProgressView();
                retryAutoLogin();
                Log.d(Tag, "onTimeout");
            }
        }, 20000);
    }

    /**
     * Never reset, so it counts over the whole life of the activity: the first two failed
     * exchanges bring the counter to 1 and then 2 and each restarts autoLogin; the third brings it
     * to 3 and only shows the failure toast.
     */
    private int autoLoginRetries;

    /**
     * 号码换取失败时重新自动登录，最多两次
     */
    private void retryAutoLogin() {
        if (++autoLoginRetries <= 2) {
            autoLogin();
        } else {
            showToast("自动登录失败");
        }
    }

    /**
     * Refreshed from MySharedPreference at the start of each click branch before it is tested.
     */
    boolean privacy;

    /**
     * Accepting saves privacy as true and starts autoLogin at once; declining is left to
     * PrivacyDialog itself.
     */
    private void privacyDialog2() {

        new PrivacyDialog(this, new PrivacyDialog.PrivacyListener() {
            @Override
            public void onAgree() {
                MySharedPreference.save("privacy", true, LoginActivity.this);

                autoLogin();
            }
        }).show();
    }

    /**
     * Builds the privacy notice with two blue, non-underlined clickable ranges, one opening the
     * agreement text and one the privacy text. Confirm saves privacy as true; cancel closes the
     * app.
     */
    private void privacyDialog() {
        SpannableStringBuilder builder = new SpannableStringBuilder("本应用尊重并保护所有使用服务用户的个人隐私权。为了向您提供更准确、更个性化的服务，本应用会按照本隐私政策的规定使用和披露您的个人信息。请您详细阅读《服务协议》和《隐私政策》本应用会不时更新用户协议与隐私政策，您在同意本应用服务协议同时，即视为您已同意本隐私政策内容。本隐私权政策属于本应用服务协议一部分");
        // The offsets 73–79 and 80–86 are fixed character positions in the sentence above, so
        // editing that text shifts which characters they colour and make clickable.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#379CF7")), 73, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#379CF7")), 80, 86, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TextActivity.startActivity(LoginActivity.this, TextActivity.TYPE_AGREEMENT);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 73, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TextActivity.startActivity(LoginActivity.this, TextActivity.TYPE_PRIVACY);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 80, 86, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        new InformDialog(this, new InformDialog.InformListener() {
            @Override
            public void onConfirm() {
                MySharedPreference.save("privacy", true, LoginActivity.this);
            }

            @Override
            public void onCancel() {
                MobclickAgent.onKillProcess(getApplicationContext());
                AppManager.getAppManager().AppExit(LoginActivity.this);
            }
        }, "暂不使用", "我知道了", builder, "服务协议和隐私政策", true).show();
    }

    /**
     * Runs on the main thread, so the network call in LoginV2 is started there and its callbacks
     * can touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent message) {
        sendToWeb(message.getMessage());
    }

    /**
     * Pending countdown ticks are removed so codeHandler stops rescheduling itself and calling
     * into the dialog once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeHandler != null) {
            codeHandler.removeMessages(SEND_CODE_MESSAGE_FLAG);
        }
        AppManager.getAppManager().finishActivity(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Splits a second count into day, hour, minute and second, zero-padding each, and saves only
     * the day string as vipResidueTime. Tracing 3725: minute 62 and second 5, then hour 1 and
     * minute 2, day stays 0, and since hour is under 10 day_str becomes "00".
     */
    private void updateTextView(int timeContainer) {
        int hour = 0;
        int minute = 0;
        int day = 0;
        if (timeContainer > 60) {
            minute = timeContainer / 60;
            timeContainer = timeContainer % 60;
        }
        if (minute > 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if (hour > 60) {
            day = hour / 24;
            hour = hour % 24;
        }
        String second_str = "";
        if (timeContainer < 10) {
            second_str = "0" + String.valueOf(timeContainer);
        } else {
            second_str = "" + timeContainer;

        }
        String minute_str = "";
        if (minute < 10) {
            minute_str = "0" + String.valueOf(minute);
        } else {
            minute_str = "" + minute;

        }
        minute_str = minute_str + "";

        String hour_str = "";
        if (hour < 10) {
            hour_str = "0" + String.valueOf(hour);
        } else {
            hour_str = "" + hour;

        }
        hour_str = hour_str + "";

        String day_str = "";
        if (hour < 10) {
            day_str = "0" + String.valueOf(day);
        } else {
            day_str = "" + day;

        }


        MySharedPreference.save("vipResidueTime", day_str, this);
    }

    /**
     * Reads s as epoch milliseconds and formats it in the device's default time zone. For example,
     * "0" gives 1970-01-01 00:00:00 when that zone is UTC. A non-numeric s makes new Long throw
     * NumberFormatException.
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }


    /**
     * Builds a fresh SDK instance and both listeners. loginListener copies openid, access_token
     * and expires_in into the fields and onto mTencent. userInfoListener then checks the profile
     * reply and starts the server login.
     */
    private void initQqLogin() {
        //实例化Tencent
        mTencent = Tencent.createInstance(APP_ID, LoginActivity.this.getApplicationContext());
        /***qq授权请求回调 */
        loginListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (null == o) {
                    return;
                }
                try {
                    JSONObject jb = (JSONObject) o;
                    openID = jb.getString("openid");
                    accessToken = jb.getString("access_token");
                    expires = jb.getString("expires_in");
                    mTencent.setOpenId(openID);
                    mTencent.setAccessToken(accessToken, expires);
                    MobclickAgent.onEvent(LoginActivity.this, "3", "login_qq");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
                showToast("登录失败");
            }

            @Override
            public void onCancel() {
                showToast("登录取消");
            }
        };
        /***qq用户信息回调 */
        userInfoListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (null == o) {
                    return;
                }
                try {
                    JSONObject jsonObject = (JSONObject) o;
                    Log.e("JO:", jsonObject.toString());
                    // The fields read here are not passed on. Their only effect is that a missing
                    // key throws, which lands in the catch and shows the failure toast instead of
                    // logging in.
                    int ret = jsonObject.getInt("ret");
                    String name = jsonObject.getString("nickname");
                    String sex = jsonObject.getString("gender");
                    String headUrl = jsonObject.getString("figureurl_qq_2");

                    LoginV2(0);

                } catch (Exception e) {
                    showToast("登录失败");
                }
            }

            @Override
            public void onError(UiError uiError) {
                showToast("登录失败");
            }

            @Override
            public void onCancel() {
                showToast("登录失败");
            }
        };
    }

    /**
     * Type 0 sends the QQ credentials, type 1 sends the WeChat code under "openID", and type 2
     * sends mMobile as "phoneNo"; all use action loginCallBack and a 4000 ms timeout. Failure and
     * timeout only close the progress and loading dialogs.
     */
    private void LoginV2(int type)
    {
        Map<String, String> params = new HashMap<>();
        params.put("action", "loginCallBack");
        if (type == 0)//qq
        {
            params.put("openID", openID);//Unicode String 用户的唯一标
            params.put("expires", expires);
            params.put("accessToken", accessToken);//QQ登录成功后，用户将验拥有了 Access_Token
        } else if (type == 1)//微信
        {
            params.put("openID", code);
        } else if (type == 2) {
            params.put("phoneNo", mMobile);
        }
        params.put("type", "" + type);
        showProgressView();
        HttpClientUtil.post("https://app-server.example/login.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                dismissProgressView();
                String AttractionsData = new String(responseBody);
                Log.d(Tag, AttractionsData);
                try {
                    Gson gson = new Gson();
                    JSONObject AttractionInfo = new JSONObject(AttractionsData);
                    if (AttractionsData.indexOf("appMsg")>= 0)
                    {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        String success = AttractionInfo.getString("appMsg");
                        if (success.equals("登录成功"))//登录成功
                        {
                            // On success, NOTICE_PERMISSION is reset, profile, binding and VIP
                            // state are stored, and a LoginEvent is posted before deciding where
                            // to go next.
                            MySharedPreference.save(SpContant.NOTICE_PERMISSION, false, LoginActivity.this);
                            if (!MySharedPreference.get("dbChooseType", "", LoginActivity.this).equals("")) {

                            } else {
                                MySharedPreference.save("dbChooseType", "0", LoginActivity.this);
                            }
                            String name = AttractionInfo.getString("nickname");
                            MySharedPreference.save("portrait", AttractionInfo.getString("portrait"), LoginActivity.this);
                            MySharedPreference.save("nickName", AttractionInfo.getString("nickname"), LoginActivity.this);
                            MySharedPreference.save("userId", AttractionInfo.getString("id"), LoginActivity.this);
                            MySharedPreference.save("binding", AttractionInfo.getBoolean("binding"), LoginActivity.this);

                            int time = (int) (System.currentTimeMillis() / 1000);
                            if (time < Integer.parseInt(AttractionInfo.getString("vipPeriodOfValidity"))) {//判断是否会员
                                MySharedPreference.save("vip", "true", LoginActivity.this);
                            } else {
                                MySharedPreference.save("vip", "false", LoginActivity.this);
                            }
                            PromptDialog promptDialog = new PromptDialog(LoginActivity.this);
                            promptDialog.showSuccess("登陆成功");
                            EventBus.getDefault().post(new LoginEvent());
                            MobclickAgent.onEvent(LoginActivity.this, "3", "login_qq");
                            // A bound account finishes login straight away. An unbound QQ or
                            // WeChat account gets the bind dialog. An unbound phone login (type 2)
                            // binds with the number it already has, passing mMobile as the
                            // verify-code parameter.
                            boolean binding = AttractionInfo.getBoolean("binding");
                            if (binding) {
                                loginSucess();
                            } else {
                                if (type != 2) {
                                    showBindDialog();
                                } else {
                                    bindMobile(mMobile);
                                }
                            }
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Toast.makeText(LoginActivity.this, "你好，" + name, Toast.LENGTH_SHORT).show();

                                }


                            }, 1000);
                        } else if (success.equals("登录失败")) {//登录失败
                        }
                    } else {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                dismissProgressView();
                Log.d(Tag, new String(responseBody));
                WeiboDialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onTimeout() {
                dismissProgressView();
                Log.d(Tag, "onTimeout");
                WeiboDialogUtils.closeDialog(mWeiboDialog);
            }
        }, 4000);


    }

    /**
     * The dialog is created on first use and reused afterwards. Stamping curTime and clearing
     * closeCancel on each show is what onCreate's 60-second check reads on the next start.
     */
    private void showBindDialog() {
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new BindPhoneDialog(this, new BindPhoneDialog.BindPhoneListener() {
                @Override
                public boolean sendCode(String phone) {
                    sendPhoneCode(phone);
                    return false;
                }

                @Override
                public boolean bindPhone(String phone, String code) {
                    // Only the code is sent; the phone argument is not passed to the server.
                    bindMobile(code);
                    return false;
                }

                @Override
                public void onDismissed() {
                    codeHandler.removeMessages(SEND_CODE_MESSAGE_FLAG);
                    boolean bind = MySharedPreference.get("binding", false, LoginActivity.this);
                    boolean closeCancel = MySharedPreference.get("closeCancel", false, LoginActivity.this);
                    if (!bind) {
                        MySharedPreference.save("login_time", "", LoginActivity.this);
                        MySharedPreference.save("binding", false, LoginActivity.this);
                        if (!closeCancel) {
                            MobclickAgent.onKillProcess(getApplicationContext());
                            AppManager.getAppManager().AppExit(LoginActivity.this);
                        }
                    }
                }
            });
        }
        bindPhoneDialog.show();
        bindPhoneDialog.fillSavedPhone();
        MySharedPreference.save("closeCancel", false, LoginActivity.this);
        MySharedPreference.save("curTime", System.currentTimeMillis() + "", LoginActivity.this);
    }

    /**
     * time is the seconds left on the resend countdown and is set back to 60 before each send;
     * SEND_CODE_MESSAGE_FLAG marks the ticks so they can be removed.
     */
    private static int SEND_CODE_MESSAGE_FLAG = 10;
    private int time = 60;
    /**
     * Every dispatched message lowers time by one, pushes it to the dialog and schedules the next
     * tick 1000 ms later until time reaches 0. Starting from 60, the dialog sees 59 at once and
     * then 58 down to 0, one per second.
     */
    Handler codeHandler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            if (time > 0) {
                time--;
                if (bindPhoneDialog != null) {
                    bindPhoneDialog.updateCountdown(time);
                }
                codeHandler.sendEmptyMessageDelayed(SEND_CODE_MESSAGE_FLAG, 1000);
            }
        }
    };

    /**
     * Sends the phone with the saved userId under action "send". A reply body containing "OK"
     * counts as sent and starts the countdown; a blank reply or one without it shows a retry
     * toast. Network failure and timeout are silent apart from logging.
     */
    private void sendPhoneCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "send");
        params.put("uid", MySharedPreference.get("userId", "", this));
        params.put("phone", phone);
        HttpClientUtil.post("https://app-server.example/bind.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                String sendCodeResult = new String(responseBody);
                if (!StringUtils.isNotBlank(sendCodeResult) || !sendCodeResult.contains("OK")) {
                    MyToast.makeText(LoginActivity.this, "发送失败，请重试");
                } else {
                    MyToast.makeText(LoginActivity.this, "发送成功");
                    time = 60;
                    codeHandler.sendEmptyMessage(SEND_CODE_MESSAGE_FLAG);
                }
                Log.d(Tag, sendCodeResult);
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
            }

            @Override
            public void onTimeout() {
                Log.d(Tag, "onTimeout");
            }
        }, 4000);
    }

    /**
     * Success is detected by the success text appearing in the reply. binding is saved as true
     * before the dialog is dismissed, so onDismissed sees a bound account and does not exit the
     * app. The userId is then replaced with the id in the reply, and login completes.
     */
    private void bindMobile(String verifyCode) {
        showProgressView();
        Map<String, String> params = new HashMap<>();
        params.put("action", "bindMobile");
        params.put("uid", MySharedPreference.get("userId", "", this));
        params.put("code", verifyCode);
        HttpClientUtil.post("https://app-server.example/user.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                dismissProgressView();
                String bindResult = new String(responseBody);
                if (!StringUtils.isNotBlank(bindResult) || !bindResult.contains("绑定成功")) {
                    MyToast.makeText(LoginActivity.this, "绑定失败，请重试");
                } else {
                    MySharedPreference.save("binding", true, LoginActivity.this);
                    MyToast.makeText(LoginActivity.this, "绑定成功");
                    if (bindPhoneDialog != null) {
                        bindPhoneDialog.dismiss();
                    }
                    try {
                        JSONObject AttractionInfo = new JSONObject(bindResult);

                        MySharedPreference.save("userId", AttractionInfo.getString("id"), LoginActivity.this);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loginSucess();
                }
                Log.d(Tag, bindResult);
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                dismissProgressView();
            }

            @Override
            public void onTimeout() {
                dismissProgressView();
                Log.d(Tag, "onTimeout");
            }
        }, 4000);
    }

    /**
     * Filled by getMobileInfo and read by LoginV2(2) and by bindMobile for phone logins.
     */
    String mMobile;

    /**
     * Marks the application as logged in and stamps login_time in epoch milliseconds, then opens
     * MainActivity and finishes this screen so back does not return to login.
     */
    private void loginSucess() {
        MyApplication.getIntance().isLogin = true;
        long msTime = System.currentTimeMillis();
        String strLongTime = "" + msTime;
        MySharedPreference.save("login_time", strLongTime, LoginActivity.this);
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();

    }

    /**
     * Has an empty body; onCreate calls it right after binding the views.
     */
    private void initData() {
    }

}
