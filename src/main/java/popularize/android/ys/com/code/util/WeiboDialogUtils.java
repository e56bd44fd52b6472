package popularize.android.ys.com.code.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import popularize.android.ys.com.code.R;

/**
 * Loading dialog that closes itself after a timeout.
 */
public class WeiboDialogUtils {
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows a loading dialog with msg. If it is still open after timeout ms it is closed and
     * timeoutMsg is toasted.
     */
    public static Dialog createLoadingDialog(final Context context, String msg, int timeout, final String timeoutMsg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView tipTextView = view.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);
        final Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        loadingDialog.setContentView(view);
        loadingDialog.setCanceledOnTouchOutside(false);
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog.isShowing()) {
                    closeDialog(loadingDialog);
                    MyToast.makeText(context, timeoutMsg);
                }
            }
        };
        // However the dialog goes (closeDialog, back key, timeout), the pending timeout goes too.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(timeoutRunnable);
            }
        });
        loadingDialog.show();
        handler.postDelayed(timeoutRunnable, timeout);
        return loadingDialog;
    }

    /**
     * Closes the dialog; null, an already closed dialog or a window that is gone are fine.
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window was already removed.
            }
        }
    }
}
