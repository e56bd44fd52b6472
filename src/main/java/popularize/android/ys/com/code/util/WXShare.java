/*
 * Shares a web link through the WeChat SDK. The constructor creates an IWXAPI on the application
 * context, and register() binds APP_ID. shareUrl builds the message on a worker thread and posts
 * sendReq back to the main thread. WeChat reports the outcome to WXEntryActivity, which reads the
 * static listener. setListener must therefore be called before sharing, and the last listener set
 * serves every instance.
 */
package popularize.android.ys.com.code.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * @des 微信分享：网页链接分享到微信好友(0)或朋友圈(1)，结果由 WXEntryActivity 交给 listener
 */
public class WXShare {
    /**
     * WXEntryActivity also creates its IWXAPI with this id, so requests and responses match.
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Side in pixels of the square thumbnail. Any image is scaled to 150x150 without keeping its
     * aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    // 当前分享的回调，WXEntryActivity 收到 SendMessageToWX.Resp 时取用
    private static OnResponseListener listener;

    private IWXAPI api;

    public WXShare(Activity activity) {
        // The true argument asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), APP_ID, true);
    }

    public void register() {
        api.registerApp(APP_ID);
    }

    public void setListener(OnResponseListener l) {
        listener = l;
    }

    public static OnResponseListener getListener() {
        return listener;
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * The thumbnail is downloaded off the main thread (the app icon when thumbUrl is blank or
     * fails), then the request is sent from the main thread.
     */
    public void shareUrl(final int scene, Context context, final String url, final String title, final String desc, final String thumbUrl) {
        // The worker thread holds only the application context, not the one passed in.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                if (!TextUtils.isEmpty(thumbUrl)) {
                    try {
                        // A failed download is only logged; bmp stays null and the app-icon
                        // fallback below applies.
                        InputStream in = new URL(thumbUrl).openStream();
                        bmp = BitmapFactory.decodeStream(in);
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(appContext.getResources(), appContext.getApplicationInfo().icon);
                }
                WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
                msg.title = title;
                msg.description = desc;
                // decodeResource returns null when the icon can't be decoded as a bitmap, and the
                // message is then sent without a thumbnail.
                if (bmp != null) {
                    msg.setThumbImage(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true));
                }
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Timestamp suffix, so two shares in different milliseconds get different
                // transactions.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // Only 1 selects the timeline. Any other value, for example 0 or 2, goes to a
                // friend chat.
                req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        api.sendReq(req);
                    }
                });
            }
        }).start();
    }

    public interface OnResponseListener {
        void onSuccess();

        void onCancel();

        void onFail(String msg);
    }
}
