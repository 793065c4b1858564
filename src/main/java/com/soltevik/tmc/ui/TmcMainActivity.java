/*
 * Hosts the app's three main tabs in content_layout and switches among them from the bottom tab
 * bar. A switch hides every tab fragment, then shows or adds the fragment at the chosen index.
 * initParam reads a JPush notification payload from the launch intent, if one is present, and
 * opens a message list or an approval detail screen. initData asks for notification access and
 * sets up the transparent status bar, fragments and tabs. It also saves the airport list to a
 * local file and requests location permission. Tab index, list position and fragment tag all use
 * the same number.
 */
package com.soltevik.tmc.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.FileIOUtils;
import com.soltevik.base.BaseActivity;
import com.soltevik.base.BaseViewModel;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.AirportListDto;
import com.soltevik.tmc.push.NotificationUtils;
import com.soltevik.tmc.push.PushNotificationContentBean;
import com.soltevik.tmc.ui.home.HomeFragment;
import com.soltevik.tmc.ui.home.MessageListFragment;
import com.soltevik.tmc.ui.mine.NewMyFragment;
import com.soltevik.tmc.ui.tripnew.TravelFragment;
import com.soltevik.tmc.ui.workstudio.ApplyProDetailFragment;
import com.soltevik.tmc.ui.workstudio.ApplyTripDetailFragment;
import com.soltevik.tmc.ui.workstudio.RefundDetailFragment;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.StatusBarUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import unnamed.ActivityTmcMainBinding;
import com.kongzue.dialogx.interfaces.BaseDialog;
import io.reactivex.functions.Consumer;
import com.blankj.utilcode.util.LogUtils;
import unnamed.OnTabItemSelectedListener;
import unnamed.RepositoryProvider;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class TmcMainActivity extends BaseActivity<ActivityTmcMainBinding, BaseViewModel> {

    /**
     * A fragment's position in this list is both its tab index and, as a string, its fragment tag.
     * The order must match the order of the bottom tab items.
     */
    private List<Fragment> mFragments;
    private LinearLayout linearLayout;

    /**
     * Hides every tab, then shows the fragment tagged with position, adding it on first use. Tags
     * are the index as a string, for example "1" for TravelFragment. Committing while allowing
     * state loss keeps a tab switch after onSaveInstanceState from throwing.
     */
    private void commitAllowingStateLoss(int position) {
        //隐藏所有Fragment
        hideAllFragment();

        // The show or add runs in its own transaction, committed after the hide transaction that
        // hideAllFragment has already committed.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment the manager already holds under this tag is reused; the list instance is
        // added only when none is found.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(position + "");
        if (fragment != null) {
            ft.show(fragment);
        } else {
            ft.add(R.id.content_layout, mFragments.get(position), position + "");
        }

        ft.commitAllowingStateLoss();
    }

    private void initFragment() {
        mFragments = new ArrayList<>();
        mFragments.add(new HomeFragment());
        mFragments.add(new TravelFragment());
        mFragments.add(new NewMyFragment());
        // Tab 0, HomeFragment, is added and shown before the tab bar is built.
        commitAllowingStateLoss(0);
    }

    private void hideAllFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Tags that have not been added yet return null and are skipped, so only tabs opened
        // earlier are hidden.
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(i + "");
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    private void initBottomTab() {
        // The three items map in order to list positions 0, 1 and 2: "首页" to HomeFragment, "工作台"
        // to TravelFragment and "我的" to NewMyFragment.
        binding.bottomTabBar
                .material()
                .addItem(R.drawable.icon_tab_home, "首页")
                .addItem(R.drawable.icon_work_studio_select, "工作台")
                .addItem(R.drawable.icon_mind_select, "我的")
                .setDefaultColor(ContextCompat.getColor(this, R.color.app_color_surface_tint))
                .build()
                .addTabItemSelectedListener(new OnTabItemSelectedListener() {
                    @Override
                    public void onSelected(int index, int old) {
                        // The selected index is used directly as both the list position and the
                        // tag.
                        commitAllowingStateLoss(index);
                    }

                    @Override
                    public void onRepeat(int index) {

                    }
                });
    }

    //状态栏
    private void initStanusBar() {
        // The status bar is made transparent, so content would draw beneath it.
        // onWindowFocusChanged adds the bar's height as a top margin to compensate.
        ImmersionBar.with(this)
                .flymeOSStatusBarFontColor(R.color.white)  //修改flyme OS状态栏字体颜色
                .statusBarDarkFont(true)           //状态栏字体是深色
                .transparentStatusBar()             //透明状态栏
                .keyboardEnable(true)
                .init();
    }

    //获取机场列表并写入本地文件
    private void updateCityJsong(){
        // The request carries the current user's token. On success, the rows are written as JSON
        // to city_flight.json in the app's internal files directory. onError is empty, so a failed
        // request leaves any earlier file as it was.
        RepositoryProvider.provideTmcRepository()
                .getAirportList(10000, AppApplication.owner, 1, 1,UserManager.getInstance().getUser().getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).subscribe(new HttpObserver<AirportListDto>() {
            @Override
            public void onResult(AirportListDto dto) {
                //写文件
                File file = new File(getFilesDir().getAbsolutePath(), "city_flight.json");
                FileIOUtils.writeFileFromString(file.getAbsolutePath(), GsonUtils.toJsonString(dto.getRows()));
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_tmc_main;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


    @Override
    public void initData() {

        // The reminder dialog appears only when notifications are off. Its first button calls
        // NotificationUtils.goNotificationSetting, and the cancel button does nothing.
        if(!NotificationUtils.isNotificationEnabled(this)){
            ToastUtils.showDialog("通知权限提醒", "请打开航旅飞客应用通知提醒,以免遗漏行程，审批等流程重要通知。", "去打开", "取消", new OnDialogButtonClickListener<BaseDialog>() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    NotificationUtils.goNotificationSetting(TmcMainActivity.this);
                    return false;
                }
            }, new OnDialogButtonClickListener<BaseDialog>() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    return false;

                }
            });
        }
        initStanusBar();
        initFragment();
        initBottomTab();
        updateCityJsong();
        linearLayout = findViewById(R.id.linearLayout);
        getPermission();
    }

    private void getPermission() {
        // Runtime location permissions exist only from API 23. Both permissions are requested
        // together if either one is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 301);
            }
        }
    }

    @Override
    public void initParam() {
        super.initParam();
        Bundle extras = getIntent().getExtras();
        // Without extras, no notification routing takes place.
        if (extras != null) {
            String notificationContent = extras.getString("cn.jpush.android.EXTRA"); //接收极光推送通知内容自定义字段
            LogUtils.i("MainActivity","notificationContent=="+notificationContent);
            // A missing or blank payload stops here, leaving the tabs as the only screen.
            if(notificationContent==null||notificationContent.trim().equals(""))
                return;
            PushNotificationContentBean bean = GsonUtils.parserJsonToArrayBean(notificationContent,PushNotificationContentBean.class);
            LogUtils.i("MainActivity","预出差=getType="+bean.getType());
            // Type "0" opens the message list without reading any ids. Every other type needs a
            // numeric dataId and auditId, because Long.parseLong throws NumberFormatException
            // otherwise.
            if(bean.getType().trim().equals("0")){//消息
                startContainerActivity(MessageListFragment.class.getCanonicalName());
            }else {
                Bundle bundle = new Bundle();
                bundle.putLong("id", Long.parseLong(bean.getDataId()));
                bundle.putLong("auditId", Long.parseLong(bean.getAuditId()));
                /**
                 * type
                 * 0预出差审核
                 * 1项目审核
                 * 2行程审核
                 * 3退票审核
                 **/
                switch (bean.getShortType().trim()) {
                    case "0":
                        LogUtils.i("MainActivity","预出差="+bean.getDataId());
                        startContainerActivity(ApplyProDetailFragment.class.getCanonicalName(), bundle);
                        break;
                    case "1":
                        startContainerActivity(ApplyProDetailFragment.class.getCanonicalName(), bundle);
                        LogUtils.i("MainActivity","1项目审核="+bean.getDataId());
                        break;
                    case "2":
                        //行程申请
                        bundle.putString("type", "4");
                        startContainerActivity(ApplyTripDetailFragment.class.getCanonicalName(), bundle);
                        LogUtils.i("MainActivity","2行程审核="+bean.getDataId());
                        break;
                    case "3":
                        //退票审批列表
                        bundle.putInt("type",1);
                        startContainerActivity(RefundDetailFragment.class.getCanonicalName(), bundle);
                        LogUtils.i("MainActivity","3退票审核="+bean.getDataId());
                        break;
                    case "4":
                        //出票成功
                        bundle.putString("type", "4");
                        startContainerActivity(ApplyTripDetailFragment.class.getCanonicalName(), bundle);
                        LogUtils.i("MainActivity","4出票成功="+bean.getDataId());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar configured in initStanusBar.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The cast requires content_layout to sit inside a FrameLayout. Each focus change, gained
        // or lost, sets the same margin again, so repeated calls leave the layout unchanged.
        FrameLayout.LayoutParams lp =(FrameLayout.LayoutParams) binding.contentLayout.getLayoutParams();
        lp.topMargin = StatusBarUtils.getStatusBarHeight(this);
        binding.contentLayout.setLayoutParams(lp);
    }


}
