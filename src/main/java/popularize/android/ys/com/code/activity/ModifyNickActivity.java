/*
 * Shows the user's nickname from the server in an edit field and saves an edited one back.
 * onCreate calls getUserInfo, which fills nickEt from the info response; the save text calls
 * getUpdateUserNick, which copies nickEt into nickName, posts it and on success also writes it to
 * shared preferences before closing. Failures and timeouts only hide the progress view and log,
 * leaving the screen open.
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
import popularize.android.ys.com.code.activity.bean.UserModel;
import popularize.android.ys.com.code.util.HttpClientUtil;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.MyToast;

public class ModifyNickActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView titletv;
    @BindView(R.id.tv_r)
    TextView rightTv;
    @BindView(R.id.ly_back)
    LinearLayout backIv;
    @BindView(R.id.nick_et)
    EditText nickEt;

    String TAG = ModifyNickActivity.class.getSimpleName();
    /**
     * Holds the text sent by the latest save, so the success handler caches exactly what was
     * posted even if the field changes while the request is running.
     */
    String nickName = "";


    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ModifyNickActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick);
        ButterKnife.bind(this);
        titletv.setText("");
        backIv.setVisibility(View.VISIBLE);
        rightTv.setText("保存");
        rightTv.setTextColor(getResources().getColor(R.color.tv_blue));
        // Runs after binding because its response handler writes into nickEt.
        getUserInfo();
    }

    @OnClick({R.id.ly_back, R.id.tv_r})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_back:
                finish();
                break;
            case R.id.tv_r:
                getUpdateUserNick();
                break;
        }
    }

    private void getUserInfo() {
        showProgressView();
        String url = "http://server.example:9998/user.site";
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "info");
        map.put("user_id", MySharedPreference.get("userId", "", this));
        HttpClientUtil.post(url, map, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] body) {
                dismissProgressView();
                try {
                    String s = new String(body);
                    Log.d(TAG, s);
                    // Any parse failure, including a null model from an empty body, falls to the
                    // catch and shows the same toast.
                    UserModel mUserModel = new Gson().fromJson(s, UserModel.class);
                    nickEt.setText(mUserModel.nickname);
                } catch (Exception mE) {
                    showToast("服务器繁忙");
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] body) {
                dismissProgressView();

                Log.d(TAG, new String(body));
            }

            @Override
            public void onTimeout() {
                dismissProgressView();

                Log.d(TAG, "onTimeout");
            }
        }, 12000);
    }

    private void getUpdateUserNick() {
        showProgressView();
        // The text is read at the moment of the tap and sent as typed, an empty string included.
        nickName = nickEt.getText().toString();
        String url = "http://server.example:9998/user.site";
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "updateNick");
        map.put("user_id", MySharedPreference.get("userId", "", this));
        map.put("u_nick", nickName);
        HttpClientUtil.post(url, map, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] body) {
                dismissProgressView();
                // The local copy changes only after the server reports success, so a failed save
                // leaves both the server value and the cached value unchanged.
                MySharedPreference.save("nickName",nickName,ModifyNickActivity.this);
                MyToast.makeText(ModifyNickActivity.this, "昵称更新成功");
                try {
                    String s = new String(body);
                    Log.d(TAG, s);
                } catch (Exception mE) {

                }
                // Closing happens only here, so after a failure the user can edit and save again.
                finish();
            }

            @Override
            public void onFailure(int statusCode, byte[] body) {
                dismissProgressView();

                Log.d(TAG, new String(body));
            }

            @Override
            public void onTimeout() {
                dismissProgressView();

                Log.d(TAG, "onTimeout");
            }
        }, 12000);
    }

}
