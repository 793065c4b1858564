package com.soltevik.tmc.ui.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import unnamed.FragmentFinanceAccountBinding;
import unnamed.ViewModelFactory;

/**
 * 账户充值: the company account's balance as the finance tab showed it ("money") and how the
 * account is recharged (the app has no recharge call: money comes in by bank transfer).
 */
public class RechargeFragment extends BaseFragment<FragmentFinanceAccountBinding, ToolbarViewModel> {
    private String money;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_finance_account;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public ToolbarViewModel initViewModel() {
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(ToolbarViewModel.class);
    }

    @Override
    public void initParam() {
        money = getArguments().getString("money");
    }

    @Override
    public void initData() {
        viewModel.setTitleText("账户充值");
        FinanceDataFragment.addRow(binding.accountList, "账户余额(元)", money);
        binding.note.setText(R.string.recharge_note);
    }
}
