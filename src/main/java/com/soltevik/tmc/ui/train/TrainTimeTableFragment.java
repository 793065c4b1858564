/*
 * Shows the stop timetable of one train. initData takes the train number, start station,
 * destination station and start time from the arguments, sets the toolbar title and asks the view
 * model for the stops. initViewObservable watches the view model's stop list. A non-empty list
 * gets a fresh adapter on the stop list view, built with the stored start and destination
 * stations; an empty list shows the empty view instead.
 */
package com.soltevik.tmc.ui.train;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.AfterTheStopSearchVo;
import com.soltevik.tmc.entity.res.TrainTimeTableDto;

import java.util.List;

import unnamed.TrainTimeTableAdapter;
import unnamed.TrainTimeTableBinding;
import unnamed.ViewModelFactory;

public class TrainTimeTableFragment extends BaseFragment<TrainTimeTableBinding, TrainTimeTableViewModel> {
    //起始站点
    public String startStation = "";

    //终点站点
    public String toStation = "";

    private TrainTimeTableAdapter trainTimeTableAdapter;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.train_time_table_fragment;
    }

    @Override
    public void initData() {
        super.initData();
        viewModel.initToolBar(getArguments().getString("trainNo"));
        startStation = getArguments().getString("startStation");
        toStation = getArguments().getString("toStation");
        // Arguments go into the request object in this order: start time, start station, owner,
        // destination station, train number. The stations are read from the arguments again here,
        // not from the fields just set, but they have the same values.
        viewModel.getTimeTable(new AfterTheStopSearchVo(getArguments().getString("startTime"),getArguments().getString("startStation"), AppApplication.owner,getArguments().getString("toStation"),getArguments().getString("trainNo"))
     );
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.timeTableHolder.stops.observe(this, new Observer<List<TrainTimeTableDto.ResultDataDTO.TrainStopDetailsDTO>>() {
            @Override
            public void onChanged(List<TrainTimeTableDto.ResultDataDTO.TrainStopDetailsDTO> trainStopDetailsDTOS) {
                // The view model always publishes a list, never null, so only the size is checked
                // here; each non-empty update replaces the adapter instead of refreshing the old
                // one.
                if(trainStopDetailsDTOS.size()>0){
                    binding.emptyView.setVisibility(View.GONE);
                    binding.stopList.setVisibility(View.VISIBLE);
                    trainTimeTableAdapter = new TrainTimeTableAdapter(getActivity(), R.layout.train_time_table_item, trainStopDetailsDTOS,startStation,toStation);
                    binding.stopList.setAdapter(trainTimeTableAdapter);
                }else{
                    binding.emptyView.setVisibility(View.VISIBLE);
                    binding.stopList.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public TrainTimeTableViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(TrainTimeTableViewModel.class);
    }


}
