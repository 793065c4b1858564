/*
 * Opens NewApplyTripDetailFragment for flight application 50002 in ContainerActivity as user
 * 10001. The content layout becoming visible marks the end of loading. One test checks the page,
 * the fare popup from rule_button, the rules DialogFragment from stipulate_button, and a link in
 * the bottom text that opens the airline notice. Others load application 4008, and urge and then
 * withdraw 50002.
 */
package com.soltevik.tmc.ui.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My flight application: the legs and reasons, the fare breakdown and rules, urge and withdraw. */
@RunWith(RobolectricTestRunner.class)
public class NewApplyTripDetailFragmentTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
        ApplyScreens.signIn();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity openDetail() throws Exception {
        final Activity detail = ApplyScreens.open(app, NewApplyTripDetailFragment.class, 50002);
        // The content layout becoming visible is the signal that the detail data has loaded and
        // been bound.
        app.waitFor(() -> detail.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void showsTheFlightTheFaresAndTheRules() throws Exception {
        Activity detail = openDetail();
        List<String> texts = AppDriver.texts(AppDriver.screen(detail));
        assertTrue(texts.contains("王敏提交的出差申请"));
        assertTrue(texts.contains("上海-北京"));
        assertTrue(texts.contains("东航MU5101"));
        assertTrue(texts.contains("08:00"));
        assertTrue(texts.contains("非当日最低价"));
        assertTrue(texts.contains("会议时间限制"));
        assertTrue(texts.contains("1390"));

        detail.findViewById(R.id.rule_button).performClick();
        // The popup is taken straight after the click with no wait, so it must be shown
        // synchronously.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> fares = AppDriver.texts(pop);
        // Each fare line is a unit price times a passenger count; 1390 appears both on the page
        // and in the popup.
        assertTrue(fares.contains("￥1250x1人"));
        assertTrue(fares.contains("￥60x1人"));
        assertTrue(fares.contains("1390"));

        detail.findViewById(R.id.stipulate_button).performClick();
        // The rules dialog shows asynchronously, so the test waits until a DialogFragment has a
        // view. The loop keeps the last DialogFragment found.
        app.waitFor(() -> ((FragmentActivity) detail).getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof DialogFragment && fragment.getView() != null));
        DialogFragment rules = null;
        for (Fragment fragment : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                rules = (DialogFragment) fragment;
            }
        }
        assertTrue(AppDriver.texts(rules.getView()).contains("起飞前2小时以外退票收取票面价10%"));

        // 预订须知 opens the airline's notice as a web page
        TextView bottom = detail.findViewById(R.id.bottom_text);
        ((Spanned) bottom.getText()).getSpans(49, 54, ClickableSpan.class)[0].onClick(bottom);
        // The link is found by the character range 49 to 54 of the bottom text, so any change to
        // the text before it moves the link out of range. The loaded URL ends with the flight's
        // carrier code MU.
        Activity notice = app.launchNext();
        assertEquals("http://www.booking-notice.example/word/MU.html",
                shadowOf((WebView) notice.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aRoundTripWithOneFlightAndNoCreatorShows() throws Exception {
        final Activity detail = ApplyScreens.open(app, NewApplyTripDetailFragment.class, 4008);
        // Application 4008 is a round trip with a single flight and no creator. Waiting for 李静
        // confirms it still renders rather than failing on the missing data.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).contains("李静"));
        assertTrue(AppDriver.texts(AppDriver.screen(detail)).contains("北京-深圳"));
    }

    @Test
    public void urgeThenWithdraw() throws Exception {
        Activity detail = openDetail();
        detail.findViewById(R.id.approve_button).performClick();
        app.waitFor(() -> "催审成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful urge the button is hidden, so the same application cannot be urged
        // twice from this screen.
        assertEquals(View.GONE, detail.findViewById(R.id.approve_button).getVisibility());

        detail.findViewById(R.id.cancel_button).performClick();
        // Withdrawing needs the confirmation dialog's submit button. Success finishes the
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit_button).performClick();
        app.waitFor(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
        app.waitFor(detail::isFinishing);
    }
}
