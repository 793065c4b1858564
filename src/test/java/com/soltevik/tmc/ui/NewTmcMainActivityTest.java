/*
 * Drives the main activity under Robolectric against the local server that AppDriver starts before
 * each test and stops after it. Each launch first saves a user, so the activity sees that user's
 * classification. tabTitles reads the label of each tab in the navigation bar. switchTabs taps
 * every tab and checks which fragment shows. The second test waits for three city cache files in
 * the app's files directory, then checks their sizes, the hotel city codes in order and the
 * request code of the permission request.
 */
package com.soltevik.tmc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.finance.FinanceFragment;
import com.soltevik.tmc.ui.home.NewHomeFragment;
import com.soltevik.tmc.ui.mine.NewMyFragment;
import com.soltevik.tmc.ui.tripnew.JourneyFragment;
import com.soltevik.tmc.ui.tripnew.TravelFragment;
import com.soltevik.tmc.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.UserManager;

/** The main screen's tabs by the user's classification, the city caches and the location request. */
@RunWith(RobolectricTestRunner.class)
public class NewTmcMainActivityTest {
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
     * The user is saved through UserManager before launch so the activity finds it when it is
     * created. A null classification becomes the JSON literal null, not a string. For example,
     * openAs("t", null) writes "classification":null, while openAs("t", "302") writes
     * "classification":"302".
     */
    private NewTmcMainActivity openAs(String token, String classification) {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean("{\"id\":1,\"name\":\"测试\",\"customerName\":\"星河科技有限公司\",\"token\":\""
                + token + "\",\"classification\":" + (classification == null ? null : "\"" + classification + "\"") + "}", UserDto.class));
        return app.launch(NewTmcMainActivity.class, new Intent());
    }

    private static List<String> tabTitles(NewTmcMainActivity main) {
        ViewGroup bar = main.findViewById(R.id.page_navigation_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each tab must be a ViewGroup whose child at index 1 is the TextView with the title;
            // any other tab layout fails this cast.
            titles.add(((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return titles;
    }

    /** Taps each tab and checks that its fragment, and only it, is shown. */
    private static void switchTabs(NewTmcMainActivity main, Class<?>... fragments) {
        ViewGroup bar = main.findViewById(R.id.page_navigation_view);
        // Tapping from the last tab down to index 0 makes every tap change the selection, and the
        // final tap lands on the first tab.
        for (int i = fragments.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            // Draining the main looper lets the fragment transaction started by the click run
            // before visibility is checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int j = 0; j < fragments.length; j++) {
                // Fragments are looked up by their position as a string tag, "0" to n-1, so every
                // tab's fragment must already be added. A missing one returns null and fails at
                // getClass.
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(j));
                assertEquals(fragments[j], fragment.getClass());
                assertEquals(i == j, fragment.isVisible());
            }
        }
    }

    @Test
    public void tabsFollowTheUsersClassification() {
        // Classification "302" gives all five tabs, "302200" drops 差旅, and "302001" and a null
        // classification both give three.
        NewTmcMainActivity admin = openAs("tk-10001-admin", "302");
        assertEquals(Arrays.asList("首页", "行程", "差旅", "财务", "我的"), tabTitles(admin));
        switchTabs(admin, NewHomeFragment.class, JourneyFragment.class, TravelFragment.class, FinanceFragment.class, NewMyFragment.class);

        NewTmcMainActivity finance = openAs("tk-10002-finance", "302200");
        assertEquals(Arrays.asList("首页", "行程", "财务", "我的"), tabTitles(finance));
        switchTabs(finance, NewHomeFragment.class, JourneyFragment.class, FinanceFragment.class, NewMyFragment.class);

        NewTmcMainActivity staff = openAs("tk-10003-staff", "302001");
        assertEquals(Arrays.asList("首页", "行程", "我的"), tabTitles(staff));
        switchTabs(staff, NewHomeFragment.class, JourneyFragment.class, NewMyFragment.class);

        // a user with no classification gets the default tabs
        NewTmcMainActivity unclassified = openAs("tk-10003-staff", null);
        assertEquals(Arrays.asList("首页", "行程", "我的"), tabTitles(unclassified));
        switchTabs(unclassified, NewHomeFragment.class, JourneyFragment.class, NewMyFragment.class);
    }

    @Test
    public void cityCachesAreWrittenAndLocationIsAsked() throws Exception {
        NewTmcMainActivity main = openAs("tk-10001-admin", "302");
        File files = main.getFilesDir();
        // The cache files are polled for rather than checked once, because they need not exist yet
        // when launch returns.
        app.waitFor(() -> new File(files, "city_flight.json").exists() && new File(files, "city_train.json").exists()
                && new File(files, "city_hotel.json").exists());
        // The flight and train caches are checked only by element count.
        assertEquals(5, read(new File(files, "city_flight.json")).size());
        assertEquals(4, read(new File(files, "city_train.json")).size());
        // consecutive hotel cities with the same city code are kept once
        JsonArray hotels = read(new File(files, "city_hotel.json"));
        // The order is asserted too, so removing duplicates must keep the remaining cities in the
        // order they were written.
        assertEquals(Arrays.asList("0101", "0201", "2301", "2001"), codes(hotels));
        // getLastRequestedPermission reports only the most recent request, so 301 must be the code
        // of the last permission request the activity made.
        assertEquals(301, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    /**
     * The file is decoded as UTF-8 and must hold a top-level JSON array; getAsJsonArray throws on
     * anything else.
     */
    private static JsonArray read(File file) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /**
     * An element without a cityCode field makes get return null, and getAsString then throws.
     */
    private static List<String> codes(JsonArray cities) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < cities.size(); i++) {
            codes.add(cities.get(i).getAsJsonObject().get("cityCode").getAsString());
        }
        return codes;
    }
}
