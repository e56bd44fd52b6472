/*
 * Two-method callback contract, each method receiving the clicked View.
 */
package popularize.android.ys.com.code.util;

import android.view.View;

public interface  MyDialogOnClick{
    void  sureOnClick(View view);
    void cancleOnClick(View view);
}
