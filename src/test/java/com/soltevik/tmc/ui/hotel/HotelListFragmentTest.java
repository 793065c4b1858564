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

import androidx.fragment.app.FragmentActivity;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import unnamed.DateUtils;
import unnamed.UserManager;

/**
 * A city's hotels for a stay, paged, sorted and filtered, an empty city; a business
 * district picked on the search screen; a hotel's detail and booking a room.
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
        app.waitFor(() -> ((ListView) list.findViewById(R.id.hotel_list)).getCount() > 0 || list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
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
    static void tap(View root, String text) {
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
        app.waitFor(() -> names(list).indexOf("北京站7天酒店") == 0);

        tap(list.findViewById(R.id.tab_layout), "筛选");
        tap(AppDriver.screen(list), "香格里拉");
        tap(AppDriver.screen(list), "确定");
        app.waitFor(() -> Collections.singletonList("国贸大酒店").equals(names(list)));
        // less than a page: the footer tells there is no more
        app.waitFor(() -> AppDriver.texts(list.findViewById(R.id.refresh_layout)).contains(list.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing)));
        // its rate is 880 a night, 980 on Friday and Saturday nights
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean weekend = today == Calendar.FRIDAY || today == Calendar.SATURDAY;
        assertEquals(weekend ? "¥980起" : "¥880起", price(list, 0));

        // other dates query again: two nights from the next Monday (or Friday), which changes the price
        int offset = ((weekend ? Calendar.MONDAY : Calendar.FRIDAY) - today + 7) % 7;
        list.findViewById(R.id.date_layout).performClick();
        app.waitFor(() -> ((FragmentActivity) list).getSupportFragmentManager().getFragments().size() > 1);
        ListView days = ((FragmentActivity) list).getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.date_picker_list);
        days.performItemClick(null, offset, offset);
        days.performItemClick(null, offset + 2, offset + 2);
        app.waitFor(() -> names(list).size() > 0 && (weekend ? "¥880起" : "¥980起").equals(price(list, 0)));
        assertEquals("共2晚", ((TextView) list.findViewById(R.id.day_count_tv)).getText().toString());
    }

    private static String price(Activity list, int position) {
        ListView hotels = list.findViewById(R.id.hotel_list);
        View row = hotels.getAdapter().getView(position, null, hotels);
        return ((TextView) row.findViewById(R.id.hotel_price_tv)).getText().toString();
    }

    @Test
    public void aCityWithoutHotelsShowsTheEmptyList() throws Exception {
        Activity list = openList("2301", "成都", new ArrayList<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>());
        assertEquals(0, names(list).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aDistrictOrKeywordPickedNarrowsTheList() throws Exception {
        Activity list = openList("0101", "北京", new ArrayList<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>());
        list.findViewById(R.id.search_more_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = app.nextStarted();
        assertEquals(HotelSearchFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        final Activity search = app.launch(ContainerActivity.class, next);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(search)).contains("国贸CBD"));
        AppDriver.picture(AppDriver.screen(search), new File("target/hotel/search.png"));
        tap(AppDriver.screen(search), "国贸CBD");
        app.waitFor(() -> java.util.Arrays.asList("国贸大酒店", "国贸汉庭酒店").equals(names(list)));
        assertTrue(search.isFinishing());
        assertEquals(java.util.Arrays.asList("国贸大酒店", "国贸汉庭酒店"), names(list));

        // a keyword typed in the list offers its matches; the one picked narrows the list
        ((TextView) list.findViewById(R.id.search_edit)).setText("汉庭");
        app.waitFor(() -> AppDriver.texts(list.findViewById(R.id.keyWordRecyclerView)).contains("国贸汉庭酒店"));
        tap(AppDriver.screen(list).findViewById(R.id.keyWordRecyclerView), "国贸汉庭酒店");
        app.waitFor(() -> Collections.singletonList("国贸汉庭酒店").equals(names(list)));
        assertEquals(Collections.singletonList("国贸汉庭酒店"), names(list));
    }

    @Test
    public void aHotelShowsItsRoomsAndBooksOnlyWhatIsLeft() throws Exception {
        Activity list = openList("0101", "北京", new ArrayList<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>());
        tap(list.findViewById(R.id.hotel_list), "国贸大酒店");
        final Activity detail = app.launchNext();
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).containsAll(java.util.Arrays.asList("国贸大酒店", "高级大床房")));
        AppDriver.picture(AppDriver.screen(detail), new File("target/hotel/detail.png"));
        List<String> texts = AppDriver.texts(AppDriver.screen(detail));
        assertTrue(texts.toString(), texts.contains("国贸大酒店"));
        assertTrue(texts.toString(), texts.contains("高级大床房"));

        ViewGroup rooms = detail.findViewById(R.id.room_rv);
        ViewGroup plans = rooms.getChildAt(0).findViewById(R.id.rate_plans_ll);
        // a rate plan's row opens its sheet with the hotel's policy
        plans.getChildAt(0).performClick();
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(ShadowDialog.getLatestDialog())).contains("接待中国大陆及港澳台客人"));
        plans.getChildAt(0).findViewById(R.id.plan_book_tv).performClick();
        Intent booking = app.started();
        assertEquals(HotelApplyFragment.class.getCanonicalName(), booking.getStringExtra(ContainerActivity.FRAGMENT));
        assertEquals(5, booking.getBundleExtra(ContainerActivity.BUNDLE).getInt("roomLimit"));
        final Activity form = app.launch(ContainerActivity.class, booking);
        app.waitFor(() -> "国贸大酒店".equals(HotelApplyFragmentTest.text(form, R.id.hotel_name)));
        HotelApplyFragmentTest.click(form, R.id.room_detail);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(ShadowDialog.getLatestDialog())).contains("接待中国大陆及港澳台客人"));

        plans = rooms.getChildAt(1).findViewById(R.id.rate_plans_ll);
        plans.getChildAt(0).findViewById(R.id.plan_book_tv).performClick();
        app.waitFor(() -> "房间数量不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aHotelWithoutCoordinatesOrCheckInRulesShowsItsDetailAndPolicy() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("hotelId", "GZ0001");
        bundle.putString("arrTime", DateUtils.getTodayStr());
        bundle.putString("depTime", DateUtils.addOneday(DateUtils.getTodayStr()));
        bundle.putString("cityCode", "2001");
        bundle.putString("dataKey", "KGZ0001");
        bundle.putString("dataFrom", "1");
        bundle.putLong("pId", -1L);
        bundle.putSerializable("json", new com.soltevik.tmc.entity.req.HotelListVo());
        final Activity detail = app.launch(ContainerActivity.class, ContainerActivity.intent(RuntimeEnvironment.getApplication(), HotelDetailFragment.class.getCanonicalName(), bundle));
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(detail)).containsAll(java.util.Arrays.asList("广州白云宾馆", "商务大床房")));
        detail.findViewById(R.id.policy_layout).performClick();
        List<String> policy = AppDriver.texts(AppDriver.screen(ShadowDialog.getLatestDialog()));
        assertTrue(policy.toString(), policy.containsAll(java.util.Arrays.asList("无限制", "12:00前", "允许携带宠物")));
    }
}
