/*
 * Tests the home dashboard's navigation, the trip-apply permission, the flight, train and hotel
 * searches, search validation and route history, each against the driver's server. openHome saves
 * a user, launches the main activity, takes the home fragment under tag "0", waits for the train
 * city file and a pop-up, dismisses the pop-up and drains every started intent, so later
 * nextStarted calls see only what the test's own taps start. Pop-ups are found as added
 * DialogFragments among the home's child fragments, and choose taps their list rows by text or by
 * position. search taps the search button and returns the intent it started, or null when the
 * search is refused.
 */
package com.soltevik.tmc.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.entity.res.HotelSearchDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.apply.NewApplyListFragment;
import com.soltevik.tmc.ui.hotel.HotelListFragment;
import com.soltevik.tmc.ui.mytmc.MyApprovetFragment;
import com.soltevik.tmc.ui.project.CreateProjectFragment;
import com.soltevik.tmc.ui.project.ProjectListFragment;
import com.soltevik.tmc.ui.train.TripTrainListFragment;
import com.soltevik.tmc.ui.trip.TripApplyFragment;
import com.soltevik.tmc.ui.trip.TripFlightListFragment;
import com.soltevik.tmc.ui.trip.TripFlightRTDetailFragment;
import com.soltevik.tmc.ui.trip.TripRoundFlightListFragment;
import com.soltevik.tmc.ui.trip.entity.FlightSearchEntity;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import unnamed.DateUtils;
import unnamed.HotelModel;
import unnamed.UpdateDialogFragment;
import unnamed.UserManager;

