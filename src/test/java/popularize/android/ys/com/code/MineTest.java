/*
 * Robolectric tests for the Me screen and the main screen's tiles: help pages, the upgrade and
 * payment flow, sharing the invite poster, and editing nickname, bound phone and industry.
 * openMine logs a new user in and waits until MyInfoActivity shows that user's phone, so later
 * reads see loaded profile data. Tab fragments reuse view ids, so tap clicks the first shown view
 * with the id under the top window's decor view. The phone-change test reads the sent SMS code
 * over HTTP through lastCode and enters a wrong code first.
 */
package popularize.android.ys.com.code;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

import popularize.android.ys.com.code.activity.HelpActivity;
import popularize.android.ys.com.code.activity.InvideActivity;
import popularize.android.ys.com.code.activity.ModifyIndustryActivity;
import popularize.android.ys.com.code.activity.ModifyNickActivity;
import popularize.android.ys.com.code.activity.ModifyPhoneActivity;
import popularize.android.ys.com.code.activity.MyInfoActivity;
import popularize.android.ys.com.code.activity.PayActivity;
import popularize.android.ys.com.code.activity.PayPreActivity;
import popularize.android.ys.com.code.fragment.MineFragment;
import popularize.android.ys.com.code.util.Constants;
import popularize.android.ys.com.code.util.MySharedPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Help, upgrade, invite, and the Me screen (profile, nickname, phone, industry).
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.finishAll();
    }

    /** Logs a fresh user in and opens Me (MyInfoActivity) from the main screen's settings icon. */
    private String openMine() {
        // The phone number is returned so callers can compare it with what the screens show later.
        String phone = AppDriver.newPhone();
        driver.loginByPhone(phone);
        driver.click(R.id.ly_back);
        driver.waitForTop(MyInfoActivity.class);
        // Profile fields load after the screen opens, and the shown phone matching is the sign
        // they have arrived.
        driver.waitFor(() -> text(R.id.tv_mine_mobile).equals(phone), 15000);
        return phone;
    }

    private String text(int id) {
        // The view comes from driver.find, and the cast fails if the view with this id is not a
        // TextView.
        return ((TextView) driver.find(id)).getText().toString();
    }

    /** The shown view with this id (tab fragments share the tile ids). */
    private View shown(View view, int id) {
        // A hidden view is skipped along with its whole subtree, since isShown is false for every
        // child of a hidden parent.
        if (!view.isShown()) {
            return null;
        }
        // The search is depth-first, checking the view itself and then its children in order, so
        // the first shown match in that order wins.
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void tap(int id) {
        // The search starts from the top activity's decor view, and if no shown view has the id,
        // click is given null.
        driver.click(shown(driver.top().getWindow().getDecorView(), id));
    }

    private void back() {
        // ly_back is the back control on these pages, while on the main screen the same id opens
        // Me, as openMine uses it.
        driver.click(R.id.ly_back);
    }

    @Test
    public void helpOpensFromTileTab2IconAndMine() {
        driver.loginByPhone(AppDriver.newPhone());
        // Help opens three ways, and back returns to the screen it came from each time: the
        // function_1_ll tile, the help icon on the lay2 tab, and the help row in Me.
        tap(R.id.function_1_ll);
        driver.waitForTop(HelpActivity.class);
        assertTrue(driver.shows("使用帮助"));
        back();
        driver.waitForTop(MainActivity.class);
        driver.click(R.id.lay2);
        tap(R.id.help_iv);
        driver.waitForTop(HelpActivity.class);
        back();
        driver.waitForTop(MainActivity.class);
        driver.click(R.id.ly_back);
        driver.waitForTop(MyInfoActivity.class);
        driver.click(R.id.help_rl);
        driver.waitForTop(HelpActivity.class);
        back();
        driver.waitForTop(MyInfoActivity.class);
    }

    @Test
    public void payingEndsUnpaidAndMineStaysTrial() {
        openMine();
        assertEquals("试用版", text(R.id.tv_zt));
        driver.click(R.id.sj_zyb_rl);
        driver.waitForTop(PayPreActivity.class);
        driver.click(R.id.activity_pre_shengji_iv);
        driver.waitForTop(PayActivity.class);
        assertEquals(MySharedPreference.get("nickName", "", driver.app), text(R.id.tv_user));
        assertTrue(text(R.id.tv_user).length() > 0);
        // Choosing pay_3 must copy the texts of tv_meal2 and tv_num2 into tv_count and tv_num.
        driver.click(R.id.pay_3);
        assertEquals(text(R.id.tv_meal2), text(R.id.tv_count));
        assertEquals(text(R.id.tv_num2), text(R.id.tv_num));
        driver.click(R.id.pay_alipay);
        // The Alipay payment does not complete here, so PayActivity stays on top with the
        // unfinished-payment notice. After going back, the edition is still trial and the stored
        // vip flag reads the string false.
        driver.click(R.id.bt_pay);
        assertTrue(driver.shows("支付未完成"));
        assertTrue(driver.top() instanceof PayActivity);
        back();
        driver.waitForTop(PayPreActivity.class);
        back();
        driver.waitForTop(MyInfoActivity.class);
        assertEquals("试用版", text(R.id.tv_zt));
        assertEquals("false", MySharedPreference.get("vip", "", driver.app));
    }

    @Test
    public void inviteAsksPermissionThenSharesPoster() {
        driver.loginByPhone(AppDriver.newPhone());
        // With storage denied, the first tap on share only requests the permission, and no chooser
        // intent is sent.
        shadowOf(driver.app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(R.id.function_4_ll);
        InvideActivity invide = driver.waitForTop(InvideActivity.class);
        assertTrue(driver.shows("产品邀请"));
        driver.click(R.id.share_btn);
        assertTrue(shadowOf(invide).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(driver.external.stream().noneMatch(i -> Intent.ACTION_CHOOSER.equals(i.getAction())));
        shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, the second tap sends a chooser that wraps an image
        // ACTION_SEND.
        driver.click(R.id.share_btn);
        Intent chooser = driver.external.get(driver.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The poster was put into the gallery and is what gets shared.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        Uri poster = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The gallery cannot take the next poster (its volume is gone): nothing is shared, the user is told.
        Uri next = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(poster) + 1);
        shadowOf(invide.getContentResolver()).registerOutputStreamSupplier(next, () -> {
            throw new IllegalArgumentException("Volume external_primary not found");
        });
        // The intent count before the tap shows that the failed share adds no intent.
        int shared = driver.external.size();
        driver.click(R.id.share_btn);
        assertTrue(driver.shows("分享失败"));
        assertEquals(shared, driver.external.size());
        assertTrue(driver.top() instanceof InvideActivity);
    }

    @Test
    public void mineShowsProfileEditionTotalsAndVersion() {
        String phone = openMine();
        assertEquals(MySharedPreference.get("nickName", "", driver.app), text(R.id.tv_mine_nickname));
        assertEquals(text(R.id.tv_mine_nickname), text(R.id.tv_ryxm));
        assertEquals("试用版", text(R.id.tv_zt));
        // The totals load asynchronously, so after waiting on the first the other two are read
        // directly.
        driver.waitFor(() -> text(R.id.all_zf_tv).equals("0"), 5000);
        assertEquals("0", text(R.id.all_dj_tv));
        assertEquals("0", text(R.id.all_yd_tv));
        assertEquals("1.0", text(R.id.version_tv));
        // A paid user (made so only here, by the test) sees the professional edition on return.
        driver.makeVip();
        // Going to help and back returns MyInfoActivity to the front, and it then shows the vip
        // edition and keeps the phone.
        driver.click(R.id.help_rl);
        driver.waitForTop(HelpActivity.class);
        back();
        driver.waitForTop(MyInfoActivity.class);
        assertEquals("专业版", text(R.id.tv_zt));
        assertEquals(phone, text(R.id.tv_mine_mobile));
        // Turned, the screen keeps the one profile the system restores.
        driver.recreate();
        // Exactly one MineFragment after recreation means no second profile fragment was added
        // beside the restored one.
        assertEquals(1, ((MyInfoActivity) driver.top()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).count());
    }

    @Test
    public void nickEditIsSavedAndShown() {
        openMine();
        String old = text(R.id.tv_mine_nickname);
        driver.click(R.id.nick_rl);
        driver.waitForTop(ModifyNickActivity.class);
        // The edit field is filled with the current nickname once it loads, before the new name is
        // typed.
        driver.waitFor(() -> text(R.id.nick_et).equals(old), 5000);
        ((EditText) driver.find(R.id.nick_et)).setText("小王");
        // tv_r is the save action on both edit pages, the nickname page here and the industry page
        // below.
        driver.click(R.id.tv_r);
        driver.waitForTop(MyInfoActivity.class);
        assertTrue(driver.shows("昵称更新成功"));
        driver.waitFor(() -> text(R.id.tv_mine_nickname).equals("小王"), 5000);
    }

    @Test
    public void boundPhoneChangesOnlyWithTheRightCode() throws Exception {
        String phone = openMine();
        driver.click(R.id.bind_phone_rl);
        driver.waitForTop(ModifyPhoneActivity.class);
        assertTrue(driver.shows("修改手机号"));
        driver.waitFor(() -> text(R.id.cur_phone_tv).equals(phone), 5000);
        driver.click(R.id.get_code_iv);
        assertTrue(driver.shows("手机号不能为空"));
        String next = AppDriver.newPhone();
        ((EditText) driver.find(R.id.phone_et)).setText(next);
        // Submitting with a phone but no code is refused before any code is sent.
        driver.click(R.id.ok_modify_iv);
        assertTrue(driver.shows("请输入信息"));
        driver.click(R.id.get_code_iv);
        driver.waitForText("发送成功");
        String code = lastCode(next);
        ((EditText) driver.find(R.id.code_et)).setText(code.equals("000000") ? "111111" : "000000");
        driver.click(R.id.ok_modify_iv);
        driver.waitForText("验证码错误");
        assertTrue(driver.top() instanceof ModifyPhoneActivity);
        ((EditText) driver.find(R.id.code_et)).setText(code);
        driver.click(R.id.ok_modify_iv);
        driver.waitForTop(MyInfoActivity.class);
        assertTrue(driver.shows("更新绑定手机号成功"));
        // Back on Me, the shown phone must change to the new number.
        driver.waitFor(() -> text(R.id.tv_mine_mobile).equals(next), 5000);
    }

    @Test
    public void industryChoiceIsSavedShownAndChecked() {
        openMine();
        // A new user has no industry, and the list below must open with no row checked.
        assertEquals("", text(R.id.industry_tv));
        driver.click(R.id.industry_rl);
        driver.waitForTop(ModifyIndustryActivity.class);
        RecyclerView list = (RecyclerView) driver.find(R.id.recyclerview);
        driver.waitFor(() -> checked(list) == -1, 5000);
        // At the top of the list, child 2 is adapter position 2, so the saved text must be
        // Constants.industrys[2].
        driver.click(list.getChildAt(2));
        driver.click(R.id.tv_r);
        driver.waitForTop(MyInfoActivity.class);
        assertTrue(driver.shows("行业更新成功"));
        driver.waitFor(() -> text(R.id.industry_tv).equals(Constants.industrys[2]), 5000);
        driver.click(R.id.industry_rl);
        RecyclerView again = (RecyclerView) driver.waitForTop(ModifyIndustryActivity.class).findViewById(R.id.recyclerview);
        // Reopened, the list must mark the saved choice, position 2.
        driver.waitFor(() -> checked(again) == 2, 5000);
    }

    /** The position of the row whose check mark shows, or -1. */
    private int checked(RecyclerView list) {
        // Only rows laid out as children are searched, so a check mark on a row scrolled out of
        // view gives -1. A found child is mapped back to its adapter position.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.industry_select_iv).getVisibility() == View.VISIBLE) {
                return list.getChildAdapterPosition(row);
            }
        }
        return -1;
    }

    /** The code the SMS stand-in last sent to this phone. */
    private static String lastCode(String phone) throws Exception {
        try (InputStream in = new URL("http://popularize.example:9998/sms/last?phone=" + phone).openStream()) {
            // All non-digits are removed from the body, so a reply like code: 482913 returns
            // 482913.
            return new String(in.readAllBytes(), "UTF-8").replaceAll("\\D", "");
        }
    }
}
