/*
 * Hosts the main screen: a bottom tab bar whose tabs show and hide fragments stacked in one
 * container, with the set of tabs chosen by the signed-in user's classification value. initParam
 * turns a push payload from the launch intent into a detail screen. initData registers a broadcast
 * receiver, builds the fragments and tabs, refreshes three cached city lists in the files
 * directory and asks for location permission. mFragments and the navigation controller must list
 * tabs in the same order, because a selected tab index is used directly as a list index. A
 * CHOICECOMPANY broadcast only sets isChange, and the next onResume tears down and rebuilds the
 * fragments and tabs.
 */
package com.soltevik.tmc.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.FileIOUtils;
import com.soltevik.base.BaseActivity;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.AirportListDto;
import com.soltevik.tmc.entity.res.HotelCityDto;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.push.NotificationUtils;
import com.soltevik.tmc.push.PushNotificationContentBean;
import com.soltevik.tmc.ui.expenseaccount.ExpenseAccountApplyDetailFragment;
import com.soltevik.tmc.ui.finance.FinanceFragment;
import com.soltevik.tmc.ui.home.MessageListFragment;
import com.soltevik.tmc.ui.home.NewHomeFragment;
import com.soltevik.tmc.ui.hotel.HotelAuditDetailFragment;
import com.soltevik.tmc.ui.login.LoginActivity;
import com.soltevik.tmc.ui.mine.NewMyFragment;
import com.soltevik.tmc.ui.mytmc.ApprovelTripDetailFragment;
import com.soltevik.tmc.ui.train.AuditorTrainTravelDetailFragment;
import com.soltevik.tmc.ui.tripnew.ChangePlaneTicketAuditDetailFragment;
import com.soltevik.tmc.ui.tripnew.ChangeTrainTicketAuditDetailFragment;
import com.soltevik.tmc.ui.tripnew.JourneyFragment;
import com.soltevik.tmc.ui.tripnew.NewTripDetailFragment;
import com.soltevik.tmc.ui.tripnew.TravelFragment;
import com.soltevik.tmc.ui.tripnew.TripDetailRefundingFragment;
import com.soltevik.tmc.ui.workstudio.ApplyProDetailFragment;
import com.soltevik.tmc.utils.PayBroadCastReceiver;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;

import org.json.JSONException;
import org.json.JSONObject;

import com.kongzue.dialogx.interfaces.BaseDialog;
import unnamed.ApiService;
import io.reactivex.functions.Consumer;
import unnamed.DialogUtils;
import unnamed.HotelModel;
import com.blankj.utilcode.util.LogUtils;
import unnamed.NewTmcMainBinding;
import unnamed.OnTabItemSelectedListener;
import unnamed.RepositoryProvider;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.UserManager;
import unnamed.ViewModelFactory;

public class NewTmcMainActivity extends BaseActivity<NewTmcMainBinding, NewTmcMainViewModel> {
    /**
     * Static handle to the main screen, assigned in initData each time an instance initializes, so
     * it refers to the most recent one.
     */
    public static NewTmcMainActivity instance;
    /**
     * Set to true by selectJourneyTab just before it switches to the journey tab.
     */
    public boolean isShowWait = false;
    /**
     * Broadcast action that makes the receiver refresh the home fragment's message count.
     */
    public static final String MESSAGETAG = "com.soltevik.tmc.ui.NewTmcMainActivity";
    /**
     * Broadcast action that marks the tabs for a rebuild on the next onResume instead of
     * rebuilding at once.
     */
    public static final String CHOICECOMPANY = "com.soltevik.tmc.ui.SwitchFragment";

    public boolean isPublic = true;
    NavigationController navigationController;

    /**
     * Reassigned each time initBottomTab runs, so after a rebuild these point at the views of the
     * new tab bar.
     */
    public static NormalItemView itemHomeView, itemMineView;
    /**
     * Shared by every method here that changes fragments; each one begins a fresh transaction
     * before using it, so it only ever holds the latest one.
     */
    FragmentTransaction transaction;
    private NewHomeFragment homeFragment;
    private JourneyFragment journeyFragment;
    private TravelFragment travelFragment;
    private NewMyFragment newMyFragment;
    private FinanceFragment financeFragment;
    /**
     * Tab fragments in bottom-bar order: home, journey, then travel and/or finance by
     * classification, then mine last, for 3, 4 or 5 entries.
     */
    private List<Fragment> mFragments;
    private Dialog quitDialog;
    private UserDto userDto;

