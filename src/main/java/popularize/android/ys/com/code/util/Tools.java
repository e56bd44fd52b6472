package popularize.android.ys.com.code.util;

import android.content.Context;

public class Tools {

    /**
     * Util.isNetworkConnected: true when there is a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        return Util.isNetworkConnected(context);
    }
}
