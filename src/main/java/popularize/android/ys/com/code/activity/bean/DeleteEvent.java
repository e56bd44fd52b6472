/*
 * Carries a single int position, set once by its constructor.
 */
package popularize.android.ys.com.code.activity.bean;

public class DeleteEvent {

    public int position;

    public DeleteEvent(int position) {
        this.position = position;
    }
}
