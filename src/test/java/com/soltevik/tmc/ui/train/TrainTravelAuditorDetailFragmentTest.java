/*
 * Robolectric tests that drive the train-application detail screen for the signed-in user through
 * AppDriver, against a server started before each test and stopped after it. Each test opens an
 * application by id through openDetail, reads the visible texts, clicks buttons and checks
 * dialogs, toasts and follow-on screens. The urge-and-withdraw test changes the application on the
 * server and reopens it to see the new state, so it needs the server to keep state within a test.
 */
package com.soltevik.tmc.ui.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.apply.ApplyScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


/** My train application (urge, withdraw, price detail); its train's stops. */
@RunWith(RobolectricTestRunner.class)
public class TrainTravelAuditorDetailFragmentTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // startServer comes before signIn, and each test's server is stopped in tearDown.
        app.startServer();
        ApplyScreens.signIn();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity openDetail(long id) throws Exception {
        final Activity detail = ApplyScreens.open(app, TrainTravelAuditorDetailFragment.class, id);
        // Callers read texts as soon as this returns, so waiting for content_layout to become
        // visible keeps those reads from running before the screen has filled in.
        app.waitFor(() -> detail.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void showsTheApplicationAndItsTimetable() throws Exception {
        Activity detail = openDetail(50001);
        List<String> texts = AppDriver.texts(AppDriver.screen(detail));
        assertTrue(texts.contains("王敏"));
        assertTrue(texts.contains("G7311"));
        assertTrue(texts.contains("0时45分"));
        assertTrue(texts.contains("二等座无票，预订一等座"));
        assertTrue(texts.contains("¥20*1人"));
        assertTrue(texts.contains("待审批"));

        detail.findViewById(R.id.price_detail_button).performClick();
        // The price breakdown opens as a dialog, so its texts are read from the latest shown
        // dialog and not from the activity.
        List<String> price = AppDriver.texts(AppDriver.screen(ShadowDialog.getLatestDialog()));
        assertTrue(price.contains("￥117.5x1人"));
        assertTrue(price.contains("￥5x1人"));

        detail.findViewById(R.id.time_table_button).performClick();
        // The timetable button starts another activity, which launchNext brings up; waiting for a
        // station name lets the stop list load before the title is checked.
        final Activity table = app.launchNext();
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(table)).contains("嘉兴南"));
        assertTrue(AppDriver.texts(AppDriver.screen(table)).contains("G7311时刻表"));
    }

    @Test
    public void opensATrainWithoutSeatsAndAnApplicationNoLongerThere() throws Exception {
        // This test has no assertion after these steps: it passes if the price-detail click on
        // 50014 completes and id 59999 still reaches a visible content layout.
        Activity detail = openDetail(50014);
        assertTrue(AppDriver.texts(AppDriver.screen(detail)).contains("G101"));
        detail.findViewById(R.id.price_detail_button).performClick();
        openDetail(59999);
    }

    @Test
    public void urgeThenWithdrawChangesTheApplication() throws Exception {
        Activity detail = openDetail(50001);
        detail.findViewById(R.id.urge_audit_button).performClick();
        // Urging is confirmed by its toast; after that the urge button is hidden, so the action is
        // not offered a second time.
        app.waitFor(() -> "催审成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, detail.findViewById(R.id.urge_audit_button).getVisibility());

        assertEquals(View.VISIBLE, detail.findViewById(R.id.apply_cancel_button).getVisibility());
        detail.findViewById(R.id.apply_cancel_button).performClick();
        // Withdrawing first asks in a dialog, and only its submit button sends the request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_submit_button).performClick();
        app.waitFor(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful withdraw finishes the detail activity, and the test waits for that before
        // reopening the same id.
        app.waitFor(detail::isFinishing);

        // reopened, it is withdrawn: nothing to urge or withdraw any more
        Activity again = openDetail(50001);
        assertEquals(View.GONE, again.findViewById(R.id.urge_audit_button).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.apply_cancel_button).getVisibility());
    }

    @Test
    public void anApprovedApplicationCannotBeUrgedOrWithdrawn() throws Exception {
        // 50004 shows the 已同意 status, and for it neither action button is shown.
        Activity detail = openDetail(50004);
        assertEquals(View.GONE, detail.findViewById(R.id.urge_audit_button).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.apply_cancel_button).getVisibility());
        assertTrue(AppDriver.texts(AppDriver.screen(detail)).contains("已同意"));
    }
}
