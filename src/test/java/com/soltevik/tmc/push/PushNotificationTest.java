package com.soltevik.tmc.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.expenseaccount.ExpenseAccountApplyDetailFragment;
import com.soltevik.tmc.ui.finance.FinanceFragment;
import com.soltevik.tmc.ui.hotel.HotelAuditDetailFragment;
import com.soltevik.tmc.ui.login.LoginActivity;
import com.soltevik.tmc.ui.mytmc.ApprovelTripDetailFragment;
import com.soltevik.tmc.ui.splash.SplashActivity;
import com.soltevik.tmc.ui.train.AuditorTrainTravelDetailFragment;
import com.soltevik.tmc.ui.tripnew.ChangePlaneTicketAuditDetailFragment;
import com.soltevik.tmc.ui.tripnew.ChangeTrainTicketAuditDetailFragment;
import com.soltevik.tmc.ui.tripnew.NewTripDetailFragment;
import com.soltevik.tmc.ui.tripnew.TripDetailRefundingFragment;
import com.soltevik.tmc.ui.workstudio.ApplyProDetailFragment;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import unnamed.UserManager;

/** A tapped push notification opens its screen; forced sign-out, company switch. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts with an empty list of
     * controllers.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
        // Saves a user with classification 302 before each test; the company-switch test replaces
        // it with 302200.
        saveUser("302");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The id, name and token are fixed and only the classification varies; saveUser also writes
     * the name into the "data" preferences.
     */
    private static void saveUser(String classification) {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":10001,\"name\":\"王敏\",\"token\":\"tk-10001-admin\",\"classification\":\""
                + classification + "\"}", UserDto.class));
    }

    private NewTmcMainActivity openWith(String payload) {
        // launch settles the main thread and any server calls, so a screen the payload starts is
        // already queued when this returns.
        return app.launch(NewTmcMainActivity.class, new Intent().putExtra(JPushInterface.EXTRA_EXTRA, payload));
    }

    /** The next screen the app started, past the main screen's location permission request. */
    private Intent nextScreen() {
        Intent next = app.nextStarted();
        // Skips intents without a component, such as the permission request, and returns null once
        // the queue is empty.
        while (next != null && next.getComponent() == null) {
            next = app.nextStarted();
        }
        return next;
    }

    @Test
    public void tappedNotificationGoesThroughTheSplashToItsScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so isFirstIn is already false when the splash reads its
        // preferences.
        context.getSharedPreferences("myActivityName", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        JPushInterface.openNotification(context, "{\"type\":\"1\",\"shortType\":\"3\",\"dataId\":\"71260001\",\"auditId\":\"\"}");
        Intent launch = app.nextStarted();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        app.launch(SplashActivity.class, launch);
        // Launches the screen the splash starts; the detail intent is the next intent with a
        // component after that.
        app.launchNext();
        Intent next = nextScreen();
        assertEquals(TripDetailRefundingFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        // The shortType 3 route is checked by fragment name and by bundle type 1 before the detail
        // is opened.
        assertEquals(1, next.getBundleExtra(ContainerActivity.BUNDLE).getInt("type"));
        final Activity detail = app.launch(ContainerActivity.class, next);
        // waitFor keeps answering server calls and passing time until the detail shows the dataId
        // as an order number.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("订单号: 71260001"));
    }

    @Test
    public void eachTypeShortTypeAndTravelWayOpensItsScreenWithItsBundle() {
        // The approval rows share this prefix and differ only in the trailing travelWay, 0 to 4,
        // and the closing brace.
        String approval = "{\"type\":\"1\",\"shortType\":\"2\",\"dataId\":\"4004\",\"auditId\":\"9\",\"travelWay\":";
        // Each row holds the expected id as a Long, the "type" value with its exact Java type (the
        // String "4", the Integer 1 or null for no entry) and the audittype as an int; only
        // travelWay 3 and 4 expect audittype 1.
        Object[][] routes = {
                // payload, target, id, "type", audittype
                {"{\"type\":\"1\",\"shortType\":\"101\",\"dataId\":\"5001\",\"auditId\":\"7\"}", ApplyProDetailFragment.class, 5001L, "101", 0},
                {approval + "0}", ApprovelTripDetailFragment.class, 4004L, "4", 0},
                {approval + "1}", AuditorTrainTravelDetailFragment.class, 4004L, "4", 0},
                {approval + "2}", HotelAuditDetailFragment.class, 4004L, "4", 0},
                {approval + "3}", ChangePlaneTicketAuditDetailFragment.class, 4004L, "4", 1},
                {approval + "4}", ChangeTrainTicketAuditDetailFragment.class, 4004L, "4", 1},
                {"{\"type\":\"1\",\"shortType\":\"9\",\"dataId\":\"6001\"}", ExpenseAccountApplyDetailFragment.class, 6001L, 1, 0},
                {"{\"type\":\"1\",\"shortType\":\"4\",\"dataId\":\"2026121500011\",\"auditId\":\"3\"}", NewTripDetailFragment.class, 2026121500011L, null, 0},
        };
        // Each payload launches its own main screen, and the payload string is the assertion
        // message, so a failure names the route.
        for (Object[] route : routes) {
            openWith((String) route[0]);
            Intent next = nextScreen();
            assertEquals((String) route[0], ((Class<?>) route[1]).getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
            Bundle args = next.getBundleExtra(ContainerActivity.BUNDLE);
            // The comparison goes through the Object overload, which boxes getLong's result to a
            // Long, so ids must be written as Long literals; an int 5001 would not be equal.
            assertEquals(route[2], args.getLong("id"));
            assertEquals(route[3], args.get("type"));
            // getInt returns 0 for a missing key, so a bundle without audittype also passes for
            // the rows that expect 0.
            assertEquals(route[4], args.getInt("audittype"));
        }
        // a pre-trip notice (shortType 0) opens nothing
        openWith("{\"type\":\"1\",\"shortType\":\"0\",\"dataId\":\"1\"}");
        // null means that nothing with a component was started for a shortType 0 payload.
        assertNull(nextScreen());
    }

    @Test
    public void withNotificationsOffTheMainScreenOffersTheirSettings() throws Exception {
        // Notifications are turned off before the main screen is launched, and the test then waits
        // for the prompt text.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        NewTmcMainActivity main = app.launch(NewTmcMainActivity.class, new Intent());
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(main)).contains("通知权限提醒"));
        clickText(AppDriver.screen(main), "去打开");
        Intent settings = app.nextStarted();
        // The button must lead to this app's notification settings: the settings action plus this
        // package name as the extra.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.soltevik.tmc", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /**
     * Depth-first walk that clicks every TextView whose whole text equals the given text, visible
     * or not; when nothing matches, nothing is clicked.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void quitNotificationShowsTheSignOutDialogThatLeadsToSignIn() throws Exception {
        // A payload with type 9 and shortType 2 makes the main screen start a service with the
        // quit action, which the package manager resolves to QuitService.
        NewTmcMainActivity main = openWith("{\"type\":\"9\",\"shortType\":\"2\"}");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.homer.service.quit", service.getAction());
        assertEquals(QuitService.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveService(service, 0).serviceInfo.name);
        // Robolectric does not run started services by itself, so the test builds QuitService with
        // the same intent and sends it a start command.
        Robolectric.buildService(QuitService.class, service).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // the quit dialog, whatever the home has shown meanwhile (its update pop-up)
        Dialog dialog = app.dialog("重新登录");
        dialog.findViewById(R.id.tv_quit_exit).performClick();
        // The exit button must start sign-in and finish the main screen.
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // a start from the launcher afterwards asks for sign-in again
        RuntimeEnvironment.getApplication().getSharedPreferences("myActivityName", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        app.launch(SplashActivity.class, new Intent());
        Intent[] start = new Intent[1];
        // waitFor passes app time until an intent with a component appears, instead of reading the
        // queue only once.
        app.waitFor(() -> (start[0] = nextScreen()) != null);
        assertEquals(LoginActivity.class.getName(), start[0].getComponent().getClassName());
    }

    @Test
    public void companySwitchRebuildsTheTabsOnResumeWithoutDuplicates() {
        // Built directly rather than through the driver, so this test pauses, stops and destroys
        // the activity itself at the end.
        ActivityController<NewTmcMainActivity> controller = Robolectric.buildActivity(NewTmcMainActivity.class, new Intent()).setup();
        NewTmcMainActivity main = controller.get();
        // Classification 302 gives five fragments.
        assertEquals(5, main.getSupportFragmentManager().getFragments().size());
        // The new classification 302200 is saved before the broadcast, so the rebuild reads it.
        saveUser("302200");
        main.sendBroadcast(new Intent(NewTmcMainActivity.CHOICECOMPANY));
        shadowOf(Looper.getMainLooper()).idle();
        // The tabs are checked after a pause and a resume; a count of four shows that the old
        // fragments were not kept alongside the new ones.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        ViewGroup bar = main.findViewById(R.id.page_navigation_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each tab's title is its second child, read in bar order.
            titles.add(((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        assertEquals("[首页, 行程, 财务, 我的]", titles.toString());
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab at bar index 2 is found by tag "2", so after the rebuild the tags follow the bar
        // positions.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof FinanceFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2").isVisible());
        controller.pause().stop().destroy();
    }
}
