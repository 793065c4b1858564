/*
 * Finance home screen that shows the account balance, the travel-spend share per category and a
 * twelve-month stacked bar chart of average consumption. initViewObservable subscribes to three
 * values in FinanceViewModel's liveData, and onHiddenChanged reloads them each time the fragment
 * becomes visible. When consumption data arrives it is stored in financeConsumption, normalised by
 * calData into one entry per month, and drawn by setBarChart. resultDTOS then backs both the axis
 * labels and the popup opened from onValueSelected. colors must be filled in initData before
 * setBarChart first builds the data set, because the new set takes its colours from that list.
 */
package com.soltevik.tmc.ui.finance;

import android.app.Dialog;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.entity.res.AccountReportDto;
import com.soltevik.tmc.entity.res.FinanceConsumptionDto;
import com.soltevik.tmc.entity.res.FinanceDataTravelSpendDto;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import unnamed.DateUtils;
import unnamed.FragmentFinanceBinding;
import com.github.mikephil.charting.highlight.Highlight;
import unnamed.ViewModelFactory;

public class FinanceFragment extends BaseFragment<FragmentFinanceBinding, FinanceViewModel> implements OnChartValueSelectedListener {

    /**
     * Reused on every tap so getBarBounds can write the selected bar's rectangle without
     * allocating a new RectF.
     */
    private RectF onValueSelectedRectF = new RectF();

    /**
     * 柱状图
     */
    private void initBarChart(){
        // Runs on every consumption update, so these settings are reapplied each time: grid lines,
        // description, legend and the right axis are hidden, and the left axis is pinned to start
        // at 0.
        binding.barChart.getXAxis().setDrawGridLines(false);
        binding.barChart.getAxisLeft().setDrawGridLines(false);
        binding.barChart.getAxisRight().setDrawGridLines(false);
        binding.barChart.getAxisLeft().setAxisMinimum(0f);
        // set the right axis to be invisible
        binding.barChart.getAxisRight().setEnabled(false);
        binding.barChart.getDescription().setEnabled(false);
        binding.barChart.getLegend().setEnabled(false);
        binding.barChart.setExtraTopOffset(20f);
        binding.barChart.setExtraBottomOffset(20f);
        //限制缩放
        binding.barChart.setScaleEnabled(false);
        //限制双击缩放
        binding.barChart.setDoubleTapToZoomEnabled(false);
        // setFitBars pads the x range by half a bar width so the first and last bars are not cut
        // off at the edges.
        binding.barChart.setFitBars(true);

        binding.barChart.setDrawGridBackground(false);


        // Bar taps go to onValueSelected, which opens the per-month popup.
        binding.barChart.setOnChartValueSelectedListener(this);


    }

    /**
     * Builds the zero-valued breakdown for a month with no data. It has four entries with
     * averageMoney "0" and goodsType "1", "10", "4" and "5", the same codes onValueSelected maps
     * to flight, other, hotel and train.
     */
    private List<FinanceConsumptionDto.ResultDTO.ConsumptionVosDTO> initNoData(){
        List<FinanceConsumptionDto.ResultDTO.ConsumptionVosDTO> list = new ArrayList<>();
        FinanceConsumptionDto.ResultDTO.ConsumptionVosDTO data = new FinanceConsumptionDto.ResultDTO.ConsumptionVosDTO();
        data.setAverageMoney("0");
        data.setGoodsType("1");
        list.add(data);

        data = new FinanceConsumptionDto.ResultDTO.ConsumptionVosDTO();
        data.setAverageMoney("0");
        data.setGoodsType("10");
        list.add(data);

        data = new FinanceConsumptionDto.ResultDTO.ConsumptionVosDTO();
        data.setAverageMoney("0");
        data.setGoodsType("4");
        list.add(data);

        data = new FinanceConsumptionDto.ResultDTO.ConsumptionVosDTO();
        data.setAverageMoney("0");
        data.setGoodsType("5");
        list.add(data);
        return list;
    }

    /**
     * Bar colours by stack position, filled in initData in the order flight, train, hotel, other;
     * segment n of each stacked bar takes the colour at index n.
     */
    private ArrayList<Integer> colors;

    /**
     * The twelve month entries from calData, indexed by bar x value; read by the axis formatter
     * and by onValueSelected, and null until the first setBarChart.
     */
    private List<FinanceConsumptionDto.ResultDTO> resultDTOS;


