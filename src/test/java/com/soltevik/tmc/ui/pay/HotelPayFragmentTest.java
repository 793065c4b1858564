/*
 * Drives the hotel payment flow end to end under Robolectric, against the local server that
 * AppDriver starts before each test and stops after it. One test books a hotel, opens the pay
 * screen, goes on to PayFinishActivity and feeds WeChat's answer back as a broadcast. The others
 * check the pay screen with no network, a failed payment, and the result screen for an order
 * already paid. No WeChat app exists under Robolectric, so the result screen shows a warning toast
 * and learns the outcome only from the broadcast.
 */
package com.soltevik.tmc.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.PayFinishActivity;
import com.soltevik.tmc.ui.hotel.HotelApplyFragmentTest;
import com.soltevik.tmc.ui.tripnew.JourneyHotelDetailFragment;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.RetrofitClient;
import unnamed.UserManager;

/** Paying a booked hotel order with WeChat Pay, and the payment result. */
@RunWith(RobolectricTestRunner.class)
public class HotelPayFragmentTest {
    /**
     * A new driver for each test instance; it starts the server, launches activities, hands back
     * the intents they start and polls conditions with waitFor.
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

    @Test
    public void aBookingPaidOnlineGoesToWeChatAndShowsItsResult() throws Exception {
        // Reuses the hotel booking helpers and the WANG user, so this test starts from the same
        // filled booking form as the hotel apply tests.
        final Activity booking = HotelApplyFragmentTest.openBooking(app, HotelApplyFragmentTest.WANG);
        HotelApplyFragmentTest.fill(booking, "王敏", "13800000001", "王敏");
        HotelApplyFragmentTest.click(booking, R.id.submit);
        // Submitting opens a dialog with a list of choices; picking the first row and confirming
        // lets the booking go through.
        Dialog criteria = ShadowDialog.getLatestDialog();
        ListView reasons = criteria.findViewById(R.id.criteria_list);
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        criteria.findViewById(R.id.dialog_submit_button).performClick();

        // The pay screen is launched by hand from the intent the booking started for
        // HotelPayFragment.
        final Activity pay = app.launch(ContainerActivity.class, HotelApplyFragmentTest.started(app, HotelPayFragment.class));
        // Waiting for the countdown label means the order detail has loaded and been bound before
        // any text is read.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(pay)).contains("剩余支付时间"));
        List<String> texts = AppDriver.texts(AppDriver.screen(pay));
        assertTrue(texts.contains("提交支付"));
        assertTrue(texts.contains("1760"));
        assertTrue(texts.contains("国贸大酒店 | 高级大床房 | 无早"));
        // The countdown must read from 29:00 to 30:00, so it started near thirty minutes; "29:47"
        // and "30:00" match, while "28:59" and "30:01" do not.
        assertTrue(texts.stream().anyMatch(text -> text.matches("29:[0-5][0-9]|30:00")));

        HotelApplyFragmentTest.click(pay, R.id.pay);
        // Tapping pay closes the pay screen and starts the result screen, which is then launched
        // by hand from the started intent.
        app.waitFor(() -> pay.isFinishing());
        Intent finish = app.nextStarted();
        assertEquals(PayFinishActivity.class.getName(), finish.getComponent().getClassName());
        final Activity result = app.launch(PayFinishActivity.class, finish);
        // With no WeChat installed, the result screen shows this toast and leaves the pay time as
        // waiting.
        app.waitFor(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppDriver.texts(AppDriver.screen(result)).contains("支付时间:等待支付"));

        // WeChat's answer comes back through the pay entry as the broadcast
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PayFinishActivity.BROATAG)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(PayFinishActivity.BASERESP, "{\"errCode\":0}"));
        // An errCode of 0 in the broadcast turns the status into the success text.
        app.waitFor(() -> "支付成功".equals(((android.widget.TextView) result.findViewById(R.id.tv_pay_status)).getText().toString()));
    }

    @Test
    public void withoutItsDetailThePayScreenOpensNoPopupAndClosingItEndsItsTimer() throws Exception {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean(HotelApplyFragmentTest.WANG, UserDto.class));
        // no network: the order's detail does not come
        System.setProperty(RetrofitClient.SERVER_URL, "http://127.0.0.1:1/");
        // Threads already alive are remembered here, so that only threads started by the pay
        // screen are counted as its timers.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Bundle bundle = new Bundle();
        bundle.putLong("id", 2026121500012L);
        ActivityController<ContainerActivity> pay = Robolectric.buildActivity(ContainerActivity.class, ContainerActivity.intent(
                RuntimeEnvironment.getApplication(), HotelPayFragment.class.getCanonicalName(), bundle)).setup();
        AppDriver.settle();
        // With no order detail loaded, tapping the pay button must open no popup window.
        pay.get().findViewById(R.id.pay_button).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its thread "Timer-" followed by a number, which is how the
            // screen's countdown threads are told apart.
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        // At least one timer must have started, else the later check that all of them have died
        // would pass with nothing to check.
        assertFalse(timers.isEmpty());
        // Pausing, stopping and destroying the activity must end every timer; the test then waits
        // until none of those threads is alive.
        pay.pause().stop().destroy();
        app.waitFor(() -> timers.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void aFailedPaymentHidesTheAmount() throws Exception {
        // Launched with a price and type "4" but no payType or trans, the result screen reports at
        // once that it could not get WeChat payment data.
        Activity result = app.launch(PayFinishActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayFinishActivity.class)
                .putExtra(PayFinishActivity.PRICE, "1760").putExtra("type", "4"));
        assertEquals("获取微信支付信息失败，请检查是否安装微信。", ShadowToast.getTextOfLatestToast());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PayFinishActivity.BROATAG)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(PayFinishActivity.BASERESP, "{\"errCode\":-2}"));
        // errCode -2 gives the failure status, and the paid amount is then hidden.
        app.waitFor(() -> "支付失败".equals(((android.widget.TextView) result.findViewById(R.id.tv_pay_status)).getText().toString()));
        assertEquals(View.GONE, result.findViewById(R.id.tv_price).getVisibility());
    }

    @Test
    public void anOrderAlreadyPaidOpensItsDetailOrTheMainScreen() throws Exception {
        // With payType 4 and a trans id the screen shows the order as paid at once, with no wait
        // for WeChat.
        Activity result = app.launch(PayFinishActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayFinishActivity.class)
                .putExtra(PayFinishActivity.PRICE, "1760").putExtra("type", "4").putExtra("payType", 4).putExtra("trans", 2026120900001L));
        List<String> texts = AppDriver.texts(AppDriver.screen(result));
        assertTrue(texts.contains("支付完成"));
        assertTrue(texts.contains("支付成功"));
        assertTrue(texts.contains("已付金额"));
        HotelApplyFragmentTest.click(result, R.id.tv_detail);
        // The detail link starts the hotel trip detail with the trans id under "id" and finishes
        // the result screen.
        Intent detail = HotelApplyFragmentTest.started(app, JourneyHotelDetailFragment.class);
        assertEquals(2026120900001L, detail.getBundleExtra(ContainerActivity.BUNDLE).getLong("id"));
        assertTrue(result.isFinishing());

        // A second launch, without a price, checks the other exit, which starts the main screen.
        Activity again = app.launch(PayFinishActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayFinishActivity.class)
                .putExtra("type", "4").putExtra("payType", 4).putExtra("trans", 2026120900001L));
        HotelApplyFragmentTest.click(again, R.id.tv_main);
        assertEquals(NewTmcMainActivity.class.getName(), app.nextStarted().getComponent().getClassName());
    }
}
