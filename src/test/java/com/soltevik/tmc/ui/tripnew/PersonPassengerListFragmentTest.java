/*
 * Drives the frequent-passenger list and its add-and-edit screen. The list is reached either
 * straight from the main activity or through a hotel booking's passenger chooser, using
 * HotelApplyFragmentTest's helpers and its WANG user. names reads passengers from the adapter's
 * data, while tap and clickText act on views on screen, and those two idle the main looper so a
 * click's posted work has run before the next step. Date fields are set through popup wheel
 * pickers, which turn turns by synthetic taps while waiting for each value. The tests cover
 * picking for a booking, picks kept across searches, deletes, validation, edits and a passport
 * passenger.
 */
package com.soltevik.tmc.ui.tripnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.PersonPassengerDto;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.hotel.HotelApplyFragmentTest;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.UserManager;

/** The user's frequent passengers, picked for a booking, searched, added, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class PersonPassengerListFragmentTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signs in as 王敏 and opens the list as the 我的 tab does: no trip type. */
    private Activity openList() throws Exception {
        // The main activity is launched first so it can serve as the context passed to
        // ContainerActivity.intent.
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean(HotelApplyFragmentTest.WANG, UserDto.class));
        NewTmcMainActivity main = app.launch(NewTmcMainActivity.class, new Intent());
        final Activity list = app.launch(ContainerActivity.class,
                ContainerActivity.intent(main, PersonPassengerListFragment.class.getCanonicalName(), new Bundle()));
        // This user has two frequent passengers, so the list is ready once names counts two.
        app.waitFor(() -> names(list).size() == 2);
        return list;
    }

    private static ListView listView(Activity list) {
        // passenger_list is a PullToRefreshListView; its rows live in the inner ListView, which
        // may carry header views.
        return ((PullToRefreshListView) list.findViewById(R.id.passenger_list)).getRefreshableView();
    }

    private static List<String> names(Activity list) {
        List<String> names = new ArrayList<>();
        ListView view = listView(list);
        // Starts past the header views so that only passenger items are read; with a null adapter
        // the list comes back empty, which lets callers poll before loading ends.
        for (int i = view.getHeaderViewsCount(); view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            // Reads adapter data, not views, so passengers scrolled off screen are still counted.
            names.add(((PersonPassengerDto.ResultDTO.RowsDTO) view.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Taps the view with this id in the row of this passenger. */
    private static void tap(Activity list, String name, int id) {
        ListView view = listView(list);
        // Only rows on screen are searched, matched on passenger_name; every matching row is
        // clicked, and a name that matches no row clicks nothing without failing.
        for (int i = 0; i < view.getChildCount(); i++) {
            TextView shown = view.getChildAt(i).findViewById(R.id.passenger_name);
            if (shown != null && name.equals(shown.getText().toString())) {
                view.getChildAt(i).findViewById(id).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text is exactly this text;
     * the looper is idled at every node visited.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks the date field, then returns the content view of the latest popup window, where the
     * year, month and day wheels are looked up.
     */
    private static View openWheels(Activity add, int date) {
        HotelApplyFragmentTest.click(add, date);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the wheel below its middle item (a turn forwards) or above it (backwards), once a step. */
    private void turn(View wheels, int wheel, int steps) throws Exception {
        final NumberPicker picker = wheels.findViewById(wheel);
        for (int i = 0; i < Math.abs(steps); i++) {
            // The value expected after one step; the wait for it before the next tap keeps two
            // steps from being read as one.
            final int next = picker.getValue() + Integer.signum(steps);
            // A tap at the bottom edge (height - 1) turns forward and a tap at y = 1 turns
            // backward; for steps = -1, signum gives -1 and y is 1.
            float y = steps > 0 ? picker.getHeight() - 1 : 1;
            long t = SystemClock.uptimeMillis();
            // Down and up come at the same point and time with no move between them, so the pair
            // is a tap, not a drag.
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, y, 0));
            app.waitFor(() -> picker.getValue() == next);
        }
    }

    @Test
    public void passengersPickedForABookingComeBackToIt() throws Exception {
        Activity booking = HotelApplyFragmentTest.openBooking(app, HotelApplyFragmentTest.WANG);
        // The chooser is launched from the intent that the choose_person click started.
        HotelApplyFragmentTest.click(booking, R.id.choose_person);
        Activity chooser = app.launch(ContainerActivity.class, HotelApplyFragmentTest.started(app, CompanyPassengerFragment.class));
        HotelApplyFragmentTest.click(chooser, R.id.personal);
        final Activity list = app.launch(ContainerActivity.class, HotelApplyFragmentTest.started(app, PersonPassengerListFragment.class));
        app.waitFor(() -> names(list).size() == 2);
        // Reached from a booking, the list is titled 选择乘客.
        assertEquals("选择乘客", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());

        tap(list, "赵云", R.id.passenger_check);
        tap(list, "孙丽", R.id.passenger_check);
        assertEquals("已选2人", ((TextView) list.findViewById(R.id.selected_count)).getText().toString());
        HotelApplyFragmentTest.click(list, R.id.confirm);
        // Confirming finishes both the list and the chooser, and the booking shows the first pick
        // plus the count: 赵云等2人.
        assertTrue(list.isFinishing());
        assertTrue(chooser.isFinishing());
        assertEquals("赵云等2人", HotelApplyFragmentTest.text(booking, R.id.travel_person));
    }

    @Test
    public void picksStayPickedWhenTheListReloads() throws Exception {
        // no earlier picks: a search keeps the pick checked and counted
        Bundle train = new Bundle();
        // With the type set to train and no booking behind it, no earlier picks come in.
        train.putString("type", "train");
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean(HotelApplyFragmentTest.WANG, UserDto.class));
        final Activity alone = app.launch(ContainerActivity.class, ContainerActivity.intent(
                app.launch(NewTmcMainActivity.class, new Intent()), PersonPassengerListFragment.class.getCanonicalName(), train));
        app.waitFor(() -> names(alone).size() == 2);
        tap(alone, "赵云", R.id.passenger_check);
        // Search reloads the list, and the settle lets its reply arrive before the count is read.
        HotelApplyFragmentTest.click(alone, R.id.search);
        AppDriver.settle();
        // One pick before the search and one counted after it: the reload has not dropped it.
        assertEquals("已选1人", HotelApplyFragmentTest.text(alone, R.id.selected_count));

        // from a booking, whose earlier picks (first the booker, then 赵云) come along
        Activity booking = HotelApplyFragmentTest.openBooking(app, HotelApplyFragmentTest.WANG);
        // The first round picks 赵云 and the second 孙丽, while 赵云 comes back checked, so the count
        // reads "已选" + (i + 1) + "人": 已选1人, then 已选2人.
        String[] picks = {"赵云", "孙丽"};
        for (int i = 0; i < picks.length; i++) {
            HotelApplyFragmentTest.click(booking, R.id.choose_person);
            Activity chooser = app.launch(ContainerActivity.class, HotelApplyFragmentTest.started(app, CompanyPassengerFragment.class));
            HotelApplyFragmentTest.click(chooser, R.id.personal);
            final Activity list = app.launch(ContainerActivity.class, HotelApplyFragmentTest.started(app, PersonPassengerListFragment.class));
            app.waitFor(() -> names(list).size() == 2);
            // the second time the first pick comes in checked; a search keeps each pick checked and counted
            tap(list, picks[i], R.id.passenger_check);
            HotelApplyFragmentTest.click(list, R.id.search);
            AppDriver.settle();
            assertEquals("已选" + (i + 1) + "人", HotelApplyFragmentTest.text(list, R.id.selected_count));
            // Confirming takes the picks back to the booking; the next round opens a fresh list
            // from the booking.
            HotelApplyFragmentTest.click(list, R.id.confirm);
        }
        assertEquals("赵云等2人", HotelApplyFragmentTest.text(booking, R.id.travel_person));
    }

    @Test
    public void searchAndConfirmedDelete() throws Exception {
        final Activity list = openList();
        // A search for 孙 leaves one passenger.
        type(list, R.id.search_edit, "孙");
        HotelApplyFragmentTest.click(list, R.id.search);
        app.waitFor(() -> names(list).size() == 1);
        assertEquals("孙丽", names(list).get(0));

        // confirmed, the delete reloads the whole list
        tap(list, "孙丽", R.id.passenger_delete);
        // Taps the dialog's 确认 by its text; the wait needs exactly one name left, and that name
        // must be 赵云, the passenger the search had hidden.
        clickText(AppDriver.screen(list), "确认");
        app.waitFor(() -> names(list).size() == 1 && "赵云".equals(names(list).get(0)));
    }

    @Test
    public void addedPassengerIsEditedKeptAndDeletedFromItsScreen() throws Exception {
        final Activity list = openList();
        HotelApplyFragmentTest.click(list, R.id.add_passenger);
        Activity add = app.launch(ContainerActivity.class, HotelApplyFragmentTest.started(app, AddPersonPassengerFragment.class));
        assertEquals("新增常旅客", ((TextView) add.findViewById(R.id.tv_title)).getText().toString());
        // With a valid phone, the Latin surname Li draws 姓名输入有误.
        type(add, R.id.surname, "Li");
        type(add, R.id.id_card_no, "11010519491231002X");
        type(add, R.id.phone, "13912345678");
        HotelApplyFragmentTest.click(add, R.id.save_button);
        assertEquals("姓名输入有误", ShadowToast.getTextOfLatestToast());
        type(add, R.id.surname, "李雷");
        // Now the name passes, and the five-digit phone draws 手机号格式不正确.
        type(add, R.id.phone, "12345");
        HotelApplyFragmentTest.click(add, R.id.save_button);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(add, R.id.phone, "13912345678");
        HotelApplyFragmentTest.click(add, R.id.save_button);
        app.waitFor(add::isFinishing);

        // The list is searched afresh, with an empty term, to show the third passenger.
        HotelApplyFragmentTest.click(list, R.id.search);
        app.waitFor(() -> names(list).size() == 3);
        type(list, R.id.search_edit, "李");
        HotelApplyFragmentTest.click(list, R.id.search);
        app.waitFor(() -> names(list).size() == 1);

        // an edit saves under the passenger's id, and closing the screen keeps the passenger
        tap(list, "李雷", R.id.passenger_edit);
        // Built with a controller so that the edit activity can be torn down after its save
        // through pause, stop and destroy.
        ActivityController<ContainerActivity> editing = Robolectric.buildActivity(ContainerActivity.class,
                HotelApplyFragmentTest.started(app, AddPersonPassengerFragment.class)).setup();
        final Activity edit = editing.get();
        // Opened from a row, the same fragment is titled 旅客信息 and filled with that passenger's ID
        // card number.
        assertEquals("旅客信息", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("11010519491231002X", ((EditText) edit.findViewById(R.id.id_card_no)).getText().toString());
        type(edit, R.id.phone, "13800009999");
        HotelApplyFragmentTest.click(edit, R.id.save_button);
        app.waitFor(edit::isFinishing);
        editing.pause().stop().destroy();
        // Searching by the new phone finds only 李雷, so the edit changed the stored passenger and
        // did not add another.
        type(list, R.id.search_edit, "13800009999");
        HotelApplyFragmentTest.click(list, R.id.search);
        app.waitFor(() -> names(list).size() == 1);
        assertEquals("李雷", names(list).get(0));

        // 删除 on the edit screen deletes the passenger
        tap(list, "李雷", R.id.passenger_edit);
        Activity again = app.launch(ContainerActivity.class, HotelApplyFragmentTest.started(app, AddPersonPassengerFragment.class));
        // Tapping tv_right_text finishes the edit screen once it has done its work.
        HotelApplyFragmentTest.click(again, R.id.tv_right_text);
        app.waitFor(again::isFinishing);
        // An empty search term brings back the full list: the two starting passengers, without 李雷.
        type(list, R.id.search_edit, "");
        HotelApplyFragmentTest.click(list, R.id.search);
        app.waitFor(() -> names(list).size() == 2);
    }

    @Test
    public void listTurnedAfterAnEditShowsItsRowsAgain() throws Exception {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean(HotelApplyFragmentTest.WANG, UserDto.class));
        NewTmcMainActivity main = app.launch(NewTmcMainActivity.class, new Intent());
        final ActivityController<ContainerActivity> list = Robolectric.buildActivity(ContainerActivity.class,
                ContainerActivity.intent(main, PersonPassengerListFragment.class.getCanonicalName(), new Bundle())).setup();
        app.waitFor(() -> names(list.get()).size() == 2);
        tap(list.get(), "赵云", R.id.passenger_edit);
        // The edit screen's intent is fetched but never launched, so the list stays the current
        // screen.
        HotelApplyFragmentTest.started(app, AddPersonPassengerFragment.class);
        list.recreate();
        // The rebuilt list must load its rows again, in the order 赵云, 孙丽.
        app.waitFor(() -> names(list.get()).equals(java.util.Arrays.asList("赵云", "孙丽")));
        list.pause().stop().destroy();
    }

    @Test
    public void passportPassengerNeedsANationality() throws Exception {
        final Activity list = openList();
        HotelApplyFragmentTest.click(list, R.id.add_passenger);
        Activity add = app.launch(ContainerActivity.class, HotelApplyFragmentTest.started(app, AddPersonPassengerFragment.class));
        HotelApplyFragmentTest.click(add, R.id.card_type_layout);
        // Choosing passport relabels the surname field 姓（英文）, and the given name and passport
        // number fields are filled from here on.
        ShadowDialog.getLatestDialog().findViewById(R.id.card_type_passport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("姓（英文）", HotelApplyFragmentTest.text(add, R.id.surname_label));
        type(add, R.id.surname, "Zhang");
        type(add, R.id.given_name, "San");
        type(add, R.id.passport_no, "E12345678");
        type(add, R.id.phone, "13912345678");
        // Each date field is opened and confirmed with its wheels untouched; the expiry then reads
        // January 1 of the current year.
        for (int date : new int[]{R.id.birth_date, R.id.expired_date}) {
            HotelApplyFragmentTest.click(add, date);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.textView34).performClick();
        }
        assertEquals(DateUtils.getCurrentYear() + "-01-01", HotelApplyFragmentTest.text(add, R.id.expired_date));
        // each picker confirms what its wheels show; the expiry's month is turned one too far and back
        View birth = openWheels(add, R.id.birth_date);
        // currentYear - 1997 forward steps on the year wheel; the month and day wheels start at
        // 01, so 3 and 8 steps give 04 and 09.
        turn(birth, R.id.wheelPickerYear, Integer.parseInt(DateUtils.getCurrentYear()) - 1997);
        turn(birth, R.id.wheelPickerMonth, 3);
        turn(birth, R.id.wheelPickerDay, 8);
        birth.findViewById(R.id.textView34).performClick();
        assertEquals("1997-04-09", HotelApplyFragmentTest.text(add, R.id.birth_date));
        View expiry = openWheels(add, R.id.expired_date);
        // From 01, six forward steps reach 07 and one back leaves 06; 13 day steps from 01 reach
        // 14, giving -06-14.
        turn(expiry, R.id.wheelPickerMonth, 6);
        turn(expiry, R.id.wheelPickerMonth, -1);
        turn(expiry, R.id.wheelPickerDay, 13);
        expiry.findViewById(R.id.textView34).performClick();
        assertEquals(DateUtils.getCurrentYear() + "-06-14", HotelApplyFragmentTest.text(add, R.id.expired_date));
        // 03月31日, then a month of 30 days: the day shown, the 30th, is confirmed
        expiry = openWheels(add, R.id.expired_date);
        // The wheels open at 01 again: two month steps reach 03 and thirty day steps reach 31,
        // then one month step moves to April, which has 30 days.
        turn(expiry, R.id.wheelPickerMonth, 2);
        turn(expiry, R.id.wheelPickerDay, 30);
        turn(expiry, R.id.wheelPickerMonth, 1);
        expiry.findViewById(R.id.textView34).performClick();
        assertEquals(DateUtils.getCurrentYear() + "-04-30", HotelApplyFragmentTest.text(add, R.id.expired_date));
        HotelApplyFragmentTest.click(add, R.id.save_button);
        // Every field except nationality is set, so the save stops at 请选择国籍.
        assertEquals("请选择国籍", ShadowToast.getTextOfLatestToast());

        HotelApplyFragmentTest.click(add, R.id.nationality_layout);
        ListView countries = ShadowDialog.getLatestDialog().findViewById(R.id.city_list);
        // The dialog's first city_list row, clicked by position with a null view, sets 中国.
        countries.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("中国", HotelApplyFragmentTest.text(add, R.id.nationality));
        HotelApplyFragmentTest.click(add, R.id.femaleRadio);
        HotelApplyFragmentTest.click(add, R.id.save_button);
        app.waitFor(add::isFinishing);
        type(list, R.id.search_edit, "Zhang");
        HotelApplyFragmentTest.click(list, R.id.search);
        app.waitFor(() -> names(list).size() == 1);
        // A passport passenger is listed as surname,given name: Zhang,San.
        assertEquals("Zhang,San", names(list).get(0));

        // saved again with the gender left as it was, she stays female
        tap(list, "Zhang,San", R.id.passenger_edit);
        final Activity edit = app.launch(ContainerActivity.class, HotelApplyFragmentTest.started(app, AddPersonPassengerFragment.class));
        // The save waits until 中国 shows, so that the form carries the loaded passenger.
        app.waitFor(() -> "中国".equals(HotelApplyFragmentTest.text(edit, R.id.nationality)));
        HotelApplyFragmentTest.click(edit, R.id.save_button);
        app.waitFor(edit::isFinishing);
        // The first passenger item is held by identity; a new object at that position shows that
        // the search's reply has arrived.
        final Object before = listView(list).getAdapter().getItem(listView(list).getHeaderViewsCount());
        HotelApplyFragmentTest.click(list, R.id.search);
        app.waitFor(() -> listView(list).getAdapter().getItem(listView(list).getHeaderViewsCount()) != before);
        tap(list, "Zhang,San", R.id.passenger_edit);
        Activity again = app.launch(ContainerActivity.class, HotelApplyFragmentTest.started(app, AddPersonPassengerFragment.class));
        // The reopened screen still has femaleRadio checked, so the untouched save kept the
        // gender.
        assertTrue(((RadioButton) again.findViewById(R.id.femaleRadio)).isChecked());
    }
}
