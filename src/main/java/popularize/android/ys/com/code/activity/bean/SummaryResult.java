/*
 * Three int counters for publishes, clicks and reads, each 0 until assigned.
 */
package popularize.android.ys.com.code.activity.bean;

public class SummaryResult {
    public int publish_count;
    public int click_count;
    public int read_count;
}
