package popularize.android.ys.com.code.util;

import popularize.android.ys.com.code.MyApplication;

public class CommonUtil {

    /**
     * dp to px with the application's display density.
     */
    public static int dip2px(int dpValue) {
        final float scale = MyApplication.getIntance().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
