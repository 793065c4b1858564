/*
 * Opens NewApplyListFragment in ContainerActivity signed in as user 10001 and reads the fragment's
 * ViewPager. Page 0 holds the state tabs, a list and its refresh layout; page 1 holds a second
 * list that one test reloads. Rows are rendered through the adapter and joined as
 * kind|route|state, so assertions can name rows by their text. One test pages until the "已经到底了"
 * toast, filters by tab, is refused when deleting a pending row, deletes a decided row after
 * confirming, and opens details. The other stops the server to check that a failed reload ends its
 * spinner.
 */
package com.soltevik.tmc.ui.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.hotel.HotelApplyDetailFragment;
import com.soltevik.tmc.ui.train.TrainTravelAuditorDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My applications: the trip list by state, paging, delete with confirmation, opening an item. */
@RunWith(RobolectricTestRunner.class)
public class NewApplyListFragmentTest {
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

    /**
     * Takes the pager's child at an index as that page, so it relies on child order matching page
     * order.
     */
    private static View page(Activity activity, int index) {
        return ((ViewPager) activity.findViewById(R.id.view_pager)).getChildAt(index);
    }

    private static ListView list(Activity activity) {
        return page(activity, 0).findViewById(R.id.list_view);
    }

    /** Each row as "kind|route|state". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView inflates a new row for every position, so rows off screen
            // are read as well, unlike list.getChildAt.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.kind_text)).getText() + "|" + ((TextView) row.findViewById(R.id.route_text)).getText()
                    + "|" + ((TextView) row.findViewById(R.id.status_text)).getText());
        }
        return rows;
    }

    /**
     * Searches depth-first and clicks every shown TextView whose whole text matches, so several
     * matches are all clicked. The looper is drained after each visited view.
     */
    private static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedReloadOfTheProjectsStopsItsSpinner() throws Exception {
        final Activity activity = ApplyScreens.open(app, NewApplyListFragment.class, 0);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        final ListView projects = page(activity, 1).findViewById(R.id.list_view);
        app.waitFor(() -> projects.getAdapter().getCount() > 0);
        final SmartRefreshLayout refresh = page(activity, 1).findViewById(R.id.refresh_layout);
        // The server is stopped only after page 1's first load, so only the refresh fails.
        app.stopServer();
        refresh.autoRefresh();
        // String.valueOf turns a missing toast into "null", so startsWith does not throw before
        // the first toast.
        app.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络异常"));
        // Reaching RefreshState.None shows the failure also ended the refresh, rather than leaving
        // it in a refreshing state.
        app.waitFor(() -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void pagesFiltersDeletesAndOpens() throws Exception {
        final Activity activity = ApplyScreens.open(app, NewApplyListFragment.class, 0);
        final ListView list = list(activity);
        // The first page holds exactly 10 rows.
        app.waitFor(() -> list.getAdapter().getCount() == 10);
        assertTrue(AppDriver.texts(AppDriver.screen(activity)).contains("我的申请"));
        assertTrue(rows(list).contains("火车票|上海虹桥 — 杭州东|待审批"));

        // the second page, then the end
        SmartRefreshLayout refresh = page(activity, 0).findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        app.waitFor(() -> list.getAdapter().getCount() > 10);
        int all = list.getAdapter().getCount();
        // Each poll asks for one more page until the end toast appears. The unchanged count
        // afterwards shows the end-of-list load added nothing.
        app.waitFor(() -> {
            refresh.autoLoadMore();
            return "已经到底了".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(all, list.getAdapter().getCount());

        // 待审批 lists the pending ones, which cannot be deleted
        ((TabLayout) page(activity, 0).findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The 待审批 tab shows fewer than the full page of 10 rows, and every row must end with that
        // state.
        app.waitFor(() -> list.getAdapter().getCount() < 10);
        for (String row : rows(list)) {
            assertTrue(row, row.endsWith("待审批"));
        }
        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        // The delete control is reached by position as the first child of the row's second child.
        // For a pending row the fragment answers with a toast instead of a dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("待审核不允许删除", ShadowToast.getTextOfLatestToast());

        // the train application opens its detail
        int train = rows(list).indexOf("火车票|上海虹桥 — 杭州东|待审批");
        // The click passes a null view and the row's position; the detail must receive the
        // application id 50001 in its bundle.
        list.performItemClick(null, train, 0);
        Intent next = app.nextStarted();
        assertEquals(TrainTravelAuditorDetailFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        assertEquals(50001L, next.getBundleExtra(ContainerActivity.BUNDLE).getLong("id"));

        // 已审批: a decided one is deleted after confirming, here and on the server
        ((TabLayout) page(activity, 0).findViewById(R.id.tab_layout)).getTabAt(2).select();
        // 已审批 starts with 6 rows; after confirming it drops to 5 locally. A full refresh from the
        // server still gives 5, which shows the server deleted the row too.
        app.waitFor(() -> list.getAdapter().getCount() == 6);
        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(AppDriver.screen(activity), "确认");
        app.waitFor(() -> list.getAdapter().getCount() == 5);
        refresh.autoRefresh();
        app.waitFor(() -> refresh.getState() == RefreshState.None && list.getAdapter().getCount() == 5);
        // The rejected hotel row opens HotelApplyDetailFragment, so the detail chosen follows the
        // row's kind.
        list.performItemClick(null, rows(list).indexOf("酒店|国贸大酒店|已拒绝"), 0);
        assertEquals(HotelApplyDetailFragment.class.getCanonicalName(), app.nextStarted().getStringExtra(ContainerActivity.FRAGMENT));
    }
}
