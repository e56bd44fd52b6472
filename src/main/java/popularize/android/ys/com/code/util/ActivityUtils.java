package popularize.android.ys.com.code.util;

import android.app.Activity;

public class ActivityUtils {

    /**
     * True when the activity is gone or going (Glide must not load into it then).
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
