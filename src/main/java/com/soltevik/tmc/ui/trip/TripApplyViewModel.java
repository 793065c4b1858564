package com.soltevik.tmc.ui.trip;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.soltevik.base.ApiCallbacks.SucceedCallback;
import com.soltevik.base.AppManager;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.entity.res.HotelKeyWordCityDto;
import com.soltevik.tmc.entity.res.HotelSearchDto;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.ui.base.bean.ShareTripHistoryBean;
import com.soltevik.tmc.ui.base.pop.city.model.CityModel;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.ui.hotel.HotelListFragment;
import com.soltevik.tmc.ui.train.TripTrainListFragment;
import com.soltevik.tmc.ui.trip.entity.FlightSearchEntity;
import com.soltevik.tmc.utils.SignUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import unnamed.BindingAction;
import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import unnamed.CalendarDay;
import io.reactivex.functions.Consumer;
import unnamed.DatePickerParams;
import unnamed.DateUtils;
import unnamed.FlightCityPicker;
import unnamed.HotelCityPopup;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;
import unnamed.TrainCityPicker;
import unnamed.UserManager;
import unnamed.ApiService;

/**
 * 商旅中心申请 fragment 的 vm
 */
public class TripApplyViewModel extends ToolbarViewModel<HotelModel> {

    /**
     * Chooses which fields swapCommand checks before swapping: the city codes when true, the city
     * names when false.
     */
    public boolean useOuterCities = true;

    /**
     * Observable values that the fragment watches for display text, the hotel star list, history
     * entries and the city chosen in the keyword popup.
     */
    public class TripLiveData{
        public ObservableValue<String> departDateText = new ObservableValue<>();
        public ObservableValue<String> returnDateText = new ObservableValue<>();
        /** 酒店多日历范围 */
        public ObservableValue<String> dateRangeText = new ObservableValue<>();
        public ObservableValue<List<HotelSearchDto.ResultDTO>> hotelList = new ObservableValue<>();
        public ObservableValue<List<ShareTripHistoryBean>> historyData = new ObservableValue<>();
        public ObservableValue<CityModel> selectedCity = new ObservableValue<>();
    }

    public TripLiveData liveData;

    /**
     * These texts also mark an unset value: searchCommand and swapCommand compare the city name
     * and code fields against "出发" and "到达", so a change here must be made there too.
     */
    public ObservableField<String> depCity = new ObservableField<>("出发");
    public ObservableField<String> depCode = new ObservableField<>("出发");
    public ObservableField<String> arrCity = new ObservableField<>("到达");
    public ObservableField<String> arrCode = new ObservableField<>("到达");
    public ObservableField<String> hotelCityName = new ObservableField<>("成都市");
    public ObservableField<String> hotelCityLabel = new ObservableField<>("成都市");
    public ObservableField<String> hotelCityCode = new ObservableField<>("510100");
    /**
     * "出发日期" and "返程日期" are the unset markers that searchCommand checks before it navigates.
     */
    public ObservableField<String> depDate = new ObservableField<>("出发日期");
    public ObservableField<String> returnDate = new ObservableField<>("返程日期");
    public ObservableField<Integer> historyVisibility = new ObservableField<>(View.GONE);
    /**
     * Hotel dates start as today and the day after, so the empty-date checks in searchCommand do
     * not fail on defaults. Each display field is derived from its raw date and has to be reset
     * whenever that date changes.
     */
    public ObservableField<String> checkInDate = new ObservableField<>(DateUtils.getTodayStr());
    public ObservableField<String> checkOutDate = new ObservableField<>(DateUtils.addOneday(DateUtils.getTodayStr()));
    public ObservableField<String> checkInDisplay = new ObservableField<>(DateUtils.hotelTime(DateUtils.getTodayStr()));
    public ObservableField<String> checkOutDisplay = new ObservableField<>(DateUtils.hotelTime(DateUtils.addOneday(DateUtils.getTodayStr())));
    public ObservableField<String> airportCnName = new ObservableField<>("");
    public ObservableField<String> airportCode = new ObservableField<>("");
    public ObservableField<String> airportEnName = new ObservableField<>("");


