/*
 * Hotel booking result screen: it reads the order id and result type from its arguments and hands
 * them, with its fragment manager, to BuyHotelResultViewModel before asking it to load data.
 */
package com.soltevik.tmc.ui.hotel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import unnamed.ViewModelFactory;
import unnamed.FragmentBuyHotelResultBinding;

public class BuyHotelResultFragment extends BaseFragment<FragmentBuyHotelResultBinding, BuyHotelResultViewModel> {

    /**
     * Argument key shared with BuyHotelResultViewModel, which also writes the detail screen's type
     * under it.
     */
    public static final String PARAM_TYPE = "type";
    Long id;
    int type;

    @Override
    public void initData() {
        // Fields are copied before initViewData so it can see them; id and type must already have
        // been read by initParam.
        viewModel.fragmentManager = getFragmentManager();
        viewModel.orderId = id;
        viewModel.resultType = type;
        viewModel.initViewData();
    }

    @Override
    public void initParam() {
        Bundle arguments = getArguments();
        // A missing id becomes 0 and a missing type becomes 0, which the view model treats as its
        // first detail branch.
        id = arguments.getLong("id", 0l);
        type = arguments.getInt("type");
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_buy_hotel_result;
    }

    @Override
    public BuyHotelResultViewModel initViewModel() {
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(BuyHotelResultViewModel.class);
    }
}
