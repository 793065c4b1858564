/*
 * Launches the splash activity the way the launcher does, against the local server. The first-run
 * flag is the boolean "isFirstIn" in the "myActivityName" preferences, read with a default of
 * true, so an unset flag means a first run. First-run tests wait for the PrivacyDialog, follow its
 * agreement link into ContainerActivity and then accept or refuse. Later-run tests preset the flag
 * and a stored user and check the timing and the route. One test points the server URL at an
 * unreachable port to get the config error toast.
 */
package com.soltevik.tmc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.login.LoginActivity;
import com.soltevik.tmc.ui.splash.SplashActivity;
import com.soltevik.tmc.ui.web.WebFragment;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PrivacyDialog;
import unnamed.RetrofitClient;
import unnamed.UserManager;

/** The splash screen, the privacy consent on first run and the routing after it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private SplashActivity launchSplash() {
        return app.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private SharedPreferences firstRunPrefs() {
        // The application's preferences are the file the activity writes, so tests can preset the
        // flag before launch and read it afterwards.
        return RuntimeEnvironment.getApplication().getSharedPreferences("myActivityName", Context.MODE_PRIVATE);
    }

    private PrivacyDialog awaitPrivacyDialog() throws Exception {
        // The dialog appears after an asynchronous step, so the latest dialog is polled until it
        // is a PrivacyDialog.
        app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        return (PrivacyDialog) ShadowDialog.getLatestDialog();
    }

    private static void saveUser(String json) {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean(json, UserDto.class));
    }

    @Test
    public void firstRunAsksConsentShowsTheAgreementAndAgreeingGoesToSignIn() throws Exception {
        launchSplash();
        PrivacyDialog dialog = awaitPrivacyDialog();
        assertTrue(AppDriver.texts(AppDriver.screen(dialog)).contains("服务协议和隐私政策"));

        TextView content = dialog.findViewById(R.id.tv_content);
        // The consent text must be a Spanned with exactly two ClickableSpans. links[0] is taken to
        // be the service agreement, which the fragment it opens confirms.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent agreement = app.nextStarted();
        assertEquals(WebFragment.class.getCanonicalName(), agreement.getStringExtra(ContainerActivity.FRAGMENT));
        ContainerActivity page = app.launch(ContainerActivity.class, agreement);
        // The web page fills in asynchronously. Passing the screen text as the assertion message
        // shows everything on screen if a string is missing.
        app.waitFor(() -> String.join("\n", AppDriver.texts(AppDriver.screen(page))).contains("欢迎使用本商旅服务"));
        String shown = String.join("\n", AppDriver.texts(AppDriver.screen(page)));
        assertTrue(shown, shown.contains("服务协议") && shown.contains("欢迎使用本商旅服务"));

        // Accepting sets isFirstIn to false; no user was saved in this test, so the route is
        // sign-in.
        dialog.findViewById(R.id.tv_commit).performClick();
        assertFalse(firstRunPrefs().getBoolean("isFirstIn", true));
        assertEquals(LoginActivity.class.getName(), app.started().getComponent().getClassName());
    }

    @Test
    public void refusingConsentClosesTheAppAndAsksAgainNextTime() throws Exception {
        SplashActivity splash = launchSplash();
        awaitPrivacyDialog().findViewById(R.id.tv_cancel).performClick();
        // Refusing finishes the splash and leaves isFirstIn unset, so its default of true brings
        // the dialog back on the next run.
        assertTrue(splash.isFinishing());
        assertTrue(firstRunPrefs().getBoolean("isFirstIn", true));
        // 4000 ms reaches past the point where a later run starts the main screen, between 3900
        // and 4100 ms in the next test, so nothing started proves refusal stops the routing.
        app.idle(4000);
        assertNull(app.nextStarted());
    }

    @Test
    public void laterRunSkipsTheDialogAndOpensTheMainScreenForASignedInUser() throws Exception {
        firstRunPrefs().edit().putBoolean("isFirstIn", false).commit();
        saveUser("{\"id\":10001,\"token\":\"tk-10001-admin\",\"classification\":\"302\"}");
        launchSplash();
        // The two idles bracket the splash delay: nothing has started at 3900 ms, and the main
        // screen has started by 4100 ms.
        app.idle(3900);
        assertNull(app.nextStarted());
        app.idle(200);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(NewTmcMainActivity.class.getName(), app.nextStarted().getComponent().getClassName());
    }

    @Test
    public void storedUserWithoutClassificationSignsInAgain() throws Exception {
        firstRunPrefs().edit().putBoolean("isFirstIn", false).commit();
        // A classification of a single space counts as missing, and the route to sign-in is
        // asserted right after launch with no idle.
        saveUser("{\"id\":10001,\"token\":\"tk-10001-admin\",\"classification\":\" \"}");
        launchSplash();
        assertEquals(LoginActivity.class.getName(), app.started().getComponent().getClassName());
    }

    @Test
    public void failedConfigCallShowsItsMessage() throws Exception {
        // Nothing listens on port 1 of localhost, so the config request fails. The toast carries
        // the "获取配置信息:" prefix, and the privacy dialog is not shown even though the first-run flag
        // is unset.
        System.setProperty(RetrofitClient.SERVER_URL, "http://localhost:1/");
        launchSplash();
        app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取配置信息:"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
    }
}
