package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo SDK's WebpageObject (not the real SDK): a web page card. Only an
 * uncalled method of the app builds one, and WeiboMultiMessage has no slot for it, so it is
 * never sent.
 */
public class WebpageObject {
    public String title;
    public String actionUrl;
    public String description;
    public String identify;
    public String defaultText;
    private Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
