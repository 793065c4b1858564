package com.soltevik.tmc.ui.tripnew;

import androidx.fragment.app.Fragment;

/**
 * 机票订单详情 (flight order detail). Its screen comes with its own work; until then it stands bare.
 */
public class NewTripDetailFragment extends Fragment {
}
