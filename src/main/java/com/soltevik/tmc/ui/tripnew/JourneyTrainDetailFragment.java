package com.soltevik.tmc.ui.tripnew;

import androidx.fragment.app.Fragment;

/**
 * 火车票订单详情 (train order detail). Its screen comes with its own work; until then it stands bare.
 */
public class JourneyTrainDetailFragment extends Fragment {
}
