package popularize.android.ys.com.code;

import android.app.Application;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.StringUtils;

/**
 * Application: singleton, UMeng analytics and push set-up, login/bind state from the prefs.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    String TAG = MyApplication.class.getSimpleName();
    public boolean isLogin;
    public String downloadUrl = "http://www.promo.example";//广告落地页地址

    public static MyApplication getIntance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //友盟统计、推送初始化
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.d(TAG, "deviceToken:" + deviceToken);
                // Kept in the prefs, so MainActivity can send it on later starts too.
                MySharedPreference.save("deviceToken", deviceToken, MyApplication.this);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d(TAG, "register failure:" + s + "," + s1);
            }
        });
    }

    /**
     * The last UMeng push device token, "" before the first registration succeeds.
     */
    public String getToken() {
        return MySharedPreference.get("deviceToken", "", this);
    }

    /**
     * Logged in: userId and login_time are saved at login and cleared by every logout path.
     */
    public boolean isLoginIng() {
        return StringUtils.isNotBlank(MySharedPreference.get("userId", "", this))
                && StringUtils.isNotBlank(MySharedPreference.get("login_time", "", this));
    }

    public boolean isBind() {
        return MySharedPreference.get("binding", false, this);
    }
}
