package com.soltevik.tmc.ui.tripnew;

/**
 * 改签详情: the flight change order "id" (its change number, "type" 2) shown as the flight order
 * is: the new flight, the passengers and what the change cost.
 */
public class TripDetailChangFragment extends NewTripDetailFragment {

    @Override
    public void initData() {
        super.initData();
        viewModel.setTitleText("改签详情");
    }
}
