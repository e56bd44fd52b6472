/*
 * Public String fields for an item plus a result string, all null until assigned.
 */
package popularize.android.ys.com.code.activity.bean;

public class ResutlMerge {
    public String url,id,src_add,summary,thumbnail,title,tid;
    public String result;
    }
