package com.soltevik.tmc.ui.finance;

import androidx.fragment.app.Fragment;

/**
 * 财务数据看板 (finance data board). Its screen comes with its own work; until then it stands bare.
 */
public class FinanceDataFragment extends Fragment {
}
