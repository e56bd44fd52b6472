/*
 * Hosts the main tabbed screen: tabs lay1, lay2, lay3 and lay5 each swap a fragment into fl_root
 * and restyle the shared header, while lay4, ly_back and lay_r open other activities, and unbound
 * users are sent through a BindEvent to a phone-binding dialog. The fragment for a tab is found or
 * created from the class name stored in the tab's TextView tag, and lastSelect and currentFragment
 * track the visible tab and fragment across calls and across state restoration. Network calls go
 * through HttpClientUtil callbacks and shared preferences (userId, binding, vip, login_time), and
 * several Handlers run timed work: the code countdown, the article merge loop and the pay-count
 * result. At start the activity checks storage permission, then checks for an app update,
 * registers the push token when logged in, and opens the tracking tab when the launching intent
 * carries type "3".
 */
package popularize.android.ys.com.code;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import popularize.android.ys.com.code.activity.AdTemplatesActivity;
import popularize.android.ys.com.code.activity.BaseActivity;
import popularize.android.ys.com.code.activity.LoginActivity;
import popularize.android.ys.com.code.activity.MyInfoActivity;
import popularize.android.ys.com.code.activity.ShareDbActivity;
import popularize.android.ys.com.code.activity.bean.ArticleEvent;
import popularize.android.ys.com.code.activity.bean.BindEvent;
import popularize.android.ys.com.code.activity.bean.LoginEvent;
import popularize.android.ys.com.code.activity.bean.TabEvent;
import popularize.android.ys.com.code.activity.dialog.BindPhoneDialog;
import popularize.android.ys.com.code.fragment.HotImplantation;
import popularize.android.ys.com.code.fragment.HotTextFragment;
import popularize.android.ys.com.code.fragment.MAUFragment;
import popularize.android.ys.com.code.fragment.ReleasedADFragment;
import popularize.android.ys.com.code.util.AppManager;
import popularize.android.ys.com.code.util.ArticleUtils;
import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.util.MyDialog;
import popularize.android.ys.com.code.util.MyDialogOnClick;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.MyToast;
import popularize.android.ys.com.code.util.StringUtils;

public class MainActivity extends BaseActivity {

