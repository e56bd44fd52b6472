package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the UMeng analytics SDK's MobclickAgent (not the real SDK). The served analytics and
 * common jars cannot run on the JVM the app is tested on: their class files fail its bytecode
 * verifier (they lack the stack map frames that Android's dex format does not need), and running
 * them with the verifier off crashed the JVM's compiler. An analytics service needs UMeng's servers,
 * so this stand-in only logs what the app reports.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "kill process");
    }
}
