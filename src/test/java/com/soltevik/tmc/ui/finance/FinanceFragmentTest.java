/*
 * Verifies the finance tab's summary and its monthly bar chart. openFinanceTab signs in the user,
 * launches the main activity, switches to the third navigation child and waits until the chart has
 * data and the balance is no longer 0.00. Both tests call it first, and it fills the main and
 * chart fields they use. The tap test turns a chart entry into view coordinates, sends a touch to
 * it and then reads the popup dialog that opens.
 */
package com.soltevik.tmc.ui.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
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

import unnamed.UserManager;

/** The finance tab shows the account, the travel spending shares and the monthly chart. */
@RunWith(RobolectricTestRunner.class)
public class FinanceFragmentTest {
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
     * Set by openFinanceTab rather than setUp, so this field and chart stay null until a test
     * calls it.
     */
    private NewTmcMainActivity main;
    private BarChart chart;

    /** Signs the finance user (classification 302200) in and opens the 财务 tab. */
    private void openFinanceTab() throws Exception {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":10002,\"name\":\"李静\",\"token\":\"tk-10002-finance\","
                + "\"classification\":\"302200\"}", UserDto.class));
        main = app.launch(NewTmcMainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.page_navigation_view)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chart = main.findViewById(R.id.bar_chart);
        // The balance reads 0.00 before loading, so waiting past it and for chart data ensures
        // both came from the server.
        app.waitFor(() -> chart.getData() != null && !"0.00".equals(((TextView) main.findViewById(R.id.balance_text)).getText().toString()));
    }

    @Test
    public void financeTabShowsTheCompanysFigures() throws Exception {
        openFinanceTab();
        List<String> texts = AppDriver.texts(AppDriver.screen(main));
        assertTrue(texts.contains("财务"));
        assertTrue(texts.contains("186520.35"));
        // Twelve entries in the first data set; the next test reads index 2 as March, so the
        // entries run month by month.
        assertEquals(12, chart.getData().getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void tappingABarShowsThatMonthsAmounts() throws Exception {
        openFinanceTab();
        // Index 2 is the third entry, which the popup below labels as year-03.
        BarEntry march = chart.getData().getDataSetByIndex(0).getEntryForIndex(2);
        RectF bar = new RectF();
        // getBarBounds fills bar with the entry's rectangle in view pixels, so the touch lands on
        // the drawn bar.
        chart.getBarBounds(march, bar);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP event at the bar's centre x, two pixels above its bottom edge, is
        // enough for the chart to select it.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.centerX(), bar.bottom - 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        List<String> texts = AppDriver.texts(AppDriver.screen(popup));
        // The popup's first text is the month heading, built from the current year.
        assertEquals(unnamed.DateUtils.getCurrentYear() + "-03", texts.get(0));
        // The four amounts are the March figures the data board shows, each with a 元 suffix.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("9218.00元", "808.00元", "2700.00元", "0.00元")));
    }
}
