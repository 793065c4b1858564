/*
 * Opens the hotel application detail through ApplyScreens after setUp has started a server and
 * signed in, then checks what each application shows. For 50003 it reads the stay and opens the
 * room policy sheet once the fragment has loaded it. It then urges the approval and withdraws the
 * application, which finishes the screen. For 50013, an application without its hotel order, it
 * checks that the room detail button shows no dialog.
 */
package com.soltevik.tmc.ui.hotel;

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

/** My hotel application: the stay, the room policy, the approvers, withdrawing it. */
@RunWith(RobolectricTestRunner.class)
public class HotelApplyDetailFragmentTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
        ApplyScreens.signIn();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void showsTheStayAndWithdrawsTheApplication() throws Exception {
        final Activity detail = ApplyScreens.open(app, HotelApplyDetailFragment.class, 50003);
        // Both texts are awaited before the single read of the screen, so the assertions below
        // hold whichever of them fills first.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("国贸大酒店"));
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains(" | 无早 | 有窗"));
        List<String> texts = AppDriver.texts(AppDriver.screen(detail));
        assertTrue(texts.contains("出差申请"));
        assertTrue(texts.contains("共2晚·共1间"));
        assertTrue(texts.contains(" | 无早 | 有窗"));
        assertTrue(texts.contains("入住当天18:00前免费取消"));
        assertTrue(texts.contains("待审批"));

        // the room policy of the hotel, from the hotel's records, once it has arrived
        final java.lang.reflect.Field sheet = HotelApplyDetailFragment.class.getDeclaredField("roomDetailDialog");
        sheet.setAccessible(true);
        // Takes the container manager's first fragment to be the detail fragment whose field is
        // read.
        final Object fragment = ((androidx.fragment.app.FragmentActivity) detail).getSupportFragmentManager().getFragments().get(0);
        app.waitFor(() -> sheet.get(fragment) != null);
        detail.findViewById(R.id.room_detail_button).performClick();
        List<String> policy = AppDriver.texts(AppDriver.screen(ShadowDialog.getLatestDialog()));
        assertTrue(policy.contains("15:00后"));
        assertTrue(policy.contains("携带宠物收费"));
        assertTrue(policy.contains("入住当天18:00前可免费取消"));
        // The sheet is closed before the next clicks on the detail.
        ShadowDialog.getLatestDialog().dismiss();

        detail.findViewById(R.id.urge_audit_layout).performClick();
        app.waitFor(() -> "催审成功".equals(ShadowToast.getTextOfLatestToast()));
        // After 催审成功, the urge row must be hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.urge_audit_layout).getVisibility());

        detail.findViewById(R.id.cancel_apply_button).performClick();
        // Withdrawing asks for confirmation first. Its submit button sends the withdrawal, and
        // success finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit_button).performClick();
        app.waitFor(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
        app.waitFor(detail::isFinishing);
    }

    @Test
    public void anApplicationWithoutItsHotelOrderShowsNoRoomPolicy() throws Exception {
        final Activity detail = ApplyScreens.open(app, HotelApplyDetailFragment.class, 50013);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("广州白云宾馆"));
        // no hotel to ask the policy of: the room detail button opens nothing
        detail.findViewById(R.id.room_detail_button).performClick();
        // settle lets pending work run, so a missing dialog is really absent and not simply late.
        AppDriver.settle();
        // getShownDialogs lists the dialogs shown so far in the test; none of them may still be
        // showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
