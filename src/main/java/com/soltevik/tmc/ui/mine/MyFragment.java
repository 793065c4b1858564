package com.soltevik.tmc.ui.mine;

import androidx.fragment.app.Fragment;

/**
 * 我的 tab of the old main screen. Its screen comes with its own work; until then it stands bare.
 */
public class MyFragment extends Fragment {
}
