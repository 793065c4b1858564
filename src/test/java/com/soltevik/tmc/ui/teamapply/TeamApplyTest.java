/*
 * Tests the team fare application under Robolectric against the server started for each test,
 * signed in as the WANG user of the hotel tests. The add screen is checked for its date rules and
 * then submitted, after which the server's team list is read directly through HotelModel. The
 * detail screen is opened from a bare id, loads the rest itself and is cancelled after a confirm
 * dialog. Screens are hosted in ContainerActivity, started from a main activity launched first.
 */
package com.soltevik.tmc.ui.teamapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.TemaListDto;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.hotel.HotelApplyFragmentTest;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.HotelModel;
import unnamed.UserManager;

/** A team fare application is submitted, then opened and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class TeamApplyTest {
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
     * Saves the user before anything is launched, then uses the launched main activity as the
     * context of the container intent.
     */
    private Activity open(Class<?> screen, Bundle bundle) {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean(HotelApplyFragmentTest.WANG, UserDto.class));
        NewTmcMainActivity main = app.launch(NewTmcMainActivity.class, new Intent());
        return app.launch(ContainerActivity.class, ContainerActivity.intent(main, screen.getCanonicalName(), bundle));
    }

    private static void pickDay(Activity activity, int date, int day) {
        // no field has focus (from Android 9 none takes it by default in touch mode)
        HotelApplyFragmentTest.click(activity, date);
        // The date field opens a calendar dialog; the row at position day is clicked with no view,
        // and the looper is idled so the field and any toast update.
        ListView days = ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_list);
        days.performItemClick(null, day, day);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void submittedApplicationWaitsInTheTeamList() throws Exception {
        final Activity add = open(TeamApplyAddFragment.class, new Bundle());
        assertEquals("团队申请", HotelApplyFragmentTest.text(add, R.id.tv_title));
        // The contact name is filled from the signed-in user.
        assertEquals("王敏", HotelApplyFragmentTest.text(add, R.id.link_name_edit));
        type(add, R.id.adult_edit, "12");
        type(add, R.id.budget_edit, "30000");
        type(add, R.id.from_city_edit, "北京");
        type(add, R.id.to_city_edit, "西安");
        HotelApplyFragmentTest.click(add, R.id.submit_button);
        // Submitting with people, budget and cities but no dates stops at the date check.
        assertEquals("请选择出发日期或返程日期", ShadowToast.getTextOfLatestToast());

        pickDay(add, R.id.from_date_text, 5);
        pickDay(add, R.id.to_date_text, 3);
        // A return day before the departure day, 3 against 5, raises this toast as soon as it is
        // picked, with no submit; 8 is then accepted.
        assertEquals("返程日期不可以早于出发日期", ShadowToast.getTextOfLatestToast());
        pickDay(add, R.id.to_date_text, 8);
        HotelApplyFragmentTest.click(add, R.id.submit_button);
        app.waitFor(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Reads the list straight from the server with the applicant's token, blocking until the
        // first result arrives; the new application comes first, and the page holds two rows.
        List<TemaListDto.Rows> waiting = HotelModel.getInstance().teamApplyList(1, 1, 10, 8023, "tk-10001-admin").blockingFirst().getRows();
        assertEquals("西安", waiting.get(0).getToCity());
        assertEquals(12, waiting.get(0).getAdtSum());
        assertEquals(2, waiting.size());
    }

    @Test
    public void waitingApplicationIsCancelled() throws Exception {
        Bundle bundle = new Bundle();
        // Only the id is set on the bean; the detail screen fetches from the server everything it
        // shows.
        bundle.putSerializable("bean", GsonUtils.gsonToBean("{\"id\":\"701\"}", TemaListDto.Rows.class));
        final Activity detail = open(TeamApplyDetailFragment.class, bundle);
        app.waitFor(() -> "待受理".equals(HotelApplyFragmentTest.text(detail, R.id.status_text)));
        // Adults, children and infants are shown in one string, which must match exactly.
        assertTrue(AppDriver.texts(AppDriver.screen(detail)).contains("成人:12人； 儿童:2人； 婴儿:0人"));

        HotelApplyFragmentTest.click(detail, R.id.cancel_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit_button).performClick();
        // Confirming the cancel turns the status from 待受理 to 已取消 and hides the cancel button.
        app.waitFor(() -> "已取消".equals(HotelApplyFragmentTest.text(detail, R.id.status_text)));
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_button).getVisibility());
    }
}
