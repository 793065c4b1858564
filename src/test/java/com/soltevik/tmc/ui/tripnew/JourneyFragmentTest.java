/*
 * Drives the main activity's second bottom tab under a saved user and checks the journey list that
 * loads there: day rows with order and weather texts, how many days each user gets, and where a
 * refund order leads. setUp starts the driver's server and tearDown stops it, and each test calls
 * openAs only after that. The token and classification passed to openAs decide which user's
 * journey comes back. A tapped order's intent is read back from the driver and launched by hand to
 * reach the detail screen.
 */
package com.soltevik.tmc.ui.tripnew;

import static org.junit.Assert.assertEquals;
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
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.UserManager;

/** The journey tab lists the user's orders by day with the weather; a refund order opens. */
@RunWith(RobolectricTestRunner.class)
public class JourneyFragmentTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver and
     * no driver state carries over between tests.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Saves a user parsed from JSON with this token and classification, launches the main activity
     * and taps the second child of page_navigation_view. It then drains the main looper so the
     * click's posted work runs before the caller reads the list. The id and name are the same for
     * both tests; only the token and classification differ.
     */
    private NewTmcMainActivity openAs(String token, String classification) {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":1,\"name\":\"测试\",\"token\":\""
                + token + "\",\"classification\":\"" + classification + "\"}", UserDto.class));
        NewTmcMainActivity main = app.launch(NewTmcMainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.page_navigation_view)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void journeyIsGroupedByDayWithWeatherAndOpensARefund() throws Exception {
        final NewTmcMainActivity main = openAs("tk-10001-admin", "302");
        final RecyclerView list = main.findViewById(R.id.recycler_view);
        // The adapter and its first bound rows show up only after loading, so both are polled;
        // calling getItemCount before the adapter is set would throw.
        app.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        List<String> texts = AppDriver.texts(AppDriver.screen(main));
        assertTrue(texts.contains("北京前往上海"));
        assertTrue(texts.contains("上海市 多云 9℃"));
        assertTrue(texts.contains("上海前往杭州"));
        // Five day rows for tk-10001-admin, against two for tk-10003-staff in the other test.
        assertEquals(5, list.getAdapter().getItemCount());

        // the refund order of 2027-01-06 (4th day) opens the refund detail
        list.scrollToPosition(3);
        // scrollToPosition only requests a layout, and the holder for position 3 exists only after
        // that layout has run, hence the wait.
        app.waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
        View day = list.findViewHolderForAdapterPosition(3).itemView;
        ((ViewGroup) day.findViewById(R.id.order_list)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click only records the started intent; it is checked here and then launched by hand.
        Intent next = app.nextStarted();
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TripDetailRefundingFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        final Activity detail = app.launch(ContainerActivity.class, next);
        // The detail fills in after its own load, so one of its texts is awaited before the rest
        // are read in a single pass.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("退票处理中"));
        List<String> detailTexts = AppDriver.texts(AppDriver.screen(detail));
        assertTrue(detailTexts.contains("退票详情"));
        assertTrue(detailTexts.contains("订单号: 71260001"));
        assertTrue(detailTexts.contains("直达"));
        assertTrue(detailTexts.contains("王敏"));
    }

    @Test
    public void eachUserSeesOnlyTheirOwnJourney() throws Exception {
        // A staff token with classification 302001 gets a journey of two days, with none of the
        // first user's cities.
        final NewTmcMainActivity main = openAs("tk-10003-staff", "302001");
        final RecyclerView list = main.findViewById(R.id.recycler_view);
        app.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        List<String> texts = AppDriver.texts(AppDriver.screen(main));
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts.contains("北京前往南京"));
        assertTrue(texts.contains("南京前往武汉"));
        // an order with no arrival city shows in its day too
        assertTrue(texts.contains("锦江之星 标准间"));
        assertTrue(texts.contains("武汉市 多云 6℃"));
    }
}
