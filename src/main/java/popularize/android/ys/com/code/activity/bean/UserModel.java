/*
 * Holds nickname, industry and mobile strings, all null until assigned.
 */
package popularize.android.ys.com.code.activity.bean;

public class UserModel {
    public String nickname;
    public String industry;
    public String mobile;
}
