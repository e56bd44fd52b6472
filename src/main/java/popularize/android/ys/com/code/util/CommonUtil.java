package popularize.android.ys.com.code.util;

public class CommonUtil {

    /**
     * Util.dip2px: dp to px with the application's display density.
     */
    public static int dip2px(int dpValue) {
        return Util.dip2px(dpValue);
    }
}
