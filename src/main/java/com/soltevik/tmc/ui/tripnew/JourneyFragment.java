/*
 * Shows the user's trips as a list grouped by departure day, together with live weather for the
 * arrival cities. When the fragment is shown, init() asks the view model for one page of orders.
 * The observer on orderListLive then collects the distinct arrival cities and fires one
 * asynchronous AMap live-weather search per city through search(). onWeatherLiveSearched counts
 * the answers in weatherRequestNumber. Only when that count reaches the size of cityList does it
 * group the rows held in list into travelList, then build the adapter from those groups and the
 * collected weather. Each new non-empty order list resets the city list, the weather list and the
 * counter, so a fresh load restarts the cycle.
 */
package com.soltevik.tmc.ui.tripnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.MyOrderListVo;
import com.soltevik.tmc.entity.res.MyOrderListDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentJourneyBinding;
import unnamed.NewJourneyAdapter;
import unnamed.ViewModelFactory;

public class JourneyFragment extends BaseFragment<FragmentJourneyBinding, JourneyViewModel> implements WeatherSearch.OnWeatherSearchListener{
    private MyOrderListVo myOrderListVo;
    private NewJourneyAdapter newJourneyAdapter;
    /**
     * Rows of the latest non-empty order list; kept in a field because the weather callback groups
     * them only after every city search has answered.
     */
    private List<MyOrderListDto.ResultDataDTO.OrderListVosDTO.RowsDTO> list;
    /**
     * 高德地图
     */
    private WeatherSearch weatherSearch;
    /**
     * Query handed from the city loop to search(); it is overwritten on each loop turn, so
     * search() must read it before the next city's query is built, which holds because search()
     * sets it on the WeatherSearch within the same call.
     */
    private WeatherSearchQuery weatherSearchQuery;
    //存放天气的个数
    private int weatherRequestNumber;
    //存放需要查询的城市
    private List<String > cityList;
    //存放获取到的每个城市的天气情况
    private List<LocalWeatherLive> weatherLives;
    //整合数据源
    private List<MyOrderListDto.ResultDataDTO.OrderListVosDTO> travelList;
    //存放同一天的行程
    private List<MyOrderListDto.ResultDataDTO.OrderListVosDTO.RowsDTO> choiceList;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_journey;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public JourneyViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(JourneyViewModel.class);
    }

    /**
     * Builds the order-list request: 25 rows of the view model's current page, with fixed status
     * 10 and type 13, the global owner and the stored token. The result comes back through
     * orderListLive.
     */
    private void init(){
        myOrderListVo = new MyOrderListVo();
        myOrderListVo.setOwner(AppApplication.owner);
        myOrderListVo.setToken(viewModel.model.getToken());
        myOrderListVo.setLimit(25);
        myOrderListVo.setPage(viewModel.page);
        myOrderListVo.setSourceAppId("APP");
        myOrderListVo.setStatus(10);
        myOrderListVo.setType(13);
        viewModel.initViewData(myOrderListVo);
    }

    @Override
    public void initData() {
        super.initData();
        // The empty-state button switches the main activity to its home tab through its static
        // instance.
        binding.emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTmcMainActivity.instance.selectHomeTab();
            }
        });
    }



    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.uiChange.orderListLive.observe(this, new Observer<MyOrderListDto.ResultDataDTO.OrderListVosDTO>() {
            @Override
            public void onChanged(MyOrderListDto.ResultDataDTO.OrderListVosDTO rowsDTOS) {
                // A null or empty row list shows the empty view and starts no weather searches, so
                // the recycler view keeps whatever adapter it had.
                if (rowsDTOS.getRows() != null && rowsDTOS.getRows().size() > 0){
                    binding.emptyView.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    // Both collections are rebuilt on each non-empty result so cities and weather
                    // from an earlier load do not mix into this one.
                    cityList = new ArrayList<>();
                    weatherLives = new ArrayList<>();
                    // A row with no arrival city gets the "未知" fallback, the first one here and
                    // later ones in the loop below, so no null city is matched or searched.
                    if (rowsDTOS.getRows().get(0).getArriveCityName() == null || rowsDTOS.getRows().get(0).getArriveCityName().isEmpty())
                        rowsDTOS.getRows().get(0).setArriveCityName("未知");
                    cityList.add(rowsDTOS.getRows().get(0).getArriveCityName());
                    // Reset before any search starts; onWeatherLiveSearched compares this count
                    // with cityList.size() to know when every city has answered.
                    weatherRequestNumber = 0;
                    list = rowsDTOS.getRows();
                    for (int i=1;i<rowsDTOS.getRows().size();i++){
                        if (rowsDTOS.getRows().get(i).getArriveCityName() == null || rowsDTOS.getRows().get(i).getArriveCityName().isEmpty())
                            rowsDTOS.getRows().get(i).setArriveCityName("未知");
                        // count reaches cityList.size() only if no existing entry contains this
                        // name as a substring; e.g. with entries [X, YZ] the name Z is skipped
                        // because YZ contains it, while W is appended.
                        int count = 0;
                        for (int j=0;j<cityList.size();j++){
                            if (!cityList.get(j).contains(rowsDTOS.getRows().get(i).getArriveCityName()))
                                count = count +1;
                            else
                                break;
                        }
                        if (count == cityList.size())
                            cityList.add(rowsDTOS.getRows().get(i).getArriveCityName());
                    }
                    // One live-weather query (type 1) per distinct city; each answer comes back
                    // asynchronously in onWeatherLiveSearched.
                    for (int i = 0 ; i<cityList.size();i++) {
                        weatherSearchQuery = new WeatherSearchQuery(cityList.get(i),1);
                        search();
                    }
                }else {
                    binding.emptyView.setVisibility(View.VISIBLE);
                    binding.recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            init();
        }
    }
    /**
     * 高德天气
     */
    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        // Counted before the result is checked so that failed searches still move toward the
        // completion test below.
        weatherRequestNumber++;
        // Failed or empty results add nothing, so weatherLives can be shorter than cityList.
        if (rCode == AMapException.CODE_AMAP_SUCCESS){
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null){
                LocalWeatherLive weatherLive = weatherLiveResult.getLiveResult();
                if (weatherLive != null){
                    // Entries are added in the order the callbacks arrive, which need not match
                    // the order of cityList.
                    weatherLives.add(weatherLive);
                }
            }
        }
        // Runs once per load, when the last outstanding city has answered, so the adapter gets all
        // the weather that was collected.
        if (weatherRequestNumber == cityList.size()){
            travelList = new ArrayList<>();
            choiceList = new ArrayList<>();
            String string;
            // Rows are grouped by the date part of departDate (the text before the first space),
            // comparing each row with the first row of the current group. Only consecutive
            // same-day rows share a group: e.g. days A, A, B give [r0, r1] and [r2], while A, B, A
            // give three groups.
            choiceList.add(list.get(0));
            if (list.size() > 1){
                for (int i=1;i<list.size();i++){
                    if (list.get(i).getDepartDate().split(" ")[0].equals(choiceList.get(0).getDepartDate().split(" ")[0])){
                        choiceList.add(list.get(i));
                        // The last row closes the current group here, since no later row with
                        // another date will flush it.
                        if (i == list.size() -1){
                            MyOrderListDto.ResultDataDTO.OrderListVosDTO orderListVosDTO = new MyOrderListDto.ResultDataDTO.OrderListVosDTO();
                            // Group title: the first row's departure city, then 前往, then the last
                            // row's arrival city; with no departure city only the arrival city is
                            // used.
                            if (choiceList.get(0).getDepartCityName() != null)
                                string = choiceList.get(0).getDepartCityName()+"前往"+choiceList.get(choiceList.size()-1).getArriveCityName();
                            else
                                string = choiceList.get(choiceList.size()-1).getArriveCityName();
                            orderListVosDTO.setTravelString(string);
                            orderListVosDTO.setRows(choiceList);
                            travelList.add(orderListVosDTO);
                        }
                    }else { //如果有不同一天，就把同一天的数据来组成一个新的数据
                        String s;
                        if (choiceList.get(0).getDepartCityName() != null)
                            s = choiceList.get(0).getDepartCityName()+"前往"+choiceList.get(choiceList.size()-1).getArriveCityName();
                        else
                            s = choiceList.get(choiceList.size()-1).getArriveCityName();
                        MyOrderListDto.ResultDataDTO.OrderListVosDTO orderListVosDTO = new MyOrderListDto.ResultDataDTO.OrderListVosDTO();
                        orderListVosDTO.setTravelString(s);
                        orderListVosDTO.setRows(choiceList);
                        travelList.add(orderListVosDTO);
                        //不同一天的话，清0，下一条为一个新的组合（是否同一天）
                        choiceList = new ArrayList<>();
                        choiceList.add(list.get(i));
                        if (i == list.size() -1){
                            MyOrderListDto.ResultDataDTO.OrderListVosDTO orderListVosDTO1 = new MyOrderListDto.ResultDataDTO.OrderListVosDTO();
                            if (choiceList.get(0).getDepartCityName() != null)
                                string = choiceList.get(0).getDepartCityName()+"前往"+choiceList.get(choiceList.size()-1).getArriveCityName();
                            else
                                string = choiceList.get(choiceList.size()-1).getArriveCityName();
                            orderListVosDTO1.setTravelString(string);
                            orderListVosDTO1.setRows(choiceList);
                            travelList.add(orderListVosDTO1);
                        }
                    }
                }
            }else {
                // A single row forms one group by itself.
                MyOrderListDto.ResultDataDTO.OrderListVosDTO orderListVosDTO = new MyOrderListDto.ResultDataDTO.OrderListVosDTO();
                if (choiceList.get(0).getDepartCityName() != null)
                    string = choiceList.get(0).getDepartCityName()+"前往"+choiceList.get(choiceList.size()-1).getArriveCityName();
                else
                    string = choiceList.get(choiceList.size()-1).getArriveCityName();
                orderListVosDTO.setTravelString(string);
                orderListVosDTO.setRows(choiceList);
                travelList.add(orderListVosDTO);
            }

            // The adapter is rebuilt on every completed load rather than updated in place.
            newJourneyAdapter = new NewJourneyAdapter(getActivity(), travelList, weatherLives);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
            binding.recyclerView.setAdapter(newJourneyAdapter);
            // Clicks open a detail screen chosen by the row's orderType, which is always passed as
            // type; any type other than 0, 1, 2, 20 to 22 and 40 opens nothing.
            newJourneyAdapter.setOnItemClickListener(new NewJourneyAdapter.OnItemClickListener() {
                @Override
                public void onClick(int groupPosition, int childPosition) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", travelList.get(groupPosition).getRows().get(childPosition).getOrderType());
                    // The id key carries a different number per case: transationOrderNo for 0, 40
                    // and 20 to 22, rno for 1 and cno for 2. The train cases 20 to 22 also pass
                    // the row status as state.
                    switch (travelList.get(groupPosition).getRows().get(childPosition).getOrderType()) {
                        case 0:
                            bundle.putLong("id", travelList.get(groupPosition).getRows().get(childPosition).getTransationOrderNo());
                            viewModel.startContainerActivity(NewTripDetailFragment.class.getCanonicalName(), bundle);
                            break;
                        case 1:
                            bundle.putLong("id", travelList.get(groupPosition).getRows().get(childPosition).getRno());
                            bundle.putInt("type", travelList.get(groupPosition).getRows().get(childPosition).getOrderType());
                            viewModel.startContainerActivity(TripDetailRefundingFragment.class.getCanonicalName(), bundle);
                            break;
                        case 2:
                            bundle.putLong("id", travelList.get(groupPosition).getRows().get(childPosition).getCno());
                            bundle.putInt("type", travelList.get(groupPosition).getRows().get(childPosition).getOrderType());
                            viewModel.startContainerActivity(TripDetailChangFragment.class.getCanonicalName(), bundle);
                            break;
                        case 40:
                            bundle.putLong("id", travelList.get(groupPosition).getRows().get(childPosition).getTransationOrderNo());
                            viewModel.startContainerActivity(JourneyHotelDetailFragment.class.getCanonicalName(), bundle);
                            break;
                        case 20:
                        case 21:
                        case 22:
                            bundle.putLong("id", travelList.get(groupPosition).getRows().get(childPosition).getTransationOrderNo());
                            bundle.putInt("state",travelList.get(groupPosition).getRows().get(childPosition).getStatus());
                            viewModel.startContainerActivity(JourneyTrainDetailFragment.class.getCanonicalName(), bundle);
                            break;
                    }
                }
            });
        }
    }
    //获取具体情况
    public void search(){
        // Each call makes its own WeatherSearch with this fragment as listener, so every city's
        // answer reaches onWeatherLiveSearched; the weatherSearch field only keeps the latest one.
        try {
            weatherSearch = new WeatherSearch(getActivity());
            weatherSearch.setOnWeatherSearchListener(this);
            weatherSearch.setQuery(weatherSearchQuery);
            weatherSearch.searchWeatherAsyn();    //异步搜索
        } catch (AMapException e) {
            e.printStackTrace();
            // Counted as a failed answer, so grouping still runs for the other cities.
            onWeatherLiveSearched(null, 0);
        }
    }
    /**
     * Only live queries are issued, so this forecast callback, required by the listener interface,
     * does nothing.
     */
    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }
}
