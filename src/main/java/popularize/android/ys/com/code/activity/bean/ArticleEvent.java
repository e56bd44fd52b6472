/*
 * Carries an int type and a url string, both set by the constructor.
 */
package popularize.android.ys.com.code.activity.bean;

public class ArticleEvent {
    public int type;
    public String url;

    public ArticleEvent(int type, String url) {
        this.type = type;
        this.url = url;
    }
}
