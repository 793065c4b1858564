/*
 * Shows travel records: flight and train summary cards and charts built from the result passed by
 * MileageFootprintFragment, plus a paged list of trips grouped by month. initData fills the cards
 * and charts from the bundle and requests page 1. The refresh layout's listeners set page and
 * getDataType before each request, and the single observer reads getDataType to decide whether the
 * response replaces the list or extends it. calData and calDto turn a flat record list into
 * per-month groups with totals.
 */
package com.soltevik.tmc.ui.mileagefootprint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.soltevik.base.BaseFragment;
import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.MileageRecordCalDto;
import com.soltevik.tmc.entity.res.MileageFootPrintDto;
import com.soltevik.tmc.entity.res.MileageRecordListDto;

import java.util.ArrayList;
import java.util.List;

import unnamed.MileageRecordBinding;
import unnamed.MileageRecordListAdapter;
import unnamed.ViewModelFactory;

public class MileageRecordFragment extends BaseFragment<MileageRecordBinding, MileageRecordViewModel> {


    /**
     * Summary from the bundle. When it is absent, the cards and charts are left unfilled.
     */
    private MileageFootPrintDto.ResultDTO mileageResult;
    /**
     * Line colours for the two charts, read in initData before the charts are built.
     */
    private Integer planeColor;
    private Integer trainColor;
    /**
     * Every record loaded since the last refresh; load-more regroups this whole list.
     */
    private List<MileageRecordListDto.ResultDTO> allList = new ArrayList<>();
    /**
     * Page number of the latest request, counting from 1.
     */
    private int page = 1;
    private MileageRecordListAdapter mileageRecordListAdapter;
    private int getDataType = 0; // 0 刷新数据  1 加载更多数据

    /**
     * Groups records whose first seven time characters, the month key, match, but only when the
     * records are next to each other. The list must already be ordered by month, or one month
     * shows as several groups. Months A, A, B give [A, A] and [B], while A, B, A give three
     * groups. An empty list gives an empty result.
     */
    public List<MileageRecordCalDto> calData(List<MileageRecordListDto.ResultDTO> list) {
        List<MileageRecordCalDto> calDto = new ArrayList<>();
        List<MileageRecordListDto.ResultDTO> tempList = new ArrayList<>();
        MileageRecordCalDto mileageRecordCalDto = new MileageRecordCalDto();
        for (int i = 0; i < list.size(); i++) {
            if (tempList.size() == 0) {
                tempList.add(list.get(i));
                // A one-record list is finished here because the loop never reaches the else
                // branch. Its total is the record's mileage string unparsed, and type "0" counts
                // as plane while any other type counts as train.
                if (list.size() == 1) {
                    mileageRecordCalDto.setTime(list.get(0).getTime().substring(0, 7));
                    if (list.get(0).getType().equals("0")) {
                        mileageRecordCalDto.setPlaneTravelNumber(1);
                    } else {
                        mileageRecordCalDto.setTrainTravelNumber(1);
                    }
                    mileageRecordCalDto.setTotalTravel(list.get(0).getMileage());
                    mileageRecordCalDto.setList(tempList);
                    calDto.add(mileageRecordCalDto);
                }
            } else {
                // Same month as the last grouped record: the group grows, and it is closed if this
                // is the final record.
                if (list.get(i).getTime().substring(0, 7).equals(tempList.get(tempList.size() - 1).getTime().substring(0, 7))) {
                    tempList.add(list.get(i));
                    if (i == list.size() - 1) {
                        calDto.add(calDto(tempList));
                    }
                } else {
                    // The month changed, so the running group is closed and a new one starts with
                    // this record.
                    calDto.add(calDto(tempList));
                    tempList = new ArrayList<>();
                    tempList.add(list.get(i));
                    // the last record opens a new month of its own
                    if (i == list.size() - 1) {
                        calDto.add(calDto(tempList));
                    }
                }
            }
        }
        return calDto;
    }

    /**
     * Sums one group. Mileage strings are parsed as long, so "120" and "80" give "200", and type
     * "0" counts as plane while any other type counts as train. The month key comes from the first
     * record, so the list must not be empty.
     */
    public MileageRecordCalDto calDto(List<MileageRecordListDto.ResultDTO> list) {
        MileageRecordCalDto mileageRecordCalDto = new MileageRecordCalDto();//月总差旅里程数  月飞机次数 月火车次数
        long totalTravel = 0;
        int trainNumber = 0;
        int planeNumber = 0;
        for (int j = 0; j < list.size(); j++) {
            totalTravel += Long.parseLong(list.get(j).getMileage());
            if (list.get(j).getType().equals("0")) {
                planeNumber += 1;
            } else {
                trainNumber += 1;
            }
        }
        mileageRecordCalDto.setTime(list.get(0).getTime().substring(0, 7));
        mileageRecordCalDto.setTotalTravel(totalTravel + "");
        mileageRecordCalDto.setTrainTravelNumber(trainNumber);
        mileageRecordCalDto.setPlaneTravelNumber(planeNumber);
        mileageRecordCalDto.setList(list);
        return mileageRecordCalDto;
    }