    private SharedPreferences historyPrefs;

    public ObservableField<Boolean> isRoundTrip = new ObservableField<>(false);

    //0飞机/机票 1火车票 2酒店
    public int tripCategory = 0;
    /**
     * Chooses the result page; it is separate from tripCategory. A hotel search only navigates
     * when targetPage is 2 and isRoundTrip is false.
     */
    public int targetPage;

    public String remarkText;
    public Long projectId;

    //酒店差标查询参数
    public List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> businessFilters = new ArrayList<>();
    public List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> starFilters = new ArrayList<>();

    public String keyword = "";
    public String filterType = "";
    public String hotelType = "";

    /** 是否使用火车票行程查询逻辑 */
    public boolean useTrainTypeFlag = false;

    //酒店城市关键字搜索弹窗
    private HotelCityPopup keyWordCityPopup;



    public TripApplyViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
        // One preferences file holds both histories, under "trip_history" for flights and
        // "trip_train_history" for trains.
        historyPrefs = getApplication().getSharedPreferences("trip_history_data", Context.MODE_PRIVATE);

        liveData = new TripLiveData();
    }

    private List<ShareTripHistoryBean> historyList = new ArrayList<>();
    private List<ShareTripHistoryBean> tempHistoryList = new ArrayList<>();

    /**
     * tripCategory must be set before this is called, because it picks the history key. For hotels
     * no key is read and the current list is kept. A null or empty result, or any parse failure,
     * falls back to an empty list and today's departure date with the history hidden.
     */
    public void initViewData() {
        AppManager.getAppManager().addApplyModel(this);
        try {
            switch (tripCategory) {
                case 0:
                    historyList = JSON.parseArray(historyPrefs.getString("trip_history", ""), ShareTripHistoryBean.class);

                    break;
                case 1:
                    historyList = JSON.parseArray(historyPrefs.getString("trip_train_history", ""), ShareTripHistoryBean.class);
                    break;
            }

            liveData.historyData.setValue(historyList);
            if (historyList != null && historyList.size() > 0) {
                // New routes are put at index 0 in searchCommand, so this restores the latest
                // search into the form.
                setHistory(historyList.get(0));
            } else {
                historyList = new ArrayList<>();
                depDate.set(DateUtils.getTodayStr());
                liveData.departDateText.setValue(DateUtils.formatDate(depDate.get(), DateUtils.DATE_FORMAT));

                historyVisibility.set(View.GONE);
            }

        } catch (Exception exception) {
            historyList = new ArrayList<>();
            depDate.set(DateUtils.getTodayStr());
            liveData.departDateText.setValue(DateUtils.formatDate(depDate.get(), DateUtils.DATE_FORMAT));
            historyVisibility.set(View.GONE);
        }

    }

    public ObservableBoolean isOneWay = new ObservableBoolean(false);
    public ObservableBoolean roundTripEnabled = new ObservableBoolean(true);

    /**
     * Only roundTripEnabled follows isOneWay here. isRoundTrip, which decides the date picker and
     * the result page, is not changed by this command.
     */
    public BindingCommand oneWayToggleCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            if (TripApplyViewModel.this.isOneWay.get()) {
                TripApplyViewModel.this.roundTripEnabled.set(false);
            } else {
                TripApplyViewModel.this.roundTripEnabled.set(true);
            }
        }
    });

    /**
     * Opens a two-date picker for hotel check-in and check-out, starting from the current dates.
     */
    public BindingCommand<Integer> departCityCommand = new BindingCommand(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer view) {
            //酒店入离
            startPopFragment(new DatePickerParams("日期选择", "入住", "离店", 0, new Date[]{DateUtils.StrToDate(checkInDate.get()), DateUtils.StrToDate(checkOutDate.get())}), fragmentManager, null, new SucceedCallback<CalendarDay>() {
                @Override
                public void onSucceed(List<CalendarDay> t) {
                    // Both dates must come back, or the old values stay. Each raw date is stored
                    // before its display text, because the display is derived from it.
                    if (t!=null&&t.size()>1){
                        checkInDate.set(t.get(0).getMonthStr()+"-"+DateUtils.getValue(Integer.parseInt(t.get(0).getDay())));
                        checkInDisplay.set(DateUtils.hotelTime(checkInDate.get()));
                        checkOutDate.set(t.get(1).getMonthStr()+"-"+DateUtils.getValue(Integer.parseInt(t.get(1).getDay())));
                        checkOutDisplay.set(DateUtils.hotelTime(checkOutDate.get()));
                        liveData.dateRangeText.setValue(""+DateUtils.formatDateDays(checkInDate.get(),checkOutDate.get(),DateUtils.DAY_RANGE_PATTERN));
                    }

                }
            });
        }
    });

    /**
     * Opens the departure picker for the current tripCategory. Flight and train pickers write the
     * chosen entry's extra value into depCode. Hotels open the keyword city popup.
     */
    public BindingCommand<Integer> departPickCommand = new BindingCommand(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer view) {
            switch (tripCategory) {
                case 1:
                    startPopFragment(new TrainCityPicker(getApplication().getApplicationContext(), "出发", 0), fragmentManager, "start", new SucceedCallback<CityModel>() {
                        @Override
                        public void onSucceed(List<CityModel> t) {
                            if (t != null && t.size() > 0) {
                                //拿到出发城市
                                depCode.set(t.get(0).getExtra().toString());
                                depCity.set(t.get(0).getCityName());
                            }
                        }
                    });
                    break;
                case 0:
                    startPopFragment(new FlightCityPicker(getApplication().getApplicationContext(), "出发", 0), fragmentManager, "start", new SucceedCallback<CityModel>() {
                        @Override
                        public void onSucceed(List<CityModel> t) {
                            if (t != null && t.size() > 0) {
                                //拿到出发城市
                                depCode.set(t.get(0).getExtra().toString());
                                depCity.set(t.get(0).getCityName());
                            }
                        }
                    });
                    break;
                case 2:
                    // A new popup is created on each open. searchHotelCity with type 1 writes into
                    // this field, so it has to exist before any keyword search.
                    keyWordCityPopup = new HotelCityPopup("",0);
                    keyWordCityPopup.setOnKeyWordSearchListener(new HotelCityPopup.KeyWordSearchListener() {
                        @Override
                        public void onSearch(String inputValue) {
                            searchHotelCity(inputValue,1);
                        }
                    });
                    keyWordCityPopup.setOnKeyWordSearchClickListener(new HotelCityPopup.KeyWordSearchClickListener() {
                        @Override
                        public void onClick(CityModel keyWordCityModel) {
                            liveData.selectedCity.setValue(keyWordCityModel);
                        }
                    });
                    startPopFragment(keyWordCityPopup, fragmentManager, "start", new SucceedCallback<CityModel>() {
                        @Override
                        public void onSucceed(List<CityModel> t) {
                            if (t != null && t.size() > 0) {
                                //拿到选择城市
                                hotelCityCode.set(t.get(0).getCityCode());
                                hotelCityName.set(t.get(0).getCityName());
                                hotelCityLabel.set(t.get(0).getCityName());
                                // These airport name fields are later sent as "latitude" and
                                // "longitude" in the hotel list bundle.
                                airportCnName.set(t.get(0).getAirportCName());
                                airportEnName.set(t.get(0).getAirportEName());
                                //调接口筛选星级
                                getLevel();
                            }
                        }
                    });
                    break;
            }
        }
    });

    //弹窗使用的 FragmentManager
    public FragmentManager fragmentManager;

    //到达城市
    public BindingCommand<Integer> arriveCityCommand = new BindingCommand(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer view) {
            // This command has no hotel case, so it does nothing when tripCategory is 2.
            switch (tripCategory) {
                case 0:
                    startPopFragment(new FlightCityPicker(getApplication().getApplicationContext(), "到达", 0), fragmentManager, null, new SucceedCallback<CityModel>() {
                        @Override
                        public void onSucceed(List<CityModel> t) {
                            if (t != null && t.size() > 0) {
                                arrCode.set(t.get(0).getExtra().toString());
                                arrCity.set(t.get(0).getCityName());
                            }
                        }
                    });
                    break;
                case 1:
                    startPopFragment(new TrainCityPicker(getApplication().getApplicationContext(), "到达", 0), fragmentManager, null, new SucceedCallback<CityModel>() {
                        @Override
                        public void onSucceed(List<CityModel> t) {
                            if (t != null && t.size() > 0) {
                                arrCode.set(t.get(0).getExtra().toString());
                                arrCity.set(t.get(0).getCityName());
                            }
                        }
                    });
                    break;
            }
        }
    });

    //出发/返程日期选择，往返时选两个日期
    public BindingCommand<Integer> dateCommand = new BindingCommand(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer view) {
            // A round trip uses picker mode 0 with two dates. A one-way trip uses mode 1 with a
            // single departure date.
            if (isRoundTrip.get()) {
                startPopFragment(new DatePickerParams("日期选择", "出发", "返程", 0, new Date[]{DateUtils.StrToDate(depDate.get()), DateUtils.StrToDate(returnDate.get())}), fragmentManager, null, new SucceedCallback<CalendarDay>() {
                    @Override
                    public void onSucceed(List<CalendarDay> t) {
                        if (t != null && t.size() > 1) {
                            depDate.set(t.get(0).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(t.get(0).getDay())));
                            liveData.departDateText.setValue(DateUtils.formatDate(depDate.get(), DateUtils.DATE_FORMAT));
                            returnDate.set(t.get(1).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(t.get(1).getDay())));
                            liveData.returnDateText.setValue(DateUtils.formatDate(returnDate.get(), DateUtils.DATE_FORMAT));
                        }
                    }
                });
            } else {
                startPopFragment(new DatePickerParams("日期选择", "出发", "", 1, new Date[]{DateUtils.StrToDate(depDate.get())}), fragmentManager, null, new SucceedCallback<CalendarDay>() {
                    @Override
                    public void onSucceed(List<CalendarDay> t) {
                        if (t != null && t.size() > 0) {
                            depDate.set(t.get(0).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(t.get(0).getDay())));
                            liveData.departDateText.setValue(DateUtils.formatDate(depDate.get(), DateUtils.DATE_FORMAT));
                        }
                    }
                });
            }
        }
    });

    //清空历史记录
    public BindingCommand<String> clearHistoryCommand = new BindingCommand(new BindingConsumer<String>() {
        @Override
        public void call(String view) {
            // Clears the in-memory list and the stored value for the current category. historyData
            // is not set again; only the visibility hides the list.
            historyList = new ArrayList<>();
            switch (tripCategory) {
                case 0:
                    historyPrefs.edit().putString("trip_history", "").apply();
                    break;
                case 1:
                    historyPrefs.edit().putString("trip_train_history", "").apply();
                    break;
            }
            historyVisibility.set(View.GONE);


        }
    });

    //查询行程 0机票 1火车 2酒店
    public BindingCommand<Integer> searchCommand = new BindingCommand(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer view) {

            // Flights are checked by city code and trains by city name, in both the empty check
            // and the same-city check.
            switch (tripCategory) {
                case 0:
                    if (depCode.get().trim().equals("出发")) {
                        ToastUtils.showLong("出发城市不能为空");
                        return;
                    }
                    if (arrCode.get().trim().equals("到达")) {
                        ToastUtils.showLong("到达城市不能为空");
                        return;
                    }
                    if (depDate.get().trim().equals("出发日期")) {
                        ToastUtils.showLong("出发日期不能为空");
                        return;
                    }

                    if (depCode.get().trim().equals(arrCode.get().trim())) {
                        ToastUtils.showLong("出发地和到达地不能一样");
                        return;
                    }
                    break;
                case 1:
                    if (depCity.get().trim().equals("出发")) {
                        ToastUtils.showLong("出发城市不能为空");
                        return;
                    }
                    if (arrCity.get().trim().equals("到达")) {
                        ToastUtils.showLong("到达城市不能为空");
                        return;
                    }
                    if (depDate.get().trim().equals("出发日期")) {
                        ToastUtils.showLong("出发日期不能为空");
                        return;
                    }

                    if (depCity.get().trim().equals(arrCity.get().trim())) {
                        ToastUtils.showLong("出发地和到达地不能一样");
                        return;
                    }
                    break;
                case 2:
                    // These checks only catch an empty string, because the defaults are always
                    // filled with today and tomorrow.
                    if (checkInDate.get().equals("")) {
                        ToastUtils.showLong("入住日期不能为空");
                        return;
                    }

                    if (checkOutDate.get().equals("")) {
                        ToastUtils.showLong("离店日期不能为空");
                        return;
                    }
                    break;

            }
            Bundle bundle = new Bundle();
            // History is saved here, before the return-date check below. A round-trip search
            // stopped for a missing return date still records the route.
            if (tripCategory != 2) {
                FlightSearchEntity flightSearchEntity = new FlightSearchEntity();

                flightSearchEntity.setDepCode(depCode.get());
                flightSearchEntity.setDepName(depCity.get());
                flightSearchEntity.setArrCode(arrCode.get());
                flightSearchEntity.setArrName(arrCity.get());
                flightSearchEntity.setDepTime(depDate.get());
                // On a one-way trip this still carries returnDate, which may be the "返程日期" marker.
                flightSearchEntity.setArrTime(returnDate.get());
                //添加项目id
                flightSearchEntity.setProId(projectId);
                //添加项目名
                flightSearchEntity.setProjectName("");
                bundle.putParcelable("params", flightSearchEntity);
                //添加历史
                ShareTripHistoryBean historyBean = new ShareTripHistoryBean(depCity.get(), depCode.get(), arrCity.get(), arrCode.get(), depDate.get());
                SharedPreferences.Editor edit = historyPrefs.edit();
                // Entries are matched on departure and arrival name only. A match is replaced in
                // place and keeps its position, and a new route is put first. The list has no size
                // limit. Example: [A→B, C→D] and a search for C→D gives [A→B, C→D with the new
                // date]. A search for E→F then gives [E→F, A→B, C→D].
                if (historyList.size() == 0) {
                    historyList.add(historyBean);
                    liveData.historyData.setValue(historyList);
                    historyVisibility.set(View.VISIBLE);
                } else {
                    int isNoSame = 0;
                    for (int i = 0; i < historyList.size(); i++) {
                        if (!historyList.get(i).getDepName().equals(historyBean.getDepName()) || !historyList.get(i).getArrName().equals(historyBean.getArrName())) {
                            isNoSame++;
                        } else {
                            // An in-place replacement does not set historyData again, but the
                            // changed list is still saved below.
                            historyList.set(i, historyBean);
                        }
                    }
                    if (isNoSame == historyList.size()) {
                        tempHistoryList = new ArrayList<>();
                        tempHistoryList.addAll(historyList);

                        historyList.clear();
                        historyList.add(historyBean);
                        historyList.addAll(tempHistoryList);
                        liveData.historyData.setValue(historyList);
                        historyVisibility.set(View.VISIBLE);
                    }
                }
                switch (tripCategory) {
                    case 0:
                        edit.putString("trip_history", JSON.toJSONString(historyList));
                        break;
                    case 1:
                        edit.putString("trip_train_history", JSON.toJSONString(historyList));
                        break;
                }
                edit.apply();
            }


            // A round trip needs a return date. Only targetPage 0 and 1 are handled here, so a
            // round-trip hotel search does nothing.
            if (isRoundTrip.get()) {
                if (returnDate.get().trim().equals("返程日期")) {
                    ToastUtils.showLong("返程日期不能为空");
                    return;
                }
                switch (targetPage) {
                    case 0:
                        startContainerActivity(TripRoundFlightListFragment.class.getCanonicalName(), bundle);
                        break;
                    case 1:
                        // useTrainTypeFlag true sends type 0, otherwise type 1.
                        if (useTrainTypeFlag) {
                            bundle.putInt("type", 0);
                        } else {
                            bundle.putInt("type", 1);
                        }
                        startContainerActivity(TripTrainListFragment.class.getCanonicalName(), bundle);
                        break;
                }
            } else {
                switch (targetPage) {
                    case 0:
                        startContainerActivity(TripFlightListFragment.class.getCanonicalName(), bundle);
                        break;
                    case 1:
                        if (useTrainTypeFlag) {
                            bundle.putInt("type", 0);
                        } else {
                            bundle.putInt("type", 1);
                        }
                        startContainerActivity(TripTrainListFragment.class.getCanonicalName(), bundle);

                        break;
                    case 2:
                        // Hotels use their own bundle. "arrDate" carries check-in and "depDate"
                        // carries check-out.
                        Bundle data = new Bundle();
                        data.putString("code", hotelCityCode.get());
                        data.putString("name", hotelCityName.get());
                        data.putString("arrDate", checkInDate.get());
                        data.putString("depDate", checkOutDate.get());
                        data.putString("latitude", airportCnName.get());
                        data.putString("longitude", airportEnName.get());
                        // businessFilters and starFilters must remain Serializable lists such as
                        // ArrayList, or this cast throws.
                        data.putSerializable("business", (Serializable) businessFilters);
                        data.putSerializable("star", (Serializable) starFilters);
                        data.putString("keyword", keyword); // 关键词搜索
                        data.putString("type", hotelType);
                        data.putString("filterType", filterType);
                        // putLong unboxes projectId, so it must be set before a hotel search or
                        // this throws.
                        data.putLong("pId", projectId); //项目id
                        startContainerActivity(HotelListFragment.class.getCanonicalName(), data);
                        break;
                }
            }
        }
    });

    public BindingCommand<String> swapCommand = new BindingCommand(new BindingConsumer<String>() {
        @Override
        public void call(String view) {
            // The swap always exchanges both names and both codes; the only difference between the
            // two branches is which fields are checked.
            if (useOuterCities){
                if (depCode.get().trim().equals("出发")) {
                    ToastUtils.showLong("出发城市不能为空");
                    return;
                }
                if (arrCode.get().trim().equals("到达")) {
                    ToastUtils.showLong("到达城市不能为空");
                    return;
                }
            }else {
                if (depCity.get().trim().equals("出发")) {
                    ToastUtils.showLong("出发城市不能为空");
                    return;
                }
                if (arrCity.get().trim().equals("到达")) {
                    ToastUtils.showLong("到达城市不能为空");
                    return;
                }
            }
            String tempDepCity = depCity.get();
            String tempDepCode = depCode.get();

            String tempArrCity = arrCity.get();
            String tempArrCode = arrCode.get();

            depCity.set(tempArrCity);
            depCode.set(tempArrCode);
            arrCity.set(tempDepCity);
            arrCode.set(tempDepCode);

        }
    });

    /**
     * Restores a history entry into the form. A past departure date is moved to today, while a
     * future one is kept as stored.
     */
    public void setHistory(ShareTripHistoryBean bean) {
        depCity.set(bean.getDepName());
        depCode.set(bean.getDepCode());
        arrCity.set(bean.getArrName());
        arrCode.set(bean.getArrCode());
        depDate.set(bean.getDepTime());
        if (DateUtils.StrToDate(bean.getDepTime()).getTime() < DateUtils.StrToDate(DateUtils.getTodayStr()).getTime()) {
            liveData.departDateText.setValue(DateUtils.formatDate(DateUtils.getTodayStr(), DateUtils.DATE_FORMAT));

            depDate.set(DateUtils.getTodayStr());
        } else {
            liveData.departDateText.setValue(DateUtils.formatDate(bean.getDepTime(), DateUtils.DATE_FORMAT));

        }
        historyVisibility.set(View.VISIBLE);
    }

    //酒店星级的获取
    public void getLevel() {
        // The request body is serialized for the signature and again for the call, so it must not
        // change between the two.
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("owner", 8023);
            jsonObject.put("hotFilter", true);
            jsonObject.put("cityId", hotelCityCode.get());
            jsonObject.put("filterType", "1008");
            jsonObject.put("token", UserManager.getInstance().getUser().getToken());

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // A new 16-character key is made for each request and signed together with the body and
        // the service name.
        String key = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(jsonObject.toString(), key, "tmc_hotelfilter_svr");

        RetrofitClient.getInstance2().create(ApiService.class).newBase("YOUR_APP_ID", jsonObject.toString(), key, "tmc_hotelfilter_svr", "MD5", sign)
                .compose(RxSchedulers.<NewBaseDto>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<NewBaseDto>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(NewBaseDto result) {
                dismissDialog();
                List<HotelSearchDto.ResultDTO> list = null;
                try {
                    // resultData is expected to be a LinkedTreeMap holding "list". It is converted
                    // through JSON into typed items.
                    Object o = result.getResultData();
                    LinkedTreeMap<String, Object> t = (LinkedTreeMap<String, Object>) o;
                    list = JSON.parseArray(JSON.toJSONString(t.get("list")), HotelSearchDto.ResultDTO.class);

                } catch (Exception e) {
                    // Any conversion failure publishes null to hotelList, so observers must handle
                    // null.
                    list = null;
                }
                liveData.hotelList.setValue(list);
            }
        });
    }

    /**
     * With type 0 the first matching city is published straight to selectedCity. Any other type
     * fills the open keyword popup's list.
     */
    public void searchHotelCity(String key, int type) {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("owner", 8023);
            jsonObject.put("cityName", key);
            jsonObject.put("token", UserManager.getInstance().getUser().getToken());

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String key2 = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(jsonObject.toString(), key2, "tmcnew_queryhotelcity_svr");

        RetrofitClient.getInstance2().create(ApiService.class)
                .newBase("YOUR_APP_ID", jsonObject.toString(),
                        key2, "tmcnew_queryhotelcity_svr",
                        "MD5", sign)
                .compose(RxSchedulers.<NewBaseDto>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscribe(disposable);
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error the dialog is only dismissed when isAllFinish() returns true.
                        if (isAllFinish()) {
                            dismissDialog();
                            onCleared();
                        }
                    }

                    @Override
                    public void onResult(NewBaseDto result) {
                        dismissDialog();
                        List<HotelKeyWordCityDto.ResultDTO> list = null;
                        try {
                            Object o = result.getResultData();
                            LinkedTreeMap<String, Object> t = (LinkedTreeMap<String, Object>) o;
                            list = JSON.parseArray(JSON.toJSONString(t.get("hotelCityVos")), com.soltevik.tmc.entity.res.HotelKeyWordCityDto.ResultDTO.class);

                        } catch (Exception e) {
                            list = null;
                        }
                        // An empty or failed result changes nothing, so the popup keeps its
                        // previous list.
                        if (list != null && list.size() > 0) {
                            //拿到列表

                            if (type == 0) {
                                HotelKeyWordCityDto.ResultDTO city = list.get(0);
                                CityModel cityModel = new CityModel();
                                // The city name is the typed key, not the returned name. The
                                // returned name goes into airportCode, and latitude and longitude
                                // go into the airport name fields, matching how departPickCommand
                                // and the hotel bundle read them.
                                cityModel.setCityName(key);
                                cityModel.setCityCode(city.getCityCode());
                                cityModel.setAirportCode(city.getCityName());
                                cityModel.setAirportCName(city.getLatitude());
                                cityModel.setAirportEName(city.getLongitude());
                                liveData.selectedCity.setValue(cityModel);

                            } else {
                                // Needs keyWordCityPopup from departPickCommand's hotel case.
                                keyWordCityPopup.setList(list);
                            }
                        }

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
