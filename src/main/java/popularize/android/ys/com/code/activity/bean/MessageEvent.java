/*
 * Holds one string, set in the constructor and read back through getMessage.
 */
package popularize.android.ys.com.code.activity.bean;

/**
 * 微信授权成功后由 WXEntryActivity 发出，message 为授权 code
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
