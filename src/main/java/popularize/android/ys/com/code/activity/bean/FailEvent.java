/*
 * Carries one int type, given to its constructor.
 */
package popularize.android.ys.com.code.activity.bean;

public class FailEvent {
    public int type;

    public FailEvent(int type) {
        this.type = type;
    }
}
