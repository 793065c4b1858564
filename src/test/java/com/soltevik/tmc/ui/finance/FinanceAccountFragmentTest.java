/*
 * Drives the finance tab's two account screens end to end under Robolectric. setUp saves a
 * signed-in user, launches the main activity, taps the third navigation child and waits until the
 * balance text reads the figure from the driver's server. Each test then clicks a control on the
 * main screen and takes the activity that click started from the driver, so the click must come
 * before launchNext or nextStarted. The recreate test builds its ContainerActivity itself through
 * an ActivityController so that it can recreate it and tear it down.
 */
package com.soltevik.tmc.ui.finance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import unnamed.UserManager;

/** The recharge and account statement screens that the 财务 tab opens. */
@RunWith(RobolectricTestRunner.class)
public class FinanceAccountFragmentTest {
    /**
     * Each test gets its own driver; setUp starts its server and tearDown stops it.
     */
    private final AppDriver app = new AppDriver();
    private NewTmcMainActivity main;

    @Before
    public void setUp() throws Exception {
        app.startServer();
        // The user is saved before launch, so the session is already in place when
        // NewTmcMainActivity starts.
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":10002,\"name\":\"李静\",\"token\":\"tk-10002-finance\","
                + "\"classification\":\"302200\"}", UserDto.class));
        main = app.launch(NewTmcMainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.page_navigation_view)).getChildAt(2).performClick();
        // Idling the main looper runs the work the tab switch posted before the wait on the
        // balance begins.
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for the exact balance 186520.35 means every test starts only after the account
        // data has reached the tab.
        app.waitFor(() -> "186520.35".equals(((TextView) main.findViewById(R.id.balance_text)).getText().toString()));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void rechargeShowsTheBalance() throws Exception {
        main.findViewById(R.id.recharge_button).performClick();
        // launchNext is called after the click so that it picks up the activity the click started.
        final Activity recharge = app.launchNext();
        // The recharge screen loads its balance itself, so its texts are read only after 186520.35
        // shows among them.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(recharge)).contains("186520.35"));
        List<String> texts = AppDriver.texts(AppDriver.screen(recharge));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("账户充值", "账户余额(元)", "186520.35")));
    }

    @Test
    public void statementShowsTheBalanceAndEachMonth() throws Exception {
        main.findViewById(R.id.account_layout).performClick();
        final Activity account = app.launchNext();
        // More than two children in account_list is taken as the month rows having arrived;
        // reading the texts earlier could miss them.
        app.waitFor(() -> ((LinearLayout) account.findViewById(R.id.account_list)).getChildCount() > 2);
        List<String> texts = AppDriver.texts(AppDriver.screen(account));
        // The month entry is built from the current year, so the expected "-01" row matches
        // whatever year the test runs in.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("账户明细", "186520.35", unnamed.DateUtils.getCurrentYear() + "-01", "支出 13921.00")));
    }

    @Test
    public void recreatedStatementShowsEachMonthOnce() throws Exception {
        main.findViewById(R.id.account_layout).performClick();
        ActivityController<ContainerActivity> account = Robolectric.buildActivity(ContainerActivity.class, app.nextStarted()).setup();
        // Both conditions must hold, the latest dialog closed and more than two rows, so the count
        // taken next is the settled one.
        app.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && rows(account.get()) > 2);
        final int shown = rows(account.get());
        // Recreating rebuilds the activity, and the rows must come back to the same count, so a
        // reload that added months on top of the old rows fails the wait.
        account.recreate();
        app.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && rows(account.get()) == shown);
        // Takes the activity built in this test through the rest of its lifecycle.
        account.pause().stop().destroy();
    }

    private static int rows(Activity account) {
        return ((LinearLayout) account.findViewById(R.id.account_list)).getChildCount();
    }
}
