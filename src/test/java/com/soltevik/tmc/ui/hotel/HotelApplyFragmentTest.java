/*
 * Drives the hotel booking form end to end. openBooking saves a user and launches
 * NewTmcMainActivity. It then opens HotelApplyFragment in a ContainerActivity with the HOTEL
 * detail, a two-night stay and the first room and rate plan, and picks the first cost centre. The
 * tests fill the form with fill, press buttons with click and find the next screen with started.
 * They cover the over-standard reason dialog and the result screen, the form's refusals in order,
 * and a three-traveller order read back from the server.
 */
package com.soltevik.tmc.ui.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.HotelDetailDto;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserManager;

/** Booking a rate plan of a hotel, its checks and the result; laid out as the start lays it out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotelApplyFragmentTest {
    /** 国贸大酒店's 高级大床房 at 880 a night, as the hotel detail hands it to the booking. */
    static final String HOTEL = "{\"hotelId\":\"BJ0001\",\"hotelName\":\"国贸大酒店\",\"city\":\"0101\",\"cityName\":\"北京\","
            + "\"phone\":\"010-65000001\",\"noticesVos\":[{\"value\":\"酒店提示：入住需出示有效证件\"}],"
            + "\"policy\":{\"checkInPolicy\":{\"start\":\"15:00\",\"end\":\"0\"},\"checkOutPolicy\":{\"end\":\"12:00\"}},"
            + "\"rooms\":[{\"roomId\":\"R1\",\"name\":\"高级大床房\",\"windowTypeId\":0,\"ratePlans\":[{\"ratePlanId\":\"P11\","
            + "\"roomTypeId\":\"TP11\",\"hotelCode\":\"HP11\",\"detailKey\":\"DP11\",\"invoiceMode\":\"Hotel\",\"breakfastSum\":0,"
            + "\"canCancel\":true,\"cancelTime\":\"入住当天18:00\",\"nightlyRates\":[{\"date\":\"2026-12-21\",\"member\":880},"
            + "{\"date\":\"2026-12-22\",\"member\":880}]}]}]}";

    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signs in as the user and opens the booking of the hotel detail's first rate plan. */
    public static Activity openBooking(AppDriver app, String user) throws Exception {
        // The user is saved before the main activity is launched, and the main activity serves as
        // the context of the container intent.
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean(user, UserDto.class));
        NewTmcMainActivity main = app.launch(NewTmcMainActivity.class, new Intent());
        Bundle bundle = new Bundle();
        // From 2026-12-21 to 2026-12-23 is two nights, matching HOTEL's two nightly rates of 880,
        // so the form's total starts at 1760.
        bundle.putString("arrTime", "2026-12-21");
        bundle.putString("depTime", "2026-12-23");
        bundle.putSerializable("result", GsonUtils.gsonToBean(HOTEL, HotelDetailDto.ResultDTO.class));
        // Both positions are 0, which selects HOTEL's only room, 高级大床房, and its only rate plan,
        // P11.
        bundle.putInt("fatherPosition", 0);
        bundle.putInt("sonPosition", 0);
        bundle.putLong("pId", -1L);
        bundle.putString("cityCode", "0101");
        bundle.putString("dataKey", "KBJ0001");
        bundle.putString("dataFrom", "1");
        // roomLimit 5 shows on the form as 剩余5间.
        bundle.putInt("roomLimit", 5);
        final Activity booking = app.launch(ContainerActivity.class,
                ContainerActivity.intent(main, HotelApplyFragment.class.getCanonicalName(), bundle));
        // Waits until the traveller field shows the signed-in user and the cost centre row is
        // visible, so both have loaded before the pick.
        app.waitFor(() -> "王敏".equals(text(booking, R.id.travel_person)));
        app.waitFor(() -> booking.findViewById(R.id.cost_center_layout).getVisibility() == View.VISIBLE);
        // the company's trip settings (saved by the home) ask for a cost centre
        click(booking, R.id.cost_center_layout);
        Dialog centers = ShadowDialog.getLatestDialog();
        ListView rows = centers.findViewById(R.id.criteria_list);
        // Chooses the first cost centre row, 研发中心, and confirms it.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        centers.findViewById(R.id.dialog_submit_button).performClick();
        assertEquals("研发中心", text(booking, R.id.cost_center_text));
        return booking;
    }

    /**
     * The user for every test here: 王敏, id 10001. The traveller field shows this name, and the
     * contact fields reuse this phone number.
     */
    public static final String WANG = "{\"id\":10001,\"name\":\"王敏\",\"phone\":\"13800000001\",\"token\":\"tk-10001-admin\","
            + "\"classification\":\"302\",\"idNo\":\"110101199003071234\"}";

    /**
     * Casts the found view to TextView, so it throws ClassCastException for any other kind of
     * view.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the contact fields and names each room's guest with its 1-based position: guest 李静 with
     * one room gives 李静1. Only rows that the RecyclerView already has as children are filled, so
     * call this after the rows exist.
     */
    public static void fill(Activity booking, String name, String phone, String guest) {
        ((EditText) booking.findViewById(R.id.contact_name)).setText(name);
        ((EditText) booking.findViewById(R.id.contact_phone)).setText(phone);
        RecyclerView rooms = booking.findViewById(R.id.room_list);
        for (int i = 0; i < rooms.getChildCount(); i++) {
            ((EditText) rooms.getChildAt(i).findViewById(R.id.room_guest_name)).setText(guest + (i + 1));
        }
    }

    /**
     * Idles the main looper after the click so that posted work, such as a dialog or a started
     * intent, has happened before the caller checks.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookingForApprovalShowsTheResult() throws Exception {
        final Activity booking = openBooking(app, WANG);
        assertTrue(AppDriver.texts(AppDriver.screen(booking)).contains("国贸大酒店"));
        // 880 a night × 2 nights = 1760 for one room.
        assertEquals("1760", text(booking, R.id.total_price));
        assertEquals("剩余5间", text(booking, R.id.room_stock));
        click(booking, R.id.arrive_time);
        // The arrival time is chosen by tapping 20:00 in the dialog the field opens.
        HotelListFragmentTest.tap(AppDriver.screen(ShadowDialog.getLatestDialog()), "20:00");
        app.waitFor(() -> "20:00".equals(text(booking, R.id.arrive_time)));
        // two rooms: each room's row shows for its guest, on the small default screen too
        click(booking, R.id.room_add);
        // A second room doubles the total: 1760 × 2 = 3520. The second row is awaited below before
        // fill runs.
        assertEquals("3520", text(booking, R.id.total_price));
        app.waitFor(() -> ((RecyclerView) booking.findViewById(R.id.room_list)).getChildCount() == 2);

        fill(booking, "王敏", "13800000001", "王敏");
        click(booking, R.id.pay_check);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(booking)).contains("李静"));
        click(booking, R.id.submit);
        // 1760 for two nights is over the Beijing standard of 600 for one traveller: a reason is asked
        Dialog criteria = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(AppDriver.screen(criteria)).contains("您预订的酒店价格超过所以出差人员差旅标准总和，如需预订请告知原因"));
        ListView reasons = criteria.findViewById(R.id.criteria_list);
        // Picks the second reason row; confirming it submits the booking.
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        criteria.findViewById(R.id.dialog_submit_button).performClick();

        // Robolectric only records started activities, so the result screen is launched by hand
        // from its intent.
        Intent next = started(app, BuyHotelResultFragment.class);
        final Activity result = app.launch(ContainerActivity.class, next);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(result)).contains("待审批"));
        assertTrue(booking.isFinishing());
        click(result, R.id.detail_button);
        // The result's detail button opens the detail of the same application, since both bundles
        // carry the same id.
        assertEquals(next.getBundleExtra(ContainerActivity.BUNDLE).getLong("id"),
                started(app, HotelApplyDetailFragment.class).getBundleExtra(ContainerActivity.BUNDLE).getLong("id"));
    }

    @Test
    public void theFormRefusesMissingContactPhoneReasonAndGuest() throws Exception {
        final Activity booking = openBooking(app, WANG);
        // Each submit stops at the first failing check, in this order: contact name, phone, phone
        // format, the reason dialog, then the guest names. Each step fixes one field.
        click(booking, R.id.submit);
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        fill(booking, "王敏", "", "");
        click(booking, R.id.submit);
        assertEquals("请输入联系人电话", ShadowToast.getTextOfLatestToast());
        // A seven-digit number fails the phone format check.
        fill(booking, "王敏", "1380000", "");
        click(booking, R.id.submit);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        fill(booking, "王敏", "13800000001", "");
        ((EditText) ((RecyclerView) booking.findViewById(R.id.room_list)).getChildAt(0).findViewById(R.id.room_guest_name)).setText("");
        click(booking, R.id.submit);
        Dialog criteria = ShadowDialog.getLatestDialog();
        // Confirming without a reason raises a toast and keeps the dialog open.
        criteria.findViewById(R.id.dialog_submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        assertTrue(criteria.isShowing());
        ListView reasons = criteria.findViewById(R.id.criteria_list);
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        criteria.findViewById(R.id.dialog_submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写房间1的预定人员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void threeTravellersInOneRoomStayWithinTheStandardAndTheOrderIsSent() throws Exception {
        final Activity booking = openBooking(app, WANG);
        // Picks rows 0, 1 and 2, the three staff the chooser lists.
        chooseTravellers(app, booking, 0, 1, 2);
        assertEquals("王敏等3人", text(booking, R.id.travel_person));
        fill(booking, "王敏", "13800000001", "李静");
        click(booking, R.id.submit);
        // 1760 is within 3 × 600: no reason is asked, the order goes to payment
        Intent pay = started(app, com.soltevik.tmc.ui.pay.HotelPayFragment.class);
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof unnamed.CriteriaDialog));
        // Reads the order back from the server using the id given to the pay screen, with the
        // request form that newholterOrderDetail takes. blockingFirst waits for the answer on the
        // test thread.
        String data = "{\"owner\":8023,\"id\":" + pay.getBundleExtra(ContainerActivity.BUNDLE).getLong("id") + ",\"token\":\"tk-10001-admin\"}";
        com.soltevik.tmc.entity.res.HotelOrderDetailDto.ResultDTO order = unnamed.RetrofitClient.getInstance2().create(unnamed.ApiService.class)
                .newholterOrderDetail("", data, "", "tmcnew_queryorderhoteldetail_svr", "MD5", "").blockingFirst().getResultData();
        // There is one room, so its only guest is 李静1, shared by the three travellers.
        assertEquals("李静1", order.getGuestName());
        assertEquals(1, order.getNumberOfRooms());
        assertEquals("1760", order.getAmount());
        // No arrival time was chosen here, and the order carries 18:00 on the first night.
        assertEquals("2026-12-21 18:00", order.getArrivalDate());
        assertEquals("13800000001", order.getLinkTel());
    }

    /** Opens the company chooser from the booking and picks these staff. */
    public static void chooseTravellers(AppDriver app, Activity booking, int... rows) throws Exception {
        click(booking, R.id.choose_person);
        final Activity chooser = app.launch(ContainerActivity.class, started(app, com.soltevik.tmc.ui.tripnew.CompanyPassengerFragment.class));
        final ListView list = chooser.findViewById(R.id.passenger_list);
        // Waits until the adapter is set and all three rows are attached, so getChildAt finds
        // every row picked below.
        app.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        for (int row : rows) {
            list.performItemClick(list.getChildAt(row), row, row);
        }
        // Submitting must finish the chooser.
        click(chooser, R.id.submit);
        assertTrue(chooser.isFinishing());
    }

    /** Waits for the app to start the container of this screen; its intent. */
    public static Intent started(AppDriver app, Class<?> screen) throws Exception {
        // A one-element array lets the lambda store the match, since a lambda may only capture
        // effectively final locals.
        final Intent[] found = new Intent[1];
        app.waitFor(() -> {
            // Each poll drains started intents until one names the screen or none is left. Intents
            // for other screens are consumed on the way, so wait for screens in the order they
            // start.
            for (Intent intent = app.nextStarted(); intent != null && found[0] == null; intent = app.nextStarted()) {
                if (screen.getCanonicalName().equals(intent.getStringExtra(ContainerActivity.FRAGMENT))) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
