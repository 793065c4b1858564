/*
 * Checks the data board that the finance tab opens: its default period, how a picked period
 * changes the totals and month rows, and how each date picker is bounded by the other date. setUp
 * signs in, switches to the third navigation tab, clicks data_board_layout and waits until
 * standard_list holds exactly four rows and month_list holds at least one, so each test begins on
 * a loaded board. pick drives the platform DatePickerDialog and waits for the chosen date to show
 * on the clicked field before it returns.
 */
package com.soltevik.tmc.ui.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.DateUtils;
import unnamed.UserManager;

/** The data board, opened from the 财务 tab, shows the company's figures for a period. */
@RunWith(RobolectricTestRunner.class)
public class FinanceDataFragmentTest {
    private final AppDriver app = new AppDriver();
    /**
     * Parsed once from DateUtils.getCurrentYear(), so every picked date falls in the same year as
     * the default period.
     */
    private static final int YEAR = Integer.parseInt(DateUtils.getCurrentYear());
    private Activity board;

    @Before
    public void setUp() throws Exception {
        app.startServer();
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":10002,\"name\":\"李静\",\"token\":\"tk-10002-finance\","
                + "\"classification\":\"302200\"}", UserDto.class));
        NewTmcMainActivity main = app.launch(NewTmcMainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.page_navigation_view)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.data_board_layout).performClick();
        board = app.launchNext();
        // Four rows matches the four category labels that the first test checks.
        app.waitFor(() -> ((LinearLayout) board.findViewById(R.id.standard_list)).getChildCount() == 4
                && ((LinearLayout) board.findViewById(R.id.month_list)).getChildCount() > 0);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private List<String> texts() {
        return AppDriver.texts(AppDriver.screen(board));
    }

    /** Picks a day on the calendar that the start or end opens, and waits for it to show. */
    private void pick(final int id, int year, int month, int day) throws Exception {
        board.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 3 is passed as 2; the string built
        // below uses the one-based month.
        dialog.updateDate(year, month - 1, day);
        // Pressing the positive button hands the date to the screen's listener; updateDate alone
        // only moves the picker.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Zero-padded yyyy-MM-dd, e.g. YEAR, 3, 1 gives YEAR-03-01, the form the date fields show.
        final String picked = String.format("%d-%02d-%02d", year, month, day);
        app.waitFor(() -> picked.equals(((TextView) board.findViewById(id)).getText().toString()));
    }

    @Test
    public void boardShowsThisYearUpToToday() {
        List<String> texts = texts();
        assertTrue(texts.contains("数据看板"));
        assertEquals(DateUtils.getCurrentYear() + "-01-01", ((TextView) board.findViewById(R.id.start_date)).getText().toString());
        assertEquals(DateUtils.getTodayStr(), ((TextView) board.findViewById(R.id.end_date)).getText().toString());
        assertTrue(texts.containsAll(java.util.Arrays.asList("机票", "火车票", "酒店", "其他", DateUtils.getCurrentYear() + "-01")));
    }

    @Test
    public void thePickedPeriodIsTheOneShown() throws Exception {
        // The end is moved first so that the start picker, whose maximum is the end date, accepts
        // March 1 even when today is earlier in the year.
        pick(R.id.end_date, YEAR, 3, 31);
        pick(R.id.start_date, YEAR, 3, 1);
        // 12726.00 is 9218.00 + 808.00 + 2700.00 + 0.00, the March figures in the row checked
        // below.
        app.waitFor(() -> "12726.00".equals(((TextView) board.findViewById(R.id.travel_pay)).getText().toString()));
        List<String> texts = texts();
        assertEquals("12726.00", ((TextView) board.findViewById(R.id.travel_pay)).getText().toString());
        assertTrue(texts.toString(), texts.contains("机票9218.00  火车票808.00  酒店2700.00  其他0.00"));
        // A period of March alone yields a single month row.
        assertEquals(1, ((LinearLayout) board.findViewById(R.id.month_list)).getChildCount());
        assertTrue(texts.contains("4笔  超标1笔  超标119.00元"));

        board.findViewById(R.id.average_tab).performClick();
        // On the average tab, 9218.00 / 4 = 2304.50, 808.00 / 3 ≈ 269.33 and 2700.00 / 4 = 675.00,
        // each shown to two places.
        app.waitFor(() -> texts().contains("机票2304.50  火车票269.33  酒店675.00  其他0.00"));
    }

    @Test
    public void theCalendarKeepsTheStartBeforeTheEnd() throws Exception {
        pick(R.id.end_date, YEAR, 3, 31);
        board.findViewById(R.id.start_date).performClick();
        DatePickerDialog start = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The start picker's maximum is the end date in epoch millis, March 31 of YEAR after the
        // pick above.
        assertEquals(DateUtils.StrToDate(YEAR + "-03-31").getTime(), start.getDatePicker().getMaxDate());
        // Cancelled so that the next click opens a new dialog and getLatestDialog returns the end
        // picker.
        start.cancel();
        board.findViewById(R.id.end_date).performClick();
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The end picker's minimum is the start that was left at its default, January 1 of the
        // current year.
        assertEquals(DateUtils.StrToDate(DateUtils.getCurrentYear() + "-01-01").getTime(), end.getDatePicker().getMinDate());
    }
}
