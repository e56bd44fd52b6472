package popularize.android.ys.com.code.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AppUtil {

    /**
     * Reads assets/<name>.txt as UTF-8; null if it cannot be read.
     */
    public static String readAssetsTxt(Context context, String name) {
        try {
            InputStream is = context.getAssets().open(name + ".txt");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            is.close();
            return new String(baos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Share summary cut to 40 characters (the QQ share summary limit, the shortest of the share
     * targets), whitespace runs made single spaces.
     */
    public static String getBriefString(String str) {
        String brief = str.trim().replaceAll("\\s+", " ");
        if (brief.length() > 40) {
            brief = brief.substring(0, 40);
        }
        return brief;
    }

    /**
     * The app's versionName (shown as the version in the settings page).
     */
    public static String packageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
