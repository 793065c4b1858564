package com.soltevik.tmc.ui.expenseaccount;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.soltevik.tmc.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.soltevik.tmc.ui.project.ProjectTest.open;
import static com.soltevik.tmc.ui.project.ProjectTest.signIn;
import static com.soltevik.tmc.ui.project.ProjectTest.tap;
import static com.soltevik.tmc.ui.project.ProjectTest.view;

/** J30: an expense report's detail, urged and withdrawn by its applicant. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity detail(long id, int type) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putInt("type", type);
        return open(app, ExpenseAccountApplyDetailFragment.class, bundle);
    }

    @Test
    public void theApplicantUrgesAndWithdrawsAReport() throws Exception {
        signIn(10001, "tk-10001-admin");
        final Activity detail = detail(7001, 0);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("费用报销单"));
        List<String> texts = AppDriver.texts(AppDriver.screen(detail));
        System.out.println(texts);
        assertTrue(texts.contains("￥2380.00"));
        assertTrue(texts.contains("71260001,71260002") || texts.contains("7126000... 7126000..."));
        tap(app, detail, "催审");
        app.waitFor(() -> "催审成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(app, detail, "撤回申请");
        view(AppDriver.screen(ShadowDialog.getLatestDialog()), "确定").performClick();
        app.waitFor(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
        // a second look: withdrawn, urged already
        final Activity again = detail(7001, 0);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(again)).contains("费用报销单"));
        assertNull(view(AppDriver.screen(again), "催审"));
        assertNull(view(AppDriver.screen(again), "撤回申请"));
    }
}