    private void setBarChart(){
        // Labels are rotated -60 degrees and up to 12 are requested so every month can get its own
        // label under its bar.
        XAxis xAxis = binding.barChart.getXAxis();
        xAxis.setLabelRotationAngle(-60);
        // 最大显示数量
        xAxis.setLabelCount(12);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Maps each x position back to that month's consumptionDate; positions beyond resultDTOS
        // get an empty label. The formatter reads resultDTOS when the chart draws, so it sees the
        // list assigned below.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                if(index < resultDTOS.size()){
                    return resultDTOS.get(index).getConsumptionDate();
                }
                return "";
            }
        });
        ArrayList<BarEntry> values = new ArrayList<>();

        // calData always yields 12 entries with January first, so list index i is month i+1 and
        // becomes the bar's x value.
        resultDTOS = calData(financeConsumption); //  1 - 12 月份数据

        for (int i = 0; i < resultDTOS.size(); i++) {
            // A month whose consumptionVos is null or empty gets no bar, leaving a gap at that x;
            // placeholder months from calData carry four zero values, so they get a zero-height
            // bar.
            if(resultDTOS.get(i).getConsumptionVos()!=null && resultDTOS.get(i).getConsumptionVos().size() > 0){
                float[] moneyValues = new float[resultDTOS.get(i).getConsumptionVos().size()];
                for(int j = 0;j<resultDTOS.get(i).getConsumptionVos().size();j++){
                    // Each averageMoney string becomes one stack segment in list order, and a
                    // non-numeric string makes Float.parseFloat throw. For example, vos with
                    // "120.5" and "30" give a bar of two segments, 120.5 and 30, with a total
                    // height of 150.5.
                    moneyValues[j] = Float.parseFloat(resultDTOS.get(i).getConsumptionVos().get(j).getAverageMoney());
                }
                values.add(new BarEntry(i, moneyValues));
            }
        }

        binding.barChart.setNoDataText("暂无数据");
        // On later updates the existing first data set is refilled and both data and chart are
        // notified, keeping the colours and options from the first build; otherwise a fresh data
        // set is created.
        if (binding.barChart.getData() != null &&
                binding.barChart.getData().getDataSets().size() > 0) {
            BarDataSet set1 = (BarDataSet)binding.barChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            binding.barChart.getData().notifyDataChanged();
            binding.barChart.notifyDataSetChanged();
        } else {
            // The legend is disabled in initBarChart, so this data set label is not displayed.
            BarDataSet set1 = new BarDataSet(values, "Statistics Vienna 2014");
            set1.setDrawIcons(false);
            set1.setColors(colors);
            set1.setStackLabels(new String[]{"Births", "Divorces", "Marriages"});
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            // Per-bar value text is turned off; amounts appear only in the tap popup.
            data.setDrawValues(false);
            binding.barChart.setData(data);
        }

        // Setting both the minimum and maximum visible range to 12 keeps the whole year in view at
        // once.
        binding.barChart.setVisibleXRangeMinimum(12);
        binding.barChart.setVisibleXRangeMaximum(12);
        binding.barChart.invalidate();
    }


    /**
     * Latest response from consumptionData, set by the observer just before setBarChart reads it.
     */
    private FinanceConsumptionDto financeConsumption;


    /**
     * Reorders server results into exactly 12 month slots. For month i from 1 to 12 it scans the
     * remaining list for the first entry whose consumptionDate's second dash-separated part parses
     * to i. It moves that entry into templist and removes it from list, so it cannot match again.
     * A second entry for the same month is left over and dropped, and a date without a "-" throws.
     * For example, results dated "...-03" and "...-11" land at positions 2 and 10, and ten
     * placeholders fill the rest.
     */
    public List<FinanceConsumptionDto.ResultDTO> calData(FinanceConsumptionDto res){
        List<FinanceConsumptionDto.ResultDTO> templist = new ArrayList<>();
        List<FinanceConsumptionDto.ResultDTO> list = new ArrayList<>();
        // A null or empty result list leaves list empty, so all twelve months become placeholders.
        if(res.getResult()!=null && res.getResult().size() >0){
            list.addAll(res.getResult());
        }
        for(int i = 1;i<13;i++){
            boolean bfind = false;
            int index = 0;
            for(int j =0;j<list.size();j++){
                if(Integer.parseInt(list.get(j).getConsumptionDate().split("-")[1]) == i){
                    templist.add(list.get(j));
                    list.remove(j);
                    bfind = true;
                    break;
                }
                 index+=1;
            }
            if(!bfind){
                // With no match the inner loop ran to the end adding 1 each pass, so index equals
                // list.size() here and the placeholder is always added.
                if(index == list.size()){
                    FinanceConsumptionDto.ResultDTO resultDto = new FinanceConsumptionDto.ResultDTO();
                    // Zero-pads single-digit months, so month 7 becomes "-07" after the current
                    // year.
                    if(i<10){
                        resultDto.setConsumptionDate(DateUtils.getCurrentYear()+"-0"+i);
                    }else{
                        resultDto.setConsumptionDate(DateUtils.getCurrentYear()+"-"+i);
                    }
                    resultDto.setConsumptionVos(initNoData());
                    templist.add(resultDto);
                }
            }

        }
       return templist;
    }

    @Override
    public void initData() {
        viewModel.setTitle();
        List<String> titlelist = new ArrayList<>();
        titlelist.add("全部");
        titlelist.add("支出明细");
        titlelist.add("充值记录");
        // Order matters: the four colours line up with stack positions 0 to 3 in setBarChart.
        colors = new ArrayList<>();
        colors.add(getActivity().getResources().getColor(R.color.finance_flight));
        colors.add(getActivity().getResources().getColor(R.color.finance_train));
        colors.add(getActivity().getResources().getColor(R.color.finance_hotel));
        colors.add(getActivity().getResources().getColor(R.color.finance_other));
        viewModel.initStartEnd();
        // The recharge layout and recharge button both open RechargeFragment, passing the balance
        // text currently on screen as "money". That is whatever the accountData observer last
        // wrote, or the layout's own text before any data arrives.
        binding.rechargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("money",binding.balanceText.getText().toString());
                startContainerActivity(RechargeFragment.class.getCanonicalName(),bundle);
            }
        });
        binding.dataBoardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startContainerActivity(FinanceDataFragment.class.getCanonicalName());
            }
        });
        binding.accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startContainerActivity(FinanceAccountFragment.class.getCanonicalName());
            }
        });

        binding.rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("money",binding.balanceText.getText().toString());
                startContainerActivity(RechargeFragment.class.getCanonicalName(),bundle);
            }
        });

    }

    @Override
    public void initParam() {
        super.initParam();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment turns visible, requesting the whole current calendar
        // year, January 1 to December 31, with 1 as getMidData's third argument.
        if(!hidden){
            viewModel.initViewData();
            viewModel.getMidData(DateUtils.getCurrentYear() + "-01-01",DateUtils.getCurrentYear() + "-12-31",1);
            viewModel.initProgress(DateUtils.getCurrentYear() + "-01-01",DateUtils.getCurrentYear() + "-12-31");
        }
    }

    @Override
    public void initViewObservable() {
        viewModel.liveData.accountData.observe(this, new Observer<AccountReportDto>() {
            @Override
            public void onChanged(AccountReportDto accountReportDto) {
                // The balance is concatenated with "" to turn it into text; an absent or empty pay
                // value shows "0.00".
                binding.balanceText.setText(accountReportDto.getBalance()+"");
                if(accountReportDto.getPay()!=null && !"".equals(accountReportDto.getPay())){
                    binding.payText.setText(accountReportDto.getPay());
                }else{
                    binding.payText.setText("0.00");
                }
            }
        });
        viewModel.liveData.consumptionData.observe(this, new Observer<FinanceConsumptionDto>() {
            @Override
            public void onChanged(FinanceConsumptionDto financeConsumptionDto) {
                // 最后刷新数据

                financeConsumption = financeConsumptionDto;
                // initBarChart reapplies the chart settings before setBarChart replaces the data
                // with the new response.
                initBarChart();
                setBarChart();
            }
        });
        viewModel.liveData.travelSpendData.observe(this, new Observer<FinanceDataTravelSpendDto>() {
            @Override
            public void onChanged(FinanceDataTravelSpendDto financeDataTravelSpendDto) {
                // A null response or result leaves the views unchanged. Each consume item is
                // matched by its Chinese category label. Its proportion string is shown with a "%"
                // suffix and also parsed to a float that goes, with the category colour, to that
                // category's progress view; "35.5" becomes "35.5%" and 35.5f. Unknown labels are
                // ignored, and a category absent from the list keeps its earlier values.
                if(financeDataTravelSpendDto!=null && financeDataTravelSpendDto.getResult()!=null){
                    binding.travelPayText.setText(financeDataTravelSpendDto.getResult().getPay());
                    if(financeDataTravelSpendDto.getResult().getConsumes()!=null && financeDataTravelSpendDto.getResult().getConsumes().size()> 0){
                        for(int i = 0;i<financeDataTravelSpendDto.getResult().getConsumes().size();i++) {
                            switch(financeDataTravelSpendDto.getResult().getConsumes().get(i).getGoodsType()){
                                case "机票" :
                                    binding.flightProportion.setText(financeDataTravelSpendDto.getResult().getConsumes().get(i).getProportion() +"%");
                                    binding.flightProgress.setTextColor(getActivity().getResources().getColor(R.color.finance_flight),Float.parseFloat(financeDataTravelSpendDto.getResult().getConsumes().get(i).getProportion()));
                                    break;
                                case "火车票":
                                    binding.trainProportion.setText(financeDataTravelSpendDto.getResult().getConsumes().get(i).getProportion() +"%");
                                    binding.trainProgress.setTextColor(getActivity().getResources().getColor(R.color.finance_train),Float.parseFloat(financeDataTravelSpendDto.getResult().getConsumes().get(i).getProportion()));
                                    break;
                                case "酒店":
                                    binding.hotelProportion.setText(financeDataTravelSpendDto.getResult().getConsumes().get(i).getProportion() +"%");
                                    binding.hotelProgress.setTextColor(getActivity().getResources().getColor(R.color.finance_hotel),Float.parseFloat(financeDataTravelSpendDto.getResult().getConsumes().get(i).getProportion()));
                                    break;
                                case "其他":
                                    binding.otherProportion.setText(financeDataTravelSpendDto.getResult().getConsumes().get(i).getProportion() +"%");
                                    binding.otherProgress.setTextColor(getActivity().getResources().getColor(R.color.finance_other),Float.parseFloat(financeDataTravelSpendDto.getResult().getConsumes().get(i).getProportion()));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_finance;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public FinanceViewModel initViewModel() {
        //使用自定义的ViewModelFactory来创建FinanceViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        // ViewModelProviders.of(this, ...) scopes the view model to this fragment, so it survives
        // configuration changes but is not shared with the host activity.
        return ViewModelProviders.of(this, factory).get(FinanceViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    private Dialog chartDialog;

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The entry's x is the month index set in setBarChart, so it indexes resultDTOS directly.
        int index = (int)e.getX();
        chartDialog = new Dialog(getActivity(), R.style.dialog_normal);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_finance_chart, null);
        View bgview = inflate.findViewById(R.id.chart_popup_bg);
        ((TextView)inflate.findViewById(R.id.time)).setText(resultDTOS.get(index).getConsumptionDate());
        TextView title = inflate.findViewById(R.id.title);
        TextView typeflight = inflate.findViewById(R.id.type_flight);
        TextView typeother = inflate.findViewById(R.id.type_other);
        TextView typetrain = inflate.findViewById(R.id.type_train);
        TextView typehotel = inflate.findViewById(R.id.type_hotel);
        LinearLayout layout = inflate.findViewById(R.id.layout);
        layout.setVisibility(View.VISIBLE);
        title.setText("机票");
        bgview.setBackgroundResource(R.drawable.bg_finance_chart_popup);
        // Codes map as 1 flight, 10 other, 4 hotel and 5 train; any other code is skipped, and its
        // text view keeps the layout's default text.
        for(int i = 0;i<resultDTOS.get(index).getConsumptionVos().size();i++){
            switch(resultDTOS.get(index).getConsumptionVos().get(i).getGoodsType()){
                case "1":
                    typeflight.setText(resultDTOS.get(index).getConsumptionVos().get(i).getAverageMoney()+"元");
                    break;
                case "10":
                    typeother.setText(resultDTOS.get(index).getConsumptionVos().get(i).getAverageMoney()+"元");
                    break;
                case "4":
                    typehotel.setText(resultDTOS.get(index).getConsumptionVos().get(i).getAverageMoney()+"元");
                    break;
                case "5":
                    typetrain.setText(resultDTOS.get(index).getConsumptionVos().get(i).getAverageMoney()+"元");
                    break;
                default:
                    break;

            }
        }
        chartDialog.setContentView(inflate);
        chartDialog.show();

        RectF bounds = onValueSelectedRectF;
        // getBarBounds fills the shared RectF with the selected bar's rectangle in chart
        // coordinates.
        binding.barChart.getBarBounds((BarEntry) e, bounds);


        // 弹窗显示在所选柱子右侧、图表顶部位置
        WindowManager.LayoutParams l = chartDialog.getWindow().getAttributes();
        // Top-left gravity makes x and y plain offsets from the top-left corner. x is the bar's
        // right edge and y is the chart's top in the window, so the popup opens beside the bar at
        // the chart's top.
        l.gravity = Gravity.TOP | Gravity.LEFT;
        l.x = (int)bounds.right;
        int[] ints = new int[2];
        binding.barChart.getLocationInWindow(ints);
        l.y = ints[1];
        chartDialog.getWindow().setAttributes(l);
        // Clearing dim-behind keeps the chart fully visible behind the popup.
        chartDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    @Override
    public void onNothingSelected() {

    }
}
