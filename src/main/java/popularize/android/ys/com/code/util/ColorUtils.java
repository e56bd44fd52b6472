/*
 * Small helpers for colours and sizes: looking up a colour resource, converting dp to px through
 * Util, and colouring one range of a string with a span.
 */
package popularize.android.ys.com.code.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;


public class ColorUtils {

    public static int getColor(Context context, int colorId) {
        // ContextCompat resolves the colour correctly on all API levels.
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Util.dip2px: dp to px with the application's display density.
     */
    public static int dip2px(int dpValue) {
        return Util.dip2px(dpValue);
    }

    /**
     * text with [start, end) in the given colour.
     */
    public static CharSequence setTextColor(String text, int color, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        // Colours characters start to end minus one, for example setTextColor("余额30元", c, 2, 4)
        // colours "30". With exclusive-exclusive flags, text inserted at either edge stays
        // uncoloured, and a range outside the text throws.
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
