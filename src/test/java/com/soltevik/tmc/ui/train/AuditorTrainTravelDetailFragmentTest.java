/*
 * Opens a train travel application's detail through ApprovalTest.open as user 10001 and drives a
 * rejection against the server started for each test. The approver must see the agree and refuse
 * buttons but not the applicant's urge and cancel buttons. It then rejects with a typed reason and
 * waits for the actions to go and the reason to appear.
 */
package com.soltevik.tmc.ui.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.mytmc.ApprovalTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The approver rejects a train travel application. */
@RunWith(RobolectricTestRunner.class)
public class AuditorTrainTravelDetailFragmentTest {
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
    public void approverRejectsWithAReasonAndLosesTheApplicantsActions() throws Exception {
        // The detail screen reads id, trip, pricetype and type from its arguments; only this
        // combination is exercised here.
        Bundle bundle = new Bundle();
        bundle.putLong("id", 4002);
        bundle.putBoolean("trip", false);
        bundle.putBoolean("pricetype", true);
        bundle.putString("type", "4");
        final Activity detail = ApprovalTest.open(app, 10001, "tk-10001-admin", AuditorTrainTravelDetailFragment.class.getCanonicalName(), bundle);
        final View agree = detail.findViewById(R.id.agree_button);
        // The agree button showing marks that the detail has loaded; the same view is reused in
        // the later wait.
        app.waitFor(() -> agree.isShown());
        assertTrue(AppDriver.texts(AppDriver.screen(detail)).contains("北京南"));
        assertEquals("张伟", ((TextView) detail.findViewById(R.id.user_name_text)).getText().toString());
        assertFalse(detail.findViewById(R.id.urge_audit_button).isShown());
        assertFalse(detail.findViewById(R.id.apply_cancel_button).isShown());

        detail.findViewById(R.id.refuse_button).performClick();
        Dialog reject = ShadowDialog.getLatestDialog();
        ((EditText) reject.findViewById(R.id.dialog_reason_edit)).setText("行程可合并");
        reject.findViewById(R.id.dialog_submit_button).performClick();
        app.waitFor(() -> !agree.isShown());
        // The texts are matched as the list's joined string form, so the reason may sit inside a
        // longer line.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).toString().contains("行程可合并"));
    }
}
