package com.soltevik.tmc.ui.tripnew;

import androidx.fragment.app.Fragment;

/**
 * 改签订单详情 (flight change order detail). Its screen comes with its own work; until then it stands bare.
 */
public class TripDetailChangFragment extends Fragment {
}
