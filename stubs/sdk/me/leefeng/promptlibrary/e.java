package me.leefeng.promptlibrary;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the prompt dialog library's PromptDialog (not the real library), under the
 * shrunk names the app calls: class e = PromptDialog, a(String) = showSuccess(String). Instead of
 * the library's animated prompt over the activity it shows the success text as a short Toast,
 * which also stays visible when the activity finishes right after.
 */
public class e {
    private Activity activity;

    public e(Activity activity) {
        this.activity = activity;
    }

    public void a(String msg) {
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
