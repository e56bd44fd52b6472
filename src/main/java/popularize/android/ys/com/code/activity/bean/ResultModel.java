/*
 * Holds one result string, which is null until assigned.
 */
package popularize.android.ys.com.code.activity.bean;

public class ResultModel {

    public String result;
}
