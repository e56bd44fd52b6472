package com.tencent.connect.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QQ Connect SDK's sign-in screen (not the real SDK; no QQ app or QQ server is
 * involved). Tencent.login() starts it for result 11101. It signs in a local identity of this
 * device: a stable openid generated once per app id and kept in SharedPreferences, and a fresh
 * access token valid for expires_in seconds. It shows nothing; it returns RESULT_OK at once with
 * the answer as JSON (openid, access_token, expires_in) under KEY_RESPONSE, which
 * Tencent.onActivityResultData/handleResultData hand to the app's listener.
 */
public class AssistActivity extends Activity {
    public static final String KEY_APP_ID = "appid";
    public static final String KEY_RESPONSE = "key_response";
    public static final String PREFS = "tencent_stand_in";
    private static final long EXPIRES_IN = 90L * 24 * 3600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra(KEY_APP_ID);
        SharedPreferences sp = getSharedPreferences(PREFS, MODE_PRIVATE);
        String openId = sp.getString("openid_" + appId, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        }
        String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sp.edit().putString("openid_" + appId, openId)
                .putString("token_" + appId, accessToken)
                .putLong("expires_at_" + appId, System.currentTimeMillis() + EXPIRES_IN * 1000)
                .apply();
        try {
            JSONObject response = new JSONObject();
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", EXPIRES_IN);
            setResult(RESULT_OK, new Intent().putExtra(KEY_RESPONSE, response.toString()));
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