/** The home dashboard, the flight search, the train search, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentTest {
    private final AppDriver app = new AppDriver();
    /**
     * main and home are set by openHome, or by the dashboard test, which repeats openHome's steps
     * so that it can inspect the update dialog before closing it.
     */
    private NewTmcMainActivity main;
    private NewHomeFragment home;

    @Before
    public void setUp() throws Exception {
        app.startServer();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void openHome(String user) throws Exception {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean(user, UserDto.class));
        main = app.launch(NewTmcMainActivity.class, new Intent());
        // The cast assumes the fragment under tag "0" is the home; any other fragment there makes
        // it throw.
        home = (NewHomeFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        // Both the city_train.json file in the files dir and a pop-up must exist, so the dismiss
        // below has a dialog to act on and the file is in place before any search.
        app.waitFor(() -> new File(main.getFilesDir(), "city_train.json").exists() && popup() != null);
        ((DialogFragment) popup()).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call takes one started intent, and the loop ends on the first null.
        while (app.nextStarted() != null) {
            // the main screen's location permission request
        }
    }

    private void openAsAdmin() throws Exception {
        openHome("{\"id\":10001,\"name\":\"王敏\",\"isWhiteUser\":1,\"token\":\"tk-10001-admin\",\"classification\":\"302\"}");
    }

    /** The pop-up the home shows (picker, calendar, update), or null. */
    private Fragment popup() {
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            // Returns the first added DialogFragment, so null means none is added.
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                return fragment;
            }
        }
        return null;
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the open pop-up's list that shows the text (a city) or is at the position (a day). */
    private void choose(int listId, Object row) {
        ListView list = ((DialogFragment) popup()).getDialog().findViewById(listId);
        // An Integer is used as the position itself; any other object is compared by equals
        // against each adapter item, e.g. "北京" finds the item equal to that string. If nothing
        // matches, the position stays -1 and performItemClick gets -1.
        int position = row instanceof Integer ? (Integer) row : -1;
        for (int i = 0; position < 0 && i < list.getCount(); i++) {
            if (row.equals(list.getItemAtPosition(i))) {
                position = i;
            }
        }
        // A null view is passed, so the pop-up's item listener must not rely on the row view.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void route(String from, String to) {
        // Departure first, then arrival; each picker is opened by a tap and answered by choose.
        tap(R.id.tv_dep_city);
        choose(R.id.city_picker_list, from);
        tap(R.id.tv_arr_city);
        choose(R.id.city_picker_list, to);
    }

    private List<String> texts() {
        return AppDriver.texts(AppDriver.screen(main));
    }

    /** The screen the search started, with the search it got. */
    private Intent search() {
        tap(R.id.tv_search);
        // Null when the tap started nothing, which is how the refusal tests detect a blocked
        // search.
        return app.nextStarted();
    }

    private static FlightSearchEntity params(Intent screen) {
        // Reads the FlightSearchEntity stored as the "params" parcelable in the started screen's
        // bundle.
        return screen.getBundleExtra(ContainerActivity.BUNDLE).getParcelable("params");
    }

    @Test
    public void dashboardShowsWhatTheHomeLoadsAndOpensItsScreens() throws Exception {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":10001,\"name\":\"王敏\",\"isWhiteUser\":1,\"token\":\"tk-10001-admin\",\"classification\":\"302\"}", UserDto.class));
        main = app.launch(NewTmcMainActivity.class, new Intent());
        home = (NewHomeFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        // Nothing is dismissed here: the update dialog is inspected first and then closed with
        // update_later.
        app.waitFor(() -> popup() != null);
        List<String> update = AppDriver.texts(AppDriver.screen(((DialogFragment) popup()).getDialog()));
        assertTrue(popup() instanceof UpdateDialogFragment);
        assertTrue(update.contains("1. 首页新增差旅申请入口\n2. 修复已知问题"));
        ((DialogFragment) popup()).getDialog().findViewById(R.id.update_later).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After update_later no dialog is added any more.
        assertNull(popup());
        assertTrue(texts().contains("您好，王敏"));
        // 4 is the same unread count that the admin has in the message list tests.
        app.waitFor(() -> "4".equals(((TextView) main.findViewById(R.id.tv_message_number)).getText().toString()));
        // The home also sets HotelModel's sign state, and 1 is awaited before any tap.
        app.waitFor(() -> HotelModel.getInstance().getSignState() == 1);

        while (app.nextStarted() != null) {
            // the main screen's location permission request
        }
        // Each tap is followed by exactly one nextStarted, so each assertion reads the intent that
        // this tap started.
        tap(R.id.tv_approval);
        assertEquals(MyApprovetFragment.class.getCanonicalName(), app.nextStarted().getStringExtra(ContainerActivity.FRAGMENT));
        tap(R.id.tv_trip_apply);
        assertEquals(TripApplyFragment.class.getCanonicalName(), app.nextStarted().getStringExtra(ContainerActivity.FRAGMENT));
        tap(R.id.tv_apply_list);
        assertEquals(NewApplyListFragment.class.getCanonicalName(), app.nextStarted().getStringExtra(ContainerActivity.FRAGMENT));
        assertTrue(((android.view.ViewGroup) main.findViewById(R.id.ll_project_items)).getChildCount() > 0);
        tap(R.id.tv_project_list);
        assertEquals(ProjectListFragment.class.getCanonicalName(), app.nextStarted().getStringExtra(ContainerActivity.FRAGMENT));
        tap(R.id.tv_create_project);
        assertEquals(CreateProjectFragment.class.getCanonicalName(), app.nextStarted().getStringExtra(ContainerActivity.FRAGMENT));
        tap(R.id.tv_message);
        assertEquals(MessageListFragment.class.getCanonicalName(), app.nextStarted().getStringExtra(ContainerActivity.FRAGMENT));
        tap(R.id.tv_journey);
        // The journey tab hides the home rather than starting a screen.
        assertFalse(home.isVisible());
    }

    @Test
    public void onlyWhiteListUsersMayApplyForATrip() throws Exception {
        openHome("{\"id\":10003,\"name\":\"张伟\",\"isWhiteUser\":0,\"token\":\"tk-10003-staff\",\"classification\":\"302001\"}");
        tap(R.id.tv_trip_apply);
        // For a user with isWhiteUser 0, nothing starts and a toast explains why.
        assertNull(app.nextStarted());
        assertEquals("您暂时没有权限申请差旅", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flightSearchListsTheRoutesFlightsOfTheDay() throws Exception {
        openAsAdmin();
        route("北京", "上海");
        tap(R.id.tv_dep_date);
        // Position 2 of the date list; the assertion below expects today plus two days.
        choose(R.id.date_picker_list, 2);
        Intent list = search();
        assertEquals(TripFlightListFragment.class.getCanonicalName(), list.getStringExtra(ContainerActivity.FRAGMENT));
        String day = DateUtils.addOneday(DateUtils.addOneday(DateUtils.getTodayStr()));
        assertEquals(day, params(list).getDepTime());
        // The departure city is sent as its code, BJS for 北京.
        assertEquals("BJS", params(list).getDepCode());
        final Activity flights = app.launch(ContainerActivity.class, list);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(flights)).contains("中国国航 CA1501"));
        List<String> shown = AppDriver.texts(AppDriver.screen(flights));
        assertTrue(shown.contains("北京 - 上海"));
        assertTrue(shown.contains("东方航空 MU5102"));
        // CA1502 is the return flight the round-trip test shows, so it must not appear for this
        // outbound day.
        assertFalse(shown.contains("中国国航 CA1502"));
    }

    @Test
    public void trainSearchListsTheTrainsBetweenTheStationsCities() throws Exception {
        openAsAdmin();
        // The train search below must still send type 1 after this.
        tap(R.id.tv_round_trip); // the flight tab's round trip is not the train tab's choice
        tap(R.id.tv_tab_train);
        route("北京", "上海虹桥");
        Intent list = search();
        assertEquals(TripTrainListFragment.class.getCanonicalName(), list.getStringExtra(ContainerActivity.FRAGMENT));
        assertEquals(1, list.getBundleExtra(ContainerActivity.BUNDLE).getInt("type"));
        final Activity trains = app.launch(ContainerActivity.class, list);
        // 北京南 showing for a 北京 search means trains leave from any station of the picked city.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(trains)).contains("北京南"));
        List<String> shown = AppDriver.texts(AppDriver.screen(trains));
        assertTrue(shown.contains("北京 - 上海虹桥"));
        // Each row gives the duration and the seats left per class; 无票 marks a class with none
        // left.
        assertTrue(shown.contains("G1 4小时28分  商务座 3张  一等座 12张  二等座 99张"));
        assertTrue(shown.contains("G5 4小时40分  一等座 无票  二等座 20张"));
    }

    @Test
    public void historyPutsANewRouteFirstKeepsARepeatedOneInPlaceAndIsCleared() throws Exception {
        openAsAdmin();
        // Three searches: 北京 - 上海, then 成都 - 北京, then 北京 - 上海 again.
        route("北京", "上海");
        search();
        route("成都", "北京");
        search();
        route("北京", "上海");
        search();
        List<String> shown = texts();
        // The repeated route keeps its place, so 成都 - 北京, searched after it, stays above it and
        // the pair shows once.
        assertTrue(shown.indexOf("成都 - 北京") < shown.indexOf("北京 - 上海"));
        assertEquals(1, shown.stream().filter("北京 - 上海"::equals).count());

        // another tab shows its own history; coming back restores the newest route
        tap(R.id.tv_tab_train);
        // The train tab shows only its own history.
        assertFalse(texts().contains("成都 - 北京"));
        tap(R.id.tv_tab_flight);
        // Coming back to flights fills the fields from the newest route, 成都 - 北京.
        assertEquals("成都", ((TextView) main.findViewById(R.id.tv_dep_city)).getText().toString());
        assertEquals("CTU", params(search()).getDepCode());

        tap(R.id.tv_clear_history);
        tap(R.id.tv_tab_train);
        tap(R.id.tv_tab_flight);
        assertFalse(texts().contains("北京 - 上海"));
        // After clearing, the departure field falls back to its placeholder 出发.
        assertEquals("出发", ((TextView) main.findViewById(R.id.tv_dep_city)).getText().toString());
    }

    @Test
    public void searchRefusesAMissingCitySameCitiesAndAMissingReturnDate() throws Exception {
        openAsAdmin();
        // An empty departure is the first thing checked.
        assertNull(search());
        assertEquals("出发城市不能为空", ShadowToast.getTextOfLatestToast());
        route("上海", "上海");
        assertNull(search());
        assertEquals("出发地和到达地不能一样", ShadowToast.getTextOfLatestToast());
        tap(R.id.tv_tab_train);
        // The same check holds on the train tab, with one station as both ends.
        route("北京南", "北京南");
        assertNull(search());
        assertEquals("出发地和到达地不能一样", ShadowToast.getTextOfLatestToast());
        tap(R.id.tv_tab_flight);
        route("北京", "上海");
        // Round trip with no return date picked is refused.
        tap(R.id.tv_round_trip);
        assertNull(search());
        assertEquals("返程日期不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roundTripSearchLeadsThroughOutboundAndReturnToTheRoundTripDetail() throws Exception {
        openAsAdmin();
        route("北京", "上海");
        tap(R.id.tv_round_trip);
        tap(R.id.tv_dep_date);
        // In round trip the same date list takes two taps: position 0 as the departure and then
        // position 3 as the return, three days later.
        choose(R.id.date_picker_list, 0);
        choose(R.id.date_picker_list, 3);
        Intent list = search();
        assertEquals(TripRoundFlightListFragment.class.getCanonicalName(), list.getStringExtra(ContainerActivity.FRAGMENT));
        // getBeforeDays with -3 gives today plus three days, the return date carried in arrTime.
        assertEquals(DateUtils.getBeforeDays(DateUtils.getTodayStr(), -3), params(list).getArrTime());
        final Activity flights = app.launch(ContainerActivity.class, list);
        final ListView rows = flights.findViewById(R.id.trip_list);
        app.waitFor(() -> rows.getCount() > 0);
        // Tapping the first outbound row switches the same list to return flights instead of
        // starting a screen.
        rows.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> back = AppDriver.texts(AppDriver.screen(flights));
        assertTrue(back.contains("返程 上海 - 北京"));
        assertTrue(back.contains("中国国航 CA1502"));
        // The second return row, MU5101, completes the pair with the outbound CA1501 and starts
        // the detail.
        rows.performItemClick(null, 1, 1);
        Intent detail = app.nextStarted();
        assertEquals(TripFlightRTDetailFragment.class.getCanonicalName(), detail.getStringExtra(ContainerActivity.FRAGMENT));
        Bundle chosen = detail.getBundleExtra(ContainerActivity.BUNDLE);
        assertEquals("CA1501", ((com.soltevik.tmc.entity.res.SearchAirlineRTDto) chosen.getSerializable("paramsgo")).getFlightNo());
        assertEquals("MU5101", ((com.soltevik.tmc.entity.res.SearchAirlineRTDto) chosen.getSerializable("paramsback")).getFlightNo());

        // Clicked without idling; the tap below idles the looper for both clicks.
        main.findViewById(R.id.tv_tab_train).performClick();
        tap(R.id.tv_round_trip);
        route("北京", "上海虹桥");
        // With round trip on in the train tab, type is 0, where the one-way train search sent 1.
        assertEquals(0, search().getBundleExtra(ContainerActivity.BUNDLE).getInt("type"));
        // the flight tab's round trip does not stop a hotel search
        tap(R.id.tv_tab_hotel);
        assertEquals(HotelListFragment.class.getCanonicalName(), search().getStringExtra(ContainerActivity.FRAGMENT));
    }
    /**
     * The unchecked cast is the star list read back from getSerializable.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void hotelSearchCarriesTheCityAndTheStarLevelsPicked() throws Exception {
        openAsAdmin();
        tap(R.id.tv_tab_hotel);
        tap(R.id.tv_hotel_city);
        choose(R.id.city_list, "北京");
        // The level control gets its listener only once the hotel data has loaded, so that is
        // awaited before tapping it.
        app.waitFor(() -> main.findViewById(R.id.tv_hotel_level).hasOnClickListeners());
        tap(R.id.tv_hotel_level);
        // The search starts from the window's decor view so that views attached outside the main
        // content are reached too.
        tapText(main.getWindow().getDecorView(), "豪华型");
        tap(R.id.confirm_button);
        assertEquals("豪华型", ((TextView) main.findViewById(R.id.tv_hotel_level)).getText().toString());
        Intent search = search();
        Bundle hotels = search.getBundleExtra(ContainerActivity.BUNDLE);
        // The city picked by name is sent by its code, 0101 for 北京.
        assertEquals("0101", hotels.getString("code"));
        // The 豪华型 level picked above is sent as filter id 5 in the star list.
        assertEquals("5", ((List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>) hotels.getSerializable("star")).get(0).getFilterId());
        // the cached city hands on its centre: the rows tell how far each hotel is from it
        final Activity list = app.launch(ContainerActivity.class, search);
        final ListView rows = list.findViewById(R.id.hotel_list);
        app.waitFor(() -> rows.getCount() > 0);
        // getView is called on the adapter directly, so the first row is built whatever the list
        // has laid out.
        assertEquals("金融街 | 距中心4.6公里", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.hotel_address_tv)).getText().toString());
    }

    private boolean tapText(View view, String text) {
        // Returns true at the first match so that only one view is tapped, and false when nothing
        // under view matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (tapText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
