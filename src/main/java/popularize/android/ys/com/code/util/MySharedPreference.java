/*
 * Stores strings, booleans and bitmaps in the private SharedPreferences file named "text" and
 * reads them back, with every method opening that same file from the supplied Context. A bitmap is
 * compressed to PNG, Base64-encoded and kept as a string, and the bitmap reader reverses that
 * path. Writes use commit, so they finish synchronously before the method returns. The clear
 * method wipes the whole file, not just one key.
 */
package popularize.android.ys.com.code.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * @des 本地缓存文件SharedPreferences
 */
public class MySharedPreference {

    public static void save(String key, String value, Context context) {
        SharedPreferences s = context.getSharedPreferences("text",
                context.MODE_PRIVATE);
        SharedPreferences.Editor e = s.edit();
        e.putString(key, value);
        // commit blocks until the value is written and returns whether it succeeded; that result
        // is discarded here.
        e.commit();
    }

    public static void save(String key, boolean b, Context context) {
        SharedPreferences s = context.getSharedPreferences("text",
                context.MODE_PRIVATE);
        SharedPreferences.Editor e = s.edit();
        e.putBoolean(key, b);
        e.commit();
    }

    public static void saveBitmapToSharedPreferences(final String key, final Bitmap bitmap, Context context) {
        final SharedPreferences s = context.getSharedPreferences("text",
                context.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        /***
         * compress参数，表示压缩方法，如果要压缩为jpg方式，可以选择Bitmap.CompressFormat.JPEG;
         * 如果要压缩为png方式，可以选择Bitmap.CompressFormat.PNG; 将bitmap放入字节数组流中 第二个参数为图片质量
         */
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
        /***
         * 将字节数组输出流转化为字节数组byte[]
         */
        byte[] imagedata = baos.toByteArray();
        // PNG is lossless, so the quality value 80 passed to compress is ignored; DEFAULT flags
        // insert line breaks into the text, which decoding with DEFAULT accepts.
        String image = Base64.encodeToString(imagedata, Base64.DEFAULT);
        SharedPreferences.Editor e = s.edit();
        e.putString(key, image);
        e.commit();

    }

    /**
     * When the key is missing, defaultValue itself is Base64-decoded. decodeStream returns null if the
     * bytes are not an image.
     */
    public static Bitmap getBitmapFromSharedPreferences(final String key, final String defaultValue, Context context) {
        final SharedPreferences s = context.getSharedPreferences("text",
                context.MODE_PRIVATE);
        byte[] imageBytes = Base64.decode(s.getString(key, defaultValue), Base64.DEFAULT);
        //Base64解码成byte[]数组
        ByteArrayInputStream bais = new ByteArrayInputStream(imageBytes);
        //写入到ByteArrayInputStream
        return BitmapFactory.decodeStream(bais);
    }


    /**
     * Returns an empty string, not defaultValue, when context, key or defaultValue is null; for
     * example get(null, "x", ctx) yields "" rather than "x".
     */
    public static String get(String key, String defaultValue, Context context) {
        if (context == null) {
            return "";
        }
        if (key == null) {
            return "";
        }
        if (defaultValue == null) {
            return "";
        }
        SharedPreferences s = context.getSharedPreferences("text",
                context.MODE_PRIVATE);
        if (s == null) {
            return "";
        }
        return s.getString(key, defaultValue);
    }
    /**
     * Unlike the String variant, a null context or key returns defaultValue here instead of a
     * fixed value.
     */
    public static boolean get(String key, boolean defaultValue, Context context) {
        if (context == null) {
            return defaultValue;
        }
        if (key == null) {
            return defaultValue;
        }
        SharedPreferences s = context.getSharedPreferences("text",
                context.MODE_PRIVATE);
        if (s == null) {
            return defaultValue;
        }
        return s.getBoolean(key, defaultValue);
    }

    /**
     * Empties every key in the "text" file, so all stored strings, booleans and bitmaps are lost
     * together.
     */
    public static void clear(Context context) {
        SharedPreferences s = context.getSharedPreferences("text",
                context.MODE_PRIVATE);
        SharedPreferences.Editor e = s.edit();
        e.remove("userId");
        // 清空键值对
        e.clear();
        // 提交修改
        e.commit();
    }
}
