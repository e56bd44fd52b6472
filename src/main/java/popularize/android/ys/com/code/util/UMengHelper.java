/*
 * Lazy singleton around the carrier one-tap sign-in. autoLogin asks OneTapAuth for a token and
 * turns its two outcomes into an AutoLoginStatus for the callback.
 */
package popularize.android.ys.com.code.util;

import android.app.Activity;

import com.carrier.onetap.OneTapAuth;

/**
 * 一键登录：本机号码经运营商换取 token，token 再由 LoginActivity 向服务器换取手机号
 */
public class UMengHelper {
    private static UMengHelper instance;

    public static UMengHelper getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new UMengHelper();
        }
        return instance;
    }

    /**
     * Calls back exactly once, on the main thread: Success with the carrier token, or Failure.
     */
    public void autoLogin(Activity activity, final AutoLoginCallback callback) {
        OneTapAuth.getToken(activity, new OneTapAuth.TokenListener() {
            @Override
            public void onToken(String token) {
                callback.onCompletion(AutoLoginStatus.Success, token);
            }

            @Override
            public void onFailure(String reason) {
                // The carrier's reason is dropped and the token is null. This method sends only
                // Success or Failure, never Cancel.
                callback.onCompletion(AutoLoginStatus.Failure, null);
            }
        });
    }

    public interface AutoLoginCallback {
        void onCompletion(AutoLoginStatus code, String token);
    }

    public enum AutoLoginStatus {
        Success, Failure, Cancel
    }

    /**
     * getmobileinfo 接口返回的 data
     */
    public static class MobileInfo {
        public String mobile;
    }
}
