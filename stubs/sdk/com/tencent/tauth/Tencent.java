package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.AssistActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ Connect SDK's Tencent class (not the real SDK). Instead of signing in
 * through the QQ app, login() starts the stand-in AssistActivity for result 11101, which signs in
 * a local identity of this device and returns RESULT_OK with openid / access_token / expires_in;
 * the caller's onActivityResult hands that to onActivityResultData/handleResultData, which deliver
 * it once to the listener. shareToQQ/shareToQzone hand the share (title, summary + targetUrl, and
 * the caller's params such as imageUrl as extras) to the QQ app (com.tencent.mobileqq) by an
 * ACTION_SEND Intent; when QQ is not installed the listener gets onError. The QQ app reports no
 * result back to this stand-in, so a share handed over calls no listener method.
 */
public class Tencent {
    private static final int REQUEST_LOGIN = 11101;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(activity, AssistActivity.class);
        intent.putExtra(AssistActivity.KEY_APP_ID, qqToken.getAppId());
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "sign-in screen not declared", e.getMessage()));
            return -1;
        }
        return 0;
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        return handleResultData(data, listener);
    }

    /**
     * The response is removed from the Intent when delivered, so a result that reaches both
     * onActivityResultData and handleResultData is delivered once.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra(AssistActivity.KEY_RESPONSE);
        if (response == null) {
            return false;
        }
        data.removeExtra(AssistActivity.KEY_RESPONSE);
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), response));
        }
        return true;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    private void share(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        String summary = params.getString("summary");
        intent.putExtra(Intent.EXTRA_TEXT, (summary != null ? summary + "\n" : "") + params.getString("targetUrl"));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-6, "QQ未安装", QQ_PACKAGE));
            return;
        }
        activity.startActivity(intent);
    }
}
