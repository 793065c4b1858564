/*
 * The 出差申请 search form, with tabs for flights, trains and hotels. initData takes the project id
 * and remark from the bundle and opens the flight tab. selectTab sets the view model's category,
 * target page and city source, highlights the tab and swaps the route and hotel layouts. It then
 * re-applies the one-way or round-trip choice and refreshes the view data. Observers rebuild the
 * history rows (a tap restores a search) and copy a picked city into the hotel and airport fields
 * before fetching its level.
 */
package com.soltevik.tmc.ui.trip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.base.bean.ShareTripHistoryBean;
import com.soltevik.tmc.ui.base.pop.city.model.CityModel;

import java.util.List;

import unnamed.TripApplyBinding;
import unnamed.ViewModelFactory;

/**
 * 出差申请: searches flights, trains or hotels under a trip application (the project of the bundle's
 * "id", none when it has none) and opens the result list.
 */
public class TripApplyFragment extends BaseFragment<TripApplyBinding, TripApplyViewModel> {
    /**
     * Kept on the fragment so that the choice survives tab changes. selectTab re-applies it each
     * time.
     */
    private boolean roundTrip;

    @Override
    public void initData() {
        viewModel.setTitleText("出差申请");
        // The child fragment manager is handed to the view model.
        viewModel.fragmentManager = getChildFragmentManager();
        // -1: no project, as the home search sends; the hotel list reads it as a long
        viewModel.projectId = getArguments() == null ? -1L : getArguments().getLong("id", -1L);
        // Uses "name", and falls back to "ProjectName" when "name" is absent. With no bundle, the
        // remark is null.
        viewModel.remarkText = getArguments() == null ? null : getArguments().getString("name", getArguments().getString("ProjectName"));
        // The screen always opens on the flight tab.
        selectTab(0);
    }

    /** The flight (0), train (1) or hotel (2) tab: the category and the result page go together. */
    public void selectTab(int tab) {
        viewModel.tripCategory = tab;
        // The result page index equals the tab index, so tab 1 searches trains and opens page 1.
        viewModel.targetPage = tab;
        // Only the flight tab uses the outer city source.
        viewModel.useOuterCities = tab == 0;
        TextView[] tabs = {binding.tabFlight, binding.tabTrain, binding.tabHotel};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == tab ? R.color.trip_accent : R.color.tab_default));
        }
        // Hotels show the hotel layout instead of the route.
        binding.routeLay.setVisibility(tab == 2 ? View.GONE : View.VISIBLE);
        binding.hotelLay.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        // Re-applied so that isRoundTrip fits the new category. A round trip chosen on flights
        // reads false on the hotel tab and true again on the train tab.
        setRoundTrip(roundTrip);
        // Runs after the category and target page are set, so the view data follows the new tab.
        viewModel.initViewData();
    }

    /** One way or round trip; a hotel has no return, so its search is never a round trip. */
    public void setRoundTrip(boolean roundTrip) {
        this.roundTrip = roundTrip;
        viewModel.isOneWay.set(!roundTrip);
        // Runs after isOneWay is updated, so the command sees the new mode.
        viewModel.oneWayToggleCommand.execute();
        viewModel.isRoundTrip.set(roundTrip && viewModel.tripCategory != 2);
        // Follows the user's choice even on the hotel tab, unlike isRoundTrip.
        viewModel.useTrainTypeFlag = roundTrip;
    }

    @Override
    public void initViewObservable() {
        TextView[] tabs = {binding.tabFlight, binding.tabTrain, binding.tabHotel};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the index is needed for the anonymous listener.
            final int tab = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        binding.oneWayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRoundTrip(false);
            }
        });
        binding.roundTripText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRoundTrip(true);
            }
        });
        // Tied to the view's lifecycle, so the observer stops when the view is destroyed.
        viewModel.liveData.historyData.observe(getViewLifecycleOwner(), new Observer<List<ShareTripHistoryBean>>() {
            @Override
            public void onChanged(List<ShareTripHistoryBean> history) {
                // Rows are rebuilt on every change. A null history leaves the list empty.
                binding.historyList.removeAllViews();
                if (history == null) {
                    return;
                }
                for (final ShareTripHistoryBean bean : history) {
                    // Inflated without attaching, then added explicitly below.
                    TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_trip_history, binding.historyList, false);
                    item.setText(bean.getDepName() + " - " + bean.getArrName());
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewModel.setHistory(bean);
                        }
                    });
                    binding.historyList.addView(item);
                }
            }
        });
        viewModel.liveData.selectedCity.observe(getViewLifecycleOwner(), new Observer<CityModel>() {
            @Override
            public void onChanged(CityModel city) {
                // The hotel and airport fields are filled before getLevel, so getLevel runs after
                // the picked city is stored.
                viewModel.hotelCityCode.set(city.getCityCode());
                viewModel.hotelCityName.set(city.getCityName());
                viewModel.hotelCityLabel.set(city.getCityName());
                viewModel.airportCnName.set(city.getAirportCName());
                viewModel.airportEnName.set(city.getAirportEName());
                viewModel.getLevel();
            }
        });
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.trip_apply;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public TripApplyViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(TripApplyViewModel.class);
    }
}
