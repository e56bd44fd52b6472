package popularize.android.ys.com.code.activity.bean;

/**
 * A news channel: its title and the website it loads.
 */
public class NewsWebsiteBean {
    private String title;
    private String website;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
