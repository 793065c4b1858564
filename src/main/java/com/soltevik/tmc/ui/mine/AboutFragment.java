/*
 * Shows the About screen and decides whether an update prompt is needed. initData gives
 * AboutViewModel the fragment manager, this fragment and the context, sets up the toolbar and
 * prints the installed version name. When the view model publishes an AppVersionVO on
 * events.versionInfo, the observer compares its version string with the installed one through
 * checkVerName and either opens an UpdateDialogFragment or shows a toast saying the app is
 * current.
 */
package com.soltevik.tmc.ui.mine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.req.AppVersionVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FragmentAboutBinding;
import unnamed.UpdateDialogFragment;
import unnamed.ToastUtils;
import unnamed.ViewModelFactory;

public class AboutFragment extends BaseFragment<FragmentAboutBinding, AboutViewModel> {

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_about;
    }


    /**
     * 判断服务器版本是否比本地高
     */
    public boolean checkVerName(String newVersionName) {
        // Both versions are split on dots and the shorter list is padded with "0" parts so both
        // have equal length. The parts are then compared in order and the method returns at the
        // first difference; equal versions give false. Example: server "1.10" against local
        // "1.9.2" becomes 1,10,0 against 1,9,2. The first parts match, then "10" has more digits
        // than "9", so the result is true.
        String verName = getVerName(getContext());
        List<String> serviceV = new ArrayList<String>(Arrays.asList(newVersionName.split("\\.")));
        List<String> localV = new ArrayList<String>(Arrays.asList(verName.split("\\.")));

        //长度一致
        while (serviceV.size() < localV.size()) {
            serviceV.add("0");
        }

        while (localV.size() < serviceV.size()) {
            localV.add("0");
        }

        for (int i = 0; i < serviceV.size(); i++) {
            // Parts are compared as strings, not parsed. For digit-only parts, a longer part
            // counts as larger, and same-length parts compare in character order, which matches
            // numeric order.
            String servicePart = serviceV.get(i);
            String localPart = localV.get(i);
            // 位数多的数字更大，位数相同时按字符比较
            int diff = servicePart.length() != localPart.length()
                    ? servicePart.length() - localPart.length() : servicePart.compareTo(localPart);
            if (diff > 0) {
                return true;
            }
            if (diff < 0) {
                return false;
            }

        }

        return false;

    }

    /**
     * 获取当前应用版本名
     */
    public String getVerName(Context context) {
        // Stays empty if the package lookup throws NameNotFoundException.
        String verName = "";
        try {
            verName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        // These fields must be set before a version result arrives, because the observer opens the
        // update dialog through viewModel.fragmentManager. The toolbar setup below casts the host
        // to AppCompatActivity, so any other host throws ClassCastException.
        viewModel.fragmentManager = getFragmentManager();
        viewModel.fragment = this;
        viewModel.context = getContext();
        initTopBlackColor();
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbarLayout.toolbar);
        viewModel.initToolbar();
        binding.versionText.setText("示例出行 Version " + getVerName(getContext()));
    }

    @Override
    public void initViewObservable() {
        viewModel.events.versionInfo.observe(this, new Observer<AppVersionVO>() {
            @Override
            public void onChanged(AppVersionVO appVersionVO) {
                // The value from getVersionCode is used as the server version string and compared
                // part by part with the installed version name.
                if (checkVerName(appVersionVO.getVersionCode())){
                    viewModel.startPopFragment(new UpdateDialogFragment("更新提醒",appVersionVO.getRemark(),appVersionVO.getType(),appVersionVO.getAppUrl()),viewModel.fragmentManager,null,new ApiCallbacks.SucceedCallback<String>() {
                        @Override
                        public void onSucceed(List<String> args) {

                        }
                    });
                }else {
                    ToastUtils.showLong("您已是最新版本");
                }
            }
        });
    }

    @Override
    public AboutViewModel initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel，如果不重写该方法，则默认会调用AndroidViewModelFactory.getInstance(application)创建
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(AboutViewModel.class);
    }
}
