/*
 * Robolectric tests drive the app through an AppDriver from first launch to the main screen. They
 * cover the privacy-consent dialog, the agreement and policy pages, one-tap, QQ and WeChat login,
 * binding a phone with an SMS code, leaving with Back, and opening the tracking tab from an intent
 * extra. Every test works through the one driver field, and tearDown finishes its activities after
 * each test. The helpers at the bottom chain driver calls: consentWithoutNumber reaches the login
 * screen after consent, read walks the text pages, bindWithSms enters a wrong SMS code before the
 * right one, and back routes the Back key to the topmost dialog.
 */
package popularize.android.ys.com.code;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import popularize.android.ys.com.code.activity.LoginActivity;
import popularize.android.ys.com.code.activity.TextActivity;
import popularize.android.ys.com.code.fragment.ReleasedADFragment;
import popularize.android.ys.com.code.util.MySharedPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Getting in: consent, agreement texts, one-tap, QQ and WeChat login, phone binding,
 * leaving, and the jump to the tracking tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GettingInTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own driver and
     * nothing in it carries over between tests.
     */
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        // Finishing every activity here keeps the next test from finding this test's screens still
        // on top.
        driver.finishAll();
    }

    /** The one-tap login that follows the consent fails on a device without a number. */
    @Test
    public void firstRunAsksConsentBeforeEveryLoginThenStartsOneTap() {
        driver.launch();
        driver.waitForTop(LoginActivity.class);
        // Each of the four entry points is tried before consent. Back first closes the privacy
        // dialog, which the previous round reopened, and ok_iv must then be gone. Tapping the
        // control must bring the dialog back and leave LoginActivity on top.
        for (int id : new int[]{R.id.login_weixin, R.id.login_qq, R.id.tgyhxy_login, R.id.privasy_login}) {
            back(); // closes the privacy dialog without consent
            assertNull(driver.find(R.id.ok_iv));
            driver.click(id);
            assertTrue(driver.top() instanceof LoginActivity);
            assertNotNull(driver.find(R.id.ok_iv));
        }
        // Consenting starts the one-tap login, and with no device number it ends in the failure
        // toast awaited here.
        driver.click(R.id.ok_iv);
        driver.waitForText("自动登录失败");
        assertTrue(driver.top() instanceof LoginActivity);
        // the consent is kept: the next start goes straight to the one-tap login
        driver.finishAll();
        // Clearing the toasts makes the wait below match only a toast from the second launch, not
        // the one left over from the first.
        ShadowToast.reset();
        driver.launch();
        driver.waitForText("自动登录失败");
        assertTrue(driver.top() instanceof LoginActivity);
        // The second launch shows no dialog at all, which shows the consent was stored and not
        // asked for again.
        assertTrue(driver.shownDialogs().isEmpty());
    }

    @Test
    public void agreementAndPrivacyOpenFromDialogAndLoginScreen() {
        driver.launch();
        driver.waitForTop(LoginActivity.class);
        // Both links inside the consent dialog are read before consenting, and read returns to
        // LoginActivity each time with the dialog still waiting for ok_iv.
        read(R.id.fuwu_tv, "推广者用户服务协议");
        read(R.id.privacy_tv, "推广者隐私政策");
        driver.click(R.id.ok_iv);
        driver.waitForText("自动登录失败");
        // After consent, the same two pages open from the login screen's own links.
        read(R.id.tgyhxy_login, "推广者用户服务协议");
        read(R.id.privasy_login, "推广者隐私政策");
    }

    @Test
    public void oneTapLoginWithOwnNumberGreetsOnMainScreen() {
        MainActivity main = driver.loginByPhone(AppDriver.newPhone());
        driver.waitForText("你好，");
        assertTrue(ShadowToast.showedToast("登陆成功"));
        // The latest toast must be the greeting built from the stored nickname, so it came after
        // the success toast.
        assertEquals("你好，" + MySharedPreference.get("nickName", "", driver.app), ShadowToast.getTextOfLatestToast());
        assertEquals("推荐热文", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        // A phone login counts as bound, unlike the QQ and WeChat logins of new users below.
        assertTrue(MyApplication.getIntance().isBind());
    }

    @Test
    public void qqLoginOfNewUserAsksToBindPhone() {
        consentWithoutNumber();
        driver.click(R.id.login_qq);
        driver.waitForText("你好，");
        assertTrue(ShadowToast.showedToast("登陆成功"));
        // A new QQ user is greeted but stays on LoginActivity with the bind-phone field showing,
        // and isBind stays false.
        assertTrue(driver.top() instanceof LoginActivity);
        assertNotNull(driver.find(R.id.bind_phone_et));
        assertFalse(MyApplication.getIntance().isBind());
    }

    @Test
    public void weChatLoginNeedsTheAppAndItsAuthCodeLogsIn() {
        consentWithoutNumber();
        driver.click(R.id.login_weixin);
        // WeChat is not installed here, so the tap only shows the refusal toast, and the auth
        // response is then delivered by hand.
        assertEquals("您没有安装微信 无法使用微信登录", ShadowToast.getTextOfLatestToast());
        // WeChat answers the auth request through the app's wxapi.WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        // The response carries a success code, an auth code made unique per test from a fresh
        // phone number, and a fixed state string.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx" + AppDriver.newPhone();
        resp.state = "wechat_sdk_demo_test";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = driver.app.getPackageName();
        args.bundle = new Bundle();
        // toBundle writes the response fields into the bundle, and the token extra is added next
        // to them before send delivers the bundle to the package named in targetPkgName.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(driver.app, args);
        driver.waitForText("你好，");
        assertTrue(ShadowToast.showedToast("登陆成功"));
        // As with QQ, a new WeChat user is asked on the login screen to bind a phone.
        assertTrue(driver.top() instanceof LoginActivity);
        assertNotNull(driver.find(R.id.bind_phone_et));
    }

    @Test
    public void bindPhoneOnLoginScreenWithSmsCode() throws Exception {
        consentWithoutNumber();
        driver.click(R.id.login_qq);
        // The bind field appears only after the QQ login round trip, so the wait allows up to 15
        // seconds.
        driver.waitFor(() -> driver.find(R.id.bind_phone_et) != null, 15000);
        bindWithSms(AppDriver.newPhone());
        driver.waitForTop(MainActivity.class);
        assertTrue(MyApplication.getIntance().isBind());
    }

    /** For a logged-in user who is not bound */
    @Test
    public void bindPhoneOnMainScreenWithSmsCode() throws Exception {
        MainActivity main = driver.loginByPhone(AppDriver.newPhone());
        // Setting the stored binding flag to false makes the logged-in user an unbound one, so the
        // lay3 tab asks for a phone instead of opening.
        MySharedPreference.save("binding", false, driver.app);
        driver.click(R.id.lay3);
        bindWithSms(AppDriver.newPhone());
        // Once the bind succeeds the dialog is gone, and the second tap on lay3 opens the tab,
        // which the title check confirms.
        assertTrue(driver.shownDialogs().isEmpty());
        driver.click(R.id.lay3);
        assertEquals("活跃用户", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Closing the bind dialog unbound logs out on the main screen; on the login screen ✕ stays, Back leaves */
    @Test
    public void closingBindDialogUnbound() throws Exception {
        driver.loginByPhone(AppDriver.newPhone());
        MySharedPreference.save("binding", false, driver.app);
        driver.click(R.id.lay3);
        driver.setDevicePhone(null); // the next one-tap login finds no number
        // Closing the dialog while unbound logs out and returns to LoginActivity, where the
        // one-tap fails with no number, and isLoginIng is false.
        driver.click(R.id.dialog_close_iv);
        driver.waitForText("自动登录失败");
        assertTrue(driver.top() instanceof LoginActivity);
        assertFalse(MyApplication.getIntance().isLoginIng());

        // On the login screen the close icon only dismisses the bind dialog, and LoginActivity
        // stays with no dialog left.
        driver.click(R.id.login_qq);
        driver.waitFor(() -> driver.find(R.id.bind_phone_et) != null, 15000);
        driver.click(R.id.dialog_close_iv);
        assertTrue(driver.top() instanceof LoginActivity);
        assertTrue(driver.shownDialogs().isEmpty());
        Thread.sleep(1000);
        driver.click(R.id.login_qq);
        driver.waitFor(() -> driver.find(R.id.bind_phone_et) != null, 15000);
        // Back on the bind dialog instead ends the app: no activity is left and ShadowProcess
        // records that the process was killed.
        back();
        assertTrue(driver.isEmpty());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backOnLoginScreenLeavesTheApp() {
        consentWithoutNumber();
        // Back on the login screen after consent ends the app in the same way as Back on the bind
        // dialog.
        back();
        assertTrue(driver.isEmpty());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** MainActivity started, or re-delivered, with the extra type "3" opens the tracking tab */
    @Test
    public void typeThreeOpensTrackingTab() throws Exception {
        driver.loginByPhone(AppDriver.newPhone());
        // The first start comes while the logged-in MainActivity is on top and the second after
        // finishAll, so both a running and a newly created MainActivity receive the extra.
        startWithTypeThree();
        assertTrackingTab();
        driver.finishAll();
        startWithTypeThree();
        assertTrackingTab();
    }

    /** After a rotation each tab keeps its one page, and only the chosen tab's page shows. */
    @Test
    public void tabsAfterRotationShowOnePageEach() {
        driver.loginByPhone(AppDriver.newPhone());
        // Visiting lay5 and then lay1 before the rotation leaves more than one tab page in the
        // fragment manager when the activity is recreated.
        driver.click(R.id.lay5);
        driver.click(R.id.lay1);
        driver.recreate();
        driver.click(R.id.lay5);
        MainActivity main = (MainActivity) driver.top();
        Set<Class<?>> tabs = new HashSet<>();
        int shown = 0;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // Only tab pages count, that is, fragments tagged with their own canonical class name.
            // add returns false for a second page of the same class, which fails the test, and
            // exactly one page may be visible.
            if (page.getClass().getCanonicalName().equals(page.getTag())) {
                assertTrue(tabs.add(page.getClass()));
                shown += page.isVisible() ? 1 : 0;
            }
        }
        assertEquals(1, shown);
        // The one visible page must be the ReleasedADFragment chosen by lay5 after the rotation.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(ReleasedADFragment.class.getCanonicalName()).isVisible());
    }

    /**
     * Launches, consents and waits for the one-tap failure, leaving LoginActivity on top with a
     * user who is not logged in.
     */
    private void consentWithoutNumber() {
        driver.launch();
        driver.waitForTop(LoginActivity.class);
        driver.click(R.id.ok_iv);
        driver.waitForText("自动登录失败");
    }

    /**
     * Opens a text page from the given link and checks its heading, then switches the page to the
     * policy and agreement texts through its two tabs, and returns with ly_back. content reads the
     * top activity, so the page must still be on top at each check.
     */
    private void read(int link, String heading) {
        driver.click(link);
        driver.waitForTop(TextActivity.class);
        assertTrue(content().startsWith(heading));
        driver.click(R.id.prisavy_protol_tv);
        assertTrue(content().startsWith("推广者隐私政策"));
        driver.click(R.id.user_protol_tv);
        assertTrue(content().startsWith("推广者用户服务协议"));
        driver.click(R.id.ly_back);
        driver.waitForTop(LoginActivity.class);
    }

    private String content() {
        return ((TextView) driver.top().findViewById(R.id.content_tv)).getText().toString();
    }

    private void bindWithSms(String phone) throws Exception {
        // The first tap, with the field empty, must be refused with the empty-number toast.
        driver.click(R.id.send_code_tv);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) driver.find(R.id.bind_phone_et)).setText(phone);
        driver.click(R.id.send_code_tv);
        driver.waitForText("发送成功");
        driver.waitForText("验证码已发送");
        // While the countdown runs, the button shows seconds followed by s, for example 60s.
        assertTrue(((TextView) driver.find(R.id.send_code_tv)).getText().toString().matches("\\d+s"));
        String code;
        // The code sent to this phone is read as text from the HTTP endpoint on port 9998, which
        // is queried by phone.
        try (InputStream in = new URL("http://popularize.example:9998/sms/last?phone=" + phone).openStream()) {
            code = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        ((EditText) driver.find(R.id.bind_code_et)).setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        driver.click(R.id.bind_phone_ya_tv);
        driver.waitForText("绑定失败，请重试");
        ((EditText) driver.find(R.id.bind_code_et)).setText(code);
        driver.click(R.id.bind_phone_ya_tv);
        driver.waitForText("绑定成功");
    }

    /** The Back key, to the open dialog if there is one, else to the foreground activity. */
    private void back() {
        List<Dialog> dialogs = driver.shownDialogs();
        // Dialog and Activity both implement Window.Callback, so the key takes the same
        // dispatchKeyEvent path either way, and the last shown dialog is treated as the topmost.
        Window.Callback target = dialogs.isEmpty() ? driver.top() : dialogs.get(dialogs.size() - 1);
        // Activity acts on Back when it gets the up event of a tracked down, so both events are
        // sent, as a real key press would send them.
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        driver.settle();
    }

    private void startWithTypeThree() {
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
        // not from an activity.
        driver.app.startActivity(new Intent(driver.app, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("type", "3"));
        driver.settle();
    }

    private void assertTrackingTab() {
        MainActivity main = driver.waitForTop(MainActivity.class);
        // The tracking tab is checked three ways: the title text, tv_05 being selected, and
        // ReleasedADFragment being visible.
        assertEquals("效果追踪", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(main.findViewById(R.id.tv_05).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(ReleasedADFragment.class.getCanonicalName()).isVisible());
    }
}