    @Override
    public void initData() {
        super.initData();
        ((ContainerActivity) getActivity()).initStanusBartransparent();
        initTopBlackColor();
        binding.recordList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        viewModel.setTitle();
        planeColor = getActivity().getResources().getColor(R.color.tmc_457bff);
        trainColor = getActivity().getResources().getColor(R.color.tmc_e6a23c);
        // page is 1 and getDataType is 0 here, so the first response is handled as a refresh.
        viewModel.initData(page);
        // The arguments bundle must exist, but its "dto" entry may be absent.
        mileageResult = (MileageFootPrintDto.ResultDTO) getArguments().getSerializable("dto");
        if (mileageResult != null) {
            // A missing count hides the whole flight card, while a missing mileage only shows 0;
            // the train card follows the same rule.
            if (mileageResult.getFlightSum() != null && !"".equals(mileageResult.getFlightSum())) {
                binding.flightSum.setText(mileageResult.getFlightSum());
            } else {
                binding.flightLayout.setVisibility(View.GONE);
            }
            if (mileageResult.getFlightMileage() != null && !"".equals(mileageResult.getFlightMileage())) {
                binding.flightMileage.setText(mileageResult.getFlightMileage());
            } else {
                binding.flightMileage.setText("0");
            }
            if (mileageResult.getTrainSum() != null && !"".equals(mileageResult.getTrainSum())) {
                binding.trainSum.setText(mileageResult.getTrainSum());
            } else {
                binding.trainLayout.setVisibility(View.GONE);
            }
            if (mileageResult.getTrainMileage() != null && !"".equals(mileageResult.getTrainMileage())) {
                binding.trainMileage.setText(mileageResult.getTrainMileage());
            } else {
                binding.trainMileage.setText("0");
            }
            // The chart methods read planeColor and trainColor, so they must run after those are
            // set above.
            setPlaneChart(mileageResult.getFlightStatistics());
            setTrainChart(mileageResult.getTrainStatistics());
        }
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The type is set before the request so the observer appends the response. page
                // advances here, and the observer rolls it back if the page fails.
                getDataType = 1;
                page += 1;
                viewModel.initData(page);
            }
        });
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and replaces the list.
                page = 1;
                getDataType = 0;
                viewModel.initData(page);
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.state.recordList.observe(this, new Observer<MileageRecordListDto>() {
            @Override
            public void onChanged(MileageRecordListDto mileageRecordListDto) {
                // The spinner for the current request type is stopped before any data check, so it
                // also stops on a null response.
                if (getDataType == 0) {
                    binding.refreshLayout.finishRefresh();
                } else {
                    binding.refreshLayout.finishLoadMore();
                    // A failed page is asked for again by the next load-more.
                    if (mileageRecordListDto == null || mileageRecordListDto.getResult() == null) {
                        page -= 1;
                    }
                }
                if (mileageRecordListDto != null) {
                    if (getDataType == 0) {//刷新
                        // A refresh starts allList anew and groups only this page.
                        allList = new ArrayList<>();
                        if (mileageRecordListDto.getResult() != null && mileageRecordListDto.getResult().size() > 0) {
                            allList.addAll(mileageRecordListDto.getResult());
                            List<MileageRecordCalDto> list = calData(mileageRecordListDto.getResult());
                            mileageRecordListAdapter = new MileageRecordListAdapter(getActivity(), list);
                            binding.recordList.setAdapter(mileageRecordListAdapter);
                        } else if (mileageRecordListDto.getResult() != null && mileageRecordListAdapter != null) {
                            // An empty first page clears the records shown before.
                            mileageRecordListAdapter.setList(new ArrayList<>());
                            mileageRecordListAdapter.notifyDataSetChanged();
                        }
                    } else {//加载更多
                        // An empty page changes nothing. Otherwise every record loaded so far is
                        // regrouped, so a month split across two pages merges into one group.
                        if (mileageRecordListDto.getResult() != null && mileageRecordListDto.getResult().size() > 0) {
                            allList.addAll(mileageRecordListDto.getResult());
                            List<MileageRecordCalDto> list = calData(allList);
                            // The adapter is still null if the refresh page came back empty.
                            if(mileageRecordListAdapter == null){
                                mileageRecordListAdapter = new MileageRecordListAdapter(getActivity(), list);
                                binding.recordList.setAdapter(mileageRecordListAdapter);
                            }else{
                                mileageRecordListAdapter.setList(list);
                                mileageRecordListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Draws flight mileage per statistics entry as one smooth line, with no visible y axes, grid,
     * legend, zoom or value labels. Points are plotted in reverse order: the last element sits at
     * x 0 and the first at the far right.
     */
    public void setPlaneChart(List<MileageFootPrintDto.ResultDTO.FlightStatisticsDTO> flightStatistics) {
        binding.planeChart.getXAxis().setDrawGridLines(false);
        binding.planeChart.getAxisLeft().setDrawGridLines(false);
        binding.planeChart.getAxisRight().setDrawGridLines(false);
        binding.planeChart.getLegend().setEnabled(false);
        binding.planeChart.getAxisLeft().setEnabled(false);
        binding.planeChart.getAxisRight().setEnabled(false);
        binding.planeChart.getDescription().setEnabled(false);
        binding.planeChart.setScaleEnabled(false);
        binding.planeChart.setDoubleTapToZoomEnabled(false);//设置双击图表时是否缩放;
        XAxis xAxis = binding.planeChart.getXAxis();
        xAxis.setTextColor(getResources().getColor(R.color.tmc_BDBCBF));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        // Asks the axis for about four label positions, and the formatter below decides which of
        // them get text.
        xAxis.setLabelCount(4);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // The label is chosen by the entry's value x, the point plotted there. Values
                // between points or past the data get no label.
                float[] values = axis.mEntries;
                for (int k = 0; k < values.length; k++) {
                    if (value == values[k] && value == (int) value && value < flightStatistics.size()) {
                        // Reverses the plotting index to find the element, then drops the first
                        // two characters of its time and turns dots into slashes.
                        return flightStatistics.get(flightStatistics.size() - 1 - (int) value).getTime().substring(2).replace(".", "/");
                    }
                }
                return "";
            }
        });
        List<ILineDataSet> dataSets = new ArrayList<>();
        List<Entry> values = new ArrayList<>();
        float maxMileage = 0;
        // With three elements, element 2 goes to x 0, element 1 to x 1 and element 0 to x 2. Each
        // mileage string must parse as a float.
        for (int i = flightStatistics.size() - 1; i >= 0; i--) {
            float mileage = Float.parseFloat(flightStatistics.get(i).getMileage());
            if (mileage > maxMileage) {
                maxMileage = mileage;
            }
            values.add(new Entry(flightStatistics.size() - 1 - i, mileage));
        }
        // maxMileage starts at 0, so an empty list shows 0.0, and a maximum of 1200 shows as
        // 1200.0 in Float's formatting.
        binding.planeMaxMileage.setText(maxMileage + "公里");
        LineDataSet set3 = new LineDataSet(values, "DataSet 1");
        set3.setLineWidth(2.5f);
        set3.setDrawCircles(false);
        set3.setColor(planeColor);
        set3.setCircleColor(planeColor);
        set3.setDrawValues(false);
        set3.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSets.add(set3); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);
        binding.planeChart.setData(data);
        binding.planeChart.invalidate();
        binding.planeChart.setNoDataText("暂无数据");
    }

    /**
     * Same chart setup as setPlaneChart, using the train statistics and the train colour.
     */
    public void setTrainChart(List<MileageFootPrintDto.ResultDTO.TrainStatisticsDTO> trainStatistics) {
        binding.trainChart.getXAxis().setDrawGridLines(false);
        binding.trainChart.getAxisLeft().setDrawGridLines(false);
        binding.trainChart.getAxisRight().setDrawGridLines(false);
        binding.trainChart.getLegend().setEnabled(false);
        binding.trainChart.getAxisLeft().setEnabled(false);
        binding.trainChart.getAxisRight().setEnabled(false);
        binding.trainChart.getDescription().setEnabled(false);
        binding.trainChart.setScaleEnabled(false);
        binding.trainChart.setDoubleTapToZoomEnabled(false);//设置双击图表时是否缩放;
        XAxis xAxis = binding.trainChart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(getResources().getColor(R.color.tmc_BDBCBF));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(4);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                float[] values = axis.mEntries;
                for (int k = 0; k < values.length; k++) {
                    if (value == values[k] && value == (int) value && value < trainStatistics.size()) {
                        // Same index mapping as the plane labels: value x reads element size -
                        // 1 - x.
                        return trainStatistics.get(trainStatistics.size() - 1 - (int) value).getTime().substring(2).replace(".", "/");
                    }
                }
                return "";
            }
        });
        List<ILineDataSet> dataSets = new ArrayList<>();
        List<Entry> values = new ArrayList<>();
        float maxMileage = 0;
        // Same reverse mapping as the plane chart: the last element is plotted at x 0, and each
        // mileage string must parse as a float.
        for (int i = trainStatistics.size() - 1; i >= 0; i--) {
            float mileage = Float.parseFloat(trainStatistics.get(i).getMileage());
            if (mileage > maxMileage) {
                maxMileage = mileage;
            }
            values.add(new Entry(trainStatistics.size() - 1 - i, mileage));
        }
        // As with the plane chart, an empty list shows 0.0 because the maximum starts at 0.
        binding.trainMaxMileage.setText(maxMileage + "公里");
        LineDataSet set3 = new LineDataSet(values, "DataSet 1");
        set3.setLineWidth(2.5f);
        set3.setDrawCircles(false);
        set3.setColor(trainColor);
        set3.setCircleColor(trainColor);
        set3.setDrawValues(false);
        set3.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSets.add(set3); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);
        binding.trainChart.setData(data);
        binding.trainChart.invalidate();
        binding.trainChart.setNoDataText("暂无数据");
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.mileage_record;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public MileageRecordViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(MileageRecordViewModel.class);
    }
}
