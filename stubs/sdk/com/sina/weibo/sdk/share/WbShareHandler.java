package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK's WbShareHandler (not the real SDK). shareMessage() hands the
 * message's text (title as subject; the text carries the link) to the Weibo app
 * (com.sina.weibo) by an ACTION_SEND Intent. It opens no web page: when the Weibo app is not
 * installed, the sharing activity gets onWbShareFail() if it is a WbShareCallback. Images are not
 * sent (the app never shares one).
 */
public class WbShareHandler {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return WbSdk.isInstalled();
    }

    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WEIBO_PACKAGE);
        if (message.textObject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, message.textObject.title);
            intent.putExtra(Intent.EXTRA_TEXT, message.textObject.text);
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (activity instanceof WbShareCallback) {
                ((WbShareCallback) activity).onWbShareFail();
            }
            return;
        }
        activity.startActivity(intent);
    }
}
