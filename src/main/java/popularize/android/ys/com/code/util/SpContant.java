/*
 * Key strings for stored values, each equal to a short literal; the fields are static but not
 * final, so reassigning one changes the key for every later reader and writer.
 */
package popularize.android.ys.com.code.util;

public class SpContant {
    public static String Top_Temp = "topTemp";//上模版
    public static String Bottom_Temp = "bottomTemp";//下模版
    public static String All_Temp = "allTemp";//全模版
    public static String NOTICE_PERMISSION = "notice_permission";
    public static String Price_Pay = "Price_Pay";
    public static String Pay_Count = "Pay_Count";
    public static String Article_Tuijian = "Article_Tuijian";
    public static String Imp_Article1 = "Imp_Article1";
    public static String Imp_Article2 = "Imp_Article2";
    public static String Imp_Article3 = "Imp_Article3";
    public static String Imp_Article4 = "Imp_Article4";
    public static String Imp_Article5 = "Imp_Article5";
}
