/*
 * Builds a centred modal dialog from the dialog_my layout. Title and content are always set, while
 * the button labels are set only when non-blank. Both click handlers forward to the stored
 * listener before dismissing. The window is 80% of the screen width and ignores touches outside,
 * so only a button or the back key closes it; the back key does not reach the listener.
 */
package popularize.android.ys.com.code.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import popularize.android.ys.com.code.R;

/**
 * Title/content dialog. type 1: one "确定" button; otherwise "确定" and "取消". Each button calls the
 * listener (if any), then dismisses.
 */
public class MyDialog extends Dialog {
    private MyDialogOnClick listener;

    /**
     * Short form with the layout's own button labels, since sureText and cancelText are null.
     */
    public MyDialog(Context context, int type, String title, String content, MyDialogOnClick listener) {
        this(context, type, title, content, null, null, null, listener);
    }

    /**
     * other: always null at the call sites; its use is not visible, so it is not used here.
     */
    public MyDialog(Context context, int type, String title, String content, String sureText,
                    String cancelText, String other, MyDialogOnClick listener) {
        super(context, R.style.MyDialogStyle);
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my, null);
        TextView titleTv = view.findViewById(R.id.my_dialog_title_tv);
        TextView contentTv = view.findViewById(R.id.my_dialog_content_tv);
        TextView sureTv = view.findViewById(R.id.my_dialog_sure_tv);
        TextView cancelTv = view.findViewById(R.id.my_dialog_cancel_tv);
        titleTv.setText(title);
        contentTv.setText(content);
        // Null, "" or "  " leaves the label from the layout in place instead of blanking it.
        if (StringUtils.isNotBlank(sureText)) {
            sureTv.setText(sureText);
        }
        if (StringUtils.isNotBlank(cancelText)) {
            cancelTv.setText(cancelText);
        }
        // Any other type, for example 0 or 2, keeps both buttons. With type 1 the hidden cancel
        // button can't be clicked, so cancleOnClick never fires.
        if (type == 1) {
            cancelTv.setVisibility(View.GONE);
        }
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the dialog still dismisses.
                if (MyDialog.this.listener != null) {
                    MyDialog.this.listener.sureOnClick(v);
                }
                dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyDialog.this.listener != null) {
                    MyDialog.this.listener.cancleOnClick(v);
                }
                dismiss();
            }
        });
        setContentView(view);
        // Touching outside does nothing, but the dialog stays cancelable, so the back key still
        // dismisses it without a listener call.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Example: a 1080 px wide screen gives 1080 * 0.8 = 864 px. The cast truncates, so 1079 px
        // gives 863 px. The height is left as the window had it.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(layoutParams);
    }
}
