/*
 * Drives the app end to end under Robolectric through the shared AppDriver. Each test logs a fresh
 * phone user in, then walks the quick-publish, paste-link, preview and share screens, checking
 * what they show, which intents land in driver.external and what the backend records. Private
 * helpers wrap the recurring steps: paste fills the clipboard and taps the paste box, quickPublish
 * opens the share screen and waits for its title, shareTap presses a share icon, and install
 * registers a package that accepts ACTION_SEND. Backend checks use plain HTTP POSTs built by post.
 */
package popularize.android.ys.com.code;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import popularize.android.ys.com.code.activity.AdTemplatesActivity;
import popularize.android.ys.com.code.activity.PreviewDbActivity;
import popularize.android.ys.com.code.activity.ShareDbActivity;
import popularize.android.ys.com.code.fragment.HotImplantation;
import popularize.android.ys.com.code.util.MySharedPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Preview with my templates, insert my ad, paste a link, quick publish, share.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewAndShareTest {
    /**
     * A link in the form the paste box accepts; the success tests expect the backend to merge it
     * into a fixed title and summary.
     */
    private static final String ARTICLE = "http://www.yidianzixun.com/article/1001";
    /**
     * JUnit 4 builds a new test instance per test, so each test gets its own driver and nothing in
     * it carries over.
     */
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        // Runs after every test, failing ones included, so screens left open by one test do not
        // reach the next.
        driver.finishAll();
    }

    /** 秒发 shows a merged article; its preview shows the stored original between my carousels. */
    @Test
    public void quickPublishThenPreviewShowsOriginalWithMyTemplates() throws Exception {
        // A new phone gives a new user, so the two top templates saved next are what produce the
        // two tab indicators checked in the preview.
        driver.loginByPhone(AppDriver.newPhone());
        // Category 0 feeds the top carousel; two templates give it two pages to rotate through.
        saveTemplate(0);
        saveTemplate(0);
        ShareDbActivity share = quickPublish();
        String first = text(R.id.share_title_tv);
        assertFalse(text(R.id.share_summary_tv).isEmpty());
        driver.waitFor(() -> ((ImageView) share.findViewById(R.id.share_thumbnail_iv)).getDrawable() != null, 5000);
        // The server may return the same article again, so up to 8 changes are tried; the loop
        // ends as soon as the title differs.
        for (int i = 0; i < 8 && text(R.id.share_title_tv).equals(first); i++) { // the server picks at random
            guardedClick(R.id.bt_change);
            // A timed-out wait only means the same article came back, so its AssertionError is
            // swallowed and the loop tries again.
            try {
                driver.waitFor(() -> !text(R.id.share_title_tv).equals(first), 2000);
            } catch (AssertionError sameArticleAgain) {
            }
        }
        // Fails only if all 8 changes returned the first article.
        assertNotEquals(first, text(R.id.share_title_tv));

        String title = text(R.id.share_title_tv);
        driver.click(R.id.bt_preview);
        PreviewDbActivity preview = driver.waitForTop(PreviewDbActivity.class);
        WebView web = preview.findViewById(R.id.wb_preview);
        // The preview shows the stored original through loadDataWithBaseURL, so the test waits for
        // that call and then looks for the title in its HTML.
        driver.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<title>" + title));
        ViewPager top = preview.findViewById(R.id.ad_top_viewpager);
        driver.waitFor(() -> top.getAdapter() != null && top.getAdapter().getCount() > 0, 5000);
        // One indicator per saved top template, 2 here; the top placeholder is expected to be
        // hidden because templates exist.
        assertEquals(2, ((ViewGroup) preview.findViewById(R.id.pager_top_tab)).getChildCount());
        assertEquals(View.GONE, preview.findViewById(R.id.ad_temp_top_ll).getVisibility());
        int page = top.getCurrentItem();
        // idleFor moves the main looper's clock 3 s, so a carousel stepping every 3 s moves
        // exactly one page, for example from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000)); // the carousel advances every 3 s
        assertEquals(page + 1, top.getCurrentItem());
        // No bottom template was saved, so its placeholder stays visible and tapping it leads to
        // the template editor.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ad_temp_bottom_ll).getVisibility());
        driver.click(R.id.ad_temp_bottom_ll);
        driver.waitForTop(AdTemplatesActivity.class);
    }

    /** A pasted link is previewed, then my ad is inserted and the share screen opens. */
    @Test
    public void pastedLinkIsPreviewedThenMergedForSharing() throws Exception {
        driver.loginByPhone(AppDriver.newPhone());
        paste(ClipData.newPlainText("link", ARTICLE));
        PreviewDbActivity preview = driver.waitForTop(PreviewDbActivity.class);
        assertTrue(driver.shows("广告生成中..."));
        // A pasted link is shown by loading its URL directly, unlike quick publish, which hands
        // the preview HTML.
        assertEquals(ARTICLE, shadowOf((WebView) preview.findViewById(R.id.wb_preview)).getLastLoadedUrl());
        guardedClick(R.id.bt_shear_db);
        driver.waitForTop(ShareDbActivity.class);
        driver.waitFor(() -> !text(R.id.share_title_tv).isEmpty(), 1000);
        assertEquals("春季养生小常识", text(R.id.share_title_tv));
        assertTrue(text(R.id.share_summary_tv).startsWith("春天气温多变"));
        // The preview finishes itself once it hands over to the share screen.
        assertTrue(preview.isDestroyed());
    }

    /** Paste errors: an unsupported link, a clip that is no text, and an unbound user. */
    @Test
    public void pasteRejectsOtherLinksNonTextAndUnboundUser() throws Exception {
        driver.loginByPhone(AppDriver.newPhone());
        // A link from a site the app does not support; besides the message, the paste box's hint
        // changes.
        paste(ClipData.newPlainText("link", "https://www.example.com/news/1"));
        driver.waitForText("目前支持微信、公众号，一点资讯文章");
        assertEquals("请选择系统支持的文章链接", ((TextView) driver.find(R.id.abzc_bx_et_jg)).getHint().toString());
        // A clip holding an Intent has no text, which gets the wrong-link message.
        paste(ClipData.newIntent("intent", new Intent(Intent.ACTION_VIEW)));
        driver.waitForText("请输入正确的链接");
        // Writing binding=false to the app's preferences sends the next paste down the unbound
        // path, which stays on MainActivity and asks to bind a phone.
        MySharedPreference.save("binding", false, driver.app); // as if the phone were unbound meanwhile
        paste(ClipData.newPlainText("link", ARTICLE));
        driver.waitForText("绑定手机号");
        assertTrue(driver.top() instanceof MainActivity);
    }

    /** A paste whose check goes with the tab's view (the tab itself kept) does not block the pastes after it. */
    @Test
    public void pasteWorksAgainAfterTheTabViewIsRebuiltDuringACheck() throws Exception {
        MainActivity main = driver.loginByPhone(AppDriver.newPhone());
        // The clipboard is filled before the first tap so the delayed check has a link to find.
        driver.app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("link", ARTICLE));
        driver.click(R.id.lay2);
        driver.click(R.id.abzc_bx_et_jg);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(HotImplantation.class.getCanonicalName());
        // Detaching and reattaching the fragment rebuilds its view while the first check, due 1 s
        // after the tap, is still pending.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // This paste must still reach the preview, so what the interrupted check left behind must
        // not block it.
        paste(ClipData.newPlainText("link", ARTICLE));
        driver.waitForTop(PreviewDbActivity.class);
    }

    /** A link the server cannot merge closes the preview and the paste box asks for a supported link. */
    @Test
    public void failedMergeClosesPreviewWithPasteHint() throws Exception {
        driver.loginByPhone(AppDriver.newPhone());
        paste(ClipData.newPlainText("link", "http://www.yidianzixun.com/article/gone"));
        driver.waitForTop(PreviewDbActivity.class);
        guardedClick(R.id.bt_shear_db);
        driver.waitForTop(MainActivity.class);
        assertEquals("请选择系统支持的文章链接", ((TextView) driver.find(R.id.abzc_bx_et_jg)).getHint().toString());
    }

    /** A failed history load closes the preview; a failed or empty fastMerge closes the share screen. */
    @Test
    public void failedLoadsCloseTheirScreens() throws Exception {
        MainActivity main = driver.loginByPhone(AppDriver.newPhone());
        // These screens close themselves quickly, so their creation is recorded instead of
        // catching them on top.
        List<Class<?>> opened = openedFromNowOn();
        // Type 10 with a tid the backend does not know makes the history load fail.
        main.startActivity(new Intent(main, PreviewDbActivity.class).putExtra("type", 10).putExtra("tid", "unknown"));
        // Passes only once the preview was created and main is on top again.
        driver.waitFor(() -> opened.contains(PreviewDbActivity.class) && driver.top() == main, 5000);
        // An unknown user makes fastMerge fail.
        MySharedPreference.save("userId", "999999", driver.app); // a user the backend does not know
        driver.click(R.id.lay4);
        driver.waitFor(() -> opened.contains(ShareDbActivity.class) && driver.top() == main, 5000);
        // The next request (fastMerge) goes through a proxy that answers 200 with an empty body.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            // Clearing the host on the first request means only that one connection goes through
            // the proxy; later connections go direct.
            System.clearProperty("http.proxyHost");
            // A length of -1 sends 200 with no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        proxy.start();
        System.setProperty("http.proxyPort", "" + proxy.getAddress().getPort());
        // HttpURLConnection reads these properties for plain-HTTP connections, routing the next
        // request to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        try {
            // Drops the earlier ShareDbActivity entry so it cannot satisfy the next wait.
            opened.clear();
            driver.click(R.id.lay4);
            driver.waitFor(() -> opened.contains(ShareDbActivity.class) && driver.top() == main, 5000);
        } finally {
            // Done in finally so a failed wait cannot leave later requests proxied.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            proxy.stop(0);
        }
    }

    /** WeChat friend and Moments hand the merged article to WeChat and record the publish. */
    @Test
    public void shareToWeChatFriendAndMoments() throws Exception {
        driver.loginByPhone(AppDriver.newPhone());
        // Reads the signature held in a private field of the WeChat SDK class, so the package
        // installed below carries exactly that signature.
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        install("com.tencent.mm", new Signature((String) sign.get(null)));
        quickPublish();
        shareTap(0);
        Intent friend = waitForExternal("com.tencent.mm");
        // The extras handed to WeChat must carry the merged link.
        assertTrue(friend.getExtras().toString().contains(BASE_MERGED));
        // summary returns an exception's text instead of throwing, so this wait keeps polling
        // until the backend counts the publish.
        driver.waitFor(() -> summary().contains("\"publish_count\":1"), 5000);
        assertTrue(driver.find(R.id.bt_finish).isEnabled());
        // Emptied so the wait below finds the Moments intent, not the friend one.
        driver.external.clear();
        shareTap(1);
        Intent moments = waitForExternal("com.tencent.mm");
        // The Moments share sets scene 1 in the request extras.
        assertEquals(1, moments.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        driver.waitFor(() -> summary().contains("\"publish_count\":2"), 5000);
    }

    /** Without WeChat nothing is sent; a share screen without a merged link refuses and closes. */
    @Test
    public void shareRefusedWithoutWeChatOrLink() throws Exception {
        MainActivity main = driver.loginByPhone(AppDriver.newPhone());
        quickPublish();
        shareTap(0);
        driver.waitForText("没有检查到微信客户端");
        // No WeChat package is installed, so no intent may target it.
        assertNull(external("com.tencent.mm"));
        driver.click(R.id.ly_back);
        // Position 0 opens a share screen with no merged link behind it.
        ShareDbActivity.startActivity(main, 0);
        driver.settle();
        shareTap(0);
        driver.waitForText("抱歉，该页面链接服务器不识别，不能分享");
        // After refusing, the share screen closes and MainActivity is on top.
        driver.waitForTop(MainActivity.class);
    }

    /** QQ friend and QZone hand title, summary, link and image to the QQ app. */
    @Test
    public void shareToQQAndQZone() throws Exception {
        driver.loginByPhone(AppDriver.newPhone());
        install("com.tencent.mobileqq");
        quickPublish();
        String title = text(R.id.share_title_tv);
        shareTap(2);
        Intent qq = waitForExternal("com.tencent.mobileqq");
        assertEquals(title, qq.getStringExtra("title"));
        assertEquals(text(R.id.share_summary_tv), qq.getStringExtra("summary"));
        assertTrue(qq.getStringExtra("targetUrl").startsWith(BASE_MERGED));
        // The image must be a web URL.
        assertTrue(qq.getStringExtra("imageUrl").startsWith("http"));
        driver.external.clear();
        shareTap(3);
        Intent qzone = waitForExternal("com.tencent.mobileqq");
        assertEquals(qq.getStringExtra("targetUrl"), qzone.getStringExtra("targetUrl"));
        // QZone takes a list of images whose first entry equals the QQ image.
        assertEquals(qq.getStringExtra("imageUrl"), qzone.getStringArrayListExtra("imageUrl").get(0));
    }

    /** Weibo gets the text with the link, "复制链接" puts the link on the clipboard, "更多" opens a chooser. */
    @Test
    public void shareToWeiboCopyLinkAndMore() throws Exception {
        driver.loginByPhone(AppDriver.newPhone());
        install("com.sina.weibo");
        quickPublish();
        String title = text(R.id.share_title_tv);
        shareTap(4);
        Intent weibo = waitForExternal("com.sina.weibo");
        String text = weibo.getStringExtra(Intent.EXTRA_TEXT);
        // The link is everything in the Weibo text from the merged-link prefix to the end.
        String url = text.substring(text.indexOf(BASE_MERGED));
        shareTap(5);
        driver.waitForText("复制成功");
        ClipboardManager clipboard = driver.app.getSystemService(ClipboardManager.class);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        shareTap(6);
        // The chooser is the last intent the app sent out.
        Intent chooser = driver.external.get(driver.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The link directly follows the title, with nothing in between.
        assertEquals(title + url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** With notifications off the first share tap only asks to turn them on; "去设置" opens the settings. */
    @Test
    public void firstShareWithNotificationsOffAsksForThem() throws Exception {
        driver.loginByPhone(AppDriver.newPhone());
        shadowOf(driver.app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        quickPublish();
        shareTap(5);
        driver.waitForText("开启通知权限所有选项，随时跟踪了解广告效果！！");
        // The first tap only shows the prompt, so nothing was copied.
        assertFalse(driver.app.getSystemService(ClipboardManager.class).hasPrimaryClip());
        // delete_iv is the dialog's "去设置" button, which sends the app notification settings
        // intent.
        driver.click(R.id.delete_iv);
        Intent settings = driver.external.get(driver.external.size() - 1);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(driver.app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // Notifications are still off, yet this tap copies, so the prompt does not block the
        // second share.
        shareTap(5);
        driver.waitForText("复制成功");
    }

    /**
     * Prefix of the merged links the backend hands out; the share tests find and compare links by
     * it.
     */
    private static final String BASE_MERGED = "http://popularize.example:9998/m/";

    /** Puts the clip on the clipboard and taps the paste box of tab 2 "热文植入"; the check runs 1 s later. */
    private void paste(ClipData clip) {
        // Must be on the clipboard before the tap, since the check reads it later.
        driver.app.getSystemService(ClipboardManager.class).setPrimaryClip(clip);
        driver.click(R.id.lay2);
        driver.click(R.id.abzc_bx_et_jg);
        // The check runs 1 s after the tap, so the looper clock is moved by that much; settle then
        // lets whatever it started finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        driver.settle();
    }

    /** The classes of the activities created from now on. */
    private List<Class<?>> openedFromNowOn() {
        // Filled by the callback as activities are created; the callback stays registered, so the
        // list keeps growing for the rest of the test.
        List<Class<?>> opened = new ArrayList<>();
        driver.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                opened.add(activity.getClass());
            }

            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
        return opened;
    }

    /** Taps the share grid's icon at the position (0 微信好友 … 6 更多). */
    private void shareTap(int position) throws InterruptedException {
        // Waits 1 s on the real clock before each tap, as guardedClick does.
        Thread.sleep(1000);
        RecyclerView grid = (RecyclerView) driver.find(R.id.rv_item);
        // The icon must be laid out: findViewByPosition gives null for an item not on screen, and
        // the tap then throws.
        driver.click(grid.getLayoutManager().findViewByPosition(position).findViewById(R.id.iv_icon));
    }

    /** Makes an app with a share screen (ACTION_SEND text/plain) installed on the device. */
    private void install(String pkg, Signature... signatures) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = signatures;
        shadowOf(driver.app.getPackageManager()).installPackage(info);
        // A component named after the package with an ACTION_SEND text/plain filter, so a share
        // intent resolves to it.
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        shadowOf(driver.app.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(driver.app.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    private Intent waitForExternal(String pkg) {
        driver.waitFor(() -> external(pkg) != null, 5000);
        return external(pkg);
    }

    private Intent external(String pkg) {
        for (Intent intent : driver.external) {
            // Matches an intent aimed at the package either by setPackage or by an explicit
            // component; the first match in send order wins, and null means none.
            if (pkg.equals(intent.getPackage())
                    || (intent.getComponent() != null && pkg.equals(intent.getComponent().getPackageName()))) {
                return intent;
            }
        }
        return null;
    }

    /** The user's totals on the backend stand-in (article.site summary), as the profile shows them. */
    private String summary() {
        try {
            // On failure the exception text comes back instead, which lets callers poll without
            // catching.
            return post("http://api.backend.example:9998/article.site", "action", "summary", "user_id", userId());
        } catch (Exception e) {
            return e.toString();
        }
    }

    private ShareDbActivity quickPublish() {
        // lay4 is the quick-publish entry; the share screen it opens fills its title after a load,
        // so the wait allows 5 s.
        driver.click(R.id.lay4);
        ShareDbActivity share = driver.waitForTop(ShareDbActivity.class);
        driver.waitFor(() -> !text(R.id.share_title_tv).isEmpty(), 5000);
        return share;
    }

    /** A tap on a view guarded by Util.isFastClick (a 1 s window on the real clock). */
    private void guardedClick(int id) throws InterruptedException {
        Thread.sleep(1000);
        driver.click(id);
    }

    private String text(int id) {
        View view = driver.find(id);
        // An absent view reads as "", so waits may poll before the screen exists.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private String userId() {
        return MySharedPreference.get("userId", "", driver.app);
    }

    /** Saves an image template (img "default") of the category through the backend stand-in's API. */
    private void saveTemplate(int category) throws Exception {
        // Type 1 with the image "default"; the category picks top (0) or bottom.
        String reply = post("http://templates.example:9998/template.site", "action", "save", "user_id", userId(),
                "category", "" + category, "type", "1", "img", "default");
        // The reply doubles as the failure message.
        assertTrue(reply, reply.contains("success"));
    }

    /**
     * Takes alternating keys and values; only values are URL-encoded, and an odd count throws on
     * the missing last value. For example ("action","save","user_id","7") gives
     * "action=save&user_id=7".
     */
    private static String post(String url, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Output enabled turns the request into a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // The body is fully written and closed before the reply is read; an HTTP error status
        // makes getInputStream throw.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
