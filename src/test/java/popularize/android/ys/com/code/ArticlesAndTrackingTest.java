/*
 * Drives the app from login through the recommended list, the channel pages, the notice ticker,
 * the active-users tab and released-ad tracking, and checks each screen against the backend at
 * STAND_IN. Each test logs in or relaunches through AppDriver and seeds backend state with the
 * call() helpers (merge, publish, delete, hits). It then clicks views and waits until the UI shows
 * what the backend holds. answerEmpty swaps the process-wide default ProxySelector so chosen hosts
 * get an empty JSON answer from a local server. tearDown puts the selector back, stops that server
 * and finishes every activity. fragment, rows, text, title and tickerText read the screen, while
 * pull and back imitate gestures.
 */
package popularize.android.ys.com.code;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import popularize.android.ys.com.code.activity.PreviewDbActivity;
import popularize.android.ys.com.code.activity.ShareDbActivity;
import popularize.android.ys.com.code.fragment.HotTextFragment;
import popularize.android.ys.com.code.fragment.MAUFragment;
import popularize.android.ys.com.code.fragment.ReleasedADFragment;
import popularize.android.ys.com.code.fragment.inside.TJFragment;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.SpContant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding articles and audience work: the recommended list, the channel
 * pages, the notice ticker, active users and the tracking of released ads, each from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesAndTrackingTest {
    /**
     * Base URL for the direct backend calls; paths such as "template.site", "m/<id>" and
     * "c/<id>/0" are appended to it by call().
     */
    private static final String STAND_IN = "http://popularize.example:9998/";
    /**
     * Article URL prefix; tests append numbers (1001 to 1004) so each merge names a distinct
     * article, and assertions compare src_add and oldUrl against the same strings.
     */
    private static final String SAMPLE = "http://www.yidianzixun.com/article/";
    /**
     * One-row list saved under Article_Tuijian so the recommended tab has a row before any network
     * answer; its src_add ends in "gone", an article the test expects an insert to fail on.
     */
    private static final String CACHED = "{\"list\":[{\"title\":\"上次缓存的文章\",\"summary\":\"缓存\",\"src_add\":\"" + SAMPLE + "gone\"}]}";
    private final AppDriver driver = new AppDriver();
    /**
     * Captured when the test object is built, so answerEmpty(false) and tearDown can restore it;
     * setDefault is JVM-wide, and a leftover selector would reroute later tests.
     */
    private final ProxySelector direct = ProxySelector.getDefault();
    /**
     * Created by the first answerEmpty call and reused after that; it stays null when a test never
     * turns empty answers on, which is why tearDown checks it.
     */
    private HttpServer emptyBackend;

    @After
    public void tearDown() {
        driver.finishAll();
        // Restored after the activities are finished, and the server is stopped only after the
        // selector no longer points at it.
        ProxySelector.setDefault(direct);
        if (emptyBackend != null) {
            emptyBackend.stop(0);
        }
    }

    /**
     * Cached rows first (they stay when the backend answers with nothing), then a reload fills the
     * rows; a row's 插入广告 merges my ad into its article and opens the share screen, or says it failed.
     */
    @Test
    public void recommendedListShowsCacheThenReloadsAndOpensPreview() throws Exception {
        // Saved before login so the tab reads it on first display; with empty answers on, the
        // reload returns "{}" and the cached row stays.
        MySharedPreference.save(SpContant.Article_Tuijian, CACHED, driver.app);
        answerEmpty(true);
        MainActivity main = driver.loginByPhone(AppDriver.newPhone());
        TJFragment tj = fragment(main, TJFragment.class);
        SwipeRefreshLayout swipe = tj.getView().findViewById(R.id.swipeRefreshLayout);
        assertEquals("上次缓存的文章", title(tj, 0));
        // Empty answers go off before the click, so the insert request reaches the real backend,
        // which fails on the missing article; the app shows the failure text and stays on the main
        // screen.
        answerEmpty(false);
        driver.click(tj.getView().findViewById(R.id.tuijian_insert_tv)); // the cached row's article is gone
        driver.waitForText("插入广告失败，稍后重试");
        assertTrue(driver.top() instanceof MainActivity);
        pull(swipe);
        // Both parts must hold, so the check cannot pass while the refresh is still running with
        // the new first row already bound.
        driver.waitFor(() -> "春季养生小常识".equals(title(tj, 0)) && !swipe.isRefreshing(), 5000);
        assertFalse(driver.shows("上次缓存的文章"));

        // Next start: the cached rows again, and the bottom button reloads.
        driver.finishAll();
        MySharedPreference.save(SpContant.Article_Tuijian, CACHED, driver.app);
        answerEmpty(true);
        main = (MainActivity) driver.launch().top();
        TJFragment tj2 = fragment(main, TJFragment.class);
        RecyclerView rows = tj2.getView().findViewById(R.id.released_tj_rv);
        assertEquals("上次缓存的文章", title(tj2, 0));
        answerEmpty(false);
        View update = tj2.getView().findViewById(R.id.update_article_tv);
        assertEquals(View.VISIBLE, update.getVisibility());
        driver.click(update);
        // The reloaded list is expected to have exactly four rows, matching the four sample
        // articles 1001 to 1004.
        driver.waitFor(() -> rows.getAdapter().getItemCount() == 4 && "春季养生小常识".equals(title(tj2, 0)), 5000);

        // For row i the insert merges SAMPLE + (1001 + i), so i = 1 expects src_add ending 1002;
        // the first activeUsers entry is the merge just made, and its url must be what the share
        // screen received.
        for (int i = 0; i < 2; i++) {
            rows.scrollToPosition(i);
            // Settling after the scroll lets the row be laid out, so
            // findViewHolderForAdapterPosition returns a holder rather than null.
            driver.settle();
            driver.click(rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tuijian_insert_tv));
            Intent share = driver.waitForTop(ShareDbActivity.class).getIntent();
            JSONObject merged = activeUsers().getJSONObject(0);
            assertEquals(SAMPLE + (1001 + i), merged.getString("src_add"));
            assertEquals(merged.getString("url"), share.getStringExtra("url"));
            assertEquals(SAMPLE + (1001 + i), share.getStringExtra("oldUrl"));
            // Finishing the share screen returns to the main screen so the next row's button can
            // be clicked.
            driver.top().finish();
            driver.waitForTop(MainActivity.class);
        }
        rows.scrollToPosition(1);
        driver.settle();
        // A tap on the row itself, not its insert button, opens the preview with type 10 and the
        // tid of tuijian() entry 1.
        driver.click(rows.findViewHolderForAdapterPosition(1).itemView);
        Intent preview = driver.waitForTop(PreviewDbActivity.class).getIntent();
        assertEquals(10, preview.getIntExtra("type", 0));
        assertEquals(SAMPLE + "1002", preview.getStringExtra("oldUrl"));
        assertEquals(tuijian().getJSONObject(1).getString("tid"), preview.getStringExtra("tid"));
    }

    /** After the tab's view is rebuilt (the tab itself kept): the new view has its own pages, with the list in them. */
    @Test
    public void recommendedListIsShownAgainAfterTheTabViewIsRebuilt() {
        MainActivity main = driver.loginByPhone(AppDriver.newPhone());
        HotTextFragment shown = fragment(main, HotTextFragment.class);
        // Detaching and reattaching with commitNow destroys and rebuilds the fragment's view while
        // keeping the fragment instance.
        main.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        // Read after the attach, because getView now returns the rebuilt view rather than the one
        // the list first filled.
        View tab = shown.getView();
        driver.waitFor(() -> tab.findViewById(R.id.released_tj_rv) != null
                && ((RecyclerView) tab.findViewById(R.id.released_tj_rv)).getChildCount() > 0, 5000);
    }

    /** Each channel page loads its site; an article link opens the preview, or the bind dialog when unbound. */
    @Test
    public void channelPagesLoadTheirSitesAndArticleLinksOpenPreviewOrBind() {
        MainActivity main = driver.loginByPhone(AppDriver.newPhone());
        RecyclerView strip = main.findViewById(R.id.hot_news_type);
        Set<String> sites = new HashSet<>();
        WebView web = null;
        // Positions 1 to 7 of the channel strip; the first four must load one site prefix and the
        // last three the other, and the set size of 7 proves every page loaded a different URL.
        for (int i = 1; i <= 7; i++) {
            strip.scrollToPosition(i);
            driver.settle();
            driver.click(strip.findViewHolderForAdapterPosition(i).itemView);
            // The ViewPager's pages are found by the tag FragmentPagerAdapter gives them,
            // "android:switcher:<pager id>:<position>".
            Fragment page = fragment(main, HotTextFragment.class).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            web = page.getView().findViewById(R.id.wv_link);
            String site = shadowOf(web).getLastLoadedUrl();
            assertTrue(site, site.startsWith(i <= 4 ? "https://weixin.sogou.com/" : "http://www.yidianzixun.com/#/?id="));
            sites.add(site);
        }
        assertEquals(7, sites.size());

        // web is the page at position 7 after the loop; its client returns false for a channel
        // URL, which stays in the WebView, and true for an article URL, which it hands to the
        // preview.
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "http://www.yidianzixun.com/#/?id=c15"));
        assertTrue(client.shouldOverrideUrlLoading(web, SAMPLE + "1003"));
        driver.settle();
        Intent preview = driver.waitForTop(PreviewDbActivity.class).getIntent();
        assertEquals(1, preview.getIntExtra("type", 0));
        assertEquals(SAMPLE + "1003", preview.getStringExtra("oldUrl"));
        // Leaving the preview makes the main screen top again before the unbound case is checked.
        driver.click(R.id.ly_back);

        // With binding false, an intercepted article link shows the bind dialog and does not leave
        // the main screen.
        MySharedPreference.save("binding", false, driver.app);
        assertTrue(client.shouldOverrideUrlLoading(web, "https://mp.weixin.qq.com/s?__biz=x"));
        driver.settle();
        assertTrue(driver.top() instanceof MainActivity);
        assertTrue(driver.shows("绑定手机号"));
    }

    /** Back asks to press again; a second press within a second leaves the app. */
    @Test
    public void backAsksToPressAgainBeforeLeaving() {
        MainActivity main = driver.loginByPhone(AppDriver.newPhone());
        // No clock time is advanced between the two presses, so the second press lands inside the
        // window that the first press opened.
        back(main);
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /** The ticker on tabs 1, 3 and 5 scrolls the notice lines; an empty answer leaves it empty. */
    @Test
    public void noticeTickerScrollsNoticeLinesAndStaysEmptyOnEmptyAnswer() throws Exception {
        driver.loginByPhone(AppDriver.newPhone());
        // The merge comes before the relaunch so the new main screen loads notices that include
        // it; the test needs at least two notice lines because it reads lines.get(1).
        merge(userId(), SAMPLE + "1001");
        driver.finishAll();
        MainActivity main = (MainActivity) driver.launch().top();
        List<String> lines = notices();
        // The pattern requires a mobile number with its middle four digits masked, followed by the
        // registration wording.
        assertTrue(lines.get(0), lines.get(0).matches("139\\*{4}\\d{4} 于 .* 注册"));
        View ticker = fragment(main, HotTextFragment.class).getView().findViewById(R.id.roll_notice_tv);
        driver.waitFor(() -> lines.get(0).equals(tickerText(ticker)), 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertEquals(lines.get(1), tickerText(ticker));
        driver.click(R.id.lay3);
        View ticker3 = fragment(main, MAUFragment.class).getView().findViewById(R.id.roll_notice_tv);
        driver.waitFor(() -> lines.get(0).equals(tickerText(ticker3)), 5000);
        driver.click(R.id.lay5);
        View ticker5 = fragment(main, ReleasedADFragment.class).getView().findViewById(R.id.roll_notice_tv);
        driver.waitFor(() -> lines.get(0).equals(tickerText(ticker5)), 5000);

        driver.finishAll();
        answerEmpty(true);
        main = (MainActivity) driver.launch().top();
        driver.click(R.id.lay3);
        driver.click(R.id.lay5);
        // About 500 ms of wall time lets the background requests return "{}" before the looper is
        // idled, so every ticker is checked after its answer arrived.
        long answered = System.currentTimeMillis() + 500;
        driver.waitFor(() -> System.currentTimeMillis() > answered, 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        for (Class<? extends Fragment> tab : new Class[]{HotTextFragment.class, MAUFragment.class, ReleasedADFragment.class}) {
            assertEquals("", tickerText(fragment(main, tab).getView().findViewById(R.id.roll_notice_tv)));
        }
    }

    /** Tab 3 needs binding; active users' rows (masked mobile, title, date), refreshed by a pull; a title opens the preview. */
    @Test
    public void activeUsersShowRecentArticlesAndTitleOpensPreview() throws Exception {
        String phone = AppDriver.newPhone();
        MainActivity main = driver.loginByPhone(phone);
        merge(userId(), SAMPLE + "1002");
        // With binding false, tab 3 shows the bind dialog and the title stays on tab 1's title.
        MySharedPreference.save("binding", false, driver.app);
        driver.click(R.id.lay3);
        assertTrue(driver.shows("绑定手机号"));
        assertEquals("推荐热文", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        // The flag is set before the dialog closes, so the next click on tab 3 passes the check.
        MySharedPreference.save("binding", true, driver.app); // bound meanwhile; the dialog is closed
        driver.click(R.id.dialog_close_iv);
        driver.click(R.id.lay3);
        assertEquals("活跃用户", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        MAUFragment mau = fragment(main, MAUFragment.class);
        RecyclerView rows = rows(mau);
        driver.waitFor(() -> "城市骑行指南：周末去哪儿".equals(text(rows, 0, R.id.title_tv)), 5000);
        // The mask keeps the first three and last four digits; a phone 13912345678 becomes
        // 139****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(rows, 0, R.id.phone_tv));
        assertTrue(text(rows, 0, R.id.ad_date_tv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // A newer merge, fetched by a pull, moves its article to row 0 of the active users.
        merge(userId(), SAMPLE + "1003");
        pull(mau.getView().findViewById(R.id.released_ad_rv));
        driver.waitFor(() -> "家常红烧肉的三个诀窍".equals(text(rows, 0, R.id.title_tv)), 5000);
        driver.click(rows.getChildAt(0).findViewById(R.id.title_tv));
        Intent preview = driver.waitForTop(PreviewDbActivity.class).getIntent();
        assertEquals(10, preview.getIntExtra("type", 0));
        assertEquals(SAMPLE + "1003", preview.getStringExtra("oldUrl"));
        assertEquals(activeUsers().getJSONObject(0).getString("tid"), preview.getStringExtra("tid"));
    }

    /** A date tap merges that article for me and opens the share screen; a failed merge says so. */
    @Test
    public void activeUserDateTapMergesForMeOrToastsFailure() throws Exception {
        MainActivity main = driver.loginByPhone(AppDriver.newPhone());
        String me = userId();
        // gone is the first merge's id; the second merge's article URL is that merged page, and
        // deleting gone leaves the newest active row pointing at a page that no longer exists, so
        // tapping its date fails.
        String gone = merge(me, SAMPLE + "1004");
        merge(me, STAND_IN + "m/" + gone);
        call("article.site", "action", "delete", "id", gone);
        driver.click(R.id.lay3);
        RecyclerView rows = rows(fragment(main, MAUFragment.class));
        driver.waitFor(() -> rows.getChildCount() > 0, 5000);
        driver.click(rows.getChildAt(0).findViewById(R.id.ad_date_tv));
        driver.waitForText("插入广告失败，稍后重试");
        assertTrue(driver.top() instanceof MainActivity);

        merge(me, SAMPLE + "1001");
        pull(fragment(main, MAUFragment.class).getView().findViewById(R.id.released_ad_rv));
        driver.waitFor(() -> "春季养生小常识".equals(text(rows, 0, R.id.title_tv)), 5000);
        driver.click(rows.getChildAt(0).findViewById(R.id.ad_date_tv));
        Intent share = driver.waitForTop(ShareDbActivity.class).getIntent();
        JSONObject mine = activeUsers().getJSONObject(0);
        assertEquals(1, share.getIntExtra("type", 0));
        assertEquals(mine.getString("id"), share.getStringExtra("id"));
        assertEquals(mine.getString("url"), share.getStringExtra("url"));
        assertEquals(SAMPLE + "1001", share.getStringExtra("oldUrl"));
        assertEquals("春季养生小常识", share.getStringExtra("title"));
        assertEquals(mine.getString("tid"), share.getStringExtra("tid"));
    }

    /** My released ads, ten a page (more by load-more, page 1 by a pull), with the totals. */
    @Test
    public void trackingListsReleasedAdsByPagesWithTotals() throws Exception {
        MainActivity main = driver.loginByPhone(AppDriver.newPhone());
        String me = userId();
        List<String> ids = new ArrayList<>();
        // Eleven shared merges cycle through the four samples by i % 4, so i = 10 gives 1003, the
        // newest row; eleven is one more than the page size, so the first page shows 10 rows and
        // load-more adds the 11th.
        for (int i = 0; i < 11; i++) {
            ids.add(publish(merge(me, SAMPLE + (1001 + i % 4))));
        }
        merge(me, SAMPLE + "1004"); // merged, never shared: not tracked
        // Two m/ hits and one c/ hit on the oldest ad; the totals expect reads 2 and clicks 1, and
        // that oldest ad becomes row 10 after load-more.
        call("m/" + ids.get(0));
        call("m/" + ids.get(0));
        call("c/" + ids.get(0) + "/0");
        driver.click(R.id.lay5);
        ReleasedADFragment tracking = fragment(main, ReleasedADFragment.class);
        RecyclerView rows = rows(tracking);
        TextView clicks = tracking.getView().findViewById(R.id.all_dj_tv);
        TextView reads = tracking.getView().findViewById(R.id.all_yd_tv);
        TextView shares = tracking.getView().findViewById(R.id.all_zf_tv);
        driver.waitFor(() -> rows.getAdapter().getItemCount() == 10 && "11".equals(shares.getText().toString()), 5000);
        assertEquals("1", clicks.getText().toString());
        assertEquals("2", reads.getText().toString());
        // The backend's first list entry with stat 1 is the newest ad, and its data_time must be
        // the text of row 0's time view.
        JSONObject newest = call("article.site", "action", "list", "index", "1", "pageSize", "10", "stat", "1", "user_id", me)
                .getJSONArray("list").getJSONObject(0);
        assertEquals("家常红烧肉的三个诀窍", text(rows, 0, R.id.ad_title_tv));
        assertEquals(newest.getString("data_time"), text(rows, 0, R.id.ad_time_tv));
        // Seven characters precede the count in the reads and clicks labels and three in the
        // shares label, so the colour span starts there and runs to the end, covering only the
        // number.
        assertColoured(rows.getChildAt(0).findViewById(R.id.yuedu_tv), "广告阅读人数：0", 7);
        assertColoured(rows.getChildAt(0).findViewById(R.id.dianji_tv), "广告点击人数：0", 7);
        assertColoured(rows.getChildAt(0).findViewById(R.id.zhuanfa_tv), "转发：1", 3);

        // A long scroll reaches the end and triggers load-more; the second scroll brings adapter
        // position 10 into view so its holder exists.
        rows.scrollBy(0, 100000);
        driver.waitFor(() -> rows.getAdapter().getItemCount() == 11, 5000);
        rows.scrollBy(0, 100000);
        driver.settle();
        View last = rows.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("广告阅读人数：2", ((TextView) last.findViewById(R.id.yuedu_tv)).getText().toString());
        assertEquals("广告点击人数：1", ((TextView) last.findViewById(R.id.dianji_tv)).getText().toString());
        // A pull reloads page 1, so the count falls back from 11 to 10.
        pull(tracking.getView().findViewById(R.id.released_ad_rv));
        driver.waitFor(() -> rows.getAdapter().getItemCount() == 10, 5000);
    }

    /** A row opens its preview; delete asks first, cancel keeps the ad, OK deletes it and reloads the totals. */
    @Test
    public void trackedRowOpensPreviewAndDeleteAsksFirst() throws Exception {
        MainActivity main = driver.loginByPhone(AppDriver.newPhone());
        String me = userId();
        publish(merge(me, SAMPLE + "1001"));
        publish(merge(me, SAMPLE + "1002"));
        driver.click(R.id.lay5);
        ReleasedADFragment tracking = fragment(main, ReleasedADFragment.class);
        RecyclerView rows = rows(tracking);
        TextView shares = tracking.getView().findViewById(R.id.all_zf_tv);
        driver.waitFor(() -> rows.getAdapter().getItemCount() == 2 && "2".equals(shares.getText().toString()), 5000);

        // The first delete tap opens the confirmation and cancel closes it with both rows kept;
        // the second tap is then confirmed.
        driver.click(rows.getChildAt(0).findViewById(R.id.delete_iv));
        assertTrue(driver.shows("您确认要删除吗？"));
        driver.click(R.id.cancel_iv);
        assertFalse(driver.shows("您确认要删除吗？"));
        assertEquals(2, rows.getAdapter().getItemCount());
        driver.click(rows.getChildAt(0).findViewById(R.id.delete_iv));
        driver.click(R.id.delete_iv);
        driver.waitFor(() -> rows.getAdapter().getItemCount() == 1 && "1".equals(shares.getText().toString()), 5000);
        // Row 0 held the newer 1002 ad, so once it is deleted only the 1001 article remains.
        assertEquals("春季养生小常识", text(rows, 0, R.id.ad_title_tv));
        JSONArray left = call("article.site", "action", "list", "stat", "1", "user_id", me).getJSONArray("list");
        assertEquals(1, left.length());

        driver.click(rows.getChildAt(0));
        Intent preview = driver.waitForTop(PreviewDbActivity.class).getIntent();
        assertEquals(10, preview.getIntExtra("type", 0));
        assertEquals(SAMPLE + "1001", preview.getStringExtra("oldUrl"));
        assertEquals(left.getJSONObject(0).getString("tid"), preview.getStringExtra("tid"));
    }

    private String userId() {
        // Saved at login; the empty default means no user is logged in.
        return MySharedPreference.get("userId", "", driver.app);
    }

    /** The first fragment of the type on the main screen, tab pages included. */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // A breadth-first search: child fragments are appended to the same list, and the index
        // loop sees them without a ConcurrentModificationException; AssertionError when none
        // matches.
        List<Fragment> fragments = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (type.isInstance(fragments.get(i))) {
                return type.cast(fragments.get(i));
            }
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String title(TJFragment tj, int row) {
        RecyclerView rows = tj.getView().findViewById(R.id.released_tj_rv);
        // null when the row is not laid out, so waitFor conditions written as
        // "constant".equals(...) never throw.
        return rows.getChildCount() <= row ? null : text(rows, row, R.id.tuijian_title_tv);
    }

    /** The list inside an xRecyclerView. */
    private static RecyclerView rows(Fragment fragment) {
        // The list view wraps a RecyclerView among its children, and the first child of that type
        // is returned.
        ViewGroup list = fragment.getView().findViewById(R.id.released_ad_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) list.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    private static String text(RecyclerView rows, int row, int id) {
        // row is a child index among the laid-out views, not an adapter position; null when that
        // child does not exist.
        return rows.getChildCount() <= row ? null : ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String tickerText(View ticker) {
        // The ticker is a TextSwitcher, and only its current child holds the visible line.
        return ((TextView) ((android.widget.TextSwitcher) ticker).getCurrentView()).getText().toString();
    }

    private static void assertColoured(TextView view, String text, int from) {
        assertEquals(text, view.getText().toString());
        // Exactly one foreground span must cover from `from` to the end of the text, in the app's
        // tv_text_color.
        ForegroundColorSpan[] spans = ((Spanned) view.getText()).getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(from, ((Spanned) view.getText()).getSpanStart(spans[0]));
        assertEquals(text.length(), ((Spanned) view.getText()).getSpanEnd(spans[0]));
        assertEquals(ContextCompat.getColor(view.getContext(), R.color.tv_text_color), spans[0].getForegroundColor());
    }

    /** What a pull on the list does when the user lets go: the spinner runs and the listener is told. */
    private void pull(SwipeRefreshLayout layout) throws Exception {
        // setRefreshing(true) alone does not notify the listener, so the private mListener is read
        // by reflection and called directly; this depends on that field name in the support
        // library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        driver.settle();
    }

    private void back(MainActivity main) {
        // A down and an up event together make one back press for the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        driver.settle();
    }

    /** While on, the article and notice hosts answer every call with an empty JSON object. */
    private void answerEmpty(boolean on) throws IOException {
        if (emptyBackend == null) {
            // Port 0 takes a free ephemeral port on loopback; every path answers 200 with "{}".
            emptyBackend = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            emptyBackend.createContext("/", ex -> {
                byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            emptyBackend.start();
        }
        Proxy proxy = new Proxy(Proxy.Type.HTTP, emptyBackend.getAddress());
        // Matching hosts are sent through the local server as an HTTP proxy, which answers every
        // request itself; other hosts connect directly, and off restores the captured selector.
        ProxySelector.setDefault(!on ? direct : new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(uri.getHost().matches("(server|notice)\\.example") ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** A call to the backend stand-in as a reader or another client makes it; the answer as JSON when it is. */
    private static JSONObject call(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            // Pairs become a form body; call("article.site", "action", "delete", "id", gone) posts
            // action=delete&id=<gone>, and params must come as name/value pairs.
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(STAND_IN + path).openConnection();
        // Redirects are not followed, so m/ and c/ hits count only the request itself.
        c.setInstanceFollowRedirects(false);
        // Writing a body turns the request into a POST; calls without params stay GET.
        if (params.length > 0) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // A non-JSON body yields null, which the m/ and c/ hit calls ignore.
            return body.startsWith("{") ? new JSONObject(body) : null;
        }
    }

    private static String merge(String userId, String url) throws Exception {
        // Fails the test unless the merge succeeded, and returns the new merged article's id.
        JSONObject merged = call("template.site", "action", "merge", "user_id", userId, "url", url);
        assertEquals("success", merged.getString("result"));
        return merged.getString("id");
    }

    /** A share of the merged article (what the share screen reports). */
    private static String publish(String id) throws Exception {
        call("article.site", "action", "publish", "id", id, "ad_head_id", "1");
        return id;
    }

    private static JSONArray tuijian() throws Exception {
        return call("article.site", "action", "tuijian", "pageSize", "50").getJSONArray("list");
    }

    private static JSONArray activeUsers() throws Exception {
        return call("article.site", "action", "top", "index", "1", "pageSize", "100").getJSONArray("list");
    }

    private static List<String> notices() throws Exception {
        // Register, active and other lines are joined in that order, which is the order the ticker
        // is expected to show them.
        JSONObject notice = call("user.site", "action", "notice", "pageSize", "100");
        List<String> lines = new ArrayList<>();
        for (String part : new String[]{"registerList", "activeList", "otherList"}) {
            JSONArray list = notice.getJSONArray(part);
            for (int i = 0; i < list.length(); i++) {
                lines.add(list.getString(i));
            }
        }
        return lines;
    }
}
