/*
 * Shows short toasts through one shared Toast created on first use with the application context,
 * so later calls change its text instead of stacking new toasts.
 */
package popularize.android.ys.com.code.util;

import android.content.Context;
import android.widget.Toast;

public class MyToast extends Toast {
    private static Toast toast;
    private static String oldMsg;
    private static long oneTime;
    private static long twoTime;

    public MyToast(Context context) {
        super(context);
    }

    public static void makeText(Context context, String s) {
        if (toast == null) {
            try {
                toast = Toast.makeText(context.getApplicationContext(), s, Toast.LENGTH_SHORT);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (s.equals(oldMsg)) {
                // oneTime holds the previous call's time, copied from twoTime at the end, so a
                // repeated message is shown again only if at least a millisecond has passed.
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = s;
                toast.setText(s);
                toast.show();
            }
        }
        oneTime = twoTime;
    }
}
