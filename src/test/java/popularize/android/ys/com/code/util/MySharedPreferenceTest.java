/*
 * Checks MySharedPreference's string, boolean and bitmap storage through the Robolectric
 * application context: its handling of a null key or default, clear, and a bitmap round trip.
 */
package popularize.android.ys.com.code.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MySharedPreferenceTest {

    /**
     * Every call uses this one context, so they all read and write the same preference store.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void nullKeyOrDefaultGivesEmptyStringButStoredValueWins() {
        MySharedPreference.save("userId", "17", context);
        // A null key yields "" whatever the default; a missing key with a null default also yields
        // "".
        assertEquals("", MySharedPreference.get(null, "x", context));
        assertEquals("", MySharedPreference.get("missing", null, context));
        assertEquals("17", MySharedPreference.get("userId", "", context));
        // A null key with a boolean default returns that default.
        assertTrue(MySharedPreference.get(null, true, context));
    }

    @Test
    public void clearEmptiesTheWholeFile() {
        MySharedPreference.save("userId", "17", context);
        MySharedPreference.save("binding", true, context);
        MySharedPreference.clear(context);
        assertEquals("", MySharedPreference.get("userId", "", context));
        assertFalse(MySharedPreference.get("binding", false, context));
    }

    @Test
    public void bitmapRoundTrip() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        MySharedPreference.saveBitmapToSharedPreferences("portrait", bitmap, context);
        // Read back with an empty default; width and one pixel are compared, so both the size and
        // the colour must survive the encoding.
        Bitmap back = MySharedPreference.getBitmapFromSharedPreferences("portrait", "", context);
        assertEquals(4, back.getWidth());
        assertEquals(Color.RED, back.getPixel(1, 1));
    }
}
