package com.soltevik.tmc.ui.workstudio;

import androidx.fragment.app.Fragment;

/**
 * 退票审核详情 of the old work-studio version. Its screen comes with its own work; until then it stands bare.
 */
public class RefundDetailFragment extends Fragment {
}
