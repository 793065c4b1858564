package com.soltevik.tmc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.TmcServer;
import unnamed.RetrofitClient;

/**
 * Drives the app under Robolectric the way the launcher and a user would: starts the server
 * stand-in, launches activities that the app starts, lets time pass, reads and pictures screens.
 */
public class AppDriver {
    /** The app's server calls run on Schedulers.io(): counted here, so that time passes only once each answer is in. */
    private static final AtomicInteger CALLS = new AtomicInteger();
    private static final AtomicLong STARTED = new AtomicLong();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "app-io");
        thread.setDaemon(true);
        return thread;
    });
    private static final Scheduler IO = Schedulers.from(r -> {
        CALLS.incrementAndGet();
        STARTED.incrementAndGet();
        POOL.execute(() -> {
            try {
                r.run();
            } finally {
                CALLS.decrementAndGet();
            }
        });
    });

    private TmcServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public void startServer() throws IOException {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> IO);
        server = TmcServer.start(0);
        System.setProperty(RetrofitClient.SERVER_URL, server.url());
    }

    /** Stops the server stand-in, so that the app's next calls fail as with no network. */
    public void stopServer() {
        server.stop();
        server = null;
    }

    public void stop() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Lets the given time pass on the main thread, each server call answered before time goes on. */
    public void idle(long millis) {
        for (long t = 0; t < millis; t += 20) {
            settle();
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        settle();
    }

    /**
     * Lets time pass until the condition holds, each server call answered first: at most 15 s of app
     * time, and then, for what runs on other threads (weather, images), up to a minute of real time.
     */
    public void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60_000;
        for (int i = 0; i < 750 || System.currentTimeMillis() < deadline; i++) {
            settle();
            if (condition.call()) {
                return;
            }
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < 750 ? 20 : 0));
        }
        throw new AssertionError("the app did not get there");
    }

    /** Runs the main thread until no server call is under way and nothing more is due (at most a minute of real time). */
    public static void settle() {
        long deadline = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < deadline) {
            long started = STARTED.get();
            boolean quiet = CALLS.get() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet && CALLS.get() == 0 && STARTED.get() == started) {
                return;
            }
            sleep();
        }
    }

    /** The shown dialog that shows this text, once it shows. */
    public Dialog dialog(String text) throws Exception {
        final Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && texts(screen(dialog)).contains(text)) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        settle();
        return controller.get();
    }

    /** The intent of the next activity the app started, or null. */
    public Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent of the next activity the app starts, once it starts one. */
    public Intent started() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** Launches the next activity the app starts, as the system would. */
    @SuppressWarnings("unchecked")
    public Activity launchNext() throws Exception {
        Intent intent = started();
        return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The texts the view shows, in screen order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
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

    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView().getRootView();
    }

    public static View screen(Dialog dialog) {
        return dialog.getWindow().getDecorView().getRootView();
    }

    /** Saves a picture of the view as a PNG file. */
    public static void picture(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
