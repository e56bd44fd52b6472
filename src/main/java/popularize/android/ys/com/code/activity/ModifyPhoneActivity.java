/*
 * Lets the signed-in user change their bound mobile number. On creation it fetches the user's
 * profile and shows the current number. The get-code button posts the typed number to request a
 * verification code, and the confirm button posts that code with the new number. All three
 * requests read the stored user id from shared preferences and report back through HttpClientUtil
 * listener callbacks that toast or log the outcome. The screen closes only when the update reply's
 * result text equals the success message.
 */
package popularize.android.ys.com.code.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.bean.ResultModel;
import popularize.android.ys.com.code.activity.bean.UserModel;
import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.MyToast;
import popularize.android.ys.com.code.util.StringUtils;

public class ModifyPhoneActivity extends BaseActivity {
    /**
     * Log tag used for every response body and timeout logged below.
     */
    String TAG = ModifyPhoneActivity.class.getSimpleName();


    @BindView(R.id.tv_title)
    TextView titletv;
    @BindView(R.id.cur_phone_tv)
    TextView curPhoneTv;
    @BindView(R.id.ly_back)
    LinearLayout backIv;
    @BindView(R.id.tv_r)
    TextView rightTv;
    @BindView(R.id.code_et)
    EditText code_et;
    @BindView(R.id.phone_et)
    EditText phone_et;

    /**
     * Takes no extras, because the screen loads everything it needs from preferences and the
     * server.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ModifyPhoneActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        ButterKnife.bind(this);

        // Title reads "modify phone number"; rightTv is cleared so the shared title bar shows no
        // right-hand action.
        titletv.setText("修改手机号");
        titletv.setTextColor(getResources().getColor(R.color.black));
        backIv.setVisibility(View.VISIBLE);
        rightTv.setText("");
        // Runs after ButterKnife.bind, because its callback writes into curPhoneTv.
        getUserInfo();
    }

    /**
     * One handler serves all three clickable views and dispatches on the view id.
     */
    @OnClick({R.id.get_code_iv, R.id.ly_back, R.id.ok_modify_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                break;
            case R.id.get_code_iv:
                String phone = phone_et.getText().toString();
                // Only blank input is rejected here; any other text is sent to the server
                // unchanged.
                if (StringUtils.isBlank(phone)) {
                    MyToast.makeText(this,"手机号不能为空");
                    return;
                }
                sendPhoneCode(phone);
                break;
            case R.id.ok_modify_iv:
                String phone2 = phone_et.getText().toString();
                String code = code_et.getText().toString();
                // Both fields are required; if either is blank, one toast asks for input and no
                // request is made.
                if(StringUtils.isBlank(phone2) || StringUtils.isBlank(code)){
                    MyToast.makeText(ModifyPhoneActivity.this, "请输入信息");
                    return;
                }
                updateMobile(code,phone2);
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Each of the three callbacks below dismisses this progress view, so it is hidden on
        // success, failure and timeout alike.
        showProgressView();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("action", "info");
        // A missing stored id falls back to an empty string rather than blocking the request.
        paramMap.put("user_id", MySharedPreference.get("userId", "", this));
        // The trailing 12000 matches the value updateMobile passes, while sendPhoneCode passes
        // 4000.
        HttpClientUtil.post("http://api.example:9998/user.site", paramMap, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                dismissProgressView();
                // Parsing sits inside the try so malformed replies become a "server busy" toast;
                // for an empty body Gson returns null, the read of mobile throws, and the same
                // toast appears.
                try {
                    String json = new String(responseBody);
                    Log.d(TAG, json);
                    UserModel userModel = new Gson().fromJson(json, UserModel.class);
                    curPhoneTv.setText(userModel.mobile);
                } catch (Exception e) {
                    showToast("服务器繁忙");
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                dismissProgressView();
                // Failures are only logged, so the current-number label simply stays empty.
                Log.d(TAG, new String(responseBody));
            }

            @Override
            public void onTimeout() {
                dismissProgressView();
                Log.d(TAG, "onTimeout");
            }
        }, 12000);

    }

    /**
     * 修改手机
     * @param code
     */
    private void updateMobile(String code,String phone) {
        showProgressView();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("action", "updateMobile");
        // This endpoint takes the id under "uid", unlike the profile request's "user_id".
        paramMap.put("uid",MySharedPreference.get("userId", "", this));
        paramMap.put("code",code);
        paramMap.put("phone",phone);
        HttpClientUtil.post("https://api.example/user.site", paramMap, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                dismissProgressView();
                try {
                    String json = new String(responseBody);
                    Log.d(TAG, json);
                    ResultModel resultModel = new Gson().fromJson(json, ResultModel.class);
                    // Whatever result text the server returns is shown to the user verbatim.
                    MyToast.makeText(ModifyPhoneActivity.this,resultModel.result);

                    // An exact match on the success text ("phone binding updated successfully")
                    // closes the screen; any other result leaves it open so the user can retry.
                    if("更新绑定手机号成功".equals(resultModel.result)){
                        finish();
                    }
                } catch (Exception e) {
                    showToast("服务器繁忙");
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                dismissProgressView();
                Log.d(TAG, new String(responseBody));
            }

            @Override
            public void onTimeout() {
                dismissProgressView();
                Log.d(TAG, "onTimeout");
            }
        }, 12000);

    }
    /**
     * 获取手机验证码
     */
    private void sendPhoneCode(String phone) {
        // No progress view is shown for this request; feedback comes only from the toasts.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("action", "send");
        paramMap.put("uid", MySharedPreference.get("userId", "", this));
        paramMap.put("phone", phone);
        HttpClientUtil.post("https://api.example/bind.site", paramMap, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                String json = new String(responseBody);
                // Success is judged by the substring "OK" anywhere in the body, so a reply such as
                // {"status":"OK"} counts as sent, while a blank body goes to the retry toast.
                if (StringUtils.isNotBlank(json) && json.contains("OK")) {
                    MyToast.makeText(ModifyPhoneActivity.this, "发送成功");
                } else {
                    MyToast.makeText(ModifyPhoneActivity.this, "发送失败，请重试");
                }
                Log.d(TAG, json);
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {

            }

            @Override
            public void onTimeout() {

                Log.d(TAG, "onTimeout");
            }
        }, 4000);

    }
}
