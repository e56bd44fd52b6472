package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo SDK's ImageObject (not the real SDK): holds the image of a
 * WeiboMultiMessage. The app never shares one (it always passes hasImage = false), and
 * WbShareHandler sends text only.
 */
public class ImageObject {
    private Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}
