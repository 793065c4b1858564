/*
 * Fills LoginActivity's phone and password fields against the server the driver starts. It checks
 * the user kept in UserManager and the activity started afterwards. setUp launches a fresh login
 * screen for each test without saving a user, and tearDown stops the driver.
 */
package com.soltevik.tmc.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.NewTmcMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserManager;

/** Sign-in against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final AppDriver app = new AppDriver();
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        app.startServer();
        // No user is saved beforehand, so every test starts signed out.
        login = app.launch(LoginActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void signIn(String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // The sign-in request is asynchronous, so callers wait for its result rather than checking
        // right after the click.
        login.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void signingInKeepsTheUserAndOpensTheMainScreen() throws Exception {
        signIn("13800000001", "123456");
        // Polls until the response has been saved as the user, and only then checks its name and
        // token.
        app.waitFor(() -> UserManager.getInstance().getUser() != null);
        assertEquals("王敏", UserManager.getInstance().getUser().getName());
        assertEquals("tk-10001-admin", UserManager.getInstance().getUser().getToken());
        assertEquals(NewTmcMainActivity.class.getName(), app.started().getComponent().getClassName());
    }

    @Test
    public void anEmptyFieldIsRefused() throws Exception {
        signIn("", "123456");
        // Each empty field is refused with its own toast before any request is sent.
        app.waitFor(() -> "请输入手机号".equals(ShadowToast.getTextOfLatestToast()));
        signIn("13800000001", "");
        app.waitFor(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal starts an activity.
        assertNull(app.nextStarted());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        signIn("13800000001", "654321");
        // Waits for any toast, then checks that it carries the server's error text, with no user
        // kept and no screen opened.
        app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(UserManager.getInstance().getUser());
        assertNull(app.nextStarted());
    }
}
