package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;

/**
 * Stand-in for the JPush push service (not served by Maven Central, and it needs JPush's servers).
 * It records that push was started and under which alias; no notification arrives from outside,
 * but a test or a try can open one as the user would tap it ({@link #openNotification}).
 */
public class JPushInterface {
    /** The launch extra that carries a notification's custom fields (a JSON text). */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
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

    /**
     * What a tap on a notification does when the app has no receiver of its own: starts the app's
     * launcher activity in a new task, with the notification's custom fields in {@link #EXTRA_EXTRA}.
     */
    public static void openNotification(Context context, String extras) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launch.putExtra(EXTRA_EXTRA, extras);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }
}
