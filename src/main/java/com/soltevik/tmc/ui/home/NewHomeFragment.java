package com.soltevik.tmc.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.base.BaseViewModel;
import com.soltevik.tmc.R;

import unnamed.FragmentNewHomeBinding;
import unnamed.HotelModel;
import unnamed.ViewModelFactory;

/**
 * The home tab. Greets the signed-in user; the dashboard and its shortcuts come with the home
 * screen's own work.
 */
public class NewHomeFragment extends BaseFragment<FragmentNewHomeBinding, BaseViewModel<HotelModel>> {

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_new_home;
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
        upMessageNumber();
    }

    /** Shows the user's greeting; the unread-message count joins it with the home screen's work. */
    public void upMessageNumber() {
        binding.tvWelcome.setText("您好，" + viewModel.model.getUser().getName());
    }

    /** Reloads the home settings; they come with the home screen's own work. */
    public void getUIConfig() {
    }
}
