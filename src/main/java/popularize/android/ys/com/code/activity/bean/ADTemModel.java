/*
 * Public-field data record; ints start at 0, and the strings and three Bitmaps start as null until
 * assigned.
 */
package popularize.android.ys.com.code.activity.bean;

import android.graphics.Bitmap;

public class ADTemModel  {

    public int id;
    public int userId;
    public String img;
    public String url;
    public String descr;
    public String service;

    public int edit;
    public int category;
    public int type;
    public int fix;
    public int seq;
    public Bitmap bitmap,bitmap1,bitmap2;

}
