package com.soltevik.tmc.ui.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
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

import java.util.List;

import unnamed.UserManager;

/** J49: the finance tab shows the account, the travel spending shares and the monthly chart. */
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

    @Test
    public void financeTabShowsTheCompanysFigures() throws Exception {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":10002,\"name\":\"李静\",\"token\":\"tk-10002-finance\","
                + "\"classification\":\"302200\"}", UserDto.class));
        final NewTmcMainActivity main = app.launch(NewTmcMainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.page_navigation_view)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final BarChart chart = main.findViewById(R.id.bar_chart);
        app.waitFor(() -> chart.getData() != null && !"0.00".equals(((TextView) main.findViewById(R.id.balance_text)).getText().toString()));
        app.idle(200);
        List<String> texts = AppDriver.texts(AppDriver.screen(main));
        assertTrue(texts.contains("财务"));
        assertTrue(texts.contains("186520.35"));
        assertEquals(12, chart.getData().getDataSetByIndex(0).getEntryCount());
    }
}
