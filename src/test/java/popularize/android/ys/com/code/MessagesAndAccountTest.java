/*
 * Robolectric tests for the account screens reached from the main screen's settings icon: the
 * system-message inbox and its clear action, the push and mutual-push switches, the version check,
 * feedback, log out and deregistration. Most tests reach MyInfoActivity through openMine, but the
 * update test stays on the main screen. Before opening the inbox, the message tests create a push
 * record on the backend over HTTP: they merge an article for the logged-in user and request the
 * merged link. Each test has its own driver, which tearDown empties.
 */
package popularize.android.ys.com.code;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import popularize.android.ys.com.code.activity.AdviceActivity;
import popularize.android.ys.com.code.activity.InformActivity;
import popularize.android.ys.com.code.activity.LoginActivity;
import popularize.android.ys.com.code.activity.MyInfoActivity;
import popularize.android.ys.com.code.activity.PayPreActivity;
import popularize.android.ys.com.code.activity.TextActivity;
import popularize.android.ys.com.code.util.MySharedPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** System messages, push switches, update check, feedback, log out, deregister. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndAccountTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.finishAll();
    }

    private void openMine() {
        // Logs a new user in by phone, then opens MyInfoActivity through the ly_back icon on the
        // main screen.
        driver.loginByPhone(AppDriver.newPhone());
        driver.click(R.id.ly_back);
        driver.waitForTop(MyInfoActivity.class);
    }

    /** A reader opens an article merged for this user: the backend stand-in records a push message. */
    private void someoneReadsMyArticle() throws Exception {
        // The user id stored at login ties the merged link to this user, so the push record lands
        // in this user's inbox.
        String userId = MySharedPreference.get("userId", "", driver.app);
        // The article address is URL-encoded because it travels inside the url query parameter.
        String merged = http("http://api.example:9998/template.site?action=merge&user_id=" + userId
                + "&url=" + URLEncoder.encode("http://www.yidianzixun.com/article/1001", "UTF-8"));
        // Group 1 captures the first string value of a url field in the JSON reply, and if there
        // is none the assertion message is the whole reply.
        Matcher url = Pattern.compile("\"url\"\\s*:\\s*\"([^\"]+)\"").matcher(merged);
        assertTrue(merged, url.find());
        // Requesting the merged link is the read that the push record comes from.
        http(url.group(1));
    }

    private static String http(String url) throws Exception {
        // Reads the whole response body as UTF-8, and try-with-resources closes the stream even
        // when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void openInbox() {
        driver.click(R.id.message_rl);
        driver.waitForTop(InformActivity.class);
        // The inbox loads asynchronously, so waiting until the loading text is gone means the list
        // is final, whether it is empty or not.
        driver.waitFor(() -> !driver.shows("加载中..."), 15000);
    }

    @Test
    public void systemMessagesListTheUsersPushRecords() throws Exception {
        openMine();
        someoneReadsMyArticle();
        openInbox();
        driver.waitForText("被阅读了一次");
        assertTrue(driver.shows("系统消息"));
        assertTrue(driver.shows("文章被阅读"));
        TextView time = (TextView) driver.find(R.id.message_time_tv);
        // The time must match yyyy-MM-dd HH:mm:ss, and the actual text is the failure message.
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void clearingMessagesEmptiesTheListOnTheBackendToo() throws Exception {
        openMine();
        someoneReadsMyArticle();
        openInbox();
        driver.waitForText("被阅读了一次");
        driver.click(R.id.qk_message_iv);
        driver.waitForText("确定要清空全部消息吗？");
        driver.click(R.id.delete_iv);
        RecyclerView list = (RecyclerView) driver.find(R.id.infrom_rv);
        // Clearing goes through a confirm dialog, after which the adapter must reach zero items
        // and the message text must be gone from the screen.
        driver.waitFor(() -> list.getAdapter().getItemCount() == 0 && !driver.shows("被阅读了一次"), 15000);
        driver.click(R.id.ly_back);
        driver.waitForTop(MyInfoActivity.class);
        // Reopening the inbox loads the list again from the backend, so the message still missing
        // here shows it was cleared there too.
        openInbox();
        assertFalse(driver.describe(), driver.shows("被阅读了一次"));
    }

    @Test
    public void pushSwitchTurnsOffAndOnAndKeepsItsState() {
        openMine();
        openInbox();
        // The push switch starts on. Its off state must survive leaving and reopening the inbox,
        // and turning it back on also stores inform as true.
        assertTrue(driver.find(R.id.mdr_iv).isSelected());
        driver.click(R.id.mdr_iv);
        assertFalse(driver.find(R.id.mdr_iv).isSelected());
        driver.click(R.id.ly_back);
        driver.waitForTop(MyInfoActivity.class);
        openInbox();
        assertFalse(driver.find(R.id.mdr_iv).isSelected());
        driver.click(R.id.mdr_iv);
        assertTrue(driver.find(R.id.mdr_iv).isSelected());
        assertTrue(MySharedPreference.get("inform", false, driver.app));
    }

    @Test
    public void mutualPushForNonVipOffersTheUpgrade() {
        openMine();
        driver.click(R.id.ll_each_push);
        driver.waitForText("互推功能为专业版功能");
        driver.click(R.id.delete_iv); // 去升级
        driver.waitForTop(PayPreActivity.class);
    }

    @Test
    public void mutualPushForVipSavesTheSwitch() {
        openMine();
        // makeVip is called after login, so the mutual-push row opens the switch dialog instead of
        // the upgrade offer.
        driver.makeVip();
        driver.click(R.id.ll_each_push);
        driver.waitForText("开启互推");
        assertTrue(driver.find(R.id.push_switch_iv).isSelected());
        driver.click(R.id.push_switch_iv);
        driver.click(R.id.push_save_tv);
        assertFalse(driver.shows("开启互推"));
        // Saving the switched-off state stores ts as false, and the default of true in the read
        // makes a missing key fail the check.
        assertFalse(MySharedPreference.get("ts", true, driver.app));
        driver.click(R.id.ll_each_push);
        driver.waitForText("开启互推");
        assertFalse(driver.find(R.id.push_switch_iv).isSelected());
    }

    @Test
    public void versionRowSaysLatestWhenCurrent() {
        openMine();
        driver.click(R.id.version_rl);
        driver.waitForText("已经是最新版本！");
    }

    @Test
    public void startCheckOffersANewerReleaseAndOpensItsDownload() {
        // Setting the installed versionCode to 0 makes the published release count as newer, so
        // the check after login offers the update.
        shadowOf(driver.app.getPackageManager()).getInternalMutablePackageInfo(driver.app.getPackageName()).versionCode = 0;
        shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        driver.loginByPhone(AppDriver.newPhone());
        driver.waitForText("推广者APP检测到功能更强大的最新版本：1.0，是否更新？");
        driver.click(R.id.my_dialog_sure_tv); // 更新
        // driver.external holds the intents sent outside the app, and the last one must be a VIEW
        // of the APK's address.
        Intent view = driver.external.get(driver.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://api.example:9998/app/latest.apk", view.getDataString());
    }

    @Test
    public void feedbackPageOpensAndCloses() {
        openMine();
        driver.click(R.id.advice_rl);
        driver.waitForTop(AdviceActivity.class);
        assertTrue(driver.shows("建议反馈"));
        driver.click(R.id.ly_back);
        driver.waitForTop(MyInfoActivity.class);
    }

    @Test
    public void logOutAfterConfirmShowsLogin() {
        openMine();
        driver.click(R.id.quit_rl);
        driver.waitForText("您确认要退出吗？");
        driver.setDevicePhone(null); // no one-tap sign-in back
        driver.click(R.id.delete_iv); // 确认
        driver.waitForTop(LoginActivity.class);
        // After the confirmed logout, isLoginIng is false and LoginActivity is on top with no
        // one-tap sign-in.
        assertFalse(MyApplication.getIntance().isLoginIng());
    }

    @Test
    public void deregisterClearsTheLoginAndIsOfferedOnlyWhenLoggedIn() {
        openMine();
        driver.click(R.id.service_xy_rl);
        driver.waitForTop(TextActivity.class);
        // Deregistration is reached from the agreement text page opened while logged in, and it
        // ends on LoginActivity with the login cleared.
        driver.click(R.id.login_out_tv);
        driver.waitForText("您的所有数据将被删除，请慎重注销");
        driver.setDevicePhone(null); // no one-tap sign-in back
        driver.click(R.id.cancel_iv); // 注销
        driver.waitForTop(LoginActivity.class);
        assertFalse(MyApplication.getIntance().isLoginIng());
        // Opened again from the login screen, the same page must hide the deregister button.
        driver.click(R.id.tgyhxy_login);
        driver.waitForTop(TextActivity.class);
        assertEquals(View.GONE, driver.find(R.id.login_out_tv).getVisibility());
    }
}
