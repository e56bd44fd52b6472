package popularize.android.ys.com.code.util;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Stack of the open activities, to close them all on exit.
 */
public class AppManager {
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Takes it off the stack; finishes it unless it is already finishing or destroyed (the
     * callers call this from onDestroy).
     */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        if (!ActivityUtils.isDestroy(activity)) {
            activity.finish();
        }
    }

    /**
     * 退出应用：finishes every activity, then kills the process.
     */
    public void AppExit(Context context) {
        for (Activity activity : activityStack) {
            if (!ActivityUtils.isDestroy(activity)) {
                activity.finish();
            }
        }
        activityStack.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
