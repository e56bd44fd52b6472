/*
 * Wraps a list of ADTemModel; list is null until assigned.
 */
package popularize.android.ys.com.code.activity.bean;

import java.util.List;

public class ADTemResponse {

    public List<ADTemModel> list;
}
