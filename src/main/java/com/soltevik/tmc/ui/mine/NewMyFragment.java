/*
 * Fills the mine tab with the signed-in user's name, phone and company from the model. It also
 * binds each entry view to open its screen in the container activity. There is no view model of
 * its own: a plain BaseViewModel only gives access to the model, and all the work happens once in
 * initData.
 */
package com.soltevik.tmc.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.base.BaseViewModel;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.mileagefootprint.MileageFootprintFragment;
import com.soltevik.tmc.ui.mytmc.TMCPricedFragment;
import com.soltevik.tmc.ui.tripnew.MyOrdersFragment;
import com.soltevik.tmc.ui.tripnew.PersonPassengerListFragment;

import unnamed.FragmentNewMyBinding;
import unnamed.HotelModel;
import unnamed.ViewModelFactory;

/**
 * The mine tab: who is signed in and for which company, and the entries of the user's own screens.
 */
public class NewMyFragment extends BaseFragment<FragmentNewMyBinding, BaseViewModel<HotelModel>> {

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_new_my;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public BaseViewModel<HotelModel> initViewModel() {
        // The factory is asked for a raw BaseViewModel, and the unchecked cast gives it the
        // HotelModel type.
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(BaseViewModel.class);
    }

    @Override
    public void initData() {
        super.initData();
        // A user must already be saved, because a null user would throw on the next line.
        UserDto user = viewModel.model.getUser();
        binding.tvName.setText(user.getName() + "  " + user.getPhone());
        binding.tvCompany.setText(user.getCustomerName());
        Bundle orders = new Bundle();
        // The value 11 is passed unchanged to the orders screen as "type".
        orders.putInt("type", 11);
        entry(binding.myOrders, MyOrdersFragment.class, orders);
        entry(binding.travelStandard, TMCPricedFragment.class, new Bundle());
        entry(binding.frequentPassengers, PersonPassengerListFragment.class, new Bundle());
        entry(binding.mileage, MileageFootprintFragment.class, new Bundle());
        entry(binding.bindWechat, BingWXFragment.class, new Bundle());
        entry(binding.about, AboutFragment.class, new Bundle());
    }

    /** Opens the entry's screen with its bundle. */
    private void entry(View view, final Class<?> screen, final Bundle bundle) {
        // Each bundle is captured once, and the same object is passed on every click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is named by its canonical class name for the container activity.
                startContainerActivity(screen.getCanonicalName(), bundle);
            }
        });
    }
}