    /**
     * Message "what" for articleHandler's merge loop; it is also the code used to cancel that loop
     * in onDestroy.
     */
    static private int GET_ARTICLE_MESSAGE_FLAG = 1;
    /**
     * Message "what" for codeHandler's one-second verification countdown, removed when the bind
     * dialog closes or the activity is destroyed.
     */
    static private int SEND_CODE_MESSAGE_FLAG = 10;
    @BindView(R.id.main_all_tab_rl)
    RelativeLayout mainAllTabRl;
    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.ly_back)
    LinearLayout lyBackLL;
    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_01)
    ImageView iv_01;
    @BindView(R.id.tv_01)
    TextView tv_01;
    @BindView(R.id.iv_02)
    ImageView iv_02;
    @BindView(R.id.tv_02)
    TextView tv_02;
    @BindView(R.id.iv_03)
    ImageView iv_03;
    @BindView(R.id.tv_03)
    TextView tv_03;
    @BindView(R.id.iv_04)
    ImageView iv_04;
    @BindView(R.id.tv_04)
    TextView tv_04;
    @BindView(R.id.iv_05)
    ImageView iv_05;
    @BindView(R.id.tv_05)
    TextView tv_05;
    String Tag = MainActivity.class.getSimpleName();
    /**
     * Scratch field reused by goTo and onClick when resizing the header icons; it holds no state
     * between calls.
     */
    ViewGroup.LayoutParams layoutParams;
    /**
     * Set only when onCreate restores saved state, so that the saved tab is reselected after the
     * default tab is built.
     */
    private boolean isRestart = false;
    /**
     * Created lazily by showBindDialog and then reused, so its countdown and its dismiss listener
     * stay attached to one instance.
     */
    private BindPhoneDialog bindPhoneDialog;
    /**
     * Seconds left before the user may request another code; reset to 60 on each successful send
     * and counted down by codeHandler.
     */
    private int time = 60;

    /**
     * Each message lowers time by one, pushes the new value to the bind dialog and queues the next
     * tick one second later, so a start at 60 reaches 0 after 60 ticks; the tick that sees 0
     * queues nothing more, which ends the chain.
     */
    Handler codeHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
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
     * Converts density-independent pixels to pixels, rounding to nearest: 40dp at density 2.0
     * gives 80.5, truncated to 80; at density 1.5 it gives 60.5, which becomes 60.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Builds the screen, restores the saved tab if any, then starts the permission, update, token
     * and deep-link work.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(this, R.layout.activity_main, null);
        setContentView(view);

        // ButterKnife has to bind after setContentView, since the @BindView fields are looked up
        // in the inflated layout; every view use below depends on it.
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mainAllTabRl.setAlpha(1.0f);
        // The tag of each tab's TextView is the canonical fragment class name, which
        // getFragmentByTabView instantiates and addOrShowFragment uses as the fragment tag, so the
        // two must stay identical; tv_04 has no tag because lay4 opens an activity instead of a
        // tab.
        tv_01.setTag(HotTextFragment.class.getCanonicalName());
        tv_02.setTag(HotImplantation.class.getCanonicalName());
        tv_05.setTag(ReleasedADFragment.class.getCanonicalName());
        tv_03.setTag(MAUFragment.class.getCanonicalName());
        iv_04.setSelected(true);
        lastSelect = tv_01;
        // On restore, lastSelect becomes the saved tab view (falling back to tv_01) and
        // currentFragment becomes the fragment the FragmentManager re-created under that tab's
        // tag, so addOrShowFragment can hide it rather than add a duplicate.
        if (savedInstanceState != null) {
            lastSelect = findViewById(savedInstanceState.getInt("selectTabID", R.id.tv_01));
            currentFragment = getSupportFragmentManager().findFragmentByTag((String) lastSelect.getTag());
            isRestart = true;
        }
        // Captured before freshTab(tv_01) overwrites lastSelect, so the restored tab can be
        // reselected at the end of onCreate.
        View restoredTab = lastSelect;
        // The recommended-articles tab is always built first; a restored or deep-linked tab is
        // switched to afterwards by goTo or the onClick call below.
        freshTab(tv_01);
        setSelected(iv_01);
        setSelected(tv_01);
        setNoSelected(iv_02);
        setNoSelected(tv_02);
        setNoSelected(iv_03);
        setNoSelected(tv_03);
        setNoSelected(iv_05);
        setNoSelected(tv_05);
        tvTitle.setText("推荐热文");
        ivR.setVisibility(View.VISIBLE);
        ivR.setImageResource(R.drawable.top_selector_ad);
        // Gives the right (ad template) and left (settings) header icons a 40dp square size, the
        // same header setup each tab branch repeats.
        ViewGroup.LayoutParams layoutParams = ivR.getLayoutParams();
        layoutParams.height = dip2px(MainActivity.this, 40);
        layoutParams.width = dip2px(MainActivity.this, 40);
        ivR.setLayoutParams(layoutParams);
        tvText.setText("广告模板");
        tvText.setVisibility(View.GONE);
        lyBackLL.setVisibility(View.VISIBLE);
        ivL.setVisibility(View.VISIBLE);
        ivL.setImageResource(R.drawable.top_selector_setting);
        ViewGroup.LayoutParams layoutParams1 = ivL.getLayoutParams();
        layoutParams1.height = dip2px(MainActivity.this, 40);
        layoutParams1.width = dip2px(MainActivity.this, 40);
        ivL.setLayoutParams(layoutParams1);

        checkPermission();
        // The push token is sent to the server only when both a token and a stored userId are
        // non-blank.
        String userId = MySharedPreference.get("userId", "", this);
        if (StringUtils.isNotBlank(MyApplication.getIntance().getToken()) && StringUtils.isNotBlank(userId)) {
            sendToken(MyApplication.getIntance().getToken());
        }

        // An intent extra type of "3" makes goTo switch to the effect-tracking tab; any other
        // value leaves the tab set above.
        type = getIntent().getStringExtra("type");
        goTo();
        // Passes the restored tab's parent to onClick, which switches on the view id, so the saved
        // tab is reopened through the same path as a user tap.
        if (isRestart) {
            onClick((View) restoredTab.getParent());
        }
    }

    /**
     * When a new intent reaches this running instance, its type extra is read again so a "3" still
     * opens the tracking tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        type = intent.getStringExtra("type");
        goTo();
    }

    /**
     * Selects the tracking tab and header as the lay5 branch does, but without that branch's
     * analytics event; for any type other than "3" it only logs.
     */
    private void goTo() {
        Log.d(Tag, "type:" + type);
        if ("3".equals(type)) {
            freshTab(tv_05);
            setSelected(iv_05);
            setSelected(tv_05);
            setNoSelected(iv_01);
            setNoSelected(tv_01);
            setNoSelected(iv_02);
            setNoSelected(tv_02);
            setNoSelected(iv_03);
            setNoSelected(tv_03);
            tvTitle.setText("效果追踪");
            ivR.setVisibility(View.VISIBLE);
            ivR.setImageResource(R.drawable.top_selector_ad);
            layoutParams = ivR.getLayoutParams();
            layoutParams.height = dip2px(MainActivity.this, 40);
            layoutParams.width = dip2px(MainActivity.this, 40);
            ivR.setLayoutParams(layoutParams);
            tvText.setText("广告模板");
            tvText.setVisibility(View.GONE);
            lyBackLL.setVisibility(View.VISIBLE);
            ivL.setVisibility(View.VISIBLE);
            ivL.setImageResource(R.drawable.top_selector_setting);
            layoutParams = ivL.getLayoutParams();
            layoutParams.height = dip2px(MainActivity.this, 40);
            layoutParams.width = dip2px(MainActivity.this, 40);
            ivL.setLayoutParams(layoutParams);
        }


    }

    /**
     * Submits the received code for the stored userId; only action, uid and code are sent.
     */
    private void bindMobile(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "bindMobile");
        params.put("uid", MySharedPreference.get("userId", "", this));
        params.put("code", code);
        HttpClientUtil.post("https://popularize.example/user.site", params, new HttpClientUtil
                .HttpClientEventListener() {
            @Override
            public void onTimeout() {
                Log.d(Tag, "onTimeout");
            }

            @Override
            public void onSuccess(int statusCode, byte[] response) {
                String res = new String(response);

                // Success is recognised only when the response text contains the success message;
                // any other body, including an empty one, shows the retry toast.
                if (StringUtils.isNotBlank(res) && res.contains("绑定成功")) {
                    // The binding flag is saved before dismiss, because dismissing fires
                    // onDismissed, which logs the user out whenever binding is still false.
                    MySharedPreference.save("binding", true, MainActivity.this);
                    MyToast.makeText(MainActivity.this, "绑定成功");
                    if (bindPhoneDialog != null) {
                        bindPhoneDialog.dismiss();
                    }
                } else {
                    MyToast.makeText(MainActivity.this, "绑定失败，请重试");
                }
                Log.d(Tag, res);
            }

            @Override
            public void onFailure(int statusCode, byte[] error) {

            }
        }, 4000);
    }


    /**
     * Asks the server to send a verification code to the given phone for the stored userId.
     */
    private void sendPhoneCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "send");
        params.put("uid", MySharedPreference.get("userId", "", this));
        params.put("phone", phone);
        HttpClientUtil.post("https://popularize.example/bind.site", params, new HttpClientUtil
                .HttpClientEventListener() {
            @Override
            public void onTimeout() {
                Log.d(Tag, "onTimeout");
            }

            @Override
            public void onSuccess(int statusCode, byte[] response) {
                String res = new String(response);

                // A response containing "OK" counts as sent; time is reset to 60 and the first
                // tick is sent at once, so the dialog shows 59 almost immediately.
                if (StringUtils.isNotBlank(res) && res.contains("OK")) {
                    MyToast.makeText(MainActivity.this, "发送成功");
                    time = 60;
                    codeHandler.sendEmptyMessage(SEND_CODE_MESSAGE_FLAG);
                } else {
                    MyToast.makeText(MainActivity.this, "发送失败，请重试");
                }
                Log.d(Tag, res);
            }

            @Override
            public void onFailure(int statusCode, byte[] error) {

            }
        }, 4000);
    }

    /**
     * Builds the dialog on first use and shows it on every BindEvent; its listener routes code
     * requests and submissions to sendPhoneCode and bindMobile.
     */
    private void showBindDialog() {
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new BindPhoneDialog(this, new BindPhoneDialog.BindPhoneListener
                    () {
                @Override
                public boolean sendCode(String phone) {
                    //发送验证码
                    sendPhoneCode(phone);
                    // Both callbacks return false whatever the request outcome; the result arrives
                    // later through the HTTP callbacks.
                    return false;
                }

                @Override
                public boolean bindPhone(String phone, String code) {
                    //提交
                    bindMobile(code);
                    return false;
                }

                // Closing the dialog always stops the countdown; if the phone is still not bound,
                // the stored session values are cleared and the user is sent to login while this
                // activity finishes.
                @Override
                public void onDismissed() {
                    codeHandler.removeMessages(SEND_CODE_MESSAGE_FLAG);
                    if (!MySharedPreference.get("binding", false, MainActivity.this)) {
                        MySharedPreference.save("userId", "", MainActivity.this);
                        MySharedPreference.save("login_time", "", MainActivity.this);
                        MySharedPreference.save("vip", "", MainActivity.this);
                        MySharedPreference.save("binding", false, MainActivity.this);
                        Intent loginintent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(loginintent);
                        finish();
                    }
                }
            });
        }
        bindPhoneDialog.show();

    }

    /**
     * Registers the push token against the stored userId; the response and failures are ignored
     * apart from a timeout log.
     */
    private void sendToken(String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "regist");
        params.put("id", MySharedPreference.get("userId", "", this));
        params.put("token", msg);
        HttpClientUtil.post("http://popularize.example:9998/article.site", params, new HttpClientUtil
                .HttpClientEventListener() {
            @Override
            public void onTimeout() {
                Log.d(Tag, "onTimeout");
            }

            @Override
            public void onSuccess(int statusCode, byte[] response) {


            }

            @Override
            public void onFailure(int statusCode, byte[] error) {

            }
        }, 4000);
    }

    /**
     * On every resume, a user who is not logged in or not bound is sent to LoginActivity, though
     * this activity is not finished, and the VIP status is refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, TAG + ":onResume");
        boolean isBind = MySharedPreference.get("binding", false, this);
        // Either condition alone is enough to start the login screen, so a logged-in but unbound
        // user is redirected as well.
        if (!MyApplication.getIntance().isLoginIng() || !isBind) {
            Intent loginintent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(loginintent);
        }
        // Posts queryRecharge, whose count result handlerPay turns into the vip preference.
        getPayCount();
    }

    /**
     * type holds the latest intent's "type" extra; TAG, with its dash suffix, is the log tag used
     * in onResume and onKeyDown.
     */
    String type = "";
    String TAG = MainActivity.class.getSimpleName() + "---";

    /**
     * When write permission is already granted the update check runs now; otherwise it runs from
     * onRequestPermissionsResult after a grant, with request code 1.
     */
    private void checkPermission() {
        //检查权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //提示用户开通相关权限
                Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, 1);

        } else {
            //说明已经获取到相关权限
            delayUpdate();
        }
    }

    /**
     * Waits 500 ms on the main thread and then runs a silent update check, which shows a dialog
     * only when an update exists.
     */
    private void delayUpdate() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                update(false);
            }
        }, 500);

    }

    /**
     * Handles the storage request issued with code 1 by checkPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Each granted entry starts one delayed update check and each denied entry shows a
            // toast naming the permission; only one permission is requested, so at most one check
            // runs.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    //说明已获得相关权限
                    delayUpdate();
                } else {
                    //权限被拒绝
                    Toast.makeText(this, "权限" + permissions[i] + "申请失败", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }


    /**
     * Routes the header buttons and the five bottom tabs; tabs 1, 2 and 5 switch freely, while tab
     * 3, tab 4, settings and ad templates first need a bound phone and otherwise post a BindEvent.
     */
    @OnClick({R.id.ly_back, R.id.lay1, R.id.lay2, R.id.lay3, R.id.lay4, R.id.lay5, R.id.lay_r})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_back:
                //设置
                MobclickAgent.onEvent(MainActivity.this, "40", "tab_me_setting");
                // Unbound users get the bind dialog through onEvent(BindEvent) instead of the
                // profile screen.
                if (MyApplication.getIntance().isBind()) {
                    MyInfoActivity.startActivity(MainActivity.this);
                } else {
                    EventBus.getDefault().post(new BindEvent());
                }
                break;
            // Each tab branch marks its own icon and label selected and the others unselected,
            // shows the fragment through freshTab, then sets the title and the two 40dp header
            // icons.
            case R.id.lay1:
                freshTab(tv_01);
                setSelected(iv_01);
                setSelected(tv_01);
                setNoSelected(iv_02);
                setNoSelected(tv_02);
                setNoSelected(iv_03);
                setNoSelected(tv_03);
                setNoSelected(iv_05);
                setNoSelected(tv_05);
                tvTitle.setText("推荐热文");
                lyBackLL.setVisibility(View.VISIBLE);
                ivR.setVisibility(View.VISIBLE);
                ivR.setImageResource(R.drawable.top_selector_ad);
                layoutParams = ivR.getLayoutParams();
                layoutParams.height = dip2px(MainActivity.this, 40);
                layoutParams.width = dip2px(MainActivity.this, 40);
                ivR.setLayoutParams(layoutParams);
                tvText.setText("广告模板");
                tvText.setVisibility(View.GONE);
                lyBackLL.setVisibility(View.VISIBLE);
                ivL.setVisibility(View.VISIBLE);
                ivL.setImageResource(R.drawable.top_selector_setting);
                layoutParams = ivL.getLayoutParams();
                layoutParams.height = dip2px(MainActivity.this, 40);
                layoutParams.width = dip2px(MainActivity.this, 40);
                ivL.setLayoutParams(layoutParams);
                break;
            case R.id.lay2:
                //热文植入
                freshTab(tv_02);
                setSelected(iv_02);
                setSelected(tv_02);
                setNoSelected(iv_01);
                setNoSelected(tv_01);
                setNoSelected(iv_03);
                setNoSelected(tv_03);
                setNoSelected(iv_05);
                setNoSelected(tv_05);
                lyBackLL.setVisibility(View.VISIBLE);
                tvTitle.setText("热文植入");
                ivR.setVisibility(View.VISIBLE);
                ivR.setImageResource(R.drawable.top_selector_ad);
                layoutParams = ivR.getLayoutParams();
                layoutParams.height = dip2px(MainActivity.this, 40);
                layoutParams.width = dip2px(MainActivity.this, 40);
                ivR.setLayoutParams(layoutParams);
                tvText.setText("广告模板");
                tvText.setVisibility(View.GONE);
                lyBackLL.setVisibility(View.VISIBLE);
                ivL.setVisibility(View.VISIBLE);
                ivL.setImageResource(R.drawable.top_selector_setting);
                layoutParams = ivL.getLayoutParams();
                layoutParams.height = dip2px(MainActivity.this, 40);
                layoutParams.width = dip2px(MainActivity.this, 40);
                ivL.setLayoutParams(layoutParams);
                MobclickAgent.onEvent(MainActivity.this, "16", "re_tab_zhiru");
                break;
            // The analytics event is logged before the bind check, so it is counted even when the
            // tab does not open.
            case R.id.lay3:
                MobclickAgent.onEvent(MainActivity.this, "140", "tab_huoyue_user");
                //活跃用户
                if (MyApplication.getIntance().isBind()) {
                    freshTab(tv_03);
                    setSelected(iv_03);
                    setSelected(tv_03);
                    setNoSelected(iv_02);
                    setNoSelected(tv_02);
                    setNoSelected(iv_01);
                    setNoSelected(tv_01);
                    setNoSelected(iv_05);
                    setNoSelected(tv_05);
                    tvTitle.setText("活跃用户");
                    ivR.setVisibility(View.VISIBLE);
                    ivR.setImageResource(R.drawable.top_selector_ad);
                    layoutParams = ivR.getLayoutParams();
                    layoutParams.height = dip2px(MainActivity.this, 40);
                    layoutParams.width = dip2px(MainActivity.this, 40);
                    ivR.setLayoutParams(layoutParams);
                    tvText.setText("广告模板");
                    tvText.setVisibility(View.GONE);
                    lyBackLL.setVisibility(View.VISIBLE);
                    ivL.setVisibility(View.VISIBLE);
                    ivL.setImageResource(R.drawable.top_selector_setting);
                    layoutParams = ivL.getLayoutParams();
                    layoutParams.height = dip2px(MainActivity.this, 40);
                    layoutParams.width = dip2px(MainActivity.this, 40);
                    ivL.setLayoutParams(layoutParams);
                } else {
                    EventBus.getDefault().post(new BindEvent());
                }


                break;
            // Opens ShareDbActivity with 3 instead of switching fragments, so lastSelect and the
            // visible tab stay unchanged.
            case R.id.lay4:
                MobclickAgent.onEvent(MainActivity.this, "37", "miaofa");
                //发文
                if (MyApplication.getIntance().isBind()) {
                    ShareDbActivity.startActivity(this, 3);
                } else {
                    EventBus.getDefault().post(new BindEvent());
                }
                break;


            case R.id.lay5:
                freshTab(tv_05);
                setSelected(iv_05);
                setSelected(tv_05);
                setNoSelected(iv_01);
                setNoSelected(tv_01);
                setNoSelected(iv_02);
                setNoSelected(tv_02);
                setNoSelected(iv_03);
                setNoSelected(tv_03);
                tvTitle.setText("效果追踪");
                lyBackLL.setVisibility(View.VISIBLE);
                ivR.setVisibility(View.VISIBLE);
                ivR.setImageResource(R.drawable.top_selector_ad);
                layoutParams = ivR.getLayoutParams();
                layoutParams.height = dip2px(MainActivity.this, 40);
                layoutParams.width = dip2px(MainActivity.this, 40);
                ivR.setLayoutParams(layoutParams);
                tvText.setText("广告模板");
                tvText.setVisibility(View.GONE);
                lyBackLL.setVisibility(View.VISIBLE);
                ivL.setVisibility(View.VISIBLE);
                ivL.setImageResource(R.drawable.top_selector_setting);
                layoutParams = ivL.getLayoutParams();
                layoutParams.height = dip2px(MainActivity.this, 40);
                layoutParams.width = dip2px(MainActivity.this, 40);
                ivL.setLayoutParams(layoutParams);
                MobclickAgent.onEvent(MainActivity.this, "38", "xiaoguozhuizong");
                break;

            // The analytics event depends on the current tab: tabs 1, 5 and 2 each log their own
            // event, and tab 3 logs none.
            case R.id.lay_r:
                //广告模板

                if (lastSelect.getId() == tv_01.getId()) {
                    MobclickAgent.onEvent(MainActivity.this, "13", "ad_template_tuijian");
                } else if (lastSelect.getId() == tv_05.getId()) {
                    MobclickAgent.onEvent(MainActivity.this, "39", "ad_template_zhuizong");
                } else if (lastSelect.getId() == tv_02.getId()) {
                    MobclickAgent.onEvent(MainActivity.this, "17", "ad_template_zhiru");
                }

                // The "from" extra tells AdTemplatesActivity it was opened from this screen.
                if (MyApplication.getIntance().isBind()) {
                    Intent intent = new Intent(MainActivity.this, AdTemplatesActivity.class);
                    intent.putExtra("from", "MainActivity");
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(new BindEvent());
                }

                break;

        }
    }


    /**
     * Marks a view selected, which drives any state-list drawable or colour it uses.
     */
    public void setSelected(View view) {
        view.setSelected(true);
    }

    public void setNoSelected(View view) {
        view.setSelected(false);
    }

    /**
     * The tab TextView shown last; freshTab updates it, lay_r reads it for analytics and
     * onSaveInstanceState stores its id.
     */
    View lastSelect;

    /**
     * Moves the selected state from the previous tab label to v, records v as lastSelect, and
     * shows the fragment named by v's tag through a fresh transaction.
     */
    private void freshTab(View v) {
        v.setSelected(true);
        // Skipping v itself keeps a repeated tap on the same tab from clearing the selection it
        // has just set.
        if (lastSelect != null && lastSelect != v) {
            lastSelect.setSelected(false);
        }

        lastSelect = v;
        addOrShowFragment(getSupportFragmentManager().beginTransaction(), getFragmentByTabView((String)
                v.getTag()));
    }

    /**
     * The fragment visible in fl_root, compared against the requested one so that reselecting a
     * tab does nothing.
     */
    Fragment currentFragment;

    /**
     * Keeps every fragment that has been opened attached and only hides or shows them, so each tab
     * keeps its state when the user switches away and back.
     */
    private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {

        // Reselecting the visible fragment returns before committing; the transaction that was
        // begun is simply dropped.
        if (currentFragment == fragment)
            return;

        // With nothing shown yet, the fragment is added with no hide; the tag is its canonical
        // class name, matching the tab tag so findFragmentByTag can locate it later.
        if (currentFragment == null) {
            transaction.add(R.id.fl_root, fragment, fragment.getClass().getCanonicalName())
                    .commitAllowingStateLoss();
        } else {
            // A fragment not yet attached is added alongside the hidden current one; one already
            // attached is only shown again.
            if (!fragment.isAdded()) { // 如果没被加载过
                transaction.hide(currentFragment).add(R.id.fl_root, fragment, fragment
                        .getClass().getCanonicalName()).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
        }

        // Updated after the commit call so the next switch hides this fragment.
        currentFragment = fragment;
    }

    /**
     * Returns the fragment registered under the class name or, failing that, a new one made by
     * reflection, which requires a public no-argument constructor; if reflection throws, the
     * exception is printed and null is returned.
     */
    private Fragment getFragmentByTabView(String className) {
        // Reusing the FragmentManager's instance matters after a restore, when the manager has
        // already re-created the fragments under these tags.
        Fragment instance = getSupportFragmentManager().findFragmentByTag(className);
        if (instance == null) {
            try {
                instance = (Fragment) Class.forName(className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Saves the selected tab label's id, which onCreate uses to find the tab to reselect.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectTabID", lastSelect.getId());
    }

    /**
     * Removes this activity from AppManager, unregisters from EventBus and cancels pending
     * countdown and article messages so no handler works on a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        EventBus.getDefault().unregister(this);
        if (articleHandler != null)
            articleHandler.removeMessages(GET_ARTICLE_MESSAGE_FLAG);
        if (codeHandler != null)
            codeHandler.removeMessages(SEND_CODE_MESSAGE_FLAG);
    }

    /**
     * After login, re-registers the push token if one exists, posts a TabEvent with 1, and returns
     * to the first tab unless it is already selected; exceptions from the tab switch are
     * swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent) {
        String userID = MySharedPreference.get("userId", "", this);
        if (StringUtils.isNotBlank(MyApplication.getIntance().getToken()) && StringUtils.isNotBlank(userID)) {
            sendToken(MyApplication.getIntance().getToken());
        }
        EventBus.getDefault().post(new TabEvent(1));

        try {
            if (tv_01.isSelected()) {
                return;
            }
            onClick(findViewById(R.id.lay1));
        } catch (Exception e) {
        }
    }

    /**
     * Every bind requirement in onClick arrives here on the main thread, so the dialog is built
     * and shown in one place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BindEvent bindEvent) {
        showBindDialog();
    }


    /**
     * Runs the update check as non-forced, without retry prompts and keeping earlier APKs;
     * showLatest only decides whether a "no update" dialog appears.
     */
    public void update(final boolean showLatest) {

        new PgyUpdateManager.Builder()
                .setForced(false)                //设置是否强制更新
                .setUserCanRetry(false)         //失败后是否提示重新下载
                .setDeleteHistroyApk(false)     // 检查更新前是否删除本地历史 Apk
                .setUpdateManagerListener(new UpdateManagerListener() {
                    @Override
                    public void onNoUpdateAvailable() {
                        //没有更新是回调此方法
                        if (showLatest) {
                            MyDialog myDialog = new MyDialog(MainActivity.this, 1, "提示", "已经是最新版本！", null);
                            myDialog.show();
                        }

                    }

                    // When a newer version is found, the dialog names its version and, on confirm,
                    // opens the download URL with a VIEW intent; cancel does nothing.
                    @Override
                    public void onUpdateAvailable(final AppBean appBean) {
                        //有更新时回调此方法
                        MyDialog myDialog = new MyDialog(MainActivity.this, -1, "提示", "推广者APP检测到功能更强大的最新版本：" +
                                appBean
                                .getVersionName() + "，是否更新？", "更新", "取消", null, new MyDialogOnClick
                                () {
                            @Override
                            public void sureOnClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(appBean.getDownloadURL());
                                intent.setData(content_url);
                                startActivity(intent);
                            }

                            @Override
                            public void cancleOnClick(View v) {

                            }
                        });
                        myDialog.show();

                    }

                    @Override
                    public void checkUpdateFailed(Exception e) {
                        //检查更新失败
                        Log.d("MianActivity", "更新失败");
                    }
                })
                .register();

    }

    /**
     * Fragments that want hardware key events; registerOnKeyListener keeps the entries unique.
     */
    List<FragmentKeyListener> fragmentOnKeyListeners = new ArrayList<>(1);

    /**
     * With no listeners the default handling runs; otherwise the first listener's result decides,
     * and a non-zero result returns false without calling super, so the default key handling, such
     * as the back key's, is skipped.
     */
    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "keyCode:" + keyCode + ":event:" + event.getAction());

        for (FragmentKeyListener fragmentOnKeyListener : fragmentOnKeyListeners) {
            int reKey = fragmentOnKeyListener.handleKey(keyCode, event);
            Log.d(TAG, "reKey:" + reKey);
            if (reKey == 0) {
                return super.onKeyDown(keyCode, event);
            } else {
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * fragment的按键事件接口，只询问第一个注册的监听：返回0则交给默认的按键处理，否则事件被拦截
     */
    public interface FragmentKeyListener {
        int handleKey(int keyCode, KeyEvent event);
    }

    /**
     * Adds a listener once; registering the same object twice has no effect.
     */
    public void registerOnKeyListener(FragmentKeyListener fragmentOnKeyListener) {
        if (!fragmentOnKeyListeners.contains(fragmentOnKeyListener))
            fragmentOnKeyListeners.add(fragmentOnKeyListener);
    }

    /**
     * Null and unknown listeners are ignored.
     */
    public void unRegisterOnKeyListener(FragmentKeyListener fragmentOnKeyListener) {
        if (fragmentOnKeyListener != null && fragmentOnKeyListeners.contains(fragmentOnKeyListener)) {
            fragmentOnKeyListeners.remove(fragmentOnKeyListener);
        }
    }


    /**
     * Each message starts a merge only when a userId is stored and ArticleUtils reports empty
     * article slots; fastMerge queues a new message whatever its outcome, so the loop repeats
     * until no empty slots remain or the userId is blank.
     */
    Handler articleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String uid = MySharedPreference.get("userId", "", MainActivity.this);
            if (StringUtils.isNotBlank(uid)) {
                boolean result = ArticleUtils.hasEmptyArticle(MainActivity.this);
                if (result) {
                    fastMerge();
                }
            }
        }
    };

    /**
     * Requests merged articles for the stored userId with a 10-second timeout, stores the response
     * through ArticleUtils.setArticle, and on success, failure or timeout hands control back to
     * articleHandler.
     */
    private void fastMerge() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "fastMerge");
        params.put("user_id", MySharedPreference.get("userId", "", this));
        HttpClientUtil.post("http://popularize.example:9998/template.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onTimeout() {
                articleHandler.sendEmptyMessage(GET_ARTICLE_MESSAGE_FLAG);
            }

            @Override
            public void onSuccess(int statusCode, byte[] response) {

                String res = new String(response);
                //解析，放入到本地
                ArticleUtils.setArticle(MainActivity.this, res);
                articleHandler.sendEmptyMessage(GET_ARTICLE_MESSAGE_FLAG);
            }

            @Override
            public void onFailure(int statusCode, byte[] error) {
                articleHandler.sendEmptyMessage(GET_ARTICLE_MESSAGE_FLAG);
            }
        }, 10000);
    }

    /**
     * Handles the result of the queryRecharge request; only messages whose what is 1 are read, and
     * obj is taken as a JSON string.
     */
    private Handler handlerPay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int whichFun = msg.what;
            if (whichFun == 1) {
                String res = (String) msg.obj;
                try {
                    JSONObject resObject = new JSONObject(res);
                    // Only a response whose text contains "count" changes the vip flag: a count of
                    // "3" saves "true", while "0" or a negative count saves "false"; a
                    // JSONException is printed and leaves the flag unchanged.
                    if (res.indexOf("count") >= 0) {
                        int count = Integer.parseInt(resObject.getString("count"));
                        if (count > 0) {
                            MySharedPreference.save("vip", "true", MainActivity.this);
                        } else {
                            MySharedPreference.save("vip", "false", MainActivity.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Builds a JSON body holding the stored userId and sends it as queryRecharge through the base
     * class with a 40000 timeout value.
     */
    private void getPayCount() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", MySharedPreference.get("userId", "", this));
            httpPost("queryRecharge", jsonObject.toString(), 40000);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Overrides the base class hook so that it returns handlerPay.
     */
    @Override
    public Handler getDataProcessHandler() {
        return handlerPay;
    }

    /**
     * Subscribed so that ArticleEvent posts reach this activity, but the handler body is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ArticleEvent articleEvent) {
    }
}
