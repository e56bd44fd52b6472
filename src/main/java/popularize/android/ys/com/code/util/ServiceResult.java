/*
 * Generic response holder: a success flag, a message defaulting to empty, and typed data.
 */
package popularize.android.ys.com.code.util;

/**
 * @des 接口返回公共类
 */
public class ServiceResult<T> {
    public boolean success;
    public String message = "";
    public T data;
}
