/*
 * Lists the flight options for changing one voyage of an order and reports the tapped one back
 * through a static callback. initParam reads the order id, date, voyage id, title and segment code
 * from the arguments. initData passes these to the view model, which runs the change search.
 * initViewObservable builds the week strip and the flight list and redraws both whenever results
 * arrive. Tapping an enabled day, or picking a date in the view model's picker, updates ChangeTime
 * and runs the search again.
 */
package com.soltevik.tmc.ui.tripnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.SearchChangeDtoResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.WeekAdapter;
import unnamed.ChangFlightListBinding;
import unnamed.FlightListAdapter;
import unnamed.ViewModelFactory;
import unnamed.DateUtils;
import unnamed.DaysModel;

public class ChangFlightListFragment extends BaseFragment<ChangFlightListBinding, ChangFlightListViewModel> {
    FlightListAdapter flithListAdapter;
    private int code;
    public static final String ORDER_ID = "id";
    public static final String CHANGETIME = "ChangeTime";
    public static final String VOYAGEID = "voyageId";
    public static final String TITLESTR = "title";
    public static final String CODE = "code";
    private Long orderid;
    public String ChangeTime;
    WeekAdapter weekAdapter;
    private String voyageId;
    private String title;


    /**
     * This field is static, so all instances share it. It must be set through
     * setFragmentCallListener before a flight is tapped.
     */
    static FlightSelectCallback fragmentCallListener;

    public static void setFragmentCallListener(FlightSelectCallback fragmentCallListener) {
        ChangFlightListFragment.fragmentCallListener = fragmentCallListener;
    }


    /**
     * Returns the segment list of the first result whose code equals the argument code. With no
     * match or an empty input it returns an empty list, which clears the adapter.
     */
    private List<SearchChangeDtoResult.ChangeFlightSegmentList> filterCode(List<SearchChangeDtoResult> results) {
        List<SearchChangeDtoResult.ChangeFlightSegmentList> changeFlightSegmentLists = new ArrayList<>();
        for (SearchChangeDtoResult s : results) {
            if (code == s.getCode()) {
                changeFlightSegmentLists = s.getChangeFlightSegmentList();
                break;
            }

        }


        return changeFlightSegmentLists;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.chang_flightlist;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initParam() {
        Bundle bundle = getArguments();

        // Missing keys fall back to the Bundle defaults: 0 for the id and the code, null for the
        // strings.
        this.orderid = bundle.getLong(ORDER_ID);
        this.ChangeTime = bundle.getString(CHANGETIME);
        this.voyageId = bundle.getString(VOYAGEID);
        this.title = bundle.getString(TITLESTR);
        this.code = bundle.getInt(CODE);
    }


    @Override
    public void initData() {
        ((ContainerActivity) getActivity()).initStanusBar();
        viewModel.setRightTextVisible(View.GONE);
        viewModel.setTitleText(title);
        // The view model writes a newly picked date back into ChangeTime, so it needs a reference
        // to this fragment.
        viewModel.fragment = this;
        viewModel.initViewData(this.ChangeTime, this.orderid, this.voyageId);
        // Only dateSelectCommand uses this, so setting it after initViewData is enough.
        viewModel.fragmentManager = getFragmentManager();

    }

    @Override
    public void initViewObservable() {
        weekAdapter = new WeekAdapter(getContext(), R.layout.item_dayview, DateUtils.getWeek(this.ChangeTime));
        binding.weekList.setAdapter(weekAdapter);
        binding.weekList.setOnItemClickListener((parent, view, position, id) -> {
            DaysModel daysModel = weekAdapter.getItem(position);
            // 只有可选日期才重新查询
            if (daysModel.status == 1) {
                this.ChangeTime = weekAdapter.getItem(position).date;

                // Highlights the tapped day at once. The observer below sets the selection again
                // from ChangeTime when the results come back.
                weekAdapter.setselectedPositionDate(weekAdapter.getItem(position), "");

                viewModel.initViewData(ChangeTime, orderid, voyageId);
            }
        });

        flithListAdapter = new FlightListAdapter(getActivity().getApplicationContext(), R.layout.item_flightinfo, new ArrayList<>());
        binding.flightList.setAdapter(flithListAdapter);
        binding.flightList.setOnItemClickListener((parent, view, position, id) -> {
            // Sends the tapped segment to the static listener, then leaves the page.
            fragmentCallListener.onBack(flithListAdapter.getItem(position));
            viewModel.onBackPressed();
        });
        viewModel.searchResultData.results.observe(this, results -> {
            // The week is rebuilt from ChangeTime on every result, so a date picked in the view
            // model's picker also moves the strip.
            flithListAdapter.replaceAll(filterCode(results));
            weekAdapter.replaceAll(DateUtils.getWeek(this.ChangeTime));
            // The selected day is found by parsing ChangeTime as "yyyy-MM-dd", so ChangeTime has
            // to be in that format.
            weekAdapter.setselectedPositionDate(DateUtils.formatDate2Entity(this.ChangeTime, "yyyy-MM-dd"), "");
        });

    }

    @Override
    public ChangFlightListViewModel initViewModel() {
        // The factory supplies the HotelModel the view model needs. Scoping it to this fragment
        // gives each fragment its own instance.
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(ChangFlightListViewModel.class);
    }
}
