/*
 * Lists the trains for a search. initParam reads the search and the leg type, initData sets the
 * title, the day line and the row adapter and then starts viewModel.searchTrain. The trains
 * observer replaces the rows and shows the empty text when no train came back. Each row shows the
 * times, the stations, the train number with its run time, the tickets left for each seat class,
 * and the lowest seat price.
 */
package com.soltevik.tmc.ui.train;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.SearchTrainDto;
import com.soltevik.tmc.ui.trip.entity.FlightSearchEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.FragmentTripListBinding;
import unnamed.ViewModelFactory;

/**
 * The trains of the search ("params") between the two stations' cities on the day, with the
 * seats left of each class; "type" 0 is the outbound leg of a round trip.
 */
public class TripTrainListFragment extends BaseFragment<FragmentTripListBinding, TripTrainListViewModel> {
    FlightSearchEntity searchEntity;
    /**
     * 0 adds "去程 " to the title; any other value gives the plain route.
     */
    int type;
    /**
     * Built in initData before the search starts, so it exists by the time the trains observer
     * receives a result.
     */
    BaseListAdapter<SearchTrainDto> adapter;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_trip_list;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public TripTrainListViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(TripTrainListViewModel.class);
    }

    @Override
    public void initParam() {
        searchEntity = getArguments().getParcelable("params");
        type = getArguments().getInt("type");
    }

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);
        initTopBlackColor();
        // For example, type 0 with 北京 and 上海 gives "去程 北京 - 上海".
        viewModel.setTitleText((type == 0 ? "去程 " : "") + searchEntity.getDepName() + " - " + searchEntity.getArrName());
        binding.tvListDate.setText(DateUtils.formatDate(searchEntity.getDepTime(), DateUtils.DISPLAY_PATTERN) + " "
                + DateUtils.getWeekTime(searchEntity.getDepTime()));
        adapter = new BaseListAdapter<SearchTrainDto>(getContext(), R.layout.item_trip_list, new ArrayList<SearchTrainDto>()) {
            @Override
            protected void convert(View view, SearchTrainDto train, int position) {
                ((TextView) view.findViewById(R.id.tv_depart_time)).setText(train.getDepartTime());
                ((TextView) view.findViewById(R.id.tv_arrive_time)).setText(train.getArriveTime());
                ((TextView) view.findViewById(R.id.tv_depart_place)).setText(train.getFromStation());
                ((TextView) view.findViewById(R.id.tv_arrive_place)).setText(train.getToStation());
                // For example, "G1 4:28" followed by "  二等座 12张  商务座 无票": a seat count of 0 or
                // less shows 无票.
                StringBuilder seats = new StringBuilder(train.getTrainNo() + " " + train.getRunTime());
                // Starts at Double.MAX_VALUE so that the first seat's price always replaces it.
                // Sold-out seat classes still count toward the lowest price.
                double lowest = Double.MAX_VALUE;
                for (SearchTrainDto.SeatDTO seat : train.getSeats()) {
                    seats.append("  ").append(seat.getName()).append(seat.getNum() > 0 ? " " + seat.getNum() + "张" : " 无票");
                    lowest = Math.min(lowest, seat.getPrice());
                }
                ((TextView) view.findViewById(R.id.tv_trip_no)).setText(seats);
                ((TextView) view.findViewById(R.id.tv_price)).setText("¥" + Math.round(lowest) + "起");
            }
        };
        binding.tripList.setAdapter(adapter);
        viewModel.searchTrain(searchEntity);
    }

    @Override
    public void initViewObservable() {
        viewModel.uiChange.trains.observe(this, new Observer<List<SearchTrainDto>>() {
            @Override
            public void onChanged(List<SearchTrainDto> trains) {
                // Replaces all earlier rows with the new result.
                adapter.replaceAll(trains);
                binding.tvListEmpty.setText("暂无符合条件的车次");
                binding.tvListEmpty.setVisibility(trains.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