    /**
     * Asks the home fragment to reload its UI config; the null check skips this while initFragment
     * has not built the fragments yet.
     */
    public void changUI(){
        if(homeFragment!=null) {
            homeFragment.getUIConfig();
        }
    }

    /**
     * Uses two commits: hideAllFragment hides every tab fragment, then this shows the one at
     * index. The index must be below mFragments.size(); with the default classification there are
     * 3 fragments, so index 3 would be out of range.
     */
    public void showTab(int index) {
        hideAllFragment();
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(mFragments.get(index));
        transaction.commit();
    }

    /**
     * Journey is second in every tab layout built by initBottomTab, so index 1 picks it whatever
     * the classification.
     */
    public void selectJourneyTab() {
        isShowWait=true;
        navigationController.setSelect(1);
    }

    /**
     * Home is first in every tab layout, so index 0 always selects it.
     */
    public void selectHomeTab() {
        navigationController.setSelect(0);
    }

    @Override
    public void initParam() {
        super.initParam();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String notificationContent = bundle.getString("cn.jpush.android.EXTRA");
            LogUtils.i("MainActivity", "notificationContent==" + notificationContent);

            // A missing, empty or whitespace-only payload means the activity was not opened from a
            // notification, so nothing is dispatched.
            if (notificationContent != null && !notificationContent.trim().equals("")) {
                PushNotificationContentBean pushNotificationContentBean = GsonUtils.parserJsonToArrayBean(notificationContent, PushNotificationContentBean.class);
                LogUtils.i("MainActivity","预出差=getType="+pushNotificationContentBean.getType());
                // Both type and short type must be present in the payload, because trim is called
                // on them here and at the switch without a null check.
                if (pushNotificationContentBean.getType().trim().equals("0")) {
                    startContainerActivity(MessageListFragment.class.getCanonicalName());
                } else {
                    Bundle bundleRes = new Bundle();
                    // auditId goes into bundleRes before the switch so every branch that sends
                    // bundleRes carries it.
                    bundleRes.putString("auditId", pushNotificationContentBean.getAuditId());
                    switch (pushNotificationContentBean.getShortType().trim()) {
                        case "0":
                            LogUtils.i("MainActivity","预出差="+pushNotificationContentBean.getDataId());
                            break;
                        case "1":
                        case "101"://项目审核
                            // dataId must be a decimal long; otherwise Long.parseLong throws
                            // NumberFormatException, which nothing in this method catches. The
                            // same holds for every branch below that parses it.
                            bundleRes.putLong("id", Long.parseLong(pushNotificationContentBean.getDataId()));
                            // Passes on which short type, "1" or "101", led here, since both open
                            // the same detail screen.
                            bundleRes.putString("type", pushNotificationContentBean.getShortType().trim());
                            startContainerActivity(ApplyProDetailFragment.class.getCanonicalName(), bundleRes);
                            LogUtils.i("MainActivity","1项目审核="+pushNotificationContentBean.getDataId());
                            break;

                        case "2":
                            // Within short type "2", the type chooses the action: "9" starts a
                            // quit service, "10" reloads the home UI, "1" opens an audit detail;
                            // other types do nothing.
                            if(pushNotificationContentBean.getType()!=null&&pushNotificationContentBean.getType().equals("9")) {
                                Intent intent = new Intent("com.homer.service.quit");
                                // From Android 5.0, startService rejects an implicit intent, so
                                // the package is set to make it explicit.
                                intent.setPackage("com.soltevik.tmc");
                                Bundle extras = new Bundle();
                                extras.putInt("type", 0);
                                intent.putExtras(extras);
                                startService(intent);
                            }else if(pushNotificationContentBean.getType()!=null&&pushNotificationContentBean.getType().equals("10")){
                              changUI();
                            }else if(pushNotificationContentBean.getType()!=null&&pushNotificationContentBean.getType().equals("1")) {
                                bundleRes.putString("type", "4");
                                bundleRes.putBoolean("trip", false);
                                bundleRes.putBoolean("pricetype", true);
                                bundleRes.putLong("id", Long.parseLong(pushNotificationContentBean.getDataId()));
                                // travelWay values 0 to 4 each open a different audit detail
                                // screen with the same bundle; any other value opens nothing but
                                // still reaches the log below.
                                switch (pushNotificationContentBean.getTravelWay()) {
                                    case 0:
                                        startContainerActivity(ApprovelTripDetailFragment.class.getCanonicalName(), bundleRes);
                                        break;
                                    case 1:
                                        startContainerActivity(AuditorTrainTravelDetailFragment.class.getCanonicalName(), bundleRes);
                                        break;
                                    case 2:
                                        startContainerActivity(HotelAuditDetailFragment.class.getCanonicalName(), bundleRes);
                                        break;
                                    // the approver opens a change audit: audittype 1, as from the message list
                                    case 3:
                                        bundleRes.putInt("audittype",1);
                                        startContainerActivity(ChangePlaneTicketAuditDetailFragment.class.getCanonicalName(), bundleRes);
                                        break;
                                    case 4:
                                        bundleRes.putInt("audittype",1);
                                        startContainerActivity(ChangeTrainTicketAuditDetailFragment.class.getCanonicalName(), bundleRes);
                                        break;
                                }
                                LogUtils.i("MainActivity","2行程审核="+pushNotificationContentBean.getDataId());
                            }
                            break;
                        case "3":
                            bundleRes.putInt("type", 1);
                            // Replaces the string auditId stored before the switch with long 0,
                            // because a Bundle keeps only one value per key.
                            bundleRes.putLong("auditId", 0);
                            bundleRes.putLong("id", Long.parseLong(pushNotificationContentBean.getDataId()));
                            startContainerActivity(TripDetailRefundingFragment.class.getCanonicalName(), bundleRes);
                            LogUtils.i("MainActivity","3退票审核="+pushNotificationContentBean.getDataId());
                            break;
                        case "9":
                            // This branch writes into the launch intent's own extras bundle rather
                            // than bundleRes, so the screen receives those extras plus id and
                            // type.
                            bundle.putLong("id", Long.parseLong(pushNotificationContentBean.getDataId()));
                            bundle.putInt("type", 1);
                            startContainerActivity(ExpenseAccountApplyDetailFragment.class.getCanonicalName(), bundle);
                            break;
                        case "4":
                            bundleRes.putLong("id", Long.parseLong(pushNotificationContentBean.getDataId()));
                            startContainerActivity(NewTripDetailFragment.class.getCanonicalName(), bundleRes);
                            LogUtils.i("MainActivity","4出票成功="+pushNotificationContentBean.getDataId());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void initData() {
        // The notification reminder only appears when notifications are off; its confirm button
        // opens the system notification settings and the cancel button does nothing else.
        instance = this;
        if (!NotificationUtils.isNotificationEnabled(this)) {
            DialogUtils.showDialog("通知权限提醒","请打开航旅飞客应用通知提醒,以免遗漏行程，审批等流程重要通知。",
                    "去打开","取消", (BaseDialog dialog, View v) -> {
                NotificationUtils.goNotificationSetting(this);
                return false;
            }, (BaseDialog dialog, View v) -> {
                return false;
            });
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGETAG);
        intentFilter.addAction(CHOICECOMPANY);

        registerReceiver(mReceiver, intentFilter);
        initStatusBar();
        // initFragment must run before initBottomTab: the tab listener calls showTab, which reads
        // mFragments.
        initFragment();
        initBottomTab();
        // The three list requests are asynchronous, so initData returns without waiting for the
        // cache files to be written.
        updateCityJsong();
        getPermission();
    }

    private void getPermission() {
        // 兼容android6.0及以上的定位权限请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both fine and coarse location are checked, and if either is missing both are
            // requested together under request code 301.
            int checkLocationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            int checkCoarseLocationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (checkLocationPermission != PackageManager.PERMISSION_GRANTED || checkCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(NewTmcMainActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 301);
            }
        }
    }

    /**
     * A MESSAGETAG broadcast dereferences homeFragment, so it needs initFragment to have run.
     * CHOICECOMPANY only sets a flag, so the rebuild waits until onResume.
     */
    private PayBroadCastReceiver mReceiver = new PayBroadCastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MESSAGETAG.equals(action)) {
                homeFragment.upMessageNumber();
            }
            if (CHOICECOMPANY.equals(action)) {
                isChange = true;
            }
        }
    };

