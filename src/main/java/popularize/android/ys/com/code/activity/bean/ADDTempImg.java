/*
 * Holds an int image value and a selection flag; the constructor leaves type at 0.
 */
package popularize.android.ys.com.code.activity.bean;

public class ADDTempImg {
    public int img;
    public int type;
    public boolean isSelect;
    public ADDTempImg(int img, boolean isSelect) {
        this.img = img;
        this.isSelect = isSelect;
    }
}
