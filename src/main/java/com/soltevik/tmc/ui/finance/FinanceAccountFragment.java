package com.soltevik.tmc.ui.finance;

import androidx.fragment.app.Fragment;

/**
 * 账户明细 (company account statement). Its screen comes with its own work; until then it stands bare.
 */
public class FinanceAccountFragment extends Fragment {
}
