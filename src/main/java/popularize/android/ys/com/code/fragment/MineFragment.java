/*
 * Shows the signed-in user's profile page. On each resume it fills the portrait, plan label,
 * profile fields and article totals from stored preferences and two HTTP calls. Taps on the page
 * rows lead to other screens, confirm dialogs, an update check or a push-setting call. Views are
 * bound in onCreateView and released in onDestroyView, so the network callbacks check a bound view
 * for null before writing, because a response can arrive after unbinding. The user id, plan flag
 * and push choice live in MySharedPreference, and logout resets them.
 */
package popularize.android.ys.com.code.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.AdviceActivity;
import popularize.android.ys.com.code.activity.HelpActivity;
import popularize.android.ys.com.code.activity.InformActivity;
import popularize.android.ys.com.code.activity.InvideActivity;
import popularize.android.ys.com.code.activity.LoginActivity;
import popularize.android.ys.com.code.activity.ModifyIndustryActivity;
import popularize.android.ys.com.code.activity.ModifyNickActivity;
import popularize.android.ys.com.code.activity.ModifyPhoneActivity;
import popularize.android.ys.com.code.activity.PayPreActivity;
import popularize.android.ys.com.code.activity.TextActivity;
import popularize.android.ys.com.code.activity.bean.SummaryResult;
import popularize.android.ys.com.code.activity.bean.UserModel;
import popularize.android.ys.com.code.activity.dialog.InformDialog;
import popularize.android.ys.com.code.activity.dialog.PushSettingDialog;
import popularize.android.ys.com.code.util.AppUtil;
import popularize.android.ys.com.code.util.Constants;
import popularize.android.ys.com.code.util.GsonUtils;
import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.util.MyDialog;
import popularize.android.ys.com.code.util.MyDialogOnClick;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.StringUtils;

/**
 * mine页面
 */
public class MineFragment extends BaseFragment {
    /**
     * Log tag for the user-info request only; the other requests log under literal tags.
     */
    String TAG=MineFragment.class.getSimpleName();
    @BindView(R.id.tv_ryxm)
    TextView tvRyxm;
    /**
     * Set in onCreateView and released in onDestroyView; unbinding sets every bound view field to
     * null.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_zt)
    TextView tvZt;
    @BindView(R.id.version_tv)
    TextView tvVersion;
    @BindView(R.id.tv_mine_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_mine_mobile)
    TextView tvMobile;
    @BindView(R.id.industry_tv)
    TextView industryTv;
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;
    @BindView(R.id.all_dj_tv)
    TextView allDjTv;
    @BindView(R.id.all_yd_tv)
    TextView allYdTv;
    @BindView(R.id.all_zf_tv)
    TextView allZfTv;

    /**
     * Writes whatever AppUtil.packageName returns for the host activity into the version row.
     */
    @Override
    protected void configViews() {
        String versionName = AppUtil.packageName(getActivity());
        tvVersion.setText(new SpannableString(versionName));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // The superclass supplies the view, and ButterKnife then binds the annotated fields and
       // onViewClicked to it; the Unbinder is kept for onDestroyView.
       final View view= super.onCreateView(inflater,container,savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Runs on every resume, so a name, phone, industry or plan changed on another screen shows
     * when the user returns here.
     */
    @Override
    public void onResume() {
        super.onResume();

        // An empty stored portrait leaves the image view as the layout set it; otherwise Glide
        // loads the stored value, tied to this fragment's lifecycle.
        String portrait= MySharedPreference.get("portrait","",getActivity());
        if(!TextUtils.isEmpty(portrait)){ // 不为空,
            Glide.with(this).load(portrait).into(ivPortrait);
        }

        // The plan flag is stored as a string: only "true" shows the pro label, and any other
        // value, including the empty default, shows the trial label.
        if (MySharedPreference.get("vip","",getActivity()).equals("true")) {
            tvZt.setText("专业版");
        } else {
            tvZt.setText("试用版");
        }

        /**
         * 友盟打点，Mine页面统计
         */
        MobclickAgent.onPageStart("main_setting"); //统计页面

        // Both requests are sent independently and fill their views in callbacks; neither waits
        // for the other.
        getUserInfo();

        getArticleSummary();


    }

    /**
     * Posts action "info" with the stored user id and writes the industry, mobile and nickname
     * from the JSON reply into the profile views.
     */
    private void getUserInfo() {
        Map<String,String> params=new HashMap<>();
        params.put("action","info");
        params.put("user_id",MySharedPreference.get("userId","",getActivity()));
        HttpClientUtil.post("http://api.example:9998/user.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int status_code, byte[] content) {
                // A reply that arrives after onDestroyView finds industryTv null (unbind cleared
                // it) and is dropped instead of touching released views.
                if(industryTv!=null){
                    try {
                        String str=new String(content);
                        Log.d(TAG,str);
                        UserModel customerModel=new Gson().fromJson(str,UserModel.class);
                        if(StringUtils.isNotBlank(customerModel.industry)){
                            // The industry field is a numeric string used as an index, e.g. "2"
                            // shows Constants.industrys[2]; a non-numeric or out-of-range value
                            // throws into the catch below.
                            industryTv.setText(Constants.industrys[Integer.valueOf(customerModel.industry)]);
                        }else industryTv.setText("");
                        // Empty values clear the text rather than leaving what was shown before
                        // the refresh.
                        if(TextUtils.isEmpty(customerModel.mobile)){
                            tvMobile.setText("");
                        }else tvMobile.setText(customerModel.mobile);
                        if(TextUtils.isEmpty(customerModel.nickname)){
                            tvRyxm.setText("");
                            tvNickname.setText("");
                        }else {
                            // The nickname fills two views, the header name and the nickname row.
                            tvRyxm.setText(customerModel.nickname);
                            tvNickname.setText(customerModel.nickname);
                        }
                    }catch (Exception e){
                        // Any parse or index failure shows the busy toast and skips the fields not
                        // yet written, so they keep their earlier text.
                        showToast("服务器繁忙");
                    }
                }
            }

            @Override
            public void onFailure(int status_code, byte[] error_response) {
                // Failure and timeout are only logged; the views keep their previous values.
                Log.d(TAG,new String(error_response));
            }

            @Override
            public void onTimeout() {
                Log.d(TAG,"onTimeout");
            }
        },12000);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_setting");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here nulls the view fields that the pending network callbacks test before
        // writing.
        unbinder.unbind();
    }

