package com.carrier.onetap;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import popularize.android.ys.com.code.util.HttpClientUtil;

/**
 * Stand-in for a carrier one-tap number sign-in SDK (not a real carrier SDK). It reads this
 * device's own phone number (TelephonyManager.getLine1Number(); needs READ_PHONE_STATE) and asks
 * the carrier side of the backend for a token for it: POST https://mobile-auth.example/api/carrier/token
 * with form field phone, answer {"token":"..."}. The token is later exchanged by the app for the
 * number. No number (no SIM, or permission not granted), an HTTP failure, a timeout or an answer
 * without a token → onFailure. Exactly one callback, on the main thread.
 */
public class OneTapAuth {
    private static final String TOKEN_URL = "https://mobile-auth.example/api/carrier/token";

    public interface TokenListener {
        void onToken(String token);

        void onFailure(String reason);
    }

    public static void getToken(Context context, final TokenListener listener) {
        String phone;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phone = tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            phone = null;
        }
        if (TextUtils.isEmpty(phone)) {
            listener.onFailure("no phone number");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        HttpClientUtil.post(TOKEN_URL, params, new HttpClientUtil.HttpClientEventListener() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                String token;
                try {
                    token = new JSONObject(new String(responseBody, "UTF-8")).optString("token");
                } catch (Exception e) {
                    token = null;
                }
                if (TextUtils.isEmpty(token)) {
                    listener.onFailure("no token");
                } else {
                    listener.onToken(token);
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                listener.onFailure("http " + statusCode);
            }

            @Override
            public void onTimeout() {
                listener.onFailure("timeout");
            }
        }, 10000);
    }
}
