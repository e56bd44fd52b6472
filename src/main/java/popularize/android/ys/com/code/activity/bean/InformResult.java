/*
 * Holds a list of Inform entries with string id, title, content, time and user_id.
 */
package popularize.android.ys.com.code.activity.bean;

import java.util.List;

public class InformResult {
    public List<Inform> list;

    public class Inform {
        public String id;
        public String title;
        public String content;
        public String time;
        public String user_id;
    }
}
