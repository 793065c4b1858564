/*
 * Covers the screens opened from the main activity's tabs. It saves one of three users, differing
 * in classification and rankId, launches NewTmcMainActivity, clicks a tab counted from the end of
 * the navigation bar, then clicks an entry by view id. The started screen is launched with
 * app.launchNext, or for WeChat binding built through an ActivityController so the test can pause,
 * resume or destroy it. Data arrives from the server asynchronously, so checks poll the texts
 * AppDriver collects. Some tests also call into a fragment, a view model or WXEntryActivity
 * directly.
 */
package com.soltevik.tmc.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.mytmc.TMCPricedFragment;
import com.soltevik.tmc.ui.mytmc.TMCPricedViewModel;
import com.soltevik.tmc.ui.rankmanage.RankPersonFragment;
import com.soltevik.tmc.ui.tripnew.PersonPassengerListFragment;
import com.soltevik.tmc.ui.workstudio.organ.OrganizationalFragment;
import com.soltevik.tmc.ui.web.WebFragment;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import unnamed.ChinaMapView;
import unnamed.HotelModel;
import unnamed.ProvinceModel;
import unnamed.UpdateDialogFragment;
import unnamed.UserManager;

import static org.robolectric.Shadows.shadowOf;

/** The entries of the 我的 and 差旅 tabs and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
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
     * Each JSON is parsed into UserDto; the tokens differ per user and decide whose data the
     * server returns.
     */
    private static final String STAFF = "{\"id\":10003,\"name\":\"张伟\",\"token\":\"tk-10003-staff\",\"classification\":\"302001\",\"rankId\":\"2\"}";
    private static final String ADMIN = "{\"id\":10001,\"name\":\"王敏\",\"token\":\"tk-10001-admin\",\"classification\":\"302\",\"rankId\":\"1\"}";
    private static final String FINANCE = "{\"id\":10002,\"name\":\"李静\",\"token\":\"tk-10002-finance\",\"classification\":\"302200\",\"rankId\":\"2\"}";

    /** Signs in as the staff member 张伟 (rank 2), opens the 我的 tab and taps the entry. */
    private FragmentActivity open(int entry) throws Exception {
        showEntry(STAFF, entry);
        return (FragmentActivity) app.launchNext();
    }

    /** Signs in as the user, opens the 我的 tab and taps the entry. */
    private void showEntry(String user, int entry) {
        showEntry(user, -1, entry);
    }

    /** Signs in as the user, opens the tab (counted from the end) and taps the entry. */
    private NewTmcMainActivity showEntry(String user, int tab, int entry) {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean(user, UserDto.class));
        NewTmcMainActivity main = app.launch(NewTmcMainActivity.class, new Intent());
        ViewGroup tabs = main.findViewById(R.id.page_navigation_view);
        // tab is negative and counted from the end: with five tabs, -1 gives index 4, the last
        // tab, and -3 gives index 2.
        tabs.getChildAt(tabs.getChildCount() + tab).performClick();
        // The tab switch must finish before the entry's id is looked up in the newly shown page.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return main;
    }

    /** Opens 绑定微信 as the user, in an activity the test pauses and resumes. */
    private ActivityController<ContainerActivity> bindWechat(String user) throws Exception {
        showEntry(user, R.id.bind_wechat);
        // nextStarted yields the intents started so far, one per call.
        Intent screen = app.nextStarted();
        // the WeChat SDK's own requests aside
        while (screen.getComponent() == null) {
            screen = app.nextStarted();
        }
        // Built through Robolectric rather than app.launch so the test keeps the controller; setup
        // runs create, start and resume.
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, screen).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private List<String> textsWhenShown(final FragmentActivity activity, final String text) throws Exception {
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(activity)).contains(text));
        return AppDriver.texts(AppDriver.screen(activity));
    }

    /**
     * The hosted fragment is taken to be the first one in the support fragment manager.
     */
    private static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void travelStandardsShowTheRanksStandardsInForce() throws Exception {
        final FragmentActivity activity = open(R.id.travel_standard);
        assertEquals(TMCPricedFragment.class, screen(activity).getClass());
        // The hotel section arriving marks the standards as loaded.
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(activity)).contains("酒店"));
        List<String> texts = AppDriver.texts(AppDriver.screen(activity));
        assertTrue(texts.contains("我的差标"));
        assertTrue(texts.contains("国内航班仅限经济舱，需提前3天预订"));
        // No car section is shown for this user's rank.
        assertFalse(texts.contains("用车"));
    }

    @Test
    public void travelStandardsAskTheViewModelsPage() throws Exception {
        final FragmentActivity activity = open(R.id.travel_standard);
        final TMCPricedFragment fragment = (TMCPricedFragment) screen(activity);
        app.waitFor(() -> AppDriver.texts(AppDriver.screen(activity)).contains("酒店"));
        // ViewModelProvider with the same owner and class returns the instance the fragment
        // already holds, so changing page and calling initViewData reloads what the screen shows.
        TMCPricedViewModel viewModel = new ViewModelProvider(fragment).get(TMCPricedViewModel.class);
        viewModel.page = 2;
        viewModel.initViewData();
        // Page 2 has no hotel section, so its text leaves the screen.
        app.waitFor(() -> !AppDriver.texts(AppDriver.screen(activity)).contains("酒店"));
    }

    @Test
    public void boundWechatIsShownAndUnbound() throws Exception {
        ActivityController<ContainerActivity> controller = bindWechat(FINANCE);
        ContainerActivity activity = controller.get();
        assertTrue(textsWhenShown(activity, "静静").contains("您已绑定微信"));
        activity.findViewById(R.id.bind_button).performClick();
        // The unbinding request shows the unbound state and then a success toast.
        assertTrue(textsWhenShown(activity, "您尚未绑定微信").contains("立即绑定"));
        app.waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first screen is destroyed before the second bindWechat so the reopened screen loads
        // afresh from the server.
        controller.pause().stop().destroy();
        // the server keeps the change: the screen opens unbound
        assertFalse(textsWhenShown(bindWechat(FINANCE).get(), "立即绑定").contains("静静"));
    }

    @Test
    public void wechatIsBoundWithTheCodeOfItsAuthorisation() throws Exception {
        ActivityController<ContainerActivity> controller = bindWechat(ADMIN);
        ContainerActivity activity = controller.get();
        textsWhenShown(activity, "立即绑定");
        activity.findViewById(R.id.bind_button).performClick();
        // Without WeChat installed the button only shows a toast, so the authorisation result is
        // delivered by hand next.
        app.waitFor(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        SendAuth.Resp authorised = new SendAuth.Resp();
        authorised.errCode = BaseResp.ErrCode.ERR_OK;
        authorised.code = "wx-auth-10001";
        // The response goes to WXEntryActivity.onResp, and its code reaches BingWXFragment through
        // the static code field, which the fragment reads when it resumes.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(authorised);
        // Pausing and resuming makes the fragment send the code and then show the bound account.
        controller.pause().resume();
        assertTrue(textsWhenShown(activity, "敏敏").contains("解除绑定"));
        // After binding, the static code is empty again.
        assertEquals("", BingWXFragment.code);
    }

    @Test
    public void aStaleAuthorisationLeavesWechatUnbound() throws Exception {
        ActivityController<ContainerActivity> controller = bindWechat(STAFF);
        textsWhenShown(controller.get(), "立即绑定");
        // Setting the static field directly skips WXEntryActivity; the server refuses this code
        // with a toast and the screen stays unbound.
        BingWXFragment.code = "wx-auth-expired";
        controller.pause().resume();
        app.waitFor(() -> "微信授权已失效，请重新授权".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppDriver.texts(AppDriver.screen(controller.get())).contains("立即绑定"));
    }

    @Test
    public void companyInformationShowsTheCompanyAndTakesANewLogo() throws Exception {
        // The company entry sits on the third tab from the end, and only the admin user opens it
        // here.
        showEntry(ADMIN, -3, R.id.company_information);
        FragmentActivity activity = (FragmentActivity) app.launchNext();
        assertTrue(textsWhenShown(activity, "C8023001").contains("xinghe"));
        activity.findViewById(R.id.choose_logo_button).performClick();
        // The logo button asks for content with ACTION_GET_CONTENT and expects a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/1");
        Bitmap logo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 4 by 4 PNG is registered under the content URI so the fragment can open the picked
        // image as a stream.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // Returning RESULT_OK with that URI triggers the upload, which the success toast confirms.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        app.waitFor(() -> "修改公司头像成功".equals(ShadowToast.getTextOfLatestToast()));
        // reopened, 企业信息 shows the new logo instead of the default head
        showEntry(ADMIN, -3, R.id.company_information);
        final ImageView shown = app.launchNext().findViewById(R.id.logo_image);
        final Drawable.ConstantState unset = shown.getResources().getDrawable(R.mipmap.touxiang, null).getConstantState();
        // ConstantState identifies the image behind a drawable, so a state different from the
        // default mipmap means the new logo replaced it, even though each getDrawable call makes a
        // new Drawable object.
        app.waitFor(() -> shown.getDrawable() != null && shown.getDrawable().getConstantState() != unset);
    }

    @Test
    public void mileageShowsTheProvincesAndCitiesReachedAndTheRecordsByMonth() throws Exception {
        final FragmentActivity activity = open(R.id.mileage);
        List<String> texts = textsWhenShown(activity, "杭州");
        assertTrue(texts.contains("13992"));
        assertTrue(texts.contains("9"));
        for (ProvinceModel province : ((ChinaMapView) activity.findViewById(R.id.china_map_view)).getChinaMapModel().getProvincesList()) {
            boolean reached = Arrays.asList("北京", "上海", "浙江", "四川", "天津", "广东", "河北", "山东").contains(province.getName());
            // Each of the eight reached provinces gets the first colour and every other province
            // on the map gets the second.
            assertEquals(province.getName(), reached ? 0xFFFA6E51 : 0xFFEEEDF2, province.getColor());
        }
        activity.findViewById(R.id.mileage_record_button).performClick();
        final FragmentActivity records = (FragmentActivity) app.launchNext();
        texts = textsWhenShown(records, "2026-12  1257公里");
        assertTrue(texts.contains("13016"));
        assertTrue(texts.contains("2026-09  1940公里"));
        // The plane chart's first data set holds 4 points.
        assertEquals(4, ((LineChart) records.findViewById(R.id.plane_chart)).getData().getDataSetByIndex(0).getEntryCount());
        // the next page joins the month the first one ended in
        ((SmartRefreshLayout) records.findViewById(R.id.refresh_layout)).autoLoadMore();
        // September's total grows from 1940 to 3434 kilometres, so 1494 came from the second page
        // and was merged into the existing month.
        textsWhenShown(records, "2026-09  3434公里");
    }

    @Test
    public void mileageWithADecimalPartAndACityWithoutAProvinceShows() throws Exception {
        showEntry(FINANCE, R.id.mileage);
        final FragmentActivity activity = (FragmentActivity) app.launchNext();
        // This user's mileage has a decimal part, and the summary sentence keeps it.
        List<String> texts = textsWhenShown(activity, "1268.5");
        assertTrue(texts.contains("2"));
        assertTrue(texts.contains("差旅足迹2个，差旅距离共计1268.5公里，相当于跑了30个马拉松"));
    }

    @Test
    public void tabsOpenTheFrequentPassengersAndTheOrganisationScreens() throws Exception {
        showEntry(STAFF, R.id.frequent_passengers);
        // Only the started intent's fragment name is checked; the screens themselves are not
        // launched.
        assertEquals(PersonPassengerListFragment.class.getCanonicalName(), app.nextStarted().getStringExtra(ContainerActivity.FRAGMENT));
        NewTmcMainActivity main = showEntry(ADMIN, -3, R.id.organisation);
        assertEquals(OrganizationalFragment.class.getCanonicalName(), app.nextStarted().getStringExtra(ContainerActivity.FRAGMENT));
        // The ranks entry is on the same tab page as the organisation entry, in the same main
        // activity.
        main.findViewById(R.id.ranks).performClick();
        assertEquals(RankPersonFragment.class.getCanonicalName(), app.nextStarted().getStringExtra(ContainerActivity.FRAGMENT));
    }

    @Test
    public void aboutShowsTheVersionAndOffersTheNewerOne() throws Exception {
        final FragmentActivity activity = open(R.id.about);
        assertTrue(AppDriver.texts(AppDriver.screen(activity)).contains("示例出行 Version 1.0.0"));
        activity.findViewById(R.id.version_check).performClick();
        // The version check adds UpdateDialogFragment as a second fragment.
        app.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > 1);
        assertEquals(UpdateDialogFragment.class, activity.getSupportFragmentManager().getFragments().get(1).getClass());
        // the config the splash saves at the app's start
        HotelModel.getInstance().saveConfig(HotelModel.getInstance().getBaseConfig(AppApplication.owner).blockingFirst().getResult());
        // The privacy entry opens WebFragment with its title in the bundle.
        activity.findViewById(R.id.privacy_policy).performClick();
        Intent web = app.nextStarted();
        assertEquals(WebFragment.class.getCanonicalName(), web.getStringExtra(ContainerActivity.FRAGMENT));
        assertEquals("隐私政策", web.getBundleExtra(ContainerActivity.BUNDLE).getString("title"));
        final ContainerActivity page = app.launch(ContainerActivity.class, web);
        // The page text may span several views, so the collected texts are joined before the
        // search.
        app.waitFor(() -> String.join("", AppDriver.texts(AppDriver.screen(page))).contains("我们仅为完成预订与审批收集必要的信息"));
    }

    @Test
    public void versionCheckComparesEachPartAsANumber() throws Exception {
        AboutFragment about = (AboutFragment) screen(open(R.id.about));
        // Against the current 1.0.0: 1.0.10 is newer since its third part 10 is above 0, and 1.1
        // is newer with fewer parts. 1.0 is not newer, and 0.9.9 is older at its first part.
        assertTrue(about.checkVerName("1.0.10"));
        assertTrue(about.checkVerName("1.1"));
        assertFalse(about.checkVerName("1.0"));
        assertFalse(about.checkVerName("0.9.9"));
    }
}
