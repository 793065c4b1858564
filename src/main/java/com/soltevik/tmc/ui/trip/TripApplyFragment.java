package com.soltevik.tmc.ui.trip;

import androidx.fragment.app.Fragment;

/**
 * 差旅申请 (the trip application search). Its screen comes with its own work; until then it stands bare.
 */
public class TripApplyFragment extends Fragment {
}
