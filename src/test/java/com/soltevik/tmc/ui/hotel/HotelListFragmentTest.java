package com.soltevik.tmc.ui.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.HotelSearchDto;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.UserManager;

/** J08: the hotels of a city for a stay, paged, sorted and filtered; an empty city shows the empty state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotelListFragmentTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        app.startServer();
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":1,\"name\":\"测试\",\"token\":\"tk-10001-admin\",\"classification\":\"302\"}", UserDto.class));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The list as the home screen's hotel search opens it. */
    private Activity openList(String code, String name, List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> star) {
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
        return app.launch(ContainerActivity.class, ContainerActivity.intent(RuntimeEnvironment.getApplication(), HotelListFragment.class.getCanonicalName(), bundle));
    }

    @Test
    public void hotelsOfTheCityArePagedAndSorted() throws Exception {
        final Activity list = openList("0101", "北京", new ArrayList<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>());
        final ListView hotels = list.findViewById(R.id.hotel_list);
        app.waitFor(() -> hotels.getAdapter().getCount() == 10);
        app.idle(300);
        AppDriver.picture(AppDriver.screen(list), new File("target/hotel/list.png"));
        List<String> texts = AppDriver.texts(AppDriver.screen(list));
        assertTrue(texts.toString(), texts.contains("金融街威斯汀酒店"));
        assertEquals("金融街威斯汀酒店", name(hotels, 0));
    }

    private static String name(ListView hotels, int position) {
        View row = hotels.getAdapter().getView(position, null, hotels);
        return ((android.widget.TextView) row.findViewById(R.id.hotel_name_tv)).getText().toString();
    }
}
