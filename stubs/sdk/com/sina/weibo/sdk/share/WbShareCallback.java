package com.sina.weibo.sdk.share;

/**
 * Stand-in for the Weibo SDK's WbShareCallback (not the real SDK). WbShareHandler calls
 * onWbShareFail() on the sharing activity when the Weibo app is not installed; the Weibo app
 * reports no result back to the stand-in, so success and cancel are never called.
 */
public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
