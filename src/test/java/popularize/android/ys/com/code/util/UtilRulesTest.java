/*
 * Checks the rules of several util classes and MyApplication's login state: the fast-click window,
 * JSON parsing of bad and good bodies, the loading dialog's close and timeout, login and bind
 * flags driven by stored preferences, the shipped agreement asset and the bitmap-to-string round
 * trip. Each test calls the static helpers directly and drives time with sleeps or the paused main
 * looper.
 */
package popularize.android.ys.com.code.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import popularize.android.ys.com.code.MyApplication;
import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.bean.ArticleModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the util classes (and MyApplication's login state) that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void fastClickLetsFirstThroughBlocksSecondUntilWindowEnds() throws Exception {
        Thread.sleep(1000); // the window is shared with every guarded click before this test
        // The first call in a window passes and a second call right after is blocked; the test
        // relies on the window being no longer than one second.
        assertTrue(Util.isFastClick());
        assertFalse(Util.isFastClick());
        Thread.sleep(1000);
        assertTrue(Util.isFastClick());
    }

    @Test
    public void badJsonGivesNullGoodBodyGivesArticles() {
        // Non-JSON and empty bodies both give null rather than throwing.
        assertNull(GsonUtils.fromJson("<html>502 Bad Gateway</html>", ArticleModel.class));
        assertNull(GsonUtils.fromJson("", ArticleModel.class));
        ArticleModel m = GsonUtils.fromJson("{\"list\":[{\"tid\":\"t1\",\"title\":\"文章\",\"data_time\":\"2024-05-01 10:20:30\","
                + "\"read_count\":3,\"click_count\":1,\"forward_count\":2}]}", ArticleModel.class);
        assertEquals("文章", m.list.get(0).title);
        assertEquals(3, m.list.get(0).read_count);
        // A timestamp in this format comes back unchanged; null gives "".
        assertEquals("2024-05-01 10:20:30", TimeUtils.getCurrentTime(m.list.get(0).data_time));
        assertEquals("", TimeUtils.getCurrentTime(null));
    }

    @Test
    public void loadingDialogClosesSafelyAndTimesOutWithMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Closing a null dialog must not throw.
        WeiboDialogUtils.closeDialog(null);
        Dialog done = WeiboDialogUtils.createLoadingDialog(activity, "加载中...", 20000, "加载超时");
        assertEquals("加载中...", ((TextView) done.findViewById(R.id.tipTextView)).getText().toString());
        WeiboDialogUtils.closeDialog(done);
        // Closing the same dialog twice must be harmless.
        WeiboDialogUtils.closeDialog(done);
        // Runs the looper past the closed dialog's 20 s timeout; its timeout toast must not
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(21000));
        assertNotEquals("a closed dialog's timeout stays silent", "加载超时", ShadowToast.getTextOfLatestToast());

        Dialog slow = WeiboDialogUtils.createLoadingDialog(activity, "生成中...", 40000, "加载超时");
        // 39 s is inside the 40 s timeout, so the dialog is still up; the further 2 s (41 s in
        // all) pass it, dismissing the dialog and showing the timeout text as a toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(39000));
        assertTrue(slow.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(slow.isShowing());
        assertEquals("加载超时", ShadowToast.getTextOfLatestToast());
        // Closing a dialog that its timeout already dismissed must not throw either.
        WeiboDialogUtils.closeDialog(slow);
    }

    @Test
    public void loginStateFollowsWhatLoginAndLogoutWrite() {
        MyApplication app = MyApplication.getIntance();
        // Nothing is stored yet, so the app starts out not logged in.
        assertFalse(app.isLoginIng());
        // as LoginActivity writes after a login with a bound phone
        MySharedPreference.save("userId", "17", app);
        MySharedPreference.save("login_time", "" + System.currentTimeMillis(), app);
        MySharedPreference.save("binding", true, app);
        assertTrue(app.isLoginIng());
        assertTrue(app.isBind());
        // as LoginActivity clears it when the bind dialog closes unbound (userId stays)
        MySharedPreference.save("login_time", "", app);
        MySharedPreference.save("binding", false, app);
        // userId is still stored here, yet login reads false, so userId alone does not count as
        // logged in.
        assertFalse(app.isLoginIng());
        assertFalse(app.isBind());
    }

    @Test
    public void agreementIsShipped() {
        String text = AppUtil.readAssetsTxt(MyApplication.getIntance(), "agreement");
        // Only the opening title of the asset is checked, not the full text.
        assertTrue(text.startsWith("推广者用户服务协议"));
    }

    @Test
    public void bitmapStringRoundTrip() {
        Bitmap photo = Bitmap.createBitmap(6, 4, Bitmap.Config.RGB_565);
        photo.eraseColor(Color.BLUE);
        // An RGB_565 bitmap keeps its 6×4 size through the encode and decode.
        Bitmap back = Util.convertStringToIcon(Util.bitmapToString(photo));
        assertEquals(6, back.getWidth());
        assertEquals(4, back.getHeight());
        Bitmap clear = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        clear.eraseColor(Color.TRANSPARENT);
        // A transparent ARGB_8888 pixel stays transparent, so alpha survives the round trip.
        assertEquals(Color.TRANSPARENT, Util.convertStringToIcon(Util.bitmapToString(clear)).getPixel(2, 2));
    }
}
