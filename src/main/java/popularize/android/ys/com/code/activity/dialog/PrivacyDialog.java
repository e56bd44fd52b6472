/*
 * Shows a consent dialog that stays on screen until its OK view is tapped. That tap calls onAgree
 * and then dismisses the dialog. Two text views open TextActivity, one with the agreement type and
 * one with the privacy type, without closing the dialog, so the user returns to it afterwards.
 * Touches outside the dialog are ignored.
 */
package popularize.android.ys.com.code.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import popularize.android.ys.com.code.MyApplication;
import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.activity.TextActivity;

/**
 * The dialog is built once in the constructor, so the listener and an Activity context must be
 * supplied there.
 */
public class PrivacyDialog {
    private Context context;
    private Dialog dialog;
    private PrivacyListener listener;

    public PrivacyDialog(Context context, PrivacyListener listener) {
        this.context = context;
        this.listener = listener;
        if (dialog == null) {
            dialog = new Dialog(context, R.style.MyDialogStyle);
        }
        setupDialog(dialog);
    }

    public interface PrivacyListener {
        public void onAgree();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void setupDialog(Dialog dialog) {
        View view = LayoutInflater.from(MyApplication.getIntance()).inflate(R.layout.dialog_privacy_layout, null);
        TextView okIv = view.findViewById(R.id.ok_iv);
        TextView fuwuTv = view.findViewById(R.id.fuwu_tv);
        TextView privacyTv = view.findViewById(R.id.privacy_tv);
        okIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is notified before dismissal, so code in onAgree still runs while
                // the dialog is showing.
                listener.onAgree();
                dismiss();
            }
        });
        fuwuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open while the text screen is shown, so the user can come back
                // and agree.
                TextActivity.startActivity(context, TextActivity.TYPE_AGREEMENT);
            }
        });
        privacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextActivity.startActivity(context, TextActivity.TYPE_PRIVACY);
            }
        });
        // Throws ClassCastException unless the context is an Activity.
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.MyDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Narrower than the other dialogs: 70% of the display width, truncated, e.g. 1080 px gives
        // 756 px.
        layoutParams.width = (int) (display.getWidth() * 0.7);
        window.setAttributes(layoutParams);
    }
}
