/*
 * Lists the one-way flights for a search. initParam reads the search, initData sets the title and
 * day and the adapter, then starts searchFlight without a return day. The flights observer hands
 * the result to showList. showDay, showList and FlightAdapter are static and package-visible, so
 * other screens with the same list layout and view model can reuse them.
 */
package com.soltevik.tmc.ui.trip;

import android.content.Context;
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
import com.soltevik.tmc.entity.res.SearchAirlineRTDto;
import com.soltevik.tmc.ui.trip.entity.FlightSearchEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.FragmentTripListBinding;
import unnamed.ViewModelFactory;

/** The one-way flights of the search ("params"): the flights the server has for the route on the day. */
public class TripFlightListFragment extends BaseFragment<FragmentTripListBinding, TripFlightListViewModel> {
    FlightSearchEntity searchEntity;
    FlightAdapter adapter;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_trip_list;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public TripFlightListViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(TripFlightListViewModel.class);
    }

    @Override
    public void initParam() {
        searchEntity = getArguments().getParcelable("params");
    }

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);
        initTopBlackColor();
        // The title is the route, for example "北京 - 上海".
        showDay(binding, viewModel, searchEntity.getDepName() + " - " + searchEntity.getArrName(), searchEntity.getDepTime());
        adapter = new FlightAdapter(getContext());
        binding.tripList.setAdapter(adapter);
        // false sends an empty return day, so the search is one way.
        viewModel.searchFlight(searchEntity, false);
    }

    @Override
    public void initViewObservable() {
        viewModel.uiChange.flights.observe(this, new Observer<List<SearchAirlineRTDto>>() {
            @Override
            public void onChanged(List<SearchAirlineRTDto> flights) {
                showList(binding, adapter, flights, "暂无符合条件的航班");
            }
        });
    }

    /** Shows the route as the title and the day under it. */
    static void showDay(FragmentTripListBinding binding, TripFlightListViewModel viewModel, String route, String day) {
        viewModel.setTitleText(route);
        binding.tvListDate.setText(DateUtils.formatDate(day, DateUtils.DISPLAY_PATTERN) + " " + DateUtils.getWeekTime(day));
    }

    /** Shows the flights, or the empty text when there are none. */
    static void showList(FragmentTripListBinding binding, FlightAdapter adapter, List<? extends SearchAirlineRTDto> flights, String empty) {
        // Copied into a list of the base type so that a list of a subtype fits replaceAll.
        adapter.replaceAll(new ArrayList<SearchAirlineRTDto>(flights));
        binding.tvListEmpty.setText(empty);
        // The empty text shows only when no flight came back.
        binding.tvListEmpty.setVisibility(flights.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A flight as a row: the times, airports, airline and number, and the lowest fare. */
    static class FlightAdapter extends BaseListAdapter<SearchAirlineRTDto> {

        FlightAdapter(Context context) {
            // Starts with no rows. Rows arrive through replaceAll.
            super(context, R.layout.item_trip_list, new ArrayList<SearchAirlineRTDto>());
        }

        @Override
        protected void convert(View view, SearchAirlineRTDto flight, int position) {
            ((TextView) view.findViewById(R.id.tv_depart_time)).setText(flight.getDepartTime());
            ((TextView) view.findViewById(R.id.tv_arrive_time)).setText(flight.getArriveTime());
            ((TextView) view.findViewById(R.id.tv_depart_place)).setText(flight.getDepartAirport());
            ((TextView) view.findViewById(R.id.tv_arrive_place)).setText(flight.getArriveAirport());
            ((TextView) view.findViewById(R.id.tv_trip_no)).setText(flight.getAirlineName() + " " + flight.getFlightNo());
            ((TextView) view.findViewById(R.id.tv_price)).setText("¥" + Math.round(flight.getPrice()) + "起");
        }
    }
}
