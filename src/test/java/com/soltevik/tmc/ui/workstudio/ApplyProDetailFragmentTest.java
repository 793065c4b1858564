/*
 * Runs one Robolectric test against the AppDriver's server, which setUp starts and tearDown stops
 * around each test. The test opens MyApprovetFragment through ApprovalTest.open and switches to
 * the project tab. It clicks the second row of that tab's list and checks that the started intent
 * names ApplyProDetailFragment with id 5002. It then launches that intent in a ContainerActivity,
 * agrees, confirms the dialog, and expects the screen to finish and show the 审批成功 toast.
 */
package com.soltevik.tmc.ui.workstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.mytmc.ApprovalTest;
import com.soltevik.tmc.ui.mytmc.MyApprovetFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A project application opens from the project approvals and is approved. */
@RunWith(RobolectricTestRunner.class)
public class ApplyProDetailFragmentTest {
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
    public void projectApproverAgreesFromTheProjectList() throws Exception {
        final Activity lists = ApprovalTest.open(app, 10002, "tk-10002-finance", MyApprovetFragment.class.getCanonicalName(), null);
        lists.findViewById(R.id.rb_project).performClick();
        // Idling runs the work the tab click queued on the main thread, so the pager can fill its
        // pages.
        shadowOf(Looper.getMainLooper()).idle();
        final ViewPager pager = lists.findViewById(R.id.view_pager);
        // The project list is on the pager's second child, so both pages must exist before it is
        // read.
        app.waitFor(() -> pager.getChildCount() == 2);
        final ListView list = ((PullToRefreshListView) pager.getChildAt(1).findViewById(R.id.pull_to_refresh_list_view)).getRefreshableView();
        app.waitFor(() -> list.getAdapter().getCount() > 1);
        // Position 1 is only clicked once the wait above has shown the adapter holds more than one
        // entry.
        list.performItemClick(null, 1, 0);
        Intent next = app.nextStarted();
        assertEquals(ApplyProDetailFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        assertEquals(5002, next.getBundleExtra(ContainerActivity.BUNDLE).getLong("id"));

        // The intent is launched separately so that its extras can be checked first.
        final Activity detail = app.launch(ContainerActivity.class, next);
        final View agree = detail.findViewById(R.id.agree_button);
        app.waitFor(() -> agree.isShown());
        assertTrue(AppDriver.texts(AppDriver.screen(detail)).contains("西南新品发布会"));
        agree.performClick();
        // The latest dialog is the confirmation that the agree click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit_button).performClick();
        app.waitFor(() -> detail.isFinishing());
        // The toast is read only after idling, so that anything queued while the screen finished
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
    }
}
