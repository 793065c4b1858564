/*
 * Opens orders from the journey tab's day rows and checks the detail screens they start: flight,
 * change and train details, the flight change flow and the train fee screens. setUp leaves the
 * journey loaded under tk-10001-admin, the same token whose journey has five days in
 * JourneyFragmentTest. open scrolls to a day, taps one of its orders and passes control to launch.
 * launch reads the started intent, checks the fragment name, launches ContainerActivity with it
 * and waits for a given text. The tests pick days 0 to 4 by adapter position.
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.train.TrainRefundTicketDetailFragment;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import unnamed.UserManager;

/** The journey's flight, change and train orders open their details; a train order's fee details. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    private final AppDriver app = new AppDriver();
    /**
     * Set in setUp only after the journey has an adapter and rows; open and the tests read it.
     */
    private RecyclerView journey;

    @Before
    public void setUp() throws Exception {
        app.startServer();
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":1,\"name\":\"测试\",\"token\":\"tk-10001-admin\",\"classification\":\"302\"}", UserDto.class));
        NewTmcMainActivity main = app.launch(NewTmcMainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.page_navigation_view)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        journey = main.findViewById(R.id.recycler_view);
        app.waitFor(() -> journey.getAdapter() != null && journey.getChildCount() > 0);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Taps the journey's order (day, position in the day) and opens the screen it starts. */
    private Activity open(int day, int child, Class<?> screen, String shows) throws Exception {
        // The scroll comes first because findViewHolderForAdapterPosition returns null for a
        // position that has no laid-out view.
        journey.scrollToPosition(day);
        app.waitFor(() -> journey.findViewHolderForAdapterPosition(day) != null);
        ((ViewGroup) journey.findViewHolderForAdapterPosition(day).itemView.findViewById(R.id.order_list)).getChildAt(child).performClick();
        return launch(screen, shows);
    }

    /**
     * Drains the main looper so the click's start is recorded, then asserts the fragment name
     * before launching, so a wrong screen fails at this check rather than as a wait timeout.
     */
    private Activity launch(Class<?> screen, String shows) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = app.nextStarted();
        assertEquals(screen.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        final Activity activity = app.launch(ContainerActivity.class, next);
        // The detail loads after launch, so launch returns only once the awaited text is shown.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(activity)).contains(shows));
        return activity;
    }

    @Test
    public void flightAndChangeOrdersShowTheirFlights() throws Exception {
        // Day 0, order 0 is flight order 2026121500011, on CA1501.
        List<String> flight = AppDriver.texts(AppDriver.screen(open(0, 0, NewTripDetailFragment.class, "已出票")));
        assertTrue(flight.contains("订单号: 2026121500011"));
        assertTrue(flight.contains("中国国航CA1501"));
        assertTrue(flight.contains("订单详情"));

        // Day 2's first order is a change order and opens TripDetailChangFragment, not
        // NewTripDetailFragment.
        List<String> change = AppDriver.texts(AppDriver.screen(open(2, 0, TripDetailChangFragment.class, "已改签")));
        assertTrue(change.contains("改签详情"));
        assertTrue(change.contains("东方航空MU5139"));
    }

    @Test
    public void aFlightOrderIsChangedToTheFlightPicked() throws Exception {
        final Activity detail = open(0, 0, NewTripDetailFragment.class, "已出票");
        // Held so its visibility can be checked after the change has gone through.
        View change = AppDriver.screen(detail).findViewById(R.id.change_button);
        change.performClick();
        final Activity flights = launch(ChangFlightListFragment.class, "北京-上海");
        final ListView list = flights.findViewById(R.id.flight_list);
        app.waitFor(() -> list.getChildCount() > 0);
        assertTrue(AppDriver.texts(list).contains("东方航空MU5102"));
        // the order's own flight is no replacement for itself; on another day it is
        assertFalse(AppDriver.texts(list).contains("中国国航CA1501"));
        // Clicks each week_list cell whose texts contain 12-23; the loop does not stop at the
        // first match, so every cell carrying that text gets a click.
        GridView week = flights.findViewById(R.id.week_list);
        for (int i = 0; i < week.getChildCount(); i++) {
            if (AppDriver.texts(week.getChildAt(i)).contains("12-23")) {
                week.performItemClick(week.getChildAt(i), i, i);
            }
        }
        // CA1501 appears only after the other day's list has loaded, which shows the day has
        // changed.
        app.waitFor(() -> AppDriver.texts(list).contains("中国国航CA1501"));
        // The visible child at index 1 is picked; the detail then shows MU5102 with 大兴国际机场 and
        // 浦东国际机场T1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Picking a flight finishes the list screen at once, and the detail is then polled for
        // 已改签.
        assertTrue(flights.isFinishing());
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("已改签"));
        assertTrue(AppDriver.texts(AppDriver.screen(detail)).contains("东方航空MU5102"));
        assertTrue(AppDriver.texts(AppDriver.screen(detail)).containsAll(Arrays.asList("大兴国际机场", "浦东国际机场T1")));
        // A changed order no longer shows change_button.
        assertEquals(View.GONE, change.getVisibility());
    }

    @Test
    public void trainOrdersOpenTheirChangeAndRefundFees() throws Exception {
        // Day 1's first order is a train order that has been changed.
        Activity changed = open(1, 0, JourneyTrainDetailFragment.class, "已改签");
        assertTrue(AppDriver.texts(AppDriver.screen(changed)).contains("G7311  上海虹桥 - 杭州东"));
        // The passenger line is matched by its whole text, the spacing included.
        click(changed, "王敏 改签费用详情");
        List<String> fee = AppDriver.texts(AppDriver.screen(launch(TrainRefundTicketDetailFragment.class, "费用详情")));
        assertTrue(fee.contains("王敏（已改签）"));
        assertTrue(fee.contains("改签服务费"));
        assertTrue(fee.contains("5元"));

        Activity refunded = open(4, 0, JourneyTrainDetailFragment.class, "已出票");
        click(refunded, "赵磊（已退票） 退款详情");
        List<String> refund = AppDriver.texts(AppDriver.screen(launch(TrainRefundTicketDetailFragment.class, "退款详情")));
        // Each fee value follows its label in the text list, so the label sits at the value's
        // index minus one; 515.5 less 77.33 is 438.17, the amount checked last.
        assertEquals("应退票款", refund.get(refund.indexOf("515.5元") - 1));
        assertEquals("手续费", refund.get(refund.indexOf("77.33元") - 1));
        assertTrue(refund.contains("438.17元"));
    }

    /**
     * Clicks the first passenger_list child whose text equals this text and returns, or fails with
     * an AssertionError if none matches; each child is cast to TextView, so any other kind of
     * child throws ClassCastException.
     */
    private static void click(Activity activity, String text) {
        ViewGroup lines = activity.findViewById(R.id.passenger_list);
        for (int i = 0; i < lines.getChildCount(); i++) {
            View line = lines.getChildAt(i);
            if (((TextView) line).getText().toString().equals(text)) {
                line.performClick();
                return;
            }
        }
        throw new AssertionError("no line " + text);
    }
}
