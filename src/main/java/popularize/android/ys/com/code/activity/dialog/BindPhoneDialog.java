/*
 * Shows a modal dialog that collects a phone number and a verification code, and hands the real
 * work to a BindPhoneListener. Tapping the send-code button checks the phone field and saves it
 * under the "phone" preference. It then asks the listener to send a code, and if that returns true
 * the button is disabled with a "60s" label. After that the caller drives the label through
 * updateCountdown until it reaches zero. Tapping bind requires a non-blank code before calling the
 * listener. Every dismissal clears the form through resetView and then calls onDismissed; the
 * close icon also saves the phone and sets a "closeCancel" flag.
 */
package popularize.android.ys.com.code.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import popularize.android.ys.com.code.MyApplication;
import popularize.android.ys.com.code.R;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.MyToast;
import popularize.android.ys.com.code.util.StringUtils;

public class BindPhoneDialog {
    private Context context;
    private Dialog dialog;
    private EditText phoneEt, codeEt;
    private BindPhoneListener listener;
    /**
     * Hint view, made visible while a code is pending, and the send-code button whose label
     * doubles as the countdown display.
     */
    TextView sendedCodeTv, sendCodeTv;

    /**
     * Builds the whole view at once, so all view fields are set before any public method runs;
     * context must be an Activity because setupDialog casts it.
     */
    public BindPhoneDialog(Context context, BindPhoneListener listener) {
        this.context = context;
        this.listener = listener;
        if (dialog == null) {
            dialog = new Dialog(context, R.style.MyDialogStyle);
        }
        setupDialog(dialog);
    }

    public interface BindPhoneListener {
        public void onDismissed();

        /**
         * A true result here is what switches the send-code button into its disabled countdown
         * state.
         */
        public boolean sendCode(String phone);

        public boolean bindPhone(String phone, String code);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The isShowing guard makes repeated calls harmless: a second show() while visible does
     * nothing.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Runs from the dismiss listener, so each later show starts with empty fields, a hidden hint
     * and an enabled send-code button carrying its initial label.
     */
    public void resetView() {
        if (codeEt != null) {
            codeEt.setText("");
        }
        if (phoneEt != null) {
            phoneEt.setText("");
        }
        if (sendedCodeTv != null) {
            sendedCodeTv.setVisibility(View.INVISIBLE);
        }
        if (sendCodeTv != null) {
            sendCodeTv.setText("发送验证码");
            sendCodeTv.setEnabled(true);
        }
    }

    /**
     * Dismissal empties the phone field, so callers use this to restore the number last saved by a
     * send-code or close tap; the default is an empty string.
     */
    public void fillSavedPhone() {
        if (phoneEt != null) {
            phoneEt.setText(MySharedPreference.get("phone", "", context));
        }
    }

    /**
     * Ticks the countdown label, e.g. 45 gives "45s" with the hint visible, and 0 or any negative
     * value restores the label, re-enables the button and sets the hint to GONE.
     */
    public void updateCountdown(int secondsLeft) {
        if (secondsLeft > 0) {
            sendCodeTv.setText(secondsLeft + "s");
            sendedCodeTv.setVisibility(View.VISIBLE);
        } else {
            sendCodeTv.setText("发送验证码");
            sendCodeTv.setEnabled(true);
            sendedCodeTv.setVisibility(View.GONE);
        }
    }

    private void setupDialog(Dialog dialog) {
        // The layout is inflated outside the dialog and its views are kept in fields so resetView,
        // fillSavedPhone and updateCountdown can change them later.
        View view = LayoutInflater.from(MyApplication.getIntance()).inflate(R.layout.dialog_bind_phone_layout, null);
        ImageView closeIv = view.findViewById(R.id.dialog_close_iv);
        sendedCodeTv = view.findViewById(R.id.sended_code_tv);
        phoneEt = view.findViewById(R.id.bind_phone_et);
        codeEt = view.findViewById(R.id.bind_code_et);
        sendCodeTv = view.findViewById(R.id.send_code_tv);
        TextView bindPhoneYaTv = view.findViewById(R.id.bind_phone_ya_tv);
        bindPhoneYaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneStr = phoneEt.getText().toString();
                String codeStr = codeEt.getText().toString();
                // Only the code is checked for blank input; the phone text goes to the listener as
                // typed.
                if (StringUtils.isBlank(codeStr)) {
                    MyToast.makeText(context, "验证码不能为空");
                    return;
                }
                listener.bindPhone(phoneStr, codeStr);
            }
        });
        sendCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneStr = phoneEt.getText().toString();
                if (StringUtils.isBlank(phoneStr)) {
                    MyToast.makeText(context, "手机号不能为空");
                    return;
                }

                // The number is saved before the listener is asked, so it persists even when
                // sendCode returns false.
                MySharedPreference.save("phone",phoneStr,context);
                if (listener.sendCode(phoneStr)) {
                    sendedCodeTv.setVisibility(View.VISIBLE);
                    // Sets the first countdown label straight away so the button shows "60s"
                    // before the first updateCountdown tick arrives.
                    sendCodeTv.setText("60s");
                    sendCodeTv.setEnabled(false);
                }
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves whatever phone text is present and flags that the user closed the dialog;
                // dismiss() then fires the dismiss listener, which resets the form and notifies
                // onDismissed.
                MySharedPreference.save("phone",phoneEt.getText().toString(),context);
                MySharedPreference.save("closeCancel", true, context);
                dismiss();
            }
        });
        // Throws ClassCastException unless the dialog was built with an Activity context.
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.MyDialogStyle);
        // Touches outside do not close the dialog, but the back key still cancels by default; that
        // also runs the dismiss listener, but not the close icon's preference writes.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The form is cleared before onDismissed, so the listener already sees the empty
                // state.
                resetView();
                listener.onDismissed();
            }
        });
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 80% of the display width, truncated by the int cast, e.g. 1080 px gives 864 px.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(layoutParams);
    }
}
