/*
 * Exercises the ad template editor under Robolectric with native graphics, so the bitmaps it makes
 * and decodes are real. Each test calls open, which logs a new user in, seeds templates by POSTing
 * to template.site, optionally makes the user VIP and opens the editor from the main screen,
 * keeping it in editor for card and the tests. Cards are read from the top or bottom layout by
 * index, the add popup's grid is tapped by position, and saved templates are counted in the
 * backend's list reply. Camera and crop results reach the editor through its shadow.
 */
package popularize.android.ys.com.code;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import popularize.android.ys.com.code.activity.AdTemplatesActivity;
import popularize.android.ys.com.code.activity.PayPreActivity;
import popularize.android.ys.com.code.activity.bean.ADTemModel;
import popularize.android.ys.com.code.util.MySharedPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The template editor, opened from the main screen's top right, against the
 * backend stand-in. Saved templates are seeded and checked through the stand-in's own HTTP API.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateEditorTest {
    private final AppDriver driver = new AppDriver();
    /**
     * Set by open and set again when a test reopens the editor; card reads from it.
     */
    private AdTemplatesActivity editor;
    /**
     * The logged-in user's id, used in every backend list and save call.
     */
    private String userId;

    @After
    public void tearDown() {
        driver.finishAll();
    }

    @Test
    public void savedTemplatesShowAsLockedCards() throws Exception {
        // Two bottom templates (category 1) and one top template (category 0).
        open(true, "category=1&type=0&url=http://shop.example/a", "category=1&type=1&url=13800000000",
                "category=0&type=0&url=http://shop.example/top");
        // Counts the bottom cards, which the editor shows first.
        driver.waitForText("共 2 页");
        ViewGroup bottom = editor.findViewById(R.id.ad_all_bottom_layout);
        assertEquals(2, bottom.getChildCount());
        assertEquals("13800000000", text(card(R.id.ad_all_bottom_layout, 1), R.id.et_bottom));
        // mengceng_ll showing marks a card as saved and locked.
        assertTrue(card(R.id.ad_all_bottom_layout, 0).findViewById(R.id.mengceng_ll).isShown());
        driver.click(R.id.bt_ad_top);
        driver.waitForText("共 1 页");
        assertEquals("http://shop.example/top", text(card(R.id.ad_all_top_layout, 0), R.id.et_bottom));
        assertTrue(card(R.id.ad_all_top_layout, 0).findViewById(R.id.mengceng_ll).isShown());
    }

    @Test
    public void topPositionAsksNonVipToUpgradeBottomAlwaysWorks() throws Exception {
        // A non-VIP user; the top template exists on the backend but must not be shown.
        open(false, "category=1&type=0&url=http://shop.example/a", "category=0&type=0&url=http://shop.example/top");
        driver.waitForText("共 1 页");
        driver.click(R.id.bt_ad_top);
        assertTrue(driver.shows("免费版仅提供底部广告"));
        // No top card is built for a non-VIP user.
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.ad_all_top_layout)).getChildCount());
        // delete_iv is the upgrade button of the prompt.
        driver.click(R.id.delete_iv); // 去升级
        driver.waitForTop(PayPreActivity.class);
        driver.click(R.id.ly_back);
        driver.waitForTop(AdTemplatesActivity.class);
        driver.click(R.id.bt_ad_bottom);
        assertTrue(editor.findViewById(R.id.ad_all_bottom_layout).isShown());
        assertTrue(driver.shows("共 1 页"));
    }

    @Test
    public void addGridAddsTypesAsksNonVipToUpgradeAndRemovesPresentType() throws Exception {
        open(false);
        driver.click(R.id.iv_add);
        tapGrid(0);
        tapGrid(2);
        assertTrue(driver.shows("共 2 页"));
        assertTrue(driver.shows("通用广告") && driver.shows("二维码广告"));
        // A type's icon is selected while a card of that type is present.
        assertTrue(icon(0).isSelected() && icon(2).isSelected() && !icon(1).isSelected());
        // A card just added is unsaved, so it has no lock overlay.
        assertFalse(card(R.id.ad_all_bottom_layout, 0).findViewById(R.id.mengceng_ll).isShown());
        String[] pay = {"朋友圈广告", "QQ广告", "图文广告", "优惠券广告"};
        // Positions 4 to 7 are paid types; each only shows an upgrade prompt, closed with
        // cancel_iv.
        for (int i = 0; i < 4; i++) {
            tapGrid(4 + i);
            assertTrue(driver.shows("升级专业版才能使用" + pay[i]));
            driver.click(R.id.cancel_iv); // 知道了
        }
        // The paid taps added no cards.
        assertEquals(2, ((ViewGroup) editor.findViewById(R.id.ad_all_bottom_layout)).getChildCount());
        // Tapping a present type's icon again removes its card.
        tapGrid(0);
        driver.waitForText("共 1 页");
        assertFalse(driver.shows("通用广告"));
    }

    /** A filled card is saved once and updated by later saves; popup cards take bundled pictures too, a 朋友圈 card on each of its three. */
    @Test
    public void filledCardWithBundledPictureIsSaved() throws Exception {
        open(true);
        driver.click(R.id.iv_add);
        tapGrid(0);
        // Adding this type opens the photo popup right away; it is dismissed to reach the first
        // card.
        tapGrid(7); // 优惠券: its picture opens the photo popup
        shadowOf(driver.app).getLatestPopupWindow().dismiss();
        View card = card(R.id.ad_all_bottom_layout, 0);
        // The picture opens the bundled picture picker.
        driver.click(card.findViewById(R.id.iv_image_bottom));
        driver.waitForText("推广图片选择");
        RecyclerView models = driver.top().findViewById(R.id.rv_item);
        driver.click(models.getChildAt(0));
        driver.waitForTop(AdTemplatesActivity.class);
        assertFalse(card.findViewById(R.id.tv_hint_bottom).isShown());
        ((EditText) card.findViewById(R.id.et_bottom)).setText("http://shop.example/b");
        driver.click(card.findViewById(R.id.edit_save_iv));
        // The overlay coming back is the sign the save went through.
        driver.waitFor(() -> card.findViewById(R.id.mengceng_ll).isShown(), 5000);
        String list = backend("action=list&user_id=" + userId);
        assertTrue(list, list.contains("\"url\":\"http://shop.example/b\"") && list.contains("/img/"));
        // On a saved card the first tap unlocks editing and the next tap saves again.
        driver.click(card.findViewById(R.id.edit_save_iv));
        ((EditText) card.findViewById(R.id.et_bottom)).setText("http://shop.example/c");
        driver.click(card.findViewById(R.id.edit_save_iv));
        driver.waitFor(() -> card.findViewById(R.id.mengceng_ll).isShown(), 5000);
        list = backend("action=list&user_id=" + userId);
        // Still one record after the second save, so it updated instead of inserting.
        assertEquals(1, count(list));
        assertTrue(list, list.contains("\"url\":\"http://shop.example/c\""));

        View coupon = card(R.id.ad_all_bottom_layout, 1);
        pickBundledPicture(coupon, R.id.iv_image_bottom);
        // The chosen bitmap is kept as a tag on the picture view.
        assertTrue(coupon.findViewById(R.id.iv_image_bottom).getTag(R.id.ly_back) instanceof Bitmap);
        ((EditText) coupon.findViewById(R.id.et_gn)).setText("满100减20");
        ((EditText) coupon.findViewById(R.id.et_jj)).setText("13800000000");
        ((EditText) coupon.findViewById(R.id.et_bottom)).setText("到店出示");
        driver.click(coupon.findViewById(R.id.edit_save_iv));
        driver.waitFor(() -> coupon.findViewById(R.id.mengceng_ll).isShown(), 5000);
        list = backend("action=list&user_id=" + userId);
        // Three parts means two image paths in the list, one per saved card; for example
        // "a/img/b/img/c" splits into 3.
        assertTrue(list, list.contains("\"type\":7") && list.split("/img/").length == 3);

        Object couponPicture = coupon.findViewById(R.id.iv_image_bottom).getTag(R.id.ly_back);
        driver.click(R.id.iv_add);
        tapGrid(4); // 朋友圈: three pictures, each through the popup
        shadowOf(driver.app).getLatestPopupWindow().dismiss();
        View moments = card(R.id.ad_all_bottom_layout, 2);
        int[] pictures = {R.id.iv_image_bottom, R.id.iv_image1_bottom, R.id.iv_image2_bottom};
        for (int picture : pictures) {
            pickBundledPicture(moments, picture);
        }
        // Each extra 朋友圈 picture keeps its bitmap under its own view id as the tag key.
        assertTrue(moments.findViewById(R.id.iv_image1_bottom).getTag(R.id.iv_image1_bottom) instanceof Bitmap);
        assertTrue(moments.findViewById(R.id.iv_image2_bottom).getTag(R.id.iv_image2_bottom) instanceof Bitmap);
        // Picking for another card must not replace the coupon's picture object.
        assertSame(couponPicture, coupon.findViewById(R.id.iv_image_bottom).getTag(R.id.ly_back));
        ((EditText) moments.findViewById(R.id.et_bottom)).setText("http://shop.example/m");
        driver.click(moments.findViewById(R.id.edit_save_iv));
        driver.waitFor(() -> moments.findViewById(R.id.mengceng_ll).isShown(), 5000);
        list = backend("action=list&user_id=" + userId);
        // Six parts means five image paths: one each for the first two cards and three for the 朋友圈
        // card.
        assertTrue(list, list.contains("\"type\":2") && list.split("/img/").length == 6);
        driver.click(R.id.ly_back);
        driver.click(R.id.lay_r);
        // Leaving and reopening loads the cards back from the backend.
        editor = driver.waitForTop(AdTemplatesActivity.class);
        driver.waitForText("共 3 页");
        View shown = card(R.id.ad_all_bottom_layout, 2);
        assertEquals(2, ((ADTemModel) shown.getTag()).type);
        for (int picture : pictures) {
            // Each saved picture must load back into its view.
            driver.waitFor(() -> ((ImageView) shown.findViewById(picture)).getDrawable() != null, 5000);
        }
    }

    @Test
    public void cameraPictureGoesThroughFileProviderAndCrop() throws Exception {
        open(false);
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
        // The camera path expects mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        driver.click(R.id.iv_add);
        tapGrid(2); // QR code
        shadowOf(driver.app).getLatestPopupWindow().dismiss();
        View card = card(R.id.ad_all_bottom_layout, 0);
        driver.click(card.findViewById(R.id.iv_image_bottom));
        driver.click(shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_take));
        Intent camera = driver.external.get(driver.external.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("popularize.android.ys.com.code.FileProvider", shot.getAuthority());
        // Writes a real JPEG where the FileProvider URI points, in the external cache dir, before
        // reporting the shot as taken.
        picture(new File(driver.app.getExternalCacheDir(), shot.getLastPathSegment()));
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        // The crop is started for result; the matching start is also taken off the application's
        // queue.
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(driver.app).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // The aspect ratio's Y is 4 for a QR card.
        assertEquals(4f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0); // 4:4 for QR
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        picture(new File(out.getPath()));
        // An error result carries an IOException whose message the editor shows.
        shadowOf(editor).receiveResult(crop, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new IOException("图片无法剪切")));
        assertTrue(driver.shows("图片无法剪切"));
        picture(new File(out.getPath())); // the error removed the crop's file; cropping again writes it anew
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        ((EditText) card.findViewById(R.id.et_gn)).setText("扫码加好友");
        ((EditText) card.findViewById(R.id.et_jj)).setText("新品上市");
        driver.click(card.findViewById(R.id.edit_save_iv));
        driver.waitFor(() -> card.findViewById(R.id.mengceng_ll).isShown(), 5000);
        String list = backend("action=list&user_id=" + userId);
        assertTrue(list, list.contains("\"type\":4") && list.contains("扫码加好友") && list.contains("/img/"));
    }

    @Test
    public void incompleteCardIsNotSavedAndRefusedSaveShowsToast() throws Exception {
        open(false, "category=1&type=0&url=http://shop.example/a");
        driver.waitForText("共 1 页");
        driver.click(R.id.iv_add);
        // A phone card with no picture and no number.
        tapGrid(1); // phone, no picture and no number
        shadowOf(driver.app).getLatestPopupWindow().dismiss();
        View fresh = card(R.id.ad_all_bottom_layout, 1);
        driver.click(fresh.findViewById(R.id.edit_save_iv));
        // Real time plus settle give a refused save the chance to show; the card must stay
        // unlocked.
        Thread.sleep(300);
        driver.settle();
        assertFalse(fresh.findViewById(R.id.mengceng_ll).isShown());
        // Only the seeded template is on the backend.
        assertEquals(1, count(backend("action=list&user_id=" + userId)));
        // the saved one is deleted elsewhere; saving it again is refused
        View saved = card(R.id.ad_all_bottom_layout, 0);
        // Deletes the seeded template on the backend by the id kept in the card's tag.
        backend("action=delete&id=" + ((ADTemModel) saved.getTag()).id);
        driver.click(saved.findViewById(R.id.edit_save_iv));
        // The first tap unlocks, the second saves, which the backend refuses.
        driver.click(saved.findViewById(R.id.edit_save_iv));
        driver.waitForText("保存失败");
        assertFalse(saved.findViewById(R.id.mengceng_ll).isShown());
    }

    @Test
    public void deleteRemovesUnsavedLocallyAndSavedThroughBackend() throws Exception {
        open(false, "category=1&type=0&url=http://shop.example/a", "category=1&type=1&url=13800000000");
        driver.waitForText("共 2 页");
        driver.click(R.id.iv_add);
        tapGrid(2);
        shadowOf(driver.app).getLatestPopupWindow().dismiss();
        assertTrue(driver.shows("共 3 页"));
        // An unsaved card is dropped locally; the backend count stays at 2.
        driver.click(card(R.id.ad_all_bottom_layout, 2).findViewById(R.id.cancel_iv));
        driver.waitForText("共 2 页");
        assertEquals(2, count(backend("action=list&user_id=" + userId)));
        driver.click(R.id.iv_add); // a card saved in this visit is deleted on the backend
        tapGrid(2);
        shadowOf(driver.app).getLatestPopupWindow().dismiss();
        View qr = card(R.id.ad_all_bottom_layout, 2);
        pickBundledPicture(qr, R.id.iv_image_bottom);
        ((EditText) qr.findViewById(R.id.et_gn)).setText("扫码加好友");
        ((EditText) qr.findViewById(R.id.et_jj)).setText("新品上市");
        driver.click(qr.findViewById(R.id.edit_save_iv));
        driver.waitFor(() -> qr.findViewById(R.id.mengceng_ll).isShown(), 5000);
        assertEquals(3, count(backend("action=list&user_id=" + userId)));
        // A saved card's delete goes through the backend, taking the count from 3 to 2.
        driver.click(qr.findViewById(R.id.cancel_iv));
        driver.waitForText("共 2 页");
        assertEquals(2, count(backend("action=list&user_id=" + userId)));
        driver.click(card(R.id.ad_all_bottom_layout, 0).findViewById(R.id.cancel_iv));
        driver.waitForText("共 1 页");
        String list = backend("action=list&user_id=" + userId);
        assertEquals(1, count(list));
        // The seeded phone template is the one left.
        assertTrue(list.contains("13800000000"));
    }

    /** Logs a fresh user in (VIP by code if asked), seeds the given templates and opens the editor from the main screen. */
    private void open(boolean vip, String... templates) throws IOException {
        driver.loginByPhone(AppDriver.newPhone());
        userId = MySharedPreference.get("userId", "", driver.app);
        for (String t : templates) {
            // Each seed gets img=default and its own category, type and url fields.
            backend("action=save&user_id=" + userId + "&img=default&" + t);
        }
        if (vip) {
            driver.makeVip();
        }
        driver.click(R.id.lay_r);
        editor = driver.waitForTop(AdTemplatesActivity.class);
    }

    /** Takes the first bundled picture for one of a card's pictures through its photo popup (选择模板图片). */
    private void pickBundledPicture(View card, int picture) {
        driver.click(card.findViewById(picture));
        // tv_model_select is the popup's entry for bundled pictures.
        driver.click(shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_model_select));
        driver.waitForText("推广图片选择");
        driver.click(((RecyclerView) driver.top().findViewById(R.id.rv_item)).getChildAt(0));
        driver.waitForTop(AdTemplatesActivity.class);
    }

    /** An icon of the open add popup. */
    private View icon(int position) {
        // The grid lives in the latest popup window, so the add popup must be the one open.
        RecyclerView grid = shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_item_db);
        return grid.getChildAt(position).findViewById(R.id.iv_icon);
    }

    private void tapGrid(int position) {
        driver.click(icon(position));
    }

    private View card(int list, int index) {
        return ((ViewGroup) editor.findViewById(list)).getChildAt(index);
    }

    private static String text(View card, int id) {
        return ((EditText) card.findViewById(id)).getText().toString();
    }

    private static int count(String list) {
        // Counts records by their "userId" keys: two records split into 3 parts, giving 2.
        return list.split("\"userId\"").length - 1;
    }

    private static void picture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small 40x10 JPEG is enough to stand in as a photo or a crop result.
            Bitmap.createBitmap(40, 10, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A call to the backend stand-in's template.site. */
    private static String backend(String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:9998/template.site").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Posts the form and returns the whole reply as UTF-8 text.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
