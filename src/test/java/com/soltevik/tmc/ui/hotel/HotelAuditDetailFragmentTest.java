/*
 * Opens the hotel audit detail for application 4003 as user 10001 through ApprovalTest.open, with
 * signState 1 in the config preferences, and agrees to it with a signature. The test waits for the
 * agree button and presses it, then finds the opinion dialog among the activity's fragments. It
 * draws a stroke on the signature pad with one down and one up touch, submits, and waits for the
 * button to hide and for 已同意 to appear.
 */
package com.soltevik.tmc.ui.hotel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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

/** The approver agrees to a hotel travel application with a signature. */
@RunWith(RobolectricTestRunner.class)
public class HotelAuditDetailFragmentTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void approverSignsAndAgrees() throws Exception {
        // commit writes synchronously, so signState is stored before the screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("signState", 1).commit();
        Bundle bundle = new Bundle();
        bundle.putLong("id", 4003);
        bundle.putBoolean("trip", false);
        bundle.putBoolean("pricetype", true);
        bundle.putString("type", "4");
        final Activity detail = ApprovalTest.open(app, 10001, "tk-10001-admin", HotelAuditDetailFragment.class.getCanonicalName(), bundle);
        final View agree = detail.findViewById(R.id.agree_button);
        app.waitFor(() -> agree.isShown());
        assertTrue(AppDriver.texts(AppDriver.screen(detail)).contains("酒店：上海锦江饭店"));

        agree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment opinion = null;
        // Takes the last DialogFragment in the manager as the opinion dialog; if there is none,
        // the getDialog call below throws NullPointerException.
        for (Fragment fragment : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                opinion = (DialogFragment) fragment;
            }
        }
        View pop = opinion.getDialog().getWindow().getDecorView();
        // The touches go straight to the pad container's first child.
        View pad = ((ViewGroup) pop.findViewById(R.id.opinion_sign_pad)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down at 10,10 and an up at 90,50, 90 ms later, draw a stroke on the pad before
        // submitting.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_UP, 90, 50, 0));
        pop.findViewById(R.id.dialog_submit_button).performClick();
        app.waitFor(() -> !agree.isShown());
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("已同意"));
    }
}
