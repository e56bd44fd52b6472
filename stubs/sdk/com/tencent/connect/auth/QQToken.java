package com.tencent.connect.auth;

/**
 * Stand-in for the QQ Connect SDK's QQToken (not the real SDK): holds the app id and the openid /
 * access token the app set on its Tencent after sign-in; UserInfo checks them against the local
 * identity that AssistActivity signed in.
 */
public class QQToken {
    private String appId;
    private String openId;
    private String accessToken;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
