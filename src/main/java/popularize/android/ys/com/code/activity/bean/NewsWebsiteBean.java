package popularize.android.ys.com.code.activity.bean;

/**
 * The accessors follow the field name websitt; renaming one needs the other.
 */
public class NewsWebsiteBean {
    private String title;
    private String websitt;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebsitt() {
        return websitt;
    }

    public void setWebsitt(String websitt) {
        this.websitt = websitt;
    }
}
