/*
 * Robolectric tests of the trip-application search screen, hosted in ContainerActivity by fragment
 * name. openApply seeds the last searched route into shared preferences before launching, so each
 * test controls what the form starts with. tap clicks a view and drains the main looper so the
 * click's effects have happened. next takes the following started intent, from which the tests
 * read the fragment name and the bundle of search parameters. The tests cover the validation
 * toasts, the flight, train and hotel tabs, dates picked in the calendar dialog, and a hotel
 * booking started from a project that ends at the traveller chooser.
 */
package com.soltevik.tmc.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.hotel.HotelApplyFragment;
import com.soltevik.tmc.ui.hotel.HotelApplyFragmentTest;
import com.soltevik.tmc.ui.hotel.HotelDetailFragment;
import com.soltevik.tmc.ui.hotel.HotelListFragment;
import com.soltevik.tmc.ui.project.EditProjectFragment;
import com.soltevik.tmc.ui.project.ProjectTest;
import com.soltevik.tmc.ui.train.ChoiceTrainPassengerFragment;
import com.soltevik.tmc.ui.train.TripTrainListFragment;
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

import unnamed.DateUtils;
import unnamed.UserManager;

/** The trip application's search by tab and trip type, with its checks; the travellers under its project. */
@RunWith(RobolectricTestRunner.class)
public class TripApplyFragmentTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
        // The user saved here is the signed-in user the screens read from UserManager for every
        // test in this class.
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":10001,\"name\":\"王敏\",\"token\":\"tk-10001-admin\","
                + "\"classification\":\"302\",\"isWhiteUser\":1}", UserDto.class));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity openApply(String flightHistory) {
        // apply() updates the in-memory preferences at once, so the fragment launched next reads
        // this route; an empty string leaves no usable route, which is how the empty-city check is
        // reached.
        RuntimeEnvironment.getApplication().getSharedPreferences("trip_history_data", Context.MODE_PRIVATE).edit()
                .putString("trip_history", flightHistory).apply();
        Activity apply = app.launch(ContainerActivity.class,
                ContainerActivity.intent(RuntimeEnvironment.getApplication(), TripApplyFragment.class.getCanonicalName(), null));
        return apply;
    }

    private void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as dialogs, toasts or
        // started activities, before the test looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // getNextStartedActivity removes the intent it returns, so each call sees the following
        // one, and null means nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void roundTripFlightSearchUnderTheApplication() throws Exception {
        String day = DateUtils.addOneday(DateUtils.getTodayStr());
        Activity apply = openApply("[{\"depName\":\"北京\",\"depCode\":\"BJS\",\"arrName\":\"上海\",\"arrCode\":\"SHA\",\"depTime\":\"" + day + "\"}]");
        assertTrue(AppDriver.texts(AppDriver.screen(apply)).contains("上海"));
        tap(apply, R.id.round_trip_text);
        tap(apply, R.id.search_text);
        // A round trip with no return date stops at this toast and starts nothing, so next() is
        // null.
        assertEquals("返程日期不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // the calendar: departure is marked, the day after it is the return
        tap(apply, R.id.return_date_text);
        ListView days = ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_list);
        // Position 3 of the calendar list is clicked as the return date, and the looper is idled
        // so the pick reaches the form before searching.
        days.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        tap(apply, R.id.search_text);
        Intent intent = next();
        assertEquals(TripRoundFlightListFragment.class.getCanonicalName(), intent.getStringExtra(ContainerActivity.FRAGMENT));
        // The search parameters travel as a parcelable under params inside the container's bundle.
        FlightSearchEntity search = intent.getBundleExtra(ContainerActivity.BUNDLE).getParcelable("params");
        assertEquals("BJS", search.getDepCode());
        assertEquals(day, search.getDepTime());
        // The expected return is addOneday applied twice to the departure, that is, two days after
        // it.
        assertEquals(DateUtils.addOneday(DateUtils.addOneday(day)), search.getArrTime());
        // -1 is the project id carried by a search made outside any project, as the hotel case
        // below also shows for pId.
        assertEquals(-1L, search.getProId().longValue());
    }

    @Test
    public void eachTabAndTripTypeOpensItsList() throws Exception {
        Activity apply = openApply("");
        tap(apply, R.id.search_text);
        assertEquals("出发城市不能为空", ShadowToast.getTextOfLatestToast());
        // Each validation case finishes its activity and launches a new one with its own seeded
        // history.
        apply.finish();
        apply = openApply("[{\"depName\":\"北京\",\"depCode\":\"BJS\",\"arrName\":\"北京\",\"arrCode\":\"BJS\",\"depTime\":\"2020-01-01\"}]");
        tap(apply, R.id.search_text);
        // Same code on both ends gives the equal-cities toast.
        assertEquals("出发地和到达地不能一样", ShadowToast.getTextOfLatestToast());
        apply.finish();

        apply = openApply("[{\"depName\":\"北京\",\"depCode\":\"BJS\",\"arrName\":\"上海\",\"arrCode\":\"SHA\",\"depTime\":\"2020-01-01\"}]");
        tap(apply, R.id.search_text);
        // With distinct cities, a one-way flight search opens the flight list even though the
        // history date is in 2020.
        assertEquals(TripFlightListFragment.class.getCanonicalName(), next().getStringExtra(ContainerActivity.FRAGMENT));
        // trains: the route restored from the train history, one way sends type 1
        RuntimeEnvironment.getApplication().getSharedPreferences("trip_history_data", Context.MODE_PRIVATE).edit()
                .putString("trip_train_history", "[{\"depName\":\"北京\",\"depCode\":\"北京\",\"arrName\":\"上海\",\"arrCode\":\"上海\",\"depTime\":\"2020-01-01\"}]").apply();
        tap(apply, R.id.tab_train);
        tap(apply, R.id.search_text);
        Intent train = next();
        assertEquals(TripTrainListFragment.class.getCanonicalName(), train.getStringExtra(ContainerActivity.FRAGMENT));
        assertEquals(1, train.getBundleExtra(ContainerActivity.BUNDLE).getInt("type"));
        // hotels search even when round trip was chosen on another tab, with no project (-1)
        tap(apply, R.id.round_trip_text);
        tap(apply, R.id.tab_hotel);
        // the dates picked show beside their day labels, the nights with 晚
        tap(apply, R.id.check_in_text);
        ListView days = ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_list);
        days.performItemClick(null, 1, 1);
        // Position 1 is picked as check-in and position 3 as check-out, which the range text
        // reports as 2晚.
        days.performItemClick(null, 3, 3);
        final Activity shown = apply;
        app.waitFor(() -> "2晚".equals(((TextView) shown.findViewById(R.id.date_range_text)).getText().toString()));
        // The check-in label is the date in DISPLAY_PATTERN, a space, then the day label, here 明天
        // for tomorrow.
        assertEquals(DateUtils.formatDate(DateUtils.addOneday(DateUtils.getTodayStr()), DateUtils.DISPLAY_PATTERN) + " 明天",
                ((TextView) apply.findViewById(R.id.check_in_text)).getText().toString());
        tap(apply, R.id.search_text);
        Intent hotel = next();
        assertEquals(HotelListFragment.class.getCanonicalName(), hotel.getStringExtra(ContainerActivity.FRAGMENT));
        Bundle data = hotel.getBundleExtra(ContainerActivity.BUNDLE);
        // The hotel list receives the city under code and the project id under pId.
        assertEquals("510100", data.getString("code"));
        assertEquals(-1L, data.getLong("pId"));
    }

    @Test
    public void aHotelBookingUnderAnApprovedProjectOffersItsMembers() throws Exception {
        // The booking starts from the main screen and project 5001's edit screen, so the trip
        // application is opened from that project; each following screen is launched by hand from
        // the intent HotelApplyFragmentTest.started returns.
        app.launch(NewTmcMainActivity.class, new Intent());
        final Activity edit = ProjectTest.open(app, EditProjectFragment.class, ProjectTest.id(5001));
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(edit)).contains("华东区域客户拜访"));
        tap(edit, R.id.trip_apply_button);
        final Activity apply = app.launch(ContainerActivity.class, HotelApplyFragmentTest.started(app, TripApplyFragment.class));
        tap(apply, R.id.tab_hotel);
        tap(apply, R.id.hotel_city_text);
        Dialog popup = null;
        // More than one dialog can be shown at once; the loop keeps the last one holding
        // city_list, which is the city picker.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            popup = shown.findViewById(R.id.city_list) != null ? shown : popup;
        }
        final ListView cities = popup.findViewById(R.id.city_list);
        ((EditText) popup.findViewById(R.id.city_search_edit)).setText("北京");
        // Typing into the search box filters the city list; the test waits until the first row is
        // that city before clicking it.
        app.waitFor(() -> cities.getCount() > 0 && "北京".equals(cities.getItemAtPosition(0)));
        cities.performItemClick(null, 0, 0);
        tap(apply, R.id.search_text);
        final Activity hotels = app.launch(ContainerActivity.class, HotelApplyFragmentTest.started(app, HotelListFragment.class));
        final ListView rows = hotels.findViewById(R.id.hotel_list);
        // The hotel rows and then the room rows are each waited on before their first child is
        // clicked.
        app.waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        final Activity detail = app.launch(ContainerActivity.class, HotelApplyFragmentTest.started(app, HotelDetailFragment.class));
        final ViewGroup rooms = detail.findViewById(R.id.room_rv);
        app.waitFor(() -> rooms.getChildCount() > 0);
        tap(detail, R.id.plan_book_tv);
        final Activity booking = app.launch(ContainerActivity.class, HotelApplyFragmentTest.started(app, HotelApplyFragment.class));
        tap(booking, R.id.choose_person);
        final Activity chooser = app.launch(ContainerActivity.class, HotelApplyFragmentTest.started(app, ChoiceTrainPassengerFragment.class));
        // The only check is that the traveller chooser lists the expected member.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(chooser)).contains("张伟"));
    }
}
