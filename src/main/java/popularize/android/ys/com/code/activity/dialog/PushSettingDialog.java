/*
 * Shows a one-switch dialog for push settings, using an ImageView's selected state as the switch.
 * The switch starts from the "ts" preference, which defaults to true, and each tap flips it. The
 * save view passes the current state to onPushSwitchChanged and dismisses. The dialog never writes
 * the preference itself, so persisting the choice is left to the listener.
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
import android.widget.ImageView;
import android.widget.TextView;

import popularize.android.ys.com.code.MyApplication;
import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.util.MySharedPreference;

public class PushSettingDialog {
    private Context context;
    private Dialog dialog;
    private PushSwitchListener listener;

    /**
     * The view and its starting switch state are built once here, so the preference is read only
     * when an instance is created.
     */
    public PushSettingDialog(Context context, PushSwitchListener listener) {
        this.context = context;
        this.listener = listener;
        if (dialog == null) {
            dialog = new Dialog(context, R.style.MyDialogStyle);
        }
        setupDialog(dialog);
    }

    public interface PushSwitchListener {
        public void onPushSwitchChanged(boolean isOpen);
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
        View view = LayoutInflater.from(MyApplication.getIntance()).inflate(R.layout.dialog_each_push_layout, null);
        ImageView pushSwitchIv = view.findViewById(R.id.push_switch_iv);
        TextView pushSaveTv = view.findViewById(R.id.push_save_tv);
        pushSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the switch state as it is at tap time, true meaning selected, and then
                // closes.
                listener.onPushSwitchChanged(pushSwitchIv.isSelected());
                dismiss();
            }
        });
        // The initial state is read once per instance; if the dialog is closed without saving and
        // shown again, it keeps whatever state the user last toggled.
        pushSwitchIv.setSelected(MySharedPreference.get("ts", true, context));
        pushSwitchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only flips the visual state; nothing is reported until the save view is tapped.
                pushSwitchIv.setSelected(!pushSwitchIv.isSelected());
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
        // Width is 80% of the display width, truncated by the int cast, e.g. 1080 px gives 864 px.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(layoutParams);
    }
}
