package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's AuthInfo (not the real SDK): keeps the app key, redirect url and
 * scope the app registers with WbSdk.install. The stand-in signs nobody in; registerApp() only
 * checks that the SDK was installed with one.
 */
public class AuthInfo {
    private String appKey;
    private String redirectUrl;
    private String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
