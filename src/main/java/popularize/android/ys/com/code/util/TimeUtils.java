package popularize.android.ys.com.code.util;

public class TimeUtils {

    /**
     * Server time for display. The server already sends "yyyy-MM-dd HH:mm:ss" text, so it is shown
     * as sent; null gives "".
     */
    public static String getCurrentTime(String time) {
        return time == null ? "" : time;
    }
}
