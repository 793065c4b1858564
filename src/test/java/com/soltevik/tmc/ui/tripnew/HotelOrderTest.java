/*
 * Robolectric tests of hotel orders opened from the journey tab of the main screen.
 * openFromJourney launches the main screen, switches tabs, scrolls the journey list to a day, taps
 * an order in that day and checks that the hotel detail fragment was started. open then launches
 * that intent and waits for a given text. One test cancels an unpaid order. The other refunds a
 * paid one through the cancel screen, which requires a reason, and reopens the detail to see the
 * new status.
 */
package com.soltevik.tmc.ui.tripnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.hotel.CancelHotelOrderFragment;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserManager;

/** A hotel order from the journey, cancelled while unpaid; a paid one refunded with a reason. */
@RunWith(RobolectricTestRunner.class)
public class HotelOrderTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":1,\"name\":\"测试\",\"token\":\"tk-10001-admin\",\"classification\":\"302\"}", UserDto.class));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens the journey's order (day, position in the day), and its detail screen. */
    private Activity openFromJourney(int day, int child, String shows) throws Exception {
        NewTmcMainActivity main = app.launch(NewTmcMainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.page_navigation_view)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = main.findViewById(R.id.recycler_view);
        app.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // findViewHolderForAdapterPosition returns null until the row is laid out, so the list is
        // scrolled to the day and the test waits for its holder.
        list.scrollToPosition(day);
        app.waitFor(() -> list.findViewHolderForAdapterPosition(day) != null);
        ((ViewGroup) list.findViewHolderForAdapterPosition(day).itemView.findViewById(R.id.order_list)).getChildAt(child).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = app.nextStarted();
        assertEquals(JourneyHotelDetailFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        return open(next, shows);
    }

    private Activity open(Intent intent, String shows) throws Exception {
        final Activity activity = app.launch(ContainerActivity.class, intent);
        // The shows text marks that the screen has loaded, such as the order status 待支付 or the
        // refund amount.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(activity)).contains(shows));
        return activity;
    }

    @Test
    public void anUnpaidOrderIsCancelled() throws Exception {
        final Activity detail = openFromJourney(4, 1, "待支付");
        assertTrue(AppDriver.texts(AppDriver.screen(detail)).contains("西安索菲特人民大厦"));
        // An unpaid order offers cancel but not refund; after cancelling, the status changes and
        // cancel is hidden too.
        assertEquals(View.GONE, detail.findViewById(R.id.refund_button).getVisibility());
        detail.findViewById(R.id.cancel_button).performClick();
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("已取消"));
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_button).getVisibility());
    }

    @Test
    public void aPaidOrderIsRefundedWithAReason() throws Exception {
        Activity detail = openFromJourney(0, 1, "已确认");
        // A paid order is the reverse: refund only.
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_button).getVisibility());
        detail.findViewById(R.id.refund_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = app.nextStarted();
        assertEquals(CancelHotelOrderFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        final Activity cancel = open(next, "¥1280");
        assertTrue(AppDriver.texts(AppDriver.screen(cancel)).contains("2晚"));

        cancel.findViewById(R.id.confirm_button).performClick();
        // Confirming with no reason chosen gives a toast and leaves the cancel screen open.
        app.waitFor(() -> "请选择退房原因".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cancel.isFinishing());

        RecyclerView reasons = cancel.findViewById(R.id.reason_list);
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        cancel.findViewById(R.id.confirm_button).performClick();
        // Once a reason is picked, confirming finishes the cancel screen.
        app.waitFor(cancel::isFinishing);

        // A copy of the detail's intent relaunches the same order, now expected to show 退订中.
        Intent again = new Intent(detail.getIntent());
        open(again, "退订中");
    }
}
