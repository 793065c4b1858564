package com.soltevik.tmc.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.base.BaseViewModel;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.UserDto;

import unnamed.FragmentNewMyBinding;
import unnamed.HotelModel;
import unnamed.ViewModelFactory;

/**
 * The mine tab: who is signed in and for which company.
 */
public class NewMyFragment extends BaseFragment<FragmentNewMyBinding, BaseViewModel<HotelModel>> {

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_new_my;
    }

    @Override
    public int initVariableId() {
        return 3;
    }

    @SuppressWarnings("unchecked")
    @Override
    public BaseViewModel<HotelModel> initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(BaseViewModel.class);
    }

    @Override
    public void initData() {
        super.initData();
        UserDto user = viewModel.model.getUser();
        binding.tvName.setText(user.getName() + "  " + user.getPhone());
        binding.tvCompany.setText(user.getCustomerName());
    }
}
