/*
 * Copies the submit screen's arguments into its view model and then lets the view model build the
 * display; the layout binds to it as viewModel. The view model's fields must be filled before
 * initViewData runs, because that method reads entity, checkPrice and ticketTime.
 */
package com.soltevik.tmc.ui.trip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.CheckPriceDto;

import java.util.ArrayList;

import unnamed.TripRtSubmitBinding;
import unnamed.ViewModelFactory;

/** Submits the round trip chosen on the cabin screen as a flight travel application. */
public class TripRTSubmitFragment extends BaseFragment<TripRtSubmitBinding, TripRTSubmitViewModel> {

    @Override
    public void initData() {
        Bundle params = getArguments();
        viewModel.entity = params.getParcelable("params");
        viewModel.checkPrice = (CheckPriceDto) params.getSerializable("checkPrice");
        viewModel.ticketTime = params.getString("ticketTime");
        viewModel.content = params.getString("content");
        // A reason list goes into the map only when the arguments hold it, so with neither key the
        // reasons map stays empty and the submit sends no criteriaReasons.
        for (String key : new String[]{"lowerPriceReason", "advanceReason"}) {
            ArrayList<String> list = params.getStringArrayList(key);
            if (list != null) {
                viewModel.reasons.put(key, list);
            }
        }
        viewModel.initViewData();
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.trip_rt_submit;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public TripRTSubmitViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(TripRTSubmitViewModel.class);
    }
}
