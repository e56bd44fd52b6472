package popularize.android.ys.com.code;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import popularize.android.ys.com.code.activity.LoginActivity;
import popularize.android.ys.com.code.util.MySharedPreference;
import popularize.android.ys.com.code.util.MyToast;
import popularize.android.ys.com.code.util.Util;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the app in Robolectric the way Android would. It starts the manifest's launcher
 * activity, starts every activity the app starts (launch modes singleTask and singleTop honoured),
 * hands results back to the caller, destroys finished activities and resumes the one below, and
 * idles the main looper while the app waits for the backend stand-in.
 */
public class AppDriver {
    public final Application app = RuntimeEnvironment.getApplication();

    {
        // Each test is a fresh start of the app, as in a new process: the app's static state starts anew.
        setStatic(Util.class, "lastClickTime", 0L);
        setStatic(MyToast.class, "toast", null);
        setStatic(MyToast.class, "oldMsg", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private SharedPreferences.OnSharedPreferenceChangeListener keepVip;

    /**
     * Makes the user paid, by test code only. The backend stand-in answers unpaid to every refresh
     * of MainActivity, so "vip" is kept at "true" from here on.
     */
    public void makeVip() {
        keepVip = (prefs, key) -> {
            if ("vip".equals(key) && !"true".equals(prefs.getString(key, ""))) {
                MySharedPreference.save("vip", "true", app);
            }
        };
        app.getSharedPreferences("text", 0).registerOnSharedPreferenceChangeListener(keepVip);
        MySharedPreference.save("vip", "true", app);
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Activity> callers = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();

    /** Starts the app from its launcher entry and lets it settle. */
    public AppDriver launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        start(main, null, null);
        settle();
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** A phone number no other test has used, so each test gets its own user on the backend stand-in. */
    public static String newPhone() {
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Gives this device a phone number that the one-tap sign-in can read. */
    public void setDevicePhone(String phone) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(phone);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Starts the app on a device with a fresh number, agrees to the privacy dialog and signs in with
     * the one-tap path; returns the main screen the user lands on, logged in and bound.
     */
    public MainActivity loginByPhone(String phone) {
        setDevicePhone(phone);
        launch();
        waitForTop(LoginActivity.class);
        click(R.id.ok_iv);
        return waitForTop(MainActivity.class);
    }

    /** Waits until the foreground activity is of the given class and returns it. */
    public <T extends Activity> T waitForTop(Class<T> type) {
        waitFor(() -> type.isInstance(top()), 15000);
        return type.cast(top());
    }

    /** Idles the app until the condition holds; fails after the timeout. */
    public void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; screen: " + describe());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // The app's clock moves with the waiting, so its delayed messages and timers run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits until a visible text (screen, dialog or toast) contains the given part. */
    public void waitForText(String part) {
        waitFor(() -> shows(part), 15000);
    }

    public boolean shows(String part) {
        for (String text : texts()) {
            if (text.contains(part)) {
                return true;
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        return toast != null && toast.contains(part);
    }

    /** Runs what the main looper has, then starts and finishes activities until nothing changes. */
    public void settle() {
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).get();
                if (activity.isFinishing() || activity.isDestroyed()) {
                    finishAt(i);
                    changed = true;
                }
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                ShadowActivity.IntentForResult request = null;
                Activity caller = top();
                if (caller != null) {
                    ShadowActivity.IntentForResult r = shadowOf(caller).peekNextStartedActivityForResult();
                    if (r != null && r.intent.filterEquals(next)) {
                        request = shadowOf(caller).getNextStartedActivityForResult();
                    }
                }
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(next, caller, request);
                    changed = true;
                } else {
                    external.add(next);
                }
            }
        }
    }

    /** Intents for other apps (share targets, browser, settings): recorded, not started. */
    public final List<Intent> external = new ArrayList<>();

    private void start(Intent intent, Activity caller, ShadowActivity.IntentForResult request) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        int mode = launchMode(intent);
        for (int i = stack.size() - 1; i >= 0; i--) {
            boolean same = stack.get(i).get().getClass() == type;
            boolean reuse = mode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || (mode == ActivityInfo.LAUNCH_SINGLE_TOP && i == stack.size() - 1)
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            if (same && reuse) {
                while (stack.size() - 1 > i) {
                    top().finish();
                    finishAt(stack.size() - 1);
                }
                stack.get(i).pause().newIntent(intent).resume();
                return;
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        callers.add(caller);
        requests.add(request);
        controller.setup();
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
    }

    private int launchMode(Intent intent) {
        try {
            return app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (Exception e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    private void finishAt(int i) {
        ActivityController<? extends Activity> controller = stack.remove(i);
        Activity caller = callers.remove(i);
        ShadowActivity.IntentForResult request = requests.remove(i);
        Activity activity = controller.get();
        boolean wasTop = i == stack.size();
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        boolean resume = wasTop && !stack.isEmpty() && !top().isFinishing();
        if (resume) {
            stack.get(stack.size() - 1).restart();
        }
        // As on Android, the result arrives after onStart, right before onResume.
        if (request != null && caller != null && !caller.isDestroyed()) {
            ShadowActivity child = shadowOf(activity);
            shadowOf(caller).receiveResult(request.intent, child.getResultCode(), child.getResultIntent());
        }
        if (resume) {
            stack.get(stack.size() - 1).resume();
        }
    }

    /** Recreates the foreground activity as a rotation does: its state saved, then a new instance made from it. */
    public void recreate() {
        stack.get(stack.size() - 1).recreate();
        settle();
    }

    /** Destroys every activity still open, so nothing stays registered on the event bus. */
    public void finishAll() {
        while (!stack.isEmpty()) {
            top().finish();
            finishAt(stack.size() - 1);
        }
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public void click(int id) {
        View view = find(id);
        if (view == null) {
            throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on " + describe());
        }
        click(view);
    }

    public void click(View view) {
        view.performClick();
        settle();
    }

    /** A view of the open dialog (topmost first) or of the foreground activity. */
    public View find(int id) {
        List<Dialog> dialogs = shownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).getWindow().getDecorView().findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return top() == null ? null : top().findViewById(id);
    }

    public List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** The texts a person sees: the foreground activity's, then each open dialog's. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (top() != null) {
            collect(top().getWindow().getDecorView(), texts);
        }
        for (Dialog dialog : shownDialogs()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public String describe() {
        return (top() == null ? "no activity" : top().getClass().getSimpleName()) + " " + texts()
                + " toast=" + ShadowToast.getTextOfLatestToast();
    }

    /** Draws the foreground activity and its open dialogs into a PNG (needs native graphics). */
    public void screenshot(File file) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : shownDialogs()) {
            View view = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((decor.getWidth() - view.getWidth()) / 2f, (decor.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
