/*
 * Holds a list of Mau records made only of String fields; Mau is a non-static inner class.
 */
package popularize.android.ys.com.code.activity.bean;

import java.util.List;

public class MauModel {


    public List<Mau> list;

    public class Mau {
        public String id;
        public String name;
        public String title;
        public String mobile;
        public String url;
        public String path;
        public String tid,src_add,u_mobile,datatime,u_nick;
        public String createdAt;
    }
}
