/*
 * Holds a list of RollNotice descriptions plus three string lists, all null until assigned.
 */
package popularize.android.ys.com.code.activity.bean;

import java.util.List;

public class RollNoticeModel {
    public List<RollNotice>list;
    public List<String> registerList;
    public List<String> activeList;
    public List<String> otherList;

    public class RollNotice{
        public String desc;
    }
}
