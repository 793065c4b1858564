/*
 * Fills the spending board from FinanceDataViewModel for a period held in start and end, which
 * begins as 1 January of this year up to today. load writes both dates into their views, then
 * calls the view model's initViewData, getMidData (through showMonths) and getBottomData for that
 * period. Each observer clears its list before adding rows, so every reload replaces the rows
 * instead of adding to them. The two date pickers limit each end by the other end's current value,
 * and techId keeps the chosen month tab across reloads. addRow is shared with the other finance
 * screens.
 */
package com.soltevik.tmc.ui.finance;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.FinanceConsumptionDto;
import com.soltevik.tmc.entity.res.FinanceDataTravelSpendDto;
import com.soltevik.tmc.entity.res.FinanceStandardDto;

import java.util.Calendar;

import unnamed.DateUtils;
import unnamed.FragmentFinanceDataBinding;
import unnamed.ViewModelFactory;

/**
 * 数据看板: the company's travel spending over a period (this year up to today at first; each end
 * is picked on a calendar, the start never after the end): the total and each goods type's share,
 * each month's totals or averages per order, and how the orders kept the travel standard.
 */
public class FinanceDataFragment extends BaseFragment<FragmentFinanceDataBinding, FinanceDataViewModel> {
    /**
     * These are dates as strings that DateUtils.StrToDate must be able to parse back, because
     * pickDate reads them to open the calendar and to set its limits.
     */
    private String start;
    private String end;
    /** 1 each month's totals, 2 each month's average per order. */
    private int techId = 1;

    /** Adds a row with a label and its value to a list of the finance screens. */
    static void addRow(LinearLayout list, String label, String value) {
        // The row is inflated without attaching to the list so that it takes the list's layout
        // parameters, and it is then added once. Its first child must be the label view and its
        // second the value view.
        LinearLayout row = (LinearLayout) LayoutInflater.from(list.getContext()).inflate(R.layout.item_finance_row, list, false);
        ((TextView) row.getChildAt(0)).setText(label);
        ((TextView) row.getChildAt(1)).setText(value);
        list.addView(row);
    }

    /** A month's amounts by goods type ("1" flight, "5" train, "4" hotel, "10" other). */
    private static String amounts(FinanceConsumptionDto.ResultDTO month) {
        // The parts are joined with two spaces, with none before the first. For example, types "1"
        // with 300 and "4" with 200 give "机票300  酒店200". Any code other than 1, 5 or 4 is shown as
        // 其他.
        StringBuilder text = new StringBuilder();
        for (FinanceConsumptionDto.ResultDTO.ConsumptionVosDTO vo : month.getConsumptionVos()) {
            String type = "1".equals(vo.getGoodsType()) ? "机票" : "5".equals(vo.getGoodsType()) ? "火车票"
                    : "4".equals(vo.getGoodsType()) ? "酒店" : "其他";
            text.append(text.length() == 0 ? "" : "  ").append(type).append(vo.getAverageMoney());
        }
        return text.toString();
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_finance_data;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public FinanceDataViewModel initViewModel() {
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(FinanceDataViewModel.class);
    }

    @Override
    public void initData() {
        viewModel.setTitle();
        start = DateUtils.getCurrentYear() + "-01-01";
        end = DateUtils.getTodayStr();
        binding.startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(true);
            }
        });
        binding.endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(false);
            }
        });
        binding.totalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonths(1);
            }
        });
        binding.averageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonths(2);
            }
        });
        load();
    }

    /**
     * The dates go to the views first, then every request is made for the same start and end. The
     * month request reuses the tab last chosen, so a new period keeps the total or average view.
     */
    private void load() {
        binding.startDate.setText(start);
        binding.endDate.setText(end);
        viewModel.initViewData(start, end);
        showMonths(techId);
        viewModel.getBottomData(start, end);
    }

    private void showMonths(int techId) {
        // The parameter shadows the field, so the value is stored explicitly; load reads this
        // field on the next reload.
        this.techId = techId;
        binding.totalTab.setTextColor(getResources().getColor(techId == 1 ? R.color.finance_tab_checked : R.color.finance_tab));
        binding.averageTab.setTextColor(getResources().getColor(techId == 2 ? R.color.finance_tab_checked : R.color.finance_tab));
        // Tapping a tab always asks again, even when that tab is already the selected one.
        viewModel.getMidData(start, end, techId);
    }

    /** Picks the start (not after the end) or the end (not before the start) and loads the board again. */
    private void pickDate(final boolean isStart) {
        // The calendar opens on the value it is about to replace.
        Calendar day = Calendar.getInstance();
        day.setTime(DateUtils.StrToDate(isStart ? start : end));
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, so picking March reports month 2, and month + 1
                // turns it into 3.
                String picked = year + "-" + DateUtils.getValue(month + 1) + "-" + DateUtils.getValue(dayOfMonth);
                if (isStart) {
                    start = picked;
                } else {
                    end = picked;
                }
                load();
            }
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The start cannot be later than the current end, and the end cannot be earlier than the
        // current start, so the period never runs backwards.
        if (isStart) {
            dialog.getDatePicker().setMaxDate(DateUtils.StrToDate(end).getTime());
        } else {
            dialog.getDatePicker().setMinDate(DateUtils.StrToDate(start).getTime());
        }
        dialog.show();
    }

    @Override
    public void initViewObservable() {
        viewModel.liveData.travelSpendData.observe(this, new Observer<FinanceDataTravelSpendDto>() {
            @Override
            public void onChanged(FinanceDataTravelSpendDto dto) {
                binding.travelPay.setText(dto.getResult().getPay());
                binding.proportionList.removeAllViews();
                for (FinanceDataTravelSpendDto.ResultDTO.ConsumesDTO consume : dto.getResult().getConsumes()) {
                    addRow(binding.proportionList, consume.getGoodsType(), consume.getProportion() + "%");
                }
            }
        });
        viewModel.liveData.consumptionData.observe(this, new Observer<FinanceConsumptionDto>() {
            @Override
            public void onChanged(FinanceConsumptionDto dto) {
                binding.monthList.removeAllViews();
                for (FinanceConsumptionDto.ResultDTO month : dto.getResult()) {
                    addRow(binding.monthList, month.getConsumptionDate(), amounts(month));
                }
                // When there are no months, the list gets one placeholder row with an empty value
                // instead of staying blank.
                if (dto.getResult().isEmpty()) {
                    addRow(binding.monthList, "暂无数据", "");
                }
            }
        });
        viewModel.liveData.standardData.observe(this, new Observer<FinanceStandardDto>() {
            @Override
            public void onChanged(FinanceStandardDto dto) {
                binding.standardList.removeAllViews();
                for (FinanceStandardDto.ResultDTO standard : dto.getResult()) {
                    // For example, 12 orders with 3 over the standard by 450 give the value "12笔
                    // 超标3笔  超标450元".
                    addRow(binding.standardList, standard.getGoodsType(), standard.getOrderCount() + "笔  超标" + standard.getExceedCount()
                            + "笔  超标" + standard.getExceedMoney() + "元");
                }
            }
        });
    }
}
