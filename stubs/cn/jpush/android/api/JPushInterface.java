package cn.jpush.android.api;

import android.content.Context;

import unnamed.LogUtils;

/**
 * Stand-in for the JPush push service (not served by Maven Central, and it needs JPush's servers).
 * It only records that push was started and under which alias; no notification ever arrives.
 */
public class JPushInterface {
    private static boolean debugMode;
    private static boolean started;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        started = true;
        if (debugMode) {
            LogUtils.i("JPush", "push started");
        }
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        if (debugMode) {
            LogUtils.i("JPush", "alias " + sequence + ": " + alias + (started ? "" : " (push not started)"));
        }
    }
}