    /**
     * Re-reads the user's classification to know which optional fragments were added; the switch
     * mirrors initFragment so only fragments that are in the container are hidden. Commits on its
     * own, before showTab's show transaction.
     */
    private void hideAllFragment() {
        transaction = getSupportFragmentManager().beginTransaction();
        // 隐藏掉所有的Fragment，如果不隐藏的话，每个Fragment的页面都会重叠
        transaction.hide(homeFragment);
        transaction.hide(journeyFragment);
        userDto = viewModel.model.getUser();
        if (userDto.getClassification() != null) {
            switch (userDto.getClassification()) {
                case "302200":
                    transaction.hide(financeFragment);
                    break;
                case "302002":
                case "302":
                    transaction.hide(travelFragment);
                    transaction.hide(financeFragment);
                    break;
            }
        }
        transaction.hide(newMyFragment);

        transaction.commit();


    }

    private void initStatusBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.status_bar_font).statusBarDarkFont(true)
                .transparentStatusBar()
                .keyboardEnable(true)
                .init();

    }

    private boolean isChange = false;

    /**
     * Creates all five fragment objects on each call but adds only those the classification calls
     * for, tagging each with its list position. For "302": home 0, journey 1, travel 2, finance 3,
     * mine 4; for "302200": finance 2, mine 3; for null or any other value: mine 2.
     */
    private void initFragment() {
        mFragments = new ArrayList<>();
        homeFragment = new NewHomeFragment();
        journeyFragment = new JourneyFragment();
        travelFragment = new TravelFragment();
        newMyFragment = new NewMyFragment();
        financeFragment = new FinanceFragment();
        transaction = getSupportFragmentManager().beginTransaction();

        mFragments.add(homeFragment);
        mFragments.add(journeyFragment);

        transaction.add(R.id.fl, homeFragment, String.valueOf(0));
        transaction.add(R.id.fl,journeyFragment,String.valueOf(1));

        userDto = viewModel.model.getUser();
        if (userDto.getClassification() != null) {
            switch (userDto.getClassification()) {
                case "302200":
                    mFragments.add(financeFragment);
                    transaction.add(R.id.fl, financeFragment, String.valueOf(2));
                    break;
                case "302002":
                case "302":
                    mFragments.add(travelFragment);
                    mFragments.add(financeFragment);
                    transaction.add(R.id.fl, travelFragment, String.valueOf(2));
                    transaction.add(R.id.fl, financeFragment, String.valueOf(3));
                    break;
            }
        }

        // Mine is always added last, so its tag is size minus one; for "302" that is 5 - 1 = 4.
        mFragments.add(newMyFragment);
        transaction.add(R.id.fl, newMyFragment, String.valueOf(mFragments.size() - 1));

        // Committed before showTab so its hide and show transactions, queued after this one, find
        // the fragments already added.
        transaction.commit();
        showTab(0);
    }

    private void initBottomTab() {
        // Builds five item views each time but adds only those the classification calls for, in
        // the same order as initFragment; views left out of the chosen layout are not used.
        PageNavigationView tab = binding.pageNavigationView;
        itemHomeView = new NormalItemView(this);
        itemHomeView.setTextCheckedColor(ContextCompat.getColor(this, R.color.tab_checked));
        itemHomeView.setTextDefaultColor(ContextCompat.getColor(this, R.color.tab_default));
        itemHomeView.initialize(
                R.mipmap.tab_home,
                R.mipmap.tab_home_checked, "首页");
        NormalItemView itemJourneyView = new NormalItemView(this);
        itemJourneyView.setTextCheckedColor(ContextCompat.getColor(this, R.color.tab_checked));
        itemJourneyView.initialize(R.mipmap.tab_trip,
                R.mipmap.tab_trip_checked,        "行程");
        itemJourneyView.setTextDefaultColor(ContextCompat.getColor(this, R.color.tab_default));

        NormalItemView itemTravel = new NormalItemView(this);
        itemTravel.setTextCheckedColor(ContextCompat.getColor(this, R.color.tab_checked));
        itemTravel.initialize(R.mipmap.tab_travel,
                R.mipmap.tab_travel_checked,"差旅");
        itemTravel.setTextDefaultColor(ContextCompat.getColor(this, R.color.tab_default));

        NormalItemView itemFinanceView = new NormalItemView(this);
        itemFinanceView.setTextCheckedColor(ContextCompat.getColor(this, R.color.tab_checked));
        itemFinanceView.initialize(R.mipmap.tab_finance,
                R.mipmap.tab_finance_checked, "财务");
        itemFinanceView.setTextDefaultColor(ContextCompat.getColor(this, R.color.tab_default));

        itemMineView = new NormalItemView(this);
        itemMineView.setTextCheckedColor(ContextCompat.getColor(this, R.color.tab_checked));
        itemMineView.initialize(R.mipmap.tab_mine, R.mipmap.tab_mine_checked, "我的");
        itemMineView.setTextDefaultColor(ContextCompat.getColor(this, R.color.tab_default));
        // This switch must match initFragment's, case for case; a mismatch would make a tab index
        // point at the wrong fragment or past the end of mFragments.
        userDto = viewModel.model.getUser();
        if (userDto.getClassification() != null) {
            switch (userDto.getClassification()) {
                case "302200":
                    navigationController = tab.custom()
                            .addItem(itemHomeView)
                            .addItem(itemJourneyView)
                            .addItem(itemFinanceView)
                            .addItem(itemMineView)
                            .build();
                    break;
                case "302002":
                case "302":
                    navigationController = tab.custom()
                            .addItem(itemHomeView)
                            .addItem(itemJourneyView)
                            .addItem(itemTravel)
                            .addItem(itemFinanceView)
                            .addItem(itemMineView)
                            .build();
                    break;
                default:
                    navigationController = tab.custom()
                            .addItem(itemHomeView)
                            .addItem(itemJourneyView)
                            .addItem(itemMineView)
                            .build();
                    break;
            }
        } else {
            // no classification: the default tabs, as initFragment adds
            navigationController = tab.custom()
                    .addItem(itemHomeView)
                    .addItem(itemJourneyView)
                    .addItem(itemMineView)
                    .build();
        }
        // The selected index goes straight to showTab, so a new tab needs a
        // fragment at the same position.
        navigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                showTab(index);
            }

            @Override
            public void onRepeat(int index) {

            }
        });
    }

    /**
     * Caches three lookup lists in the app files directory: airports in city_flight.json, train
     * stations in city_train.json and hotel cities in city_hotel.json. The requests are
     * independent. A failed request leaves the existing file unchanged; the hotel list may be
     * written partial, as noted there.
     */
    private void updateCityJsong() {

        HotelModel hotelModel = RepositoryProvider.provideTmcRepository();

        // One request of page 1 with page size 10000 fetches the airport list as a single page;
        // pageNum fills two of the arguments.
        Integer pageNum=1,pageSize=10000;
        hotelModel.getAirportList(pageSize, AppApplication.owner,pageNum,pageNum, UserManager.getInstance().getUser().getToken())
                .compose(RxSchedulers.<AirportListDto>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new HttpObserver<AirportListDto>() {
                    @Override
                    public void onError(Throwable e) {
                        //网络或解析失败
                    }
                    @Override
                    public void onResult(AirportListDto dto) {
                        // Only the rows are serialized, not the response wrapper, and they
                        // overwrite city_flight.json; onError above leaves the old file in place.
                        FileIOUtils.writeFileFromString(new File(getFilesDir().getAbsolutePath(),"city_flight.json").getAbsolutePath(), GsonUtils.toJsonString(dto.getRows()));
                    }
                });
        // 火车站
        JSONObject jsonObjectreq = new JSONObject();

        try {
            // The train station request body; its string form is both signed and sent, so it must
            // not change between the two toString calls.
            jsonObjectreq.put("owner", AppApplication.owner);
            jsonObjectreq.put("status", 0);
            jsonObjectreq.put("sourceAppId", "APP");
            jsonObjectreq.put("token", UserManager.getInstance().getUser().getToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // A fresh 16-character nonce per request; the signature covers the body string, the nonce
        // and the service name, which are sent along with sign type "MD5".
        String nonceStr = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(jsonObjectreq.toString(), nonceStr, "trainnew_querytrainsite_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase("YOUR_APP_ID", jsonObjectreq.toString(), nonceStr, "trainnew_querytrainsite_svr", "MD5", sign)
                .compose(RxSchedulers.<NewBaseDto>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                    @Override
                    public void onResult(NewBaseDto dto) {
                        File file = new File(getFilesDir().getAbsolutePath(),"city_train.json");
                        // Only a successful response with result data replaces city_train.json.
                        // The untyped result arrives as Gson's LinkedTreeMap, and only its
                        // "trainSites" entry is re-serialized with fastjson.
                        if (dto.isSuccess() && dto.getResultData() != null) {
                            String s = com.alibaba.fastjson.JSON.toJSONString(((LinkedTreeMap) dto.getResultData()).get("trainSites"));
                            FileIOUtils.writeFileFromString(file.getAbsolutePath(), s);
                        }
                    }
                });
        // 酒店
        JSONObject jsonObjectreqHotel = new JSONObject();
        try {
            jsonObjectreqHotel.put("owner", AppApplication.owner);
            jsonObjectreqHotel.put("type", 0);
            jsonObjectreqHotel.put("cityCode", "");
            jsonObjectreqHotel.put("token", UserManager.getInstance().getUser().getToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String nonceStrHotel = SignUtils.getRandomString(16);
        // Signed the same way as the train request, with its own nonce and the hotel service name.
        String signHotel = SignUtils.calData(jsonObjectreqHotel.toString(), nonceStrHotel, "tmcnew_searchhotelgeolist_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase("YOUR_APP_ID", jsonObjectreqHotel.toString(), nonceStrHotel, "tmcnew_searchhotelgeolist_svr", "MD5", signHotel)
                .compose(RxSchedulers.<NewBaseDto>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onResult(NewBaseDto dto) {
                        List<HotelCityDto.ResultDTO> list = new ArrayList<>();
                        try {
                            // Gson's untyped map value is turned back into a JSON string and
                            // parsed by fastjson into typed ResultDTO objects. An empty list makes
                            // get(0) below throw, leaving list empty.
                            List<HotelCityDto.ResultDTO> parsedList=com.alibaba.fastjson.JSON.parseArray(com.alibaba.fastjson.JSON.toJSONString(((LinkedTreeMap) dto.getResultData()).get("hotelCityVos")), HotelCityDto.ResultDTO.class);
                            // 去掉城市代码与前一项相同的重复城市
                            list.add(parsedList.get(0));
                            // Each item is compared with the last kept one, so only adjacent
                            // repeats drop: city codes A, A, B, A become A, B, A. Index 0 matches
                            // the item already added and is skipped.
                            for (int i = 0; i < parsedList.size(); i++) {
                                if(!parsedList.get(i).getCityCode().equals(list.get(list.size()-1).getCityCode())){
                                    list.add(parsedList.get(i));
                                }
                            }
                        }catch (Exception e){
                            // 解析失败时写入已取得的部分
                        }
                        // A failed call or an empty list brings no city, so the file keeps its
                        // old list; a partial list is still written.
                        if (!list.isEmpty()) {
                            FileIOUtils.writeFileFromString(new File(getFilesDir().getAbsolutePath(),"city_hotel.json").getAbsolutePath(), GsonUtils.toJsonString(list));
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isChange is set only by the CHOICECOMPANY broadcast. The rebuild re-reads the user's
        // classification, so the set of tabs may change; clearing the flag afterwards keeps later
        // resumes from rebuilding again.
        if (isChange) {
            // the old tab fragments go first, so the new ones do not lie over them
            transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : mFragments) {
                transaction.remove(fragment);
            }
            transaction.commit();
            initFragment();
            initBottomTab();
            isChange = false;
        }
    }

    /**
     * The dialog cannot be cancelled by back or touch outside, so its exit button is the way out:
     * it clears the stored user, opens the login screen and finishes this activity.
     */
    public void initQuitDialog() {
        quitDialog = new Dialog(this, R.style.dialog_normal);
        quitDialog.setCancelable(false);
        View popview = LayoutInflater.from(this).inflate(R.layout.dialog_quit, null);
        //获取控件对象
        TextView login = popview.findViewById(R.id.tv_quit_exit);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().clearUser();
                startActivity(LoginActivity.class);
                finish();
            }
        });
        quitDialog.setContentView(popview);
        Window dialogWindow = quitDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of the display width, truncated by the cast: a 1080-pixel display gives
        // 864.
        lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8); // 宽度
        dialogWindow.setAttributes(lp);
        quitDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the ImmersionBar init in initStatusBar for this activity.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result of the location request made in getPermission is not acted on here beyond the
        // default handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        // The layout whose binding supplies pageNavigationView and the fl container the tab
        // fragments are added to.
        return R.layout.activity_new_tmc_main;
    }

    @Override
    public int initVariableId() {
        // Binding variable id under which the base class binds the view model into the layout.
        return BR.viewModel;
    }

    @Override
    public NewTmcMainViewModel initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getApplication())).get(NewTmcMainViewModel.class);
    }
}
