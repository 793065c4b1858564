package com.soltevik.tmc.ui.tripnew;

import androidx.fragment.app.Fragment;

/**
 * 酒店订单详情 (hotel order detail). Its screen comes with its own work; until then it stands bare.
 */
public class JourneyHotelDetailFragment extends Fragment {
}
