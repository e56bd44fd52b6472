/*
 * Blank test based on String.trim, which strips only characters up to U+0020.
 */
package popularize.android.ys.com.code.util;

/**
 * Blank = null, "" or only whitespace.
 */
public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
