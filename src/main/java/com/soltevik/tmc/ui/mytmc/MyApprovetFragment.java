/*
 * Hosts the two approval lists as pages of a ViewPager, with the travel list at index 0 and the
 * project list at index 1, and switches between them from a radio group. It installs the layout's
 * toolbar as the activity's action bar and lets MyApprovetViewModel set the title. The pages are
 * added through the child fragment manager, so they live inside this fragment.
 */
package com.soltevik.tmc.ui.mytmc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentMyApprovetBinding;
import unnamed.TabPagerAdapter;
import unnamed.ViewModelFactory;

public class MyApprovetFragment extends BaseFragment<FragmentMyApprovetBinding, MyApprovetViewModel> {
    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbarLayout.toolbar);
        //初始化标题
        initTopBlackColor();
        viewModel.initToolbar();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MyApproveTmcListFragment());
        fragmentList.add(new MyApproveProListFragment());
        List<String> titles = new ArrayList<>();
        titles.add("出差");
        titles.add("项目");
        // Titles pair with fragments by list position, so both lists must keep the same order.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(),fragmentList,titles);
        binding.viewPager.setAdapter(adapter);
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any checked id other than the project button, including -1 after the group is
                // cleared, shows page 0.
                if (checkedId !=binding.rbProject.getId())binding.viewPager.setCurrentItem(0);
                else binding.viewPager.setCurrentItem(1);
            }
        });
    }
    @Override
    public void initParam() {
        super.initParam();
    }
    @Override
    public MyApprovetViewModel initViewModel() {
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(MyApprovetViewModel.class);
    }
    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_my_approvet;
    }
    @Override
    public int initVariableId() {
        // data-binding variable id of the view model
        return BR.viewModel;
    }
}
