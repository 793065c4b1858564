/*
 * Runs the two-step round-trip pick on one list, with goFlight as its state: while it is null the
 * list shows the search result, and once it is set the list shows that flight's paired return
 * flights. The adapter, the day header and the list helpers are shared with
 * TripFlightListFragment. The search result arrives through the view model's flights LiveData.
 */
package com.soltevik.tmc.ui.trip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.SearchAirlineRTDto;
import com.soltevik.tmc.ui.trip.entity.FlightRTDetailEntity;
import com.soltevik.tmc.ui.trip.entity.FlightSearchEntity;

import java.util.List;

import unnamed.FragmentTripListBinding;
import unnamed.ViewModelFactory;

/**
 * The round-trip flights of the search ("params"): first the outbound flights of the day; a tap
 * shows the return flights that go with it on the return day (arrTime), and a tap on one of those
 * opens the round-trip detail with both flights.
 */
public class TripRoundFlightListFragment extends BaseFragment<FragmentTripListBinding, TripFlightListViewModel> {
    FlightSearchEntity searchEntity;
    TripFlightListFragment.FlightAdapter adapter;
    /**
     * Null until the first tap. Nothing here clears it, so after the first tap every later tap
     * opens the detail.
     */
    SearchAirlineRTDto goFlight;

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
        // The searchEntity read here is what initData uses for the headers, the search and the
        // detail bundle.
        searchEntity = getArguments().getParcelable("params");
    }

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);
        initTopBlackColor();
        TripFlightListFragment.showDay(binding, viewModel, "去程 " + searchEntity.getDepName() + " - " + searchEntity.getArrName(), searchEntity.getDepTime());
        adapter = new TripFlightListFragment.FlightAdapter(getContext());
        binding.tripList.setAdapter(adapter);
        binding.tripList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (goFlight == null) {
                    // The return choices come from the tapped outbound flight's own rtflights, not
                    // from a new search, and the header switches to the reversed route on the
                    // return date.
                    goFlight = adapter.getItem(position);
                    TripFlightListFragment.showDay(binding, viewModel, "返程 " + searchEntity.getArrName() + " - " + searchEntity.getDepName(), searchEntity.getArrTime());
                    TripFlightListFragment.showList(binding, adapter, goFlight.getRtflights(), "暂无可搭配的返程航班");
                } else {
                    Bundle bundle = new Bundle();
                    // The detail screen gets both flights, the original search, and a
                    // FlightRTDetailEntity that carries only the search's proId.
                    bundle.putSerializable("paramsgo", goFlight);
                    bundle.putSerializable("paramsback", adapter.getItem(position));
                    bundle.putParcelable("paramsbean", searchEntity);
                    bundle.putSerializable("rtDetailEntity", new FlightRTDetailEntity(searchEntity.getProId()));
                    startContainerActivity(TripFlightRTDetailFragment.class.getCanonicalName(), bundle);
                }
            }
        });
        // Starts the search; its result reaches the list through the flights observer below.
        viewModel.searchFlight(searchEntity, true);
    }

    @Override
    public void initViewObservable() {
        viewModel.uiChange.flights.observe(this, new Observer<List<SearchAirlineRTDto>>() {
            @Override
            public void onChanged(List<SearchAirlineRTDto> flights) {
                TripFlightListFragment.showList(binding, adapter, flights, "暂无符合条件的航班");
            }
        });
    }
}
