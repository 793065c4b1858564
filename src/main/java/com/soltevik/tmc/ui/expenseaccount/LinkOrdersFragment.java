package com.soltevik.tmc.ui.expenseaccount;

import androidx.fragment.app.Fragment;

/**
 * 关联订单 of an expense report. Its screen comes with its own work; until then it stands bare.
 */
public class LinkOrdersFragment extends Fragment {
}
