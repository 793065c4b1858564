/*
 * Tests the approval screens. The public static open saves a user with the given id and token and
 * launches a fragment in ContainerActivity by name. The list test reads the ViewPager pages of
 * MyApprovetFragment, each holding a pull-to-refresh list and a tab layout that filters it, and
 * checks rows, routing to detail screens, pull-up paging and deletion. The detail tests load one
 * application by id, reject or approve it, and then check the lists or the screen for the
 * decision. Every check after an action polls with app.waitFor or runs the main looper first.
 */
package com.soltevik.tmc.ui.mytmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.hotel.HotelAuditDetailFragment;
import com.soltevik.tmc.ui.train.AuditorTrainTravelDetailFragment;
import com.soltevik.tmc.ui.workstudio.RefundDetailFragment;
import com.soltevik.tmc.ui.tripnew.ChangePlaneTicketAuditDetailFragment;
import com.soltevik.tmc.ui.tripnew.ChangeTrainTicketAuditDetailFragment;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserManager;

/** The approval lists, and approving a flight trip application. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signs in and opens a screen as the app does (the home screen's 审批 opens the lists). */
    public static Activity open(AppDriver app, long userId, String token, String fragment, Bundle bundle) {
        // Only the id and token vary; the name is fixed, and a null bundle is passed for the
        // lists.
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":" + userId + ",\"name\":\"审批人\",\"token\":\""
                + token + "\",\"classification\":\"302\"}", UserDto.class));
        return app.launch(ContainerActivity.class, ContainerActivity.intent(RuntimeEnvironment.getApplication(), fragment, bundle));
    }

    /** The approval list of the current page and its rows' titles. */
    private static ListView list(Activity activity, int page) {
        View pager = activity.findViewById(R.id.view_pager);
        androidx.viewpager.widget.ViewPager viewPager = (androidx.viewpager.widget.ViewPager) pager;
        // page indexes the pager's child views, and getRefreshableView unwraps the ListView inside
        // PullToRefreshListView.
        return (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) viewPager.getChildAt(page)
                .findViewById(R.id.pull_to_refresh_list_view)).getRefreshableView();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Starts at 1 to skip the header row at position 0. An adapter count of 7 therefore means
        // 6 applications.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row is reduced to "title|status", which the assertions compare whole or by
            // suffix.
            rows.add(((TextView) row.findViewById(R.id.content_text)).getText() + "|" + ((TextView) row.findViewById(R.id.result_text)).getText());
        }
        return rows;
    }

    private void selectTab(Activity activity, int page, int index) {
        // Each pager page has its own tab layout, so the page decides which list the tab filters.
        TabLayout tabs = ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.view_pager)).getChildAt(page).findViewById(R.id.tab_layout);
        tabs.getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsFilterByTabRouteByKindAndDeleteDecidedOnes() throws Exception {
        final Activity activity = open(app, 10001, "tk-10001-admin", MyApprovetFragment.class.getCanonicalName(), null);
        final ListView list = list(activity, 0);
        // 7 is the header plus six applications under the first tab.
        app.waitFor(() -> list.getAdapter().getCount() == 7);
        assertTrue(AppDriver.texts(AppDriver.screen(activity)).contains("我的审批"));
        assertEquals("北京-上海 2027-01-10|待审批", rows(list).get(0));
        assertTrue(rows(list).contains("上海-北京 2027-01-12|已审批"));

        selectTab(activity, 0, 1);
        // The second tab keeps the five pending applications, plus the header.
        app.waitFor(() -> list.getAdapter().getCount() == 6);
        for (String row : rows(list)) {
            assertTrue(row, row.endsWith("待审批"));
        }
        // each pending kind opens its approver screen with the application's id
        String[] screens = {ApprovelTripDetailFragment.class.getCanonicalName(), ChangePlaneTicketAuditDetailFragment.class.getCanonicalName(),
                ChangeTrainTicketAuditDetailFragment.class.getCanonicalName(), AuditorTrainTravelDetailFragment.class.getCanonicalName(), HotelAuditDetailFragment.class.getCanonicalName()};
        // The ids follow the pending rows in list order; each row is clicked at position i + 1 to
        // step over the header.
        long[] ids = {4001, 4004, 4005, 4002, 4003};
        for (int i = 0; i < 5; i++) {
            list.performItemClick(null, i + 1, 0);
            Intent next = app.nextStarted();
            assertEquals(screens[i], next.getStringExtra(ContainerActivity.FRAGMENT));
            Bundle bundle = next.getBundleExtra(ContainerActivity.BUNDLE);
            assertEquals(ids[i], bundle.getLong("id"));
            assertEquals("4", bundle.getString("type"));
            // Only the two ticket-change kinds, at positions 1 and 2, carry audittype 1; the
            // others carry 0.
            assertEquals(i == 1 || i == 2 ? 1 : 0, bundle.getInt("audittype"));
        }

        selectTab(activity, 0, 2);
        // The third tab holds one decided application plus the header.
        app.waitFor(() -> list.getAdapter().getCount() == 2);
        // one page holds the decided one: a pull up at the end asks for no more
        View pull = (View) list.getParent();
        long now = android.os.SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 400, 0));
        // A press at y 400 released at y 100 is a 300-pixel upward drag at the list's end, which
        // asks for the next page.
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
        // The row at position 1 is the decided application, and its delete button asks for
        // confirmation in a dialog.
        list.getAdapter().getView(1, null, list).findViewById(R.id.delete_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(activity, "确认");
        // Only the header remains once the deletion succeeds.
        app.waitFor(() -> list.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    private static void clickText(Activity activity, String text) {
        View view = find(AppDriver.screen(activity), text);
        assertTrue("no " + text, view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // isShown also requires every ancestor to be visible, and contentEquals compares the
        // CharSequence without converting it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aRoundTripWithoutItsCreatorOpensForItsApprover() throws Exception {
        Bundle bundle = new Bundle();
        // Application 4008 is a round trip with no creator, opened by the finance user as
        // approver.
        bundle.putLong("id", 4008);
        bundle.putBoolean("trip", false);
        bundle.putBoolean("pricetype", true);
        bundle.putString("type", "4");
        final Activity detail = open(app, 10002, "tk-10002-finance", ApprovelTripDetailFragment.class.getCanonicalName(), bundle);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("北京-深圳"));
        assertTrue(AppDriver.texts(AppDriver.screen(detail)).contains("我"));
    }

    @Test
    public void flightApplicationIsApprovedWithoutSignatureAndLeavesThePendingTab() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putLong("id", 4001);
        bundle.putBoolean("trip", false);
        bundle.putBoolean("pricetype", true);
        bundle.putString("type", "4");
        final Activity detail = open(app, 10001, "tk-10001-admin", ApprovelTripDetailFragment.class.getCanonicalName(), bundle);
        // The approve bar is shown once the application loads as pending for this approver.
        final View approveBar = detail.findViewById(R.id.approve_layout);
        app.waitFor(() -> approveBar.getVisibility() == View.VISIBLE);
        List<String> texts = AppDriver.texts(AppDriver.screen(detail));
        assertTrue(texts.contains("张伟提交的出差申请"));
        assertTrue(texts.contains("北京-上海"));

        // a rejection needs a reason
        detail.findViewById(R.id.refuse_button).performClick();
        Dialog reject = ShadowDialog.getLatestDialog();
        // Submitting with the reason left empty is refused with a toast, and the dialog stays
        // open.
        reject.findViewById(R.id.dialog_submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        assertTrue(reject.isShowing());
        reject.dismiss();

        detail.findViewById(R.id.agree_button).performClick();
        Dialog agree = ShadowDialog.getLatestDialog();
        // Approving needs no signature or reason; the bar hides once the decision is saved.
        agree.findViewById(R.id.dialog_submit_button).performClick();
        app.waitFor(() -> approveBar.getVisibility() == View.GONE);

        Activity lists = open(app, 10001, "tk-10001-admin", MyApprovetFragment.class.getCanonicalName(), null);
        final ListView list = list(lists, 0);
        // The count stays at 7 because the application stays in the first tab with its status
        // changed.
        app.waitFor(() -> list.getAdapter().getCount() == 7);
        assertTrue(rows(list).contains("北京-上海 2027-01-10|已审批"));
    }

    @Test
    public void projectPageOpensARefundRequestWhichTheApproverAgrees() throws Exception {
        final Activity activity = open(app, 10001, "tk-10001-admin", MyApprovetFragment.class.getCanonicalName(), null);
        // Tapping the project tab adds a second pager page, which is why the wait is on the child
        // count.
        clickText(activity, "项目");
        app.waitFor(() -> ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.view_pager)).getChildCount() == 2);
        final ListView list = list(activity, 1);
        app.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("上海-成都 MU5401|待审批", rows(list).get(0));
        list.performItemClick(null, 1, 0);
        Intent next = app.nextStarted();
        assertEquals(RefundDetailFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        // Refund requests route to RefundDetailFragment by auditId instead of id.
        assertEquals(90008, next.getBundleExtra(ContainerActivity.BUNDLE).getLong("auditId"));

        final Activity detail = app.launch(ContainerActivity.class, next);
        final View agree = detail.findViewById(R.id.agree_button);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("订单号: 71260031"));
        agree.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit_button).performClick();
        // The agree button hides once the approval is saved.
        app.waitFor(() -> !agree.isShown());
        // the screen shows the decision and its chain
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).containsAll(java.util.Arrays.asList("退票处理中", "已同意")));
        selectTab(activity, 1, 2);
        // On the project page's third tab the same request now leads with a decided status.
        app.waitFor(() -> list.getAdapter().getCount() == 2 && rows(list).get(0).endsWith("已审批"));
    }
}
