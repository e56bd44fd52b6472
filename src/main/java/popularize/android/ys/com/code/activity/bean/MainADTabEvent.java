/*
 * Carries a tab type and a position, and defines three type constants.
 */
package popularize.android.ys.com.code.activity.bean;

public class MainADTabEvent {

    public int type = 0;
    public int position = 0;

    /**
     * Values meant for type; the one-argument constructor leaves position at 0.
     */
    public static final int TAB_TO_TJ = 0;
    public static final int TAB_TO_OTHER = 1;
    public static final int TAB_TO_DEFAULT = 2;

    public MainADTabEvent(int type){
        this.type = type;
    }

    public MainADTabEvent(int type , int position){
        this.type = type;
        this.position = position;
    }
}
