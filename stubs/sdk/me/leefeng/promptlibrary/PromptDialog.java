package me.leefeng.promptlibrary;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the prompt dialog library's PromptDialog (not the real library), with the one
 * method the app calls. Instead of the library's animated prompt over the activity it shows the
 * success text as a short Toast, which also stays visible when the activity finishes right after.
 */
public class PromptDialog {
    private Activity activity;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showSuccess(String msg) {
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
