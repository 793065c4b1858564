package com.soltevik.tmc.ui.finance;

import androidx.fragment.app.Fragment;

/**
 * 账户充值 (recharge the company account). Its screen comes with its own work; until then it stands bare.
 */
public class RechargeFragment extends Fragment {
}
