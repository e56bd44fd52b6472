/*
 * Empty marker type with no fields; only its class carries meaning.
 */
package popularize.android.ys.com.code.activity.bean;

public class PayEvent {
}
