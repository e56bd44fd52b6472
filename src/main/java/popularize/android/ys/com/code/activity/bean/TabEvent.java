/*
 * Carries one int type; the constructor overwrites the field's initial 0.
 */
package popularize.android.ys.com.code.activity.bean;

public class TabEvent {
    public int type = 0;

    public TabEvent(int type) {
        this.type = type;
    }
}
