package com.soltevik.tmc;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import unnamed.PrivacyDialog;

/**
 * The start: runs the app from the launcher on a fresh install against the server stand-in, as a
 * user would: the splash, the privacy consent (and the service agreement it links to), sign-in,
 * and the main screen's tabs. For each screen it prints what the screen shows and saves a PNG in
 * target/start. Not part of the test suite; run it with the README's start command. Settings:
 * start.phone, start.password (the user to sign in as) and start.screens (the tabs to go through,
 * by title, comma-separated; all of the user's tabs when not given).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final AppDriver app = new AppDriver();
    private final File out = new File("target/start");
    private int shown;

    @Test
    public void run() throws Exception {
        String phone = System.getProperty("start.phone", "13800000001");
        String password = System.getProperty("start.password", "123456");
        String screens = System.getProperty("start.screens", "");
        File[] old = out.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        app.startServer();
        try {
            Activity splash = app.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
            show("splash", AppDriver.screen(splash));

            app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
            PrivacyDialog privacy = (PrivacyDialog) ShadowDialog.getLatestDialog();
            show("privacy", AppDriver.screen(privacy));
            TextView content = privacy.findViewById(R.id.tv_content);
            ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
            Activity agreement = app.launchNext();
            app.idle(200);
            show("agreement", AppDriver.screen(agreement));
            agreement.finish();
            privacy.findViewById(R.id.tv_commit).performClick();

            app.waitFor(() -> splash.isFinishing());
            Activity login = app.launchNext();
            ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
            ((EditText) login.findViewById(R.id.et_password)).setText(password);
            show("login", AppDriver.screen(login));
            login.findViewById(R.id.tv_login).performClick();

            app.waitFor(() -> login.isFinishing());
            Activity main = app.launchNext();
            app.idle(1500);
            ViewGroup bar = main.findViewById(R.id.page_navigation_view);
            List<String> wanted = Arrays.asList(screens.split(","));
            for (int i = 0; i < bar.getChildCount(); i++) {
                View tab = bar.getChildAt(i);
                String title = ((TextView) ((ViewGroup) tab).getChildAt(1)).getText().toString();
                if (screens.isEmpty() || wanted.contains(title)) {
                    tab.performClick();
                    app.idle(1500);
                    show("main-" + title, AppDriver.screen(main));
                }
            }
        } finally {
            app.stop();
        }
    }

    private void show(String name, View screen) throws Exception {
        app.idle(100);
        shown++;
        File png = new File(out, String.format("%02d-%s.png", shown, name));
        AppDriver.picture(screen, png);
        System.out.println("== " + shown + " " + name + "  (" + png.getPath() + ")");
        for (String text : AppDriver.texts(screen)) {
            System.out.println("   " + text.replace("\n", "\n   "));
        }
    }
}
