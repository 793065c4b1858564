/*
 * Robolectric tests of the approver's decision on ticket-change applications, one flight and one
 * train. openAsApprover builds the bundle the change-audit fragments read and opens the named
 * fragment through ApprovalTest.open as the approver account. Each test waits for the order number
 * to show and checks that the agree button is visible. It then decides through the reason or
 * opinion dialog and checks that both decision buttons are gone afterwards.
 */
package com.soltevik.tmc.ui.tripnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.mytmc.ApprovalTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The approver decides a flight or train ticket-change application. */
@RunWith(RobolectricTestRunner.class)
public class ChangeAuditTest {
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
     * Both tests share this bundle; only the fragment name and application id differ.
     */
    private Activity openAsApprover(String fragment, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putBoolean("trip", false);
        bundle.putBoolean("pricetype", true);
        bundle.putString("type", "4");
        bundle.putInt("audittype", 1);
        return ApprovalTest.open(app, 10001, "tk-10001-admin", fragment, bundle);
    }

    @Test
    public void flightChangeIsRejectedWithAReason() throws Exception {
        final Activity detail = openAsApprover(ChangePlaneTicketAuditDetailFragment.class.getCanonicalName(), 4004);
        final View agree = detail.findViewById(R.id.agree_button);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("GQ27010001"));
        // isShown also requires every parent to be visible, so it confirms the button is really on
        // screen before deciding.
        assertTrue(agree.isShown());

        detail.findViewById(R.id.reject_button).performClick();
        Dialog reject = ShadowDialog.getLatestDialog();
        ((EditText) reject.findViewById(R.id.dialog_reason_edit)).setText("行程无需变更");
        reject.findViewById(R.id.dialog_submit_button).performClick();
        app.waitFor(() -> !agree.isShown() && AppDriver.texts(AppDriver.screen(detail)).toString().contains("行程无需变更"));
        assertFalse(detail.findViewById(R.id.reject_button).isShown());
        assertTrue(AppDriver.texts(AppDriver.screen(detail)).toString().contains("行程无需变更"));
    }

    @Test
    public void trainChangeIsApprovedWithASignatureWhereTheCompanyAsksForOne() throws Exception {
        // signState 1 in the config preferences brings in the signature step this test goes
        // through; commit writes it synchronously before the screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("signState", 1).commit();
        final Activity detail = openAsApprover(ChangeTrainTicketAuditDetailFragment.class.getCanonicalName(), 4005);
        final View agree = detail.findViewById(R.id.agree_button);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("HG27010001"));
        assertTrue(agree.isShown());

        agree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The opinion dialog is a DialogFragment, so it is found among the activity's fragments,
        // keeping the last one that matches.
        DialogFragment opinion = null;
        for (Fragment fragment : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                opinion = (DialogFragment) fragment;
            }
        }
        View pop = opinion.getDialog().getWindow().getDecorView();
        pop.findViewById(R.id.dialog_submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting with an empty pad is refused with this toast, and the same dialog is used
        // again below.
        assertEquals("请签名", ShadowToast.getTextOfLatestToast());

        // The pad's first child receives a down, move and up sequence that draws a stroke, so the
        // second submit is accepted.
        View pad = ((ViewGroup) pop.findViewById(R.id.opinion_sign_pad)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and meta state; all three
        // events share one downTime, as a single gesture does.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_UP, 90, 50, 0));
        pop.findViewById(R.id.dialog_submit_button).performClick();
        app.waitFor(() -> !agree.isShown());
        assertFalse(detail.findViewById(R.id.reject_button).isShown());

        // the new train's (G3) timetable lists its stops
        detail.findViewById(R.id.change_timetable_button).performClick();
        // launchNext brings up the timetable activity the button started.
        final Activity table = app.launchNext();
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(table)).contains("济南西"));
    }
}
