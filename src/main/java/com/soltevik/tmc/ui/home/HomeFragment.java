package com.soltevik.tmc.ui.home;

import androidx.fragment.app.Fragment;

/**
 * 首页 tab of the old main screen. Its screen comes with its own work; until then it stands bare.
 */
public class HomeFragment extends Fragment {
}
