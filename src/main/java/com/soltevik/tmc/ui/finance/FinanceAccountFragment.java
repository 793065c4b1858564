/*
 * Shows the company account from FinanceViewModel: when the account report arrives, its balance
 * and this year's payments become the first two rows of the list. Only then is each month's
 * spending from 1 January up to today requested, and each month is appended as one row with its
 * amounts added together. initData must call initStartEnd before initViewData, because the report
 * request reads the dates that initStartEnd sets. Both requests are guarded on a null published
 * value, so a screen rebuilt around the same view model does not ask again.
 */
package com.soltevik.tmc.ui.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.AccountReportDto;
import com.soltevik.tmc.entity.res.FinanceConsumptionDto;

import java.math.BigDecimal;

import unnamed.DateUtils;
import unnamed.FragmentFinanceAccountBinding;
import unnamed.ViewModelFactory;

/**
 * 账户明细: the company account's balance, what was paid from it this year up to today, and what
 * each month took, through the finance tab's requests.
 */
public class FinanceAccountFragment extends BaseFragment<FragmentFinanceAccountBinding, FinanceViewModel> {

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_finance_account;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public FinanceViewModel initViewModel() {
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(FinanceViewModel.class);
    }

    @Override
    public void initData() {
        viewModel.setTitleText("账户明细");
        // This sets the view model's own start and end fields, which initViewData passes to the
        // account request; without this call those fields would still be null.
        viewModel.initStartEnd();
        // recreated, the screen keeps its view model, whose answers the observers replay: ask once
        if (viewModel.liveData.accountData.getValue() == null) viewModel.initViewData();
    }

    @Override
    public void initViewObservable() {
        viewModel.liveData.accountData.observe(this, new Observer<AccountReportDto>() {
            @Override
            public void onChanged(AccountReportDto report) {
                FinanceDataFragment.addRow(binding.accountList, "账户余额(元)", report.getBalance());
                FinanceDataFragment.addRow(binding.accountList, "本年支出(元)", report.getPay());
                // The monthly request is chained to the account answer, so the month rows come
                // after the two account rows. The null check keeps a replayed account answer from
                // asking again.
                if (viewModel.liveData.consumptionData.getValue() == null) viewModel.getMidData(DateUtils.getCurrentYear() + "-01-01", DateUtils.getTodayStr(), 1);
            }
        });
        viewModel.liveData.consumptionData.observe(this, new Observer<FinanceConsumptionDto>() {
            @Override
            public void onChanged(FinanceConsumptionDto dto) {
                for (FinanceConsumptionDto.ResultDTO month : dto.getResult()) {
                    BigDecimal total = BigDecimal.ZERO;
                    for (FinanceConsumptionDto.ResultDTO.ConsumptionVosDTO vo : month.getConsumptionVos()) {
                        // The amounts are added as BigDecimal, and toPlainString prints the total
                        // without exponent notation, so a total of 1E+3 is shown as 1000.
                        total = total.add(new BigDecimal(vo.getAverageMoney()));
                    }
                    FinanceDataFragment.addRow(binding.accountList, month.getConsumptionDate(), "支出 " + total.toPlainString());
                }
            }
        });
    }
}
