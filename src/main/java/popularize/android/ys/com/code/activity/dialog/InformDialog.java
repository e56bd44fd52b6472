/*
 * Shows a reusable confirm/cancel dialog whose texts come from whichever constructor is used. A
 * constructor may also supply plain or link-bearing content, a prompt, and a flag to hide the
 * close icon. Each constructor stores its arguments and then calls setupDialog. setupDialog
 * replaces a layout text only when a non-blank value was given, so unset texts keep the layout's
 * defaults. The confirm view calls onConfirm and the cancel view calls onCancel, each then
 * dismissing the dialog; the close icon only dismisses.
 */
package popularize.android.ys.com.code.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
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
import popularize.android.ys.com.code.util.StringUtils;

public class InformDialog {
    private Context context;
    private String cancelText, deleteText, contentText,promptText;
    private boolean hideClose;
    private SpannableStringBuilder contentSpannable;
    private Dialog dialog;
    private InformListener listener;
    /**
     * Kept in a field so hideCloseIcon can hide it after construction.
     */
    ImageView closeIv;

    public InformDialog(Context context, InformListener listener) {
        this.context = context;
        this.listener = listener;
        if (dialog == null) {
            dialog = new Dialog(context, R.style.MyDialogStyle);
        }
        setupDialog(dialog);
    }

    /**
     * Fields must be assigned before setupDialog, because that method reads them once while
     * building the view.
     */
    public InformDialog(Context context, InformListener listener, String cancel, String delete, String content) {
        this.context = context;
        this.listener = listener;
        this.cancelText = cancel;
        this.contentText = content;
        this.deleteText = delete;
        if (dialog == null) {
            dialog = new Dialog(context, R.style.MyDialogStyle);
        }
        setupDialog(dialog);
    }

    /**
     * Spannable variant: hide true makes the close icon INVISIBLE, which keeps its space, whereas
     * hideCloseIcon uses GONE and removes it from the layout.
     */
    public InformDialog(Context context, InformListener listener, String cancel,
                        String delete, SpannableStringBuilder content,String prompt,boolean hide) {
        this.context = context;
        this.listener = listener;
        this.cancelText = cancel;
        this.contentSpannable = content;
        this.deleteText = delete;
        this.promptText=prompt;
        this.hideClose=hide;
        if (dialog == null) {
            dialog = new Dialog(context, R.style.MyDialogStyle);
        }
        setupDialog(dialog);
    }

    public interface InformListener {
        /**
         * Called when the view with id delete_iv is tapped, just before the dialog closes.
         */
        public void onConfirm();

        public void onCancel();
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

    /**
     * Safe to call at any time after construction, because setupDialog has already assigned
     * closeIv.
     */
    public void hideCloseIcon(){
        if(closeIv!=null){
            closeIv.setVisibility(View.GONE);
        }
    }
    private void setupDialog(Dialog dialog) {
        View view = LayoutInflater.from(MyApplication.getIntance()).inflate(R.layout.dialog_inform_layout, null);
        TextView cancelIv = view.findViewById(R.id.cancel_iv);
        closeIv = view.findViewById(R.id.dialog_close_iv);
        TextView deleteIv = view.findViewById(R.id.delete_iv);
        TextView contentTv = view.findViewById(R.id.dialog_content_tv);
        TextView promptTv = view.findViewById(R.id.prompt_tv);
        // Plain text is checked first, so the spannable is used only when contentText is blank; of
        // these constructors only the seven-argument one sets a spannable, and it leaves
        // contentText unset.
        if (StringUtils.isNotBlank(contentText)) {
            contentTv.setText(contentText);
        } else if (contentSpannable != null) {
            // LinkMovementMethod lets ClickableSpans in the content react to taps, and the
            // transparent highlight stops a tinted background appearing behind a pressed link.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            contentTv.setHighlightColor(Color.TRANSPARENT);
            contentTv.setText(contentSpannable);
        }
        if(hideClose){
            closeIv.setVisibility(View.INVISIBLE);
        }
        if (StringUtils.isNotBlank(promptText)) {
            promptTv.setText(promptText);
        }
        if (StringUtils.isNotBlank(cancelText)) {
            cancelIv.setText(cancelText);
        }
        if (StringUtils.isNotBlank(deleteText)) {
            deleteIv.setText(deleteText);
        }
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismissal; no dismiss listener is set, so nothing else
                // fires afterwards.
                listener.onConfirm();
                dismiss();
            }
        });
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
                dismiss();
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this way calls neither onConfirm nor onCancel.
                dismiss();
            }
        });
        // Throws ClassCastException unless the context is an Activity.
        WindowManager wm = ((Activity)context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.MyDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 80% of the display width, truncated by the int cast, e.g. 720 px gives 576 px.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(layoutParams);
    }
}
