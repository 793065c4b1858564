/*
 * Shows two child lists, trip first and project second, in a view pager with matching tab titles,
 * and switches pages from a radio group. initData sets the binding's toolbar as the action bar,
 * applies the top color and the view model's toolbar setup, then builds the pager before wiring
 * the radio listener. The view model comes from the shared factory and is bound to the layout's
 * viewModel variable.
 */
package com.soltevik.tmc.ui.apply;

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

import unnamed.FragmentApplyListBinding;
import unnamed.TabPagerAdapter;
import unnamed.ViewModelFactory;

public class NewApplyListFragment extends BaseFragment<FragmentApplyListBinding, NewApplyListViewModel> {
    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.titleLayout.toolbar);
        initTopBlackColor();
        viewModel.initToolbar();

        // The adapter pairs fragments with tab titles by position, so both lists must keep the
        // same order: page 0 is trip and page 1 is project.
        List<Fragment> list = new ArrayList<>();

        list.add(new NewApplyTripListFragment());
        list.add(new NewApplyProListFragment());

        List<String> tabs = new ArrayList<>();
        tabs.add("出差");
        tabs.add("项目");

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), list, tabs);
        binding.viewPager.setAdapter(adapter);

        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the project button selects page 0. This includes -1,
                // which RadioGroup reports when its check is cleared.
                if (checkedId != binding.rbProject.getId()) {
                    binding.viewPager.setCurrentItem(0);
                } else {
                    binding.viewPager.setCurrentItem(1);
                }
            }
        });
    }

    @Override
    public void initParam() {
        super.initParam();
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_apply_list;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public NewApplyListViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(NewApplyListViewModel.class);
    }

}
