/*
 * Reaches the orders screen through the main activity's last tab and its my_orders button, then
 * builds that ContainerActivity with a Robolectric controller so tests can pause and resume it.
 * setUp waits for the CA1501 row, so every test starts from the loaded flight list of three
 * orders. Tests switch tabs and status filters through tap, which settles after each click so that
 * one list's answer cannot land after the next request. Rows are read through the shared list
 * field, and each opened row is checked by the fragment name in the intent it starts.
 */
package com.soltevik.tmc.ui.tripnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.teamapply.TeamApplyDetailFragment;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.UserManager;

/** My orders from the 我的 tab, by type and status; a delete asks first; a row opens its detail by type. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    private final AppDriver app = new AppDriver();
    /**
     * Kept so a test can pause and resume the orders activity to trigger a reload.
     */
    private ActivityController<ContainerActivity> controller;
    private Activity orders;
    /**
     * One RecyclerView serves every tab and filter; a reload shows up as a new adapter object on
     * it.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        app.startServer();
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":10001,\"name\":\"王敏\",\"token\":\"tk-10001-admin\",\"classification\":\"302\"}", UserDto.class));
        NewTmcMainActivity main = app.launch(NewTmcMainActivity.class, new Intent());
        ViewGroup tabs = main.findViewById(R.id.page_navigation_view);
        // The last child of the navigation view is taken, counting from the end, so the tab is
        // found whatever the number of tabs.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_orders).performClick();
        // The click only records the started intent; the orders screen is then built from it, and
        // setup() runs it through create, start and resume.
        Intent next = app.nextStarted();
        assertEquals(MyOrdersFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        controller = Robolectric.buildActivity(ContainerActivity.class, next).setup();
        orders = controller.get();
        list = orders.findViewById(R.id.recycler_view);
        shows("CA1501 北京首都T3-上海虹桥T2");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Polls the screen's texts until this one appears, then returns all of them so callers can
     * assert on other texts from the same pass.
     */
    private List<String> shows(String text) throws Exception {
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(orders)).contains(text));
        return AppDriver.texts(AppDriver.screen(orders));
    }

    /** Taps and lets the request it sends come back, so answers don't cross. */
    private void tap(int id) {
        orders.findViewById(id).performClick();
        AppDriver.settle();
    }

    @Test
    public void ordersAreListedByTypeAndStatusAndOpenTheirDetail() throws Exception {
        // Three flight orders under the default filter; the refund filter leaves only CA1303.
        assertEquals(3, list.getAdapter().getItemCount());
        tap(R.id.filter_refund);
        shows("CA1303 北京首都T3-深圳宝安T3");
        assertEquals(1, list.getAdapter().getItemCount());

        tap(R.id.hotel_tab);
        // filter_all is tapped after the tab switch so the hotel list is checked under the all
        // filter, whatever filter the switch left in place.
        tap(R.id.filter_all);
        List<String> hotels = shows("西安索菲特人民大厦 高级大床房");
        assertTrue(hotels.contains("上海静安香格里拉大酒店 豪华大床房"));
        assertEquals(3, list.getAdapter().getItemCount());
        tap(R.id.filter_processed);
        // No hotel order is processed, so the list shows 暂无订单.
        shows("暂无订单");

        tap(R.id.approval_tab);
        tap(R.id.filter_all);
        shows("北京 - 三亚");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // An approval row starts TeamApplyDetailFragment; flight rows start NewTripDetailFragment
        // instead.
        assertEquals(TeamApplyDetailFragment.class.getCanonicalName(), app.nextStarted().getStringExtra(ContainerActivity.FRAGMENT));

        // No filter tap here: the train list is checked under filter_all, which was set on the
        // approval tab.
        tap(R.id.train_tab);
        shows("G651 北京西-西安北 一等座");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent train = app.nextStarted();
        assertEquals(JourneyTrainDetailFragment.class.getCanonicalName(), train.getStringExtra(ContainerActivity.FRAGMENT));
        // The train order's id travels as a long under "id" in the BUNDLE extra.
        assertEquals(2026121600021L, train.getBundleExtra(ContainerActivity.BUNDLE).getLong("id"));
    }

    @Test
    public void comingBackFromAnOrderShowsTheOrdersReloaded() throws Exception {
        // Run twice so a second return reloads as well, not only the first.
        for (int i = 0; i < 2; i++) {
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals(NewTripDetailFragment.class.getCanonicalName(), app.nextStarted().getStringExtra(ContainerActivity.FRAGMENT));
            // The adapter from before the resume is held, and the wait compares by identity: a new
            // adapter object means the list was reloaded.
            RecyclerView.Adapter<?> before = list.getAdapter();
            controller.pause().resume();
            app.waitFor(() -> list.getAdapter() != before);
            shows("CA1501 北京首都T3-上海虹桥T2");
        }
        // After two reloads the list still shows three rows, not rows added once per reload.
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void anOrderIsDeletedOnlyOnceConfirmed() throws Exception {
        // The same delete view is used for both taps; after the neutral button the list still
        // holds three items.
        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_text);
        delete.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(AppDriver.screen(dialog)).contains("确认删除订单"));
        // The neutral button cancels, and the count stays three after the settle, so nothing was
        // sent that deleted the order.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppDriver.settle();
        assertEquals(3, list.getAdapter().getItemCount());

        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button confirms the delete, and the list reloads with two items.
        app.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(AppDriver.texts(AppDriver.screen(orders)).contains("CA1501 北京首都T3-上海虹桥T2"));

        // the server holds it no more
        tap(R.id.flight_tab);
        // A fresh load of the flight tab still gives two rows, so the deletion is held by the
        // server and not only by the screen.
        shows("MU5139 杭州萧山T3-北京大兴 (已改签)");
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
