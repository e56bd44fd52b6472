package com.tencent.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.AssistActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ Connect SDK's UserInfo (not the real SDK; it asks no QQ server). It checks
 * the token's openid and access token against the local identity that AssistActivity signed in
 * (and that the token has not expired), then answers the profile of that identity: ret 0, the
 * device model as nickname, and empty gender and avatar (a local identity has neither).
 */
public class UserInfo {
    private Context context;
    private QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.context = context;
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        SharedPreferences sp = context.getSharedPreferences(AssistActivity.PREFS, Context.MODE_PRIVATE);
        String appId = token.getAppId();
        if (token.getOpenId() == null || !token.getOpenId().equals(sp.getString("openid_" + appId, null))
                || token.getAccessToken() == null || !token.getAccessToken().equals(sp.getString("token_" + appId, null))
                || System.currentTimeMillis() > sp.getLong("expires_at_" + appId, 0)) {
            listener.onError(new UiError(100030, "token invalid", null));
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("ret", 0);
            info.put("nickname", Build.MODEL);
            info.put("gender", "");
            info.put("figureurl_qq_2", "");
            listener.onComplete(info);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
