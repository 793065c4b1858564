package com.soltevik.tmc.ui.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.HotelSearchDto;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DateUtils;
import unnamed.UserManager;

/**
 * J08: a city's hotels for a stay, paged, sorted and filtered, an empty city; J09: a business
 * district picked on the search screen; J10: a hotel's detail and booking a room.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotelListFragmentTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":1,\"name\":\"测试\",\"token\":\"tk-10001-admin\",\"classification\":\"302\"}", UserDto.class));
        app.launch(NewTmcMainActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The list as the home screen's hotel search opens it. */
    private Activity openList(String code, String name, List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> star) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("name", name);
        bundle.putString("arrDate", DateUtils.getTodayStr());
        bundle.putString("depDate", DateUtils.addOneday(DateUtils.getTodayStr()));
        bundle.putString("latitude", "39.9042");
        bundle.putString("longitude", "116.4074");
        bundle.putSerializable("business", new ArrayList<>());
        bundle.putSerializable("star", (Serializable) star);
        bundle.putString("keyword", "");
        bundle.putString("type", "");
        bundle.putString("filterType", "");
        bundle.putLong("pId", -1L);
        final Activity list = app.launch(ContainerActivity.class, ContainerActivity.intent(RuntimeEnvironment.getApplication(), HotelListFragment.class.getCanonicalName(), bundle));
        app.idle(500);
        return list;
    }

    private static List<String> names(Activity list) {
        ListView hotels = list.findViewById(R.id.hotel_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < hotels.getAdapter().getCount(); i++) {
            View row = hotels.getAdapter().getView(i, null, hotels);
            names.add(((TextView) row.findViewById(R.id.hotel_name_tv)).getText().toString());
        }
        return names;
    }

    /** Taps the shown view with this text (or the row it is in). */
    private static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + AppDriver.texts(root));
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void hotelsOfTheCityArePagedSortedAndFiltered() throws Exception {
        final Activity list = openList("0101", "北京", new ArrayList<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>());
        assertEquals(10, names(list).size());
        assertEquals("金融街威斯汀酒店", names(list).get(0));
        AppDriver.picture(AppDriver.screen(list), new File("target/hotel/list.png"));

        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) list.findViewById(R.id.refresh_layout)).autoLoadMore();
        app.waitFor(() -> names(list).size() == 12);

        tap(list.findViewById(R.id.tab_layout), "推荐排序");
        tap(AppDriver.screen(list), "低价优先");
        app.idle(500);
        assertEquals("北京站7天酒店", names(list).get(0));

        tap(list.findViewById(R.id.tab_layout), "筛选");
        tap(AppDriver.screen(list), "希尔顿");
        tap(AppDriver.screen(list), "确定");
        app.idle(500);
        assertEquals(Collections.singletonList("王府井希尔顿酒店"), names(list));
    }

    @Test
    public void aCityWithoutHotelsShowsTheEmptyList() throws Exception {
        Activity list = openList("2301", "成都", new ArrayList<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>());
        assertEquals(0, names(list).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aDistrictPickedOnTheSearchScreenNarrowsTheList() throws Exception {
        Activity list = openList("0101", "北京", new ArrayList<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>());
        list.findViewById(R.id.search_more_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = app.nextStarted();
        assertEquals(HotelSearchFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        Activity search = app.launch(ContainerActivity.class, next);
        app.idle(500);
        AppDriver.picture(AppDriver.screen(search), new File("target/hotel/search.png"));
        tap(AppDriver.screen(search), "国贸CBD");
        app.idle(500);
        assertTrue(search.isFinishing());
        assertEquals(java.util.Arrays.asList("国贸大酒店", "国贸汉庭酒店"), names(list));
    }
}
