/*
 * Drives the main activity and the screens it leads to through Robolectric, against the server
 * that setUp starts and tearDown stops around every test. Each test first saves a signed-in user
 * through signIn and then launches a screen with the shared AppDriver. It then checks what the
 * screen shows, which container intents it starts, which toasts it raises and which fragments sit
 * under the tags of the bottom tabs. Fetched data arrives asynchronously, so every assertion on it
 * follows an app.waitFor.
 */
package com.soltevik.tmc.ui.home;

import static com.soltevik.tmc.ui.project.ProjectTest.open;
import static com.soltevik.tmc.ui.project.ProjectTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.TmcMainActivity;
import com.soltevik.tmc.ui.login.LoginActivity;
import com.soltevik.tmc.ui.mine.NewMyFragment;
import com.soltevik.tmc.ui.project.CreateProjectFragment;
import com.soltevik.tmc.ui.splash.SplashPicActivity;
import com.soltevik.tmc.ui.train.RemoveRiskControlFragment;
import com.soltevik.tmc.ui.tripnew.TravelFragment;
import com.soltevik.tmc.ui.workstudio.ApplyTripDetailFragment;
import com.soltevik.tmc.ui.workstudio.RefundDetailFragment;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.UpdateDialogFragment;
import unnamed.UserManager;

/** The other version's main screen and home tab, its splash; lifting a 12306 account's risk control. */
@RunWith(RobolectricTestRunner.class)
public class TmcMainActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver and
     * its own server start and stop.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Parses the user from JSON and saves it through UserManager, so any screen launched
     * afterwards finds a signed-in user. white becomes isWhiteUser, and 0 makes the home refuse
     * trip applications. The id and token are spliced into the JSON unescaped, so the token must
     * not contain quotes.
     */
    private static void signIn(long id, String token, int white) {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":" + id + ",\"name\":\"李静\",\"token\":\"" + token
                + "\",\"classification\":\"302\",\"customerName\":\"星河科技有限公司\",\"isWhiteUser\":" + white + "}", UserDto.class));
    }

    @Test
    public void theSplashGoesOnToSignIn() throws Exception {
        // No signIn runs in this test; the splash is expected to start LoginActivity and finish
        // itself.
        SplashPicActivity splash = app.launch(SplashPicActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), app.started().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theHomeShowsTheCompanysNewsAndTheUsersPendingItems() throws Exception {
        signIn(10002, "tk-10002-finance", 1);
        final TmcMainActivity main = app.launch(TmcMainActivity.class, new Intent());
        // Waits until the fetched notice is on screen, so the list of texts read next already
        // holds the news and the pending items.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(main)).contains("公告：2027年差旅标准调整通知"));
        java.util.List<String> texts = AppDriver.texts(AppDriver.screen(main));
        assertTrue(texts.contains("差旅管家上线啦"));
        assertTrue(texts.contains("王敏提交的出差申请"));
        ListView pending = main.findViewById(R.id.home_waiting);
        // The pending rows follow the 待办事宜 heading in screen order, so the row is their distance
        // minus one: heading at text 5 and item at text 6 gives row 0.
        int row = texts.indexOf("王敏提交的出差申请") - texts.indexOf("待办事宜") - 1;
        pending.performItemClick(null, row, row);
        // The click opens the application detail in a ContainerActivity; the fragment name and a
        // positive id in its bundle identify it.
        Intent next = app.nextStarted();
        assertEquals(ApplyTripDetailFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        assertTrue(next.getBundleExtra(ContainerActivity.BUNDLE).getLong("id") > 0);
        tap(app, main, "项目申请");
        assertEquals(CreateProjectFragment.class.getCanonicalName(), app.nextStarted().getStringExtra(ContainerActivity.FRAGMENT));
        tap(app, main, "更多申请");
        // 更多申请 starts no screen; it only raises this toast.
        assertEquals("敬请期待...", ShadowToast.getTextOfLatestToast());
        ViewGroup tabs = main.findViewById(R.id.bottom_tab_bar);
        // The tab bar's child index matches the fragment tag: child 1 holds TravelFragment under
        // "1" and child 2 holds NewMyFragment under "2". The looper is idled after each click so
        // that the transaction has run before the lookup.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("1") instanceof TravelFragment);
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof NewMyFragment);
    }

    @Test
    public void onlyAWhiteListedUserAppliesForATrip() throws Exception {
        // isWhiteUser 0 makes 行程申请 raise the no-permission toast instead of starting a screen.
        signIn(10003, "tk-10003-staff", 0);
        TmcMainActivity main = app.launch(TmcMainActivity.class, new Intent());
        tap(app, main, "行程申请");
        assertEquals("您暂时没有权限申请差旅", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPushOpensTheRefundItNames() {
        signIn(10002, "tk-10002-finance", 1);
        // The push arrives as the JPush extra. Type 1 with shortType 3 opens a refund, and the
        // asserts expect dataId as the bundle's id and auditId as its auditId.
        Intent push = new Intent().putExtra("cn.jpush.android.EXTRA", "{\"type\":\"1\",\"shortType\":\"3\",\"dataId\":\"71260031\",\"auditId\":\"7126003101\"}");
        app.launch(TmcMainActivity.class, push);
        Intent next = app.nextStarted();
        // Intents without a fragment extra are skipped until the container intent turns up.
        while (next.getStringExtra(ContainerActivity.FRAGMENT) == null) {
            next = app.nextStarted(); // the location permission request
        }
        assertEquals(RefundDetailFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        assertEquals(71260031L, next.getBundleExtra(ContainerActivity.BUNDLE).getLong("id"));
        assertEquals(7126003101L, next.getBundleExtra(ContainerActivity.BUNDLE).getLong("auditId"));
    }

    @Test
    public void theRiskControlIsLiftedWithTheCode12306Sent() throws Exception {
        signIn(10001, "tk-10001-admin", 1);
        // ProjectTest.open starts the fragment in a container with no bundle.
        Activity risk = open(app, RemoveRiskControlFragment.class, null);
        ((EditText) risk.findViewById(R.id.risk_mobile)).setText("13800000001");
        ((EditText) risk.findViewById(R.id.risk_code)).setText("000000");
        // A wrong code is sent first: the 验证码错误 toast must appear. Only the second code lifts the
        // control, and then the screen finishes.
        tap(app, risk, "提交");
        app.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) risk.findViewById(R.id.risk_code)).setText("365120");
        tap(app, risk, "提交");
        app.waitFor(() -> "申请成功，请稍后重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(risk.isFinishing());
    }

    @Test
    public void theHomeOffersANewerVersion() throws Exception {
        signIn(10002, "tk-10002-finance", 1);
        final TmcMainActivity main = app.launch(TmcMainActivity.class, new Intent());
        // The home tab is the fragment tagged "0". The update dialog lives in its child manager,
        // so the wait lasts until that manager's first fragment has created its dialog.
        final androidx.fragment.app.FragmentManager home = main.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager();
        app.waitFor(() -> home.getFragments().size() > 0 && ((DialogFragment) home.getFragments().get(0)).getDialog() != null);
        assertTrue(home.getFragments().get(0) instanceof UpdateDialogFragment);
        // The release notes are joined by a newline and matched as one text.
        assertTrue(AppDriver.texts(AppDriver.screen(((DialogFragment) home.getFragments().get(0)).getDialog())).contains("1. 首页新增差旅申请入口\n2. 修复已知问题"));
    }
}
