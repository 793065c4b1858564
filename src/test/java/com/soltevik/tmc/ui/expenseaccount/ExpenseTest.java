/*
 * Opens expense report screens in ContainerActivity through ProjectTest's static helpers, as three
 * users: applicant 10001, finance 10002 and staff 10003. detail passes the report id and a type in
 * the bundle; the applicant tests use type 0 and the approver test uses type 1. One test urges and
 * withdraws a report, then reopens it to see the stored state. Another walks the create form
 * through its checks, the date first and then the photo, submits it and follows the result screen
 * to the new report's detail. The last tests cover a report whose creator is missing and an
 * approver agreeing with a signature.
 */
package com.soltevik.tmc.ui.expenseaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.R;

import com.soltevik.tmc.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.soltevik.tmc.ui.project.ProjectTest.open;
import static com.soltevik.tmc.ui.project.ProjectTest.signIn;
import static com.soltevik.tmc.ui.project.ProjectTest.tap;
import static com.soltevik.tmc.ui.project.ProjectTest.view;

/** An expense report's detail, urged and withdrawn by its applicant. */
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
        assertTrue(texts.contains("￥2380.00"));
        // Either the full invoice numbers or a shortened form is accepted, so the check holds
        // whether or not the layout ellipsizes them.
        assertTrue(texts.contains("71260001,71260002") || texts.contains("7126000... 7126000..."));
        tap(app, detail, "催审");
        app.waitFor(() -> "催审成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(app, detail, "撤回申请");
        // The withdraw dialog is confirmed with its 确定 button.
        view(AppDriver.screen(ShadowDialog.getLatestDialog()), "确定").performClick();
        app.waitFor(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
        // a second look: withdrawn, urged already
        final Activity again = detail(7001, 0);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(again)).contains("费用报销单"));
        assertNull(view(AppDriver.screen(again), "催审"));
        assertNull(view(AppDriver.screen(again), "撤回申请"));
    }

    @Test
    public void aReportIsCheckedThenSubmittedWithItsPhoto() throws Exception {
        signIn(10001, "tk-10001-admin");
        // A null bundle opens an empty form, and the wait for 李静 marks that it has finished
        // loading.
        final Activity form = open(app, CreateExpenseAccountFragment.class, null);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(form)).contains("李静"));
        tap(app, form, "提交");
        // With nothing filled in, the date is the first field the submit check rejects.
        app.waitFor(() -> "请选择出差日期".equals(ShadowToast.getTextOfLatestToast()));
        form.findViewById(R.id.date_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView days = ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_list);
        // Two taps, at positions 3 and 5 of the day list, set the trip dates; each id argument
        // matches its position.
        days.performItemClick(null, 3, 3);
        days.performItemClick(null, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.city_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final android.app.Dialog cities = ShadowDialog.getLatestDialog();
        ((TextView) cities.findViewById(R.id.city_search_edit)).setText("上海");
        final ListView found = cities.findViewById(R.id.city_list);
        // Search results fill in asynchronously, so the test waits until the first item is exactly
        // "上海" before choosing it.
        app.waitFor(() -> found.getCount() > 0 && "上海".equals(found.getItemAtPosition(0)));
        found.performItemClick(null, 0, 0);
        app.waitFor(() -> "上海".equals(((TextView) form.findViewById(R.id.city_text)).getText().toString()));
        ((TextView) form.findViewById(R.id.amount_edit)).setText("560.50");
        ((TextView) form.findViewById(R.id.reason_edit)).setText("上海客户回访");
        tap(app, form, "提交");
        // With the date, city, amount and reason set, the photo is the only check left to fail.
        app.waitFor(() -> "请上传票据照片".equals(ShadowToast.getTextOfLatestToast()));
        tap(app, form, "添加照片");
        // Adding a photo must launch an ACTION_GET_CONTENT picker for a result. The test answers
        // with the file Uri of a 40x30 PNG written to the cache directory.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(form.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        tap(app, form, "提交");
        // A successful submit finishes the form and starts ApplyResultFragment, whose 查看详情 leads
        // to the new report.
        app.waitFor(() -> form.isFinishing());
        Intent result = app.nextStarted();
        assertEquals(ApplyResultFragment.class.getCanonicalName(), result.getStringExtra(ContainerActivity.FRAGMENT));
        final Activity done = app.launch(ContainerActivity.class, result);
        tap(app, done, "查看详情");
        final Activity detail = app.launch(ContainerActivity.class, app.nextStarted());
        // The amount entered as 560.50 is shown with a currency sign and two decimals.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("￥560.50"));
        List<String> texts = AppDriver.texts(AppDriver.screen(detail));
        assertTrue(texts.contains("上海客户回访"));
        assertTrue(texts.contains("待审批"));
        // the photo it was sent with shows in its detail
        final android.view.ViewGroup photos = detail.findViewById(R.id.photo_recycler);
        // The detail must show exactly one photo, and it must finish loading a drawable before it
        // is tapped.
        app.waitFor(() -> photos.getChildCount() == 1
                && ((android.widget.ImageView) photos.getChildAt(0).findViewById(R.id.expense_photo)).getDrawable() != null);
        // tapped, it shows large in a dialog, and a tap on it closes the dialog
        photos.getChildAt(0).findViewById(R.id.expense_photo).performClick();
        final android.app.Dialog large = ShadowDialog.getLatestDialog();
        final android.widget.ImageView image = large.findViewById(R.id.image);
        // The enlarged image is tapped only once it has a width and a drawable; a tap on it must
        // dismiss the dialog.
        app.waitFor(() -> image.getWidth() > 0 && image.getDrawable() != null);
        image.performClick();
        assertTrue(!large.isShowing());
    }

    @Test
    public void aReportWithoutItsCreatorListsItsApprover() throws Exception {
        // Staff user 10003 opens report 7002, whose creator is missing; the approver's name 李静
        // must still appear.
        signIn(10003, "tk-10003-staff");
        final Activity detail = detail(7002, 0);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("李静"));
        assertTrue(AppDriver.texts(AppDriver.screen(detail)).contains("费用报销单"));
    }

    @Test
    public void theApproverAgreesWithASignature() throws Exception {
        signIn(10002, "tk-10002-finance");
        final Activity detail = detail(7001, 1);
        // Finance user 10002 opens report 7001 as approver (type 1). After 同意, ProjectTest's
        // signing helper signs and confirms. Success shows 已同意 and removes the 同意 button.
        tap(app, detail, "同意");
        com.soltevik.tmc.ui.project.ProjectTest.signAndConfirm();
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("已同意"));
        assertNull(view(AppDriver.screen(detail), "同意"));
    }
}