    @Override
    protected int getLayoutId() {
        // Layout used by the superclass when it inflates the view in onCreateView.
        return R.layout.fragment_mine;
    }


    /**
     * 数据总和
     */
    private void getArticleSummary(){
        // Same stored user id as the info request, but posted to the article endpoint with action
        // "summary".
        Map<String,String> params=new HashMap<>();
        params.put("action","summary");
        params.put("user_id",MySharedPreference.get("userId","",getActivity()));
        HttpClientUtil.post("http://api.example:9998/article.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int status_code, byte[] content) {
                // Same late-reply guard as in getUserInfo: allDjTv is null once the views are
                // unbound.
                if(allDjTv!=null){
                    String str=new String(content);
                    SummaryResult result=GsonUtils.fromJson(str,SummaryResult.class);
                    // A reply that GsonUtils cannot turn into a result leaves the three totals
                    // unchanged.
                    if(result==null) return;
                    // Each total is shown as its string form; the three counts go to the click,
                    // read and publish views in that order.
                    if(StringUtils.isNotBlank(result.click_count+"")) allDjTv.setText(result.click_count+"");
                    if(StringUtils.isNotBlank(result.read_count+"")) allYdTv.setText(result.read_count+"");
                    if(StringUtils.isNotBlank(result.publish_count+"")) allZfTv.setText(result.publish_count+"");

                    Log.d("PayActivity",str);
                }
            }

            // A failed summary request changes nothing on screen.
            @Override
            public void onFailure(int status_code, byte[] error_response) {

            }

            @Override
            public void onTimeout() {
                Log.d("PayActivity","onTimeout");
            }
        },4000);
    }


    /**
     * Single handler for all fifteen tappable ids; most branches open a screen and some also
     * record an analytics event with a fixed id and label.
     */
    @OnClick({R.id.nick_rl, R.id.bind_phone_rl, R.id.industry_rl, R.id.message_rl, R.id.invitate_friend_rl, R.id.help_rl, R.id.service_xy_rl, R.id.ys_zc_rl, R.id.advice_rl, R.id.version_rl, R.id.quit_rl,R.id.sj_zyb_rl,R.id.go_to_sj_iv,R.id.tv_zt,R.id.ll_each_push})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.advice_rl:
                AdviceActivity.startActivity(getActivity());
                break;
            case R.id.help_rl:
                HelpActivity.startActivity(getActivity());
                MobclickAgent.onEvent(getActivity(), "51", "main_setting_help");
                break;
            case R.id.bind_phone_rl:
                ModifyPhoneActivity.startActivity(getActivity());
                break;
            case R.id.industry_rl:
                ModifyIndustryActivity.startActivity(getActivity());

                break;
            case R.id.invitate_friend_rl:

                Intent inviteIntent=new Intent();
                inviteIntent.setClass(getActivity(), InvideActivity.class);
                startActivity(inviteIntent);
                MobclickAgent.onEvent(getActivity(), "50", "main_setting_invide");

                break;


            case R.id.message_rl:
                Intent informIntent=new Intent();
                informIntent.setClass(getActivity(), InformActivity.class);
                startActivity(informIntent);
                    MobclickAgent.onEvent(getActivity(), "49", "main_setting_inform");
                break;
            case R.id.nick_rl:
                ModifyNickActivity.startActivity(getActivity());

                MobclickAgent.onEvent(getActivity(), "101", "nick_modify_");
                break;
            case R.id.quit_rl:
                // Logout goes through a confirm dialog; cancel does nothing.
                new InformDialog(getActivity(), new InformDialog.InformListener() {
                    @Override
                    public void onConfirm() {
                        // Opens the login screen and closes the host activity, then clears the
                        // stored user id, login time and plan flag and resets the binding flag to
                        // false.
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        MySharedPreference.save("userId", "", getActivity());
                        MySharedPreference.save("login_time", "", getActivity());
                        MySharedPreference.save("vip", "", getActivity());
                        MySharedPreference.save("binding", false, getActivity());
                    }

                    @Override
                    public void onCancel() {

                    }
                },"取消","确认","您确认要退出吗？").show();

                MobclickAgent.onEvent(getActivity(), "53", "main_setting_exit");
                break;
            // The upgrade row, the plan label and the upgrade arrow all open the same payment
            // screen.
            case R.id.sj_zyb_rl:
            case R.id.tv_zt:
            case R.id.go_to_sj_iv:
                PayPreActivity.startActivity(getActivity());
                MobclickAgent.onEvent(getActivity(), "41", "main_setting_professional");
                break;
            case R.id.version_rl:
                // Passing true makes the check also report when no newer version exists, since the
                // user asked for it.
                update(true);
                MobclickAgent.onEvent(getActivity(), "52", "main_setting_update");
                break;
            case R.id.service_xy_rl:
                TextActivity.startActivity(getActivity(),TextActivity.TYPE_AGREEMENT);
                break;
            case R.id.ys_zc_rl:
                TextActivity.startActivity(getActivity(),TextActivity.TYPE_PRIVACY);
                break;
            //推送设置
            case R.id.ll_each_push:
                // Push settings are open only to the pro plan; other users get a dialog whose
                // confirm button opens the payment screen.
                if(MySharedPreference.get("vip","",getActivity()).equals("true")){
                    PushSettingDialog pushSettingDialog = new PushSettingDialog(getActivity(), new PushSettingDialog.PushSwitchListener() {
                        @Override
                        public void onPushSwitchChanged(boolean sel) {
                            // The choice is stored locally before the request is sent, so the
                            // stored value stands even if the request fails; the server gets 1 for
                            // on and 0 for off.
                            MySharedPreference.save("ts",sel,getActivity());
                            //调用修改推送的接口
                            setPushSeting(sel?1:0);
                        }
                    });
                    pushSettingDialog.show();

                }else {
                    new InformDialog(getActivity(),new InformDialog.InformListener() {
                        @Override
                        public void onConfirm() {
                            PayPreActivity.startActivity(getActivity());
                        }
                        @Override
                        public void onCancel() {
                        }
                    },"知道了","去升级","互推功能为专业版功能可选择推送的开启关闭或省市区域的范围设置").show();

                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查更新
     */
    public void update(final boolean showNoUpdateTip) {
        new PgyUpdateManager.Builder()
                .setForced(false)                //设置是否强制提示更新
                .setUserCanRetry(false)         //失败后是否提示重新下载
                .setDeleteHistroyApk(false)     // 检查更新前是否删除本地历史 Apk
                .setUpdateManagerListener(new UpdateManagerListener() {
                    @Override
                    public void onNoUpdateAvailable() {
                        // Automatic checks pass false and stay silent when the app is current;
                        // only a user-started check shows the dialog.
                        if(showNoUpdateTip){
                            new MyDialog(getActivity(), 1, "提示","已经是最新版本！",null).show();
                        }
                    }

                    @Override
                    public void onUpdateAvailable(final AppBean appBean) {
                        // Offers the newer version by name; confirming hands its download URL to
                        // the system.
                        new MyDialog(getActivity(), -1, "提示","推广者APP检测到功能更强大的最新版本：" + appBean.getVersionName()+"，是否更新？","更新","取消",null,new MyDialogOnClick() {
                            @Override
                            public void sureOnClick(View view) {
                                Intent intent = new Intent();
                                // A VIEW intent on the download URL lets the system pick the app
                                // that opens it.
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(appBean.getDownloadURL()));
                                startActivity(intent);
                            }

                            @Override
                            public void cancleOnClick(View view) {

                            }
                        }).show();
                    }

                    @Override
                    public void checkUpdateFailed(Exception e) {
                        // A failed check is only logged; the user sees nothing.
                        Log.d("MianActivity", "更新失败");
                    }
                })

                .register();

    }

    /**
     * 设置是否互推接口
     */
    private void setPushSeting(int ts){
        // Posts action "pushFlag" with the flag as "1" or "0" and the stored user id; replies are
        // only logged.
        Map<String,String> params=new HashMap<>();
        params.put("action","pushFlag");
        params.put("ts",ts+"");
        params.put("userId",MySharedPreference.get("userId","",getActivity()));
        HttpClientUtil.post("http://api.example:9998/user.site", params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int status_code, byte[] content) {
                // The reply body is logged only when present.
                if(content!=null) Log.d("MineFragment",new String(content));

            }

            @Override
            public void onFailure(int status_code, byte[] error_response) {
                Log.d("MineFragment",new String(error_response));
            }

            @Override
            public void onTimeout() {
                Log.d("MineFragment","onTimeout");
            }
        },4000);
    }




}
