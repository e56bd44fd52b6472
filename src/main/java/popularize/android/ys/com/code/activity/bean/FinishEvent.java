/*
 * Carries one int type, given to its constructor.
 */
package popularize.android.ys.com.code.activity.bean;

public class FinishEvent {
    public int type;

    public FinishEvent(int type) {
        this.type = type;
    }
}
