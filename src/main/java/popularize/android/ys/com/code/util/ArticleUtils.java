package popularize.android.ys.com.code.util;

import android.content.Context;

import popularize.android.ys.com.code.activity.bean.ResutlMerge;

/**
 * Local store of up to five fastMerge articles (植入文章), in the prefs slots Imp_Article1..5.
 */
public class ArticleUtils {

    private static String[] keys() {
        return new String[]{SpContant.Imp_Article1, SpContant.Imp_Article2, SpContant.Imp_Article3,
                SpContant.Imp_Article4, SpContant.Imp_Article5};
    }

    public static boolean hasEmptyArticle(Context context) {
        for (String key : keys()) {
            if (StringUtils.isBlank(MySharedPreference.get(key, "", context))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves a successful fastMerge answer (the JSON as received) in the first empty slot.
     */
    public static void setArticle(Context context, String json) {
        ResutlMerge merge = GsonUtils.fromJson(json, ResutlMerge.class);
        if (merge == null || !"success".equals(merge.result)) {
            return;
        }
        for (String key : keys()) {
            if (StringUtils.isBlank(MySharedPreference.get(key, "", context))) {
                MySharedPreference.save(key, json, context);
                return;
            }
        }
    }
}
