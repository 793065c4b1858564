/*
 * Robolectric tests of the round-trip flight detail screen and what follows its cabin choices.
 * openDetail signs in a given user, launches the main screen, opens the round-trip flight list
 * with fixed search parameters, picks the first row for each leg and launches the detail,
 * returning once both legs' cabin rows are shown. choose taps one cabin's choose button on one
 * leg. Once both legs hold acceptable cabins the screen starts the submission fragment; otherwise
 * a toast or a dialog explains the refusal. The first test follows the submitted application to
 * the approver's list and audit screen, then back to the applicant's own detail.
 */
package com.soltevik.tmc.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Arrays;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.mytmc.ApprovalTest;
import com.soltevik.tmc.ui.mytmc.MyApprovetFragment;
import com.soltevik.tmc.ui.trip.entity.FlightSearchEntity;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import unnamed.UserManager;

/** Round-trip cabins, the white-list, seat-class and age checks, and the submitted application. */
@RunWith(RobolectricTestRunner.class)
public class TripFlightRTDetailFragmentTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Searches 北京 - 上海 on 03-08, back on 03-10, picks the first outbound and return flights of the list. */
    private Activity openDetail(String user) throws Exception {
        // The user passed in decides the booker and passenger, including the white-list flag and
        // the id number the checks use.
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean(user, UserDto.class));
        app.launch(NewTmcMainActivity.class, new Intent());
        // The intent pending after the main screen launches is taken and dropped here so it is not
        // seen later as the next started activity.
        app.nextStarted();
        FlightSearchEntity search = new FlightSearchEntity();
        search.setDepCode("BJS");
        search.setDepName("北京");
        search.setArrCode("SHA");
        search.setArrName("上海");
        search.setDepTime("2027-03-08");
        search.setArrTime("2027-03-10");
        search.setProId(-1L);
        Bundle bundle = new Bundle();
        bundle.putParcelable("params", search);
        Activity list = app.launch(ContainerActivity.class,
                ContainerActivity.intent(RuntimeEnvironment.getApplication(), TripRoundFlightListFragment.class.getCanonicalName(), bundle));
        final ListView flights = list.findViewById(R.id.trip_list);
        // The wait needs exactly two rows before clicking, so the click lands on a loaded adapter.
        app.waitFor(() -> flights.getAdapter() != null && flights.getAdapter().getCount() == 2);
        // Position 0 is clicked twice: the first click picks the outbound flight, the second the
        // return flight, each followed by idling so the next click sees the screen's response.
        flights.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        flights.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final Activity detail = app.launchNext();
        final ListView cabins = detail.findViewById(R.id.recyclerView);
        // Two child rows means both legs are shown, one row per leg, which is how choose indexes
        // them.
        app.waitFor(() -> cabins.getChildCount() == 2);
        return detail;
    }

    private static void choose(Activity detail, int leg, int cabin) {
        ListView cabins = detail.findViewById(R.id.recyclerView);
        // Each leg row holds its cabins in cabin_lay, indexed by cabin position.
        ViewGroup lines = cabins.getChildAt(leg).findViewById(R.id.cabin_lay);
        lines.getChildAt(cabin).findViewById(R.id.choose_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roundTripCabinsAreChosenAndSubmitted() throws Exception {
        Activity detail = openDetail(ZHANG);
        assertTrue(AppDriver.texts(AppDriver.screen(detail)).contains("北京 ⇌ 上海"));
        choose(detail, 0, 0);
        choose(detail, 1, 0);
        // Submission is started only after both legs have a cabin, so the test waits for a pending
        // intent and then takes it with nextStarted.
        app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = app.nextStarted();
        assertEquals(TripRTSubmitFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        final Activity submit = app.launch(ContainerActivity.class, next);
        // The fare line must show the round-trip fare together with the ticketing deadline passed
        // in the bundle as ticketTime.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(submit)).contains("往返票价 ¥1740    出票时限 " + next.getBundleExtra(ContainerActivity.BUNDLE).getString("ticketTime")));
        submit.findViewById(R.id.submit_text).performClick();
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(submit)).contains("已提交"));
        // the application waits for the user's approver (王敏, as on the user's earlier applications)
        final Activity approvals = ApprovalTest.open(app, 10001, "tk-10001-admin", MyApprovetFragment.class.getCanonicalName(), null);
        // The list is on the ViewPager's first page inside a pull-to-refresh wrapper, and
        // getRefreshableView gives the plain ListView.
        final ListView rows = ((PullToRefreshListView) ((ViewPager) approvals.findViewById(R.id.view_pager)).getChildAt(0)
                .findViewById(R.id.pull_to_refresh_list_view)).getRefreshableView();
        // Row 1 is checked, not row 0; getView builds that row through the adapter so its texts
        // can be read without the list laying it out.
        app.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1
                && AppDriver.texts(rows.getAdapter().getView(1, null, rows)).contains("北京-上海 2027-03-08"));
        // the approver opens it: the round trip, with the buttons to decide it
        rows.performItemClick(null, 1, 0);
        final Activity audit = app.launchNext();
        app.waitFor(() -> audit.findViewById(R.id.approve_layout).getVisibility() == View.VISIBLE);
        assertTrue(AppDriver.texts(AppDriver.screen(audit)).contains("张伟提交的出差申请"));
        // each leg with its airports, terminals and plane
        assertTrue(AppDriver.texts(AppDriver.screen(audit)).contains("首都国际机场T3"));
        // All texts are joined into one string and searched for null, which catches any field
        // shown with a missing value.
        assertFalse(AppDriver.texts(AppDriver.screen(audit)).toString().contains("null"));
        // 明细 beside the total shows the fares, the total and the traveller, to the approver and to the applicant
        audit.findViewById(R.id.price_detail_layout).performClick();
        // The breakdown is a popup window, not a dialog, so it is read from the application's
        // latest popup; it must hold the per-person fare, the masked traveller line and 1840.
        app.waitFor(() -> AppDriver.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .containsAll(Arrays.asList("￥1740x1人", "张伟 男 1101**********7798", "1840")));
        // Saving the applicant again lets the same application, by the id the audit screen
        // received, be opened as the applicant's own detail.
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean(ZHANG, UserDto.class));
        final Activity mine = com.soltevik.tmc.ui.apply.ApplyScreens.open(app, com.soltevik.tmc.ui.apply.NewApplyTripDetailFragment.class,
                audit.getIntent().getBundleExtra(ContainerActivity.BUNDLE).getLong("id"));
        app.waitFor(() -> mine.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.rule_button).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppDriver.texts(pop).containsAll(Arrays.asList("￥1740x1人", "1840")));
        // The passenger list's first item is the same masked line the approver sees.
        assertEquals("张伟 男 1101**********7798", ((ListView) pop.findViewById(R.id.passenger_list_view)).getAdapter().getItem(0));
    }

    /**
     * Applicant used by both tests: off the white list, with an id number used by the age check.
     */
    private static final String ZHANG = "{\"id\":10003,\"name\":\"张伟\",\"token\":\"tk-10003-staff\",\"classification\":\"302001\",\"isWhiteUser\":0,\"idNo\":\"110101199507207788\"}";

    @Test
    public void whiteListAgeAndSeatClassChecks() throws Exception {
        Activity detail = openDetail(ZHANG);
        // a white-list cabin (CA1501 S) is refused to a user off the list
        choose(detail, 0, 1);
        choose(detail, 1, 2);
        // The refusal toast is waited for instead of read at once, since the choice is handled
        // after the click.
        app.waitFor(() -> "仅白名单用户可以购买".equals(ShadowToast.getTextOfLatestToast()));
        // business (C) is outside the standard's seats (Y): the user is asked first
        choose(detail, 0, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(AppDriver.screen(dialog)).contains("所选座席非指定座席，是否要继续购买"));
        // The dialog is dismissed without confirming, and the later null check on started
        // activities covers this choice as well.
        dialog.dismiss();
        // economy passes the standard; the fare is sold to ages 18-28 only (CA1502 V), so a passenger
        // born in 1995 is refused
        choose(detail, 0, 0);
        app.waitFor(() -> ("该舱位仅限18-28岁的乘客购买").equals(ShadowToast.getTextOfLatestToast()));
        // peekNextStartedActivity leaves the queue unchanged, and null shows the refused cabin
        // started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // with an economy return it goes on to the submission
        choose(detail, 1, 0);
        app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // nextStarted takes the intent so it is not seen again.
        assertEquals(TripRTSubmitFragment.class.getCanonicalName(), app.nextStarted().getStringExtra(ContainerActivity.FRAGMENT));
    }
}
