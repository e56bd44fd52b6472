/*
 * Holds a list of Article records; their fields are strings except the click, forward and read
 * counts, which are ints.
 */
package popularize.android.ys.com.code.activity.bean;

import java.util.List;

public class ArticleModel {


    public List<Article> list;

    /**
     * Article is a non-static inner class, so creating one in code needs an enclosing ArticleModel
     * instance.
     */
    public class Article {
        public String tid;
        public String title;
        public String summary;
        public String path;
        public String id;
        public String data_time;
        public String user_id;
        public String src_add;
        public String thumbnail;
        public int click_count;
        public String ad_footer_id;
        public int forward_count;
        public String ad_head_id;
        public int read_count;
    }
}
