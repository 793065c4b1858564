/*
 * View model for the travel-booking home screen, covering flight, train and hotel search.
 * Data-bound observable fields hold the form state. The BindingCommands open pickers through
 * startPopFragment, check the form, store per-tab search history in SharedPreferences and open the
 * matching list screen. Network loads publish their results through UiLiveData. fragmentManager
 * must be set before any picker command runs. getSystemUpgrade is the entry point that triggers
 * initViewData, getConfig and getNumber. initCity loads history for the current tab. The hotel
 * city popup must exist before searchHotelCity runs with a mode other than 0.
 */
package com.soltevik.tmc.ui.home;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.soltevik.base.ApiCallbacks;
import com.soltevik.base.BaseViewModel;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.newres.SearchProListDto;
import com.soltevik.tmc.entity.req.AppVersionVO;
import com.soltevik.tmc.entity.res.HotelKeyWordCityDto;
import com.soltevik.tmc.entity.res.HotelSearchDto;
import com.soltevik.tmc.entity.res.IndexCountDto;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.entity.res.SystemUpgradeDto;
import com.soltevik.tmc.entity.res.TripSettingDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.apply.NewApplyListFragment;
import com.soltevik.tmc.ui.base.bean.ShareTripHistoryBean;
import com.soltevik.tmc.ui.base.pop.city.model.CityModel;
import com.soltevik.tmc.ui.hotel.HotelListFragment;
import com.soltevik.tmc.ui.mytmc.MyApprovetFragment;
import com.soltevik.tmc.ui.project.CreateProjectFragment;
import com.soltevik.tmc.ui.project.ProjectListFragment;
import com.soltevik.tmc.ui.train.TripTrainListFragment;
import com.soltevik.tmc.ui.trip.TripApplyFragment;
import com.soltevik.tmc.ui.trip.TripFlightListFragment;
import com.soltevik.tmc.ui.trip.TripRoundFlightListFragment;
import com.soltevik.tmc.ui.trip.entity.FlightSearchEntity;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CalendarDay;
import unnamed.BindingAction;
import unnamed.FlightCityPicker;
import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import unnamed.HotelCityPopup;
import unnamed.TrainCityPicker;
import unnamed.RxSchedulers;
import io.reactivex.functions.Consumer;
import unnamed.ObservableValue;
import unnamed.ToastUtils;
import unnamed.HotelModel;
import unnamed.DatePickerParams;
import unnamed.RetrofitClient;
import unnamed.ApiService;
import unnamed.UserManager;
import unnamed.DateUtils;

/**
 * The HotelModel supplies the user, the token and the project-list, version, trip-setting and
 * index-count requests. It also stores the trip-setting flags.
 */
public class NewHomeViewModel extends BaseViewModel<HotelModel> {

    public NewHomeFragment fragment;
    /**
     * Every picker command passes this manager to startPopFragment, so it must be assigned before
     * any date or city command fires.
     */
    public FragmentManager fragmentManager;
    /**
     * Chooses which list screen searchCommand opens. It is separate from currentTab, which drives
     * validation, pickers and history keys, so both must be kept in step.
     */
    public int tripType;//0:机票，1：火车票，2：酒店

    /**
     * Each ObservableValue here is set only from this class, either after a network result or
     * after a picker selection.
     */
    public NewHomeViewModel.UiLiveData uiLiveData = new NewHomeViewModel.UiLiveData();

    //分组筛选

    public ObservableBoolean filterCollapsed = new ObservableBoolean(false);
    /**
     * filterCommand keeps this as the inverse of filterCollapsed.
     */
    public ObservableBoolean filterVisible = new ObservableBoolean(true);
    /**
     * Read by returnDateCommand to choose between a two-date and a one-date picker. searchCommand
     * also reads it to choose the round-trip flow.
     */
    public ObservableField<Boolean> isRoundTrip = new ObservableField<Boolean>(false);//是否是往返
    /**
     * Only maps to the "type" extra for the train list: true puts 0 and false puts 1.
     */
    public boolean isRoundTripTrain = false;

    //筛选条件
    public List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> businessFilters = new ArrayList<>();
    /**
     * Passed to HotelListFragment through putSerializable after a cast to Serializable, so it must
     * stay a Serializable list such as ArrayList, or the cast throws.
     */
    public List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> starFilters = new ArrayList<>();
    /**
     * keyword, hotelFilterType and hotelType are sent unchanged as the hotel list's "keyword",
     * "filterType" and "type" extras.
     */
    public String keyword = "";
    public String hotelFilterType = "";
    public String hotelType = "";

    /**
     * An inner, non-static class, so each instance belongs to this view model.
     */
    public class UiLiveData {
        //申请出差配置信息
        public ObservableValue<TripSettingDto.ResultDTO> tripSettingData = new ObservableValue<>();
        //项目列表
        public ObservableValue<List<SearchProListDto.ProListRow>> proListData = new ObservableValue<>();

        public ObservableValue<IndexCountDto> indexCountData = new ObservableValue<>();
        public ObservableValue<String> depDateText = new ObservableValue<>();
        public ObservableValue<String> returnDateText = new ObservableValue<>();
        public ObservableValue<String> dateRangeText = new ObservableValue<>();
        public ObservableValue<CityModel> cityPickData = new ObservableValue<>();
        public ObservableValue<AppVersionVO> versionData = new ObservableValue<>();
        public ObservableValue<List<ShareTripHistoryBean>> historyData = new ObservableValue<>();
        public ObservableValue<List<HotelSearchDto.ResultDTO>> hotelCityListData = new ObservableValue<>();
        public ObservableValue<SystemUpgradeDto> upgradeData = new ObservableValue<>();
    }

    /**
     * For flights and trains, the name and code fields start with placeholder text. searchCommand
     * and swapCityCommand detect "not chosen yet" by comparing against that text, so changing an
     * initial value here breaks those checks.
     */
    public ObservableField<String> depCityName = new ObservableField<>("出发");
    public ObservableField<String> depCityCode = new ObservableField<>("出发");
    /**
     * Hotel city defaults used until the hotel picker returns a city. searchCommand sends them as
     * the hotel list's code, name and coordinates.
     */
    public ObservableField<String> hotelCityName = new ObservableField<>("成都市");
    public ObservableField<String> flightCityName = new ObservableField<>("成都市");
    public ObservableField<String> cityCode = new ObservableField<>("510100");
    /**
     * latitude and longitude are refilled from the picked CityModel's airport-name fields, which
     * carry the coordinates in this flow.
     */
    public ObservableField<String> latitude = new ObservableField<>("30.598726");
    public ObservableField<String> searchKeyword = new ObservableField<>("");
    public ObservableField<String> longitude = new ObservableField<>("104.117262");
    public ObservableField<String> arrCityName = new ObservableField<>("到达");
    public ObservableField<String> arrCityCode = new ObservableField<>("到达");
    /**
     * Holds placeholder text until initCity or a picker stores a real date. searchCommand rejects
     * a search while the placeholder remains.
     */
    public ObservableField<String> depDate = new ObservableField<>("出发日期");
    public ObservableField<String> returnDate = new ObservableField<>("返程日期");
    public ObservableField<String> checkInDate = new ObservableField<>(DateUtils.getTodayStr());
    /**
     * Check-out defaults to one day after today's check-in.
     */
    public ObservableField<String> checkOutDate = new ObservableField<>(DateUtils.addOneday(DateUtils.getTodayStr()));
    /**
     * Driven by the history flow: shown after a search is recorded or history is restored, and
     * hidden when history is cleared or empty.
     */
    public ObservableField<Integer> historyVisibility = new ObservableField<>(View.GONE);
    public ObservableField<Integer> tagArrowVisibility = new ObservableField<>(View.GONE);
    /**
     * A private preferences file holding a JSON array of history beans under "trip_history" for
     * flights and "trip_train_history" for trains.
     */
    private SharedPreferences historyPrefs;
    /**
     * The in-memory history for the current tab, most recent first. initCity reloads it,
     * searchCommand rewrites it and clearHistoryCommand empties it.
     */
    private List<ShareTripHistoryBean> historyList;
    /**
     * Scratch copy used when a new history entry is put at the front.
     */
    private List<ShareTripHistoryBean> tempHistoryList;
    /**
     * Lets getSystemUpgrade skip getNumber on its first completed load and call it on later loads.
     */
    private boolean firstLoad = true;
    public ObservableField<String> rebookNumber = new ObservableField<>("");

    /**
     * Selects the validation rules, the picker type and the preferences key for history.
     */
    public int currentTab = 0;//0：机票，1：火车票，2：酒店

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public NewHomeViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);

        // The history file is opened once here, so history commands can assume historyPrefs is not
        // null.
        historyPrefs = getApplication().getSharedPreferences("trip_history_data",
                getApplication().MODE_PRIVATE);
        historyList = new ArrayList<>();
        tempHistoryList = new ArrayList<>();

    }

    /**
     * 选择日期
     */
    public BindingCommand<Integer> checkInDateCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            // Seeds the picker with the current check-in and check-out dates, so the range is
            // preselected.
            DatePickerParams params = new DatePickerParams("日期选择", "入住", "离店", 0,
                    new Date[]{DateUtils.StrToDate(checkInDate.get()), DateUtils.StrToDate(checkOutDate.get())});
            startPopFragment(params, fragmentManager, null, new ApiCallbacks.SucceedCallback<CalendarDay>() {
                @Override
                public void onSucceed(List<CalendarDay> result) {
                    // The picker must return at least two days, check-in then check-out. A shorter
                    // result leaves both dates unchanged.
                    if (result != null && result.size() > 1) {
                        checkInDate.set(result.get(0).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(result.get(0).getDay())));
                        checkOutDate.set(result.get(1).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(result.get(1).getDay())));
                        // Recomputes the range summary from the new dates using DATE_PATTERN.
                        uiLiveData.dateRangeText.setValue("" + DateUtils.formatDateDays(checkInDate.get(), checkOutDate.get(), DateUtils.DATE_PATTERN));
                    }
                }
            });
        }
    });

    /**
     * Opens the trip date picker. In round-trip mode it edits the departure and return dates
     * together; otherwise it edits only the departure date.
     */
    public BindingCommand<Integer> returnDateCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            // Round-trip mode passes 0 and both current dates to DatePickerParams. The one-way
            // branch below passes 1 and only the departure date.
            if (isRoundTrip.get()) {
                DatePickerParams params = new DatePickerParams("日期选择", "出发", "返程", 0,
                        new Date[]{DateUtils.StrToDate(depDate.get()), DateUtils.StrToDate(returnDate.get())});
                startPopFragment(params, fragmentManager, null, new ApiCallbacks.SucceedCallback<CalendarDay>() {
                    @Override
                    public void onSucceed(List<CalendarDay> result) {
                        if (result != null && result.size() > 1) {
                            //出发日期
                            depDate.set(result.get(0).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(result.get(0).getDay())));
                            // Each stored date is turned into display text right after it is set,
                            // so depDateText and returnDateText follow depDate and returnDate.
                            uiLiveData.depDateText.setValue(DateUtils.formatDate(depDate.get(), DateUtils.DISPLAY_PATTERN));
                            //返程日期
                            returnDate.set(result.get(1).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(result.get(1).getDay())));
                            uiLiveData.returnDateText.setValue(DateUtils.formatDate(returnDate.get(), DateUtils.DISPLAY_PATTERN));
                        }
                    }
                });
            } else {
                DatePickerParams params = new DatePickerParams("日期选择", "出发", "", 1,
                        new Date[]{DateUtils.StrToDate(depDate.get())});
                startPopFragment(params, fragmentManager, null, new ApiCallbacks.SucceedCallback<CalendarDay>() {
                    @Override
                    public void onSucceed(List<CalendarDay> result) {
                        // One day is enough here, and any extra days are ignored.
                        if (result != null && result.size() > 0) {
                            //出发日期
                            depDate.set(result.get(0).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(result.get(0).getDay())));
                            uiLiveData.depDateText.setValue(DateUtils.formatDate(depDate.get(), DateUtils.DISPLAY_PATTERN));
                        }
                    }
                });
            }
        }
    });

    /**
     * Clears history for the current tab, both in memory and in preferences. On the hotel tab no
     * preferences key is touched.
     */
    public BindingCommand<String> clearHistoryCommand = new BindingCommand<>(new BindingConsumer<String>() {
        @Override
        public void call(String s) {
            // A new list replaces the old one, so any list published earlier through historyData
            // is left as it was. historyData is not set again here.
            historyList = new ArrayList<>();
            switch (currentTab) {
                case 0://机票
                    // Writes an empty string rather than removing the key. initCity's parse of
                    // that string then falls back to an empty history.
                    historyPrefs.edit().putString("trip_history", "").apply();
                    break;
                case 1://火车票
                    historyPrefs.edit().putString("trip_train_history", "").apply();
                    break;
            }
            historyVisibility.set(View.GONE);
        }
    });

    /**
     * Checks the form for currentTab, records flight or train history, then opens the list screen
     * for tripType.
     */
    public BindingCommand<Integer> searchCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {

            switch (currentTab) {
                case 0://机票
                    // Flights check the codes against the placeholder; trains below check the
                    // names. Picking a flight city fills both, so either field shows whether a
                    // choice was made.
                    if (depCityCode.get().trim().equals("出发")) {
                        ToastUtils.showLong("出发城市不能为空");
                        return;
                    }
                    if (arrCityCode.get().trim().equals("到达")) {
                        ToastUtils.showLong("到达城市不能为空");
                        return;
                    }
                    if (depDate.get().trim().equals("出发日期")) {
                        ToastUtils.showLong("出发日期不能为空");
                        return;
                    }
                    // Stops a search whose departure and arrival are the same, compared after
                    // trimming.
                    if (depCityCode.get().trim().equals(arrCityCode.get().trim())) {
                        ToastUtils.showLong("出发地和到达地不能一样");
                        return;
                    }
                    break;
                case 1://火车票
                    if (depCityName.get().trim().equals("出发")) {
                        ToastUtils.showLong("出发城市不能为空");
                        return;
                    }
                    if (arrCityName.get().trim().equals("到达")) {
                        ToastUtils.showLong("到达城市不能为空");
                        return;
                    }
                    if (depDate.get().trim().equals("出发日期")) {
                        ToastUtils.showLong("出发日期不能为空");
                        return;
                    }
                    if (depCityName.get().trim().equals(arrCityName.get().trim())) {
                        ToastUtils.showLong("出发地和到达地不能一样");
                        return;
                    }
                    break;
                case 2://酒店
                    // The hotel dates start as real dates, so this only trips if something sets a
                    // field to the empty string.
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

            // Flights and trains fill this bundle. The hotel branch builds its own saveBundle
            // instead.
            Bundle bundle = new Bundle();

            // History and the "params" entity are only for flights and trains.
            if (currentTab != 2) {
                FlightSearchEntity entity = new FlightSearchEntity();
                entity.setDepCode(depCityCode.get());
                entity.setDepName(depCityName.get());
                entity.setArrCode(arrCityCode.get());
                entity.setArrName(arrCityName.get());
                entity.setDepTime(depDate.get());
                entity.setArrTime(returnDate.get());
                // A project id of -1 with an empty project name is sent for searches started from
                // the home screen.
                entity.setProId(-1L);
                entity.setProjectName("");
                bundle.putParcelable("params", entity);

                //缓存历史
                ShareTripHistoryBean historyBean = new ShareTripHistoryBean(depCityName.get(), depCityCode.get(), arrCityName.get(), arrCityCode.get(), depDate.get());

                SharedPreferences.Editor editor = historyPrefs.edit();

                // First entry: store it and publish the list straight away.
                if (historyList.size() == 0) {
                    historyList.add(historyBean);
                    uiLiveData.historyData.setValue(historyList);

                    historyVisibility.set(View.VISIBLE);
                } else {

                    // Replaces every entry with the same route in place, so a repeated route keeps
                    // its position but gets the new date. j counts the entries that did not match.
                    int j = 0;
                    for (int i = 0; i < historyList.size(); i++) {
                        if (historyList.get(i).getDepName().equals(historyBean.getDepName()) && historyList.get(i).getArrName().equals(historyBean.getArrName())) {
                            historyList.set(i, historyBean);
                        } else {
                            j++;
                        }
                    }

                    // No entry matched, so the new route goes to the front. For example, [E→F] is
                    // added to [A→B, C→D] to give [E→F, A→B, C→D]. There is no size limit, so the
                    // list grows with each new route.
                    if (j == historyList.size()) {
                        tempHistoryList = new ArrayList<>();//缓存历史
                        tempHistoryList.addAll(historyList);
                        historyList.clear();

                        historyList.add(historyBean);
                        historyList.addAll(tempHistoryList);
                        uiLiveData.historyData.setValue(historyList);

                        historyVisibility.set(View.VISIBLE);
                    }
                }


                // The list is saved under the key for the current tab. Because this block is
                // skipped for tab 2, the hotel tab never writes history.
                switch (currentTab) {
                    case 0://机票
                        editor.putString("trip_history", JSON.toJSONString(
                                historyList
                        ));
                        break;
                    case 1://火车票
                        editor.putString("trip_train_history", JSON.toJSONString(
                                historyList
                        ));
                        break;
                }

                editor.apply();
            }

            // The return date is required only for a round trip. This check runs after the history
            // above has been written. A hotel search is never a round trip.
            if (isRoundTrip.get() && tripType != 2) {
                if (returnDate.get().trim().equals("返程日期")) {
                    ToastUtils.showLong("返程日期不能为空");
                    return;
                }

                // Round trips go to the round-trip flight list for flights. For trains they go to
                // the same train list as one-way trips, with the type extra from isRoundTripTrain.
                switch (tripType) {
                    case 0:
                        startContainerActivity(TripRoundFlightListFragment.class.getCanonicalName(), bundle);
                        break;
                    case 1:
                        if (isRoundTripTrain) {
                            bundle.putInt("type", 0);
                        } else {
                            bundle.putInt("type", 1);
                        }
                        startContainerActivity(TripTrainListFragment.class.getCanonicalName(), bundle);
                        break;
                }

            } else {
                switch (tripType) {
                    case 0:
                        startContainerActivity(TripFlightListFragment.class.getCanonicalName(), bundle);
                        break;
                    case 1:
                        if (isRoundTripTrain) {
                            bundle.putInt("type", 0);
                        } else {
                            bundle.putInt("type", 1);
                        }
                        startContainerActivity(TripTrainListFragment.class.getCanonicalName(), bundle);
                        break;
                    case 2:
                        // A hotel search sends only the hotel fields in a new bundle, and passes
                        // -1 as the project id.
                        Bundle saveBundle = new Bundle();
                        saveBundle.putString("code", cityCode.get());
                        saveBundle.putString("name", hotelCityName.get());
                        // check-in travels as "arrDate" and check-out as "depDate", so the hotel
                        // list must read them with those keys.
                        saveBundle.putString("arrDate", checkInDate.get());
                        saveBundle.putString("depDate", checkOutDate.get());
                        saveBundle.putString("latitude", latitude.get());
                        saveBundle.putString("longitude", longitude.get());
                        saveBundle.putSerializable("business", (Serializable) businessFilters);
                        saveBundle.putSerializable("star", (Serializable) starFilters);
                        saveBundle.putString("keyword", keyword);
                        saveBundle.putString("type", hotelType);
                        saveBundle.putString("filterType", hotelFilterType);
                        saveBundle.putLong("pId", -1L);
                        startContainerActivity(HotelListFragment.class.getCanonicalName(), saveBundle);
                        break;
                }
            }
        }
    });

    /**
     * Swaps departure and arrival after the same "city chosen" checks that searchCommand uses. The
     * hotel tab skips the checks and still swaps the fields.
     */
    public BindingCommand<String> swapCityCommand = new BindingCommand<>(new BindingConsumer<String>() {
        @Override
        public void call(String s) {
            switch (currentTab) {
                case 0://机票
                    if (depCityCode.get().trim().equals("出发")) {
                        ToastUtils.showLong("出发城市不能为空");
                        return;
                    }
                    if (arrCityCode.get().trim().equals("到达")) {
                        ToastUtils.showLong("到达城市不能为空");
                        return;
                    }
                    break;
                case 1://火车票
                    if (depCityName.get().trim().equals("出发")) {
                        ToastUtils.showLong("出发城市不能为空");
                        return;
                    }
                    if (arrCityName.get().trim().equals("到达")) {
                        ToastUtils.showLong("到达城市不能为空");
                        return;
                    }
                    break;
            }

            // Name and code are swapped as pairs, so each code stays with its city name.
            String tempDepCityName = depCityName.get();

            String tempDepCityCode = depCityCode.get();

            String tempArrCityName = arrCityName.get();

            String tempArrCityCode = arrCityCode.get();

            depCityName.set(tempArrCityName);
            depCityCode.set(tempArrCityCode);
            arrCityName.set(tempDepCityName);
            arrCityCode.set(tempDepCityCode);
        }
    });

    /**
     * Opens the departure city picker for the current tab. On the hotel tab it opens the hotel
     * city popup, which also handles keyword search.
     */
    public BindingCommand<Integer> depCityCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            switch (currentTab) {
                case 0://机票
                    FlightCityPicker flightCityPicker = new FlightCityPicker(getApplication().getApplicationContext(), "出发", 0);
                    startPopFragment(flightCityPicker, fragmentManager, "start", new ApiCallbacks.SucceedCallback<CityModel>() {
                        @Override
                        public void onSucceed(List<CityModel> result) {
                            if (result != null && result.size() > 0) {
                                // For flight and train picks, the code comes from the CityModel's
                                // extra value, turned into a string.
                                depCityCode.set(result.get(0).getExtra().toString());
                                depCityName.set(result.get(0).getCityName());
                            }
                        }
                    });
                    break;
                case 1://火车票
                    TrainCityPicker trainCityPicker = new TrainCityPicker(getApplication().getApplicationContext(), "出发", 0);
                    startPopFragment(trainCityPicker, fragmentManager, "start", new ApiCallbacks.SucceedCallback<CityModel>() {
                        @Override
                        public void onSucceed(List<CityModel> result) {
                            if (result != null && result.size() > 0) {
                                depCityCode.set(result.get(0).getExtra().toString());
                                depCityName.set(result.get(0).getCityName());
                            }
                        }
                    });
                    break;
                case 2://酒店
                    // Kept in a field so that searchHotelCity can fill its list later. The popup
                    // must be created here before that happens.
                    hotelCityPopup = new HotelCityPopup("", 0);
                    // Each keyword typed in the popup starts a city search in list mode (mode 1).
                    // The results go back into this popup.
                    hotelCityPopup.setOnKeyWordSearchListener(new HotelCityPopup.KeyWordSearchListener() {
                        @Override
                        public void onSearch(String keyword) {
                            searchHotelCity(keyword, 1);
                        }
                    });
                    // Choosing a keyword result publishes it through cityPickData. Whatever
                    // observes that field applies the choice.
                    hotelCityPopup.setOnKeyWordSearchClickListener(new HotelCityPopup.KeyWordSearchClickListener() {
                        @Override
                        public void onClick(CityModel cityModel) {
                            uiLiveData.cityPickData.setValue(cityModel);
                        }
                    });
                    startPopFragment(hotelCityPopup, fragmentManager, "start", new ApiCallbacks.SucceedCallback<CityModel>() {
                        @Override
                        public void onSucceed(List<CityModel> result) {
                            if (result != null && result.size() > 0) {
                                // A confirmed hotel city updates the code, both name fields and
                                // the coordinates. getLevel then reloads that city's hot filters.
                                cityCode.set(result.get(0).getCityCode());
                                hotelCityName.set(result.get(0).getCityName());
                                flightCityName.set(result.get(0).getCityName());
                                latitude.set(result.get(0).getAirportCName());
                                longitude.set(result.get(0).getAirportEName());
                                getLevel();
                            }
                        }
                    });
                    break;
            }
        }
    });

    /**
     * Arrival city picker for flights and trains. The hotel tab has no arrival city, so nothing
     * opens there.
     */
    public BindingCommand<Integer> arrCityCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            switch (currentTab) {
                case 0://机票
                    FlightCityPicker flightCityPicker = new FlightCityPicker(getApplication().getApplicationContext(), "到达", 0);
                    startPopFragment(flightCityPicker, fragmentManager, null, new ApiCallbacks.SucceedCallback<CityModel>() {
                        @Override
                        public void onSucceed(List<CityModel> result) {
                            if (result != null && result.size() > 0) {
                                arrCityCode.set(result.get(0).getExtra().toString());
                                arrCityName.set(result.get(0).getCityName());
                            }
                        }
                    });
                    break;
                case 1://火车票
                    TrainCityPicker trainCityPicker = new TrainCityPicker(getApplication().getApplicationContext(), "到达", 0);
                    startPopFragment(trainCityPicker, fragmentManager, null, new ApiCallbacks.SucceedCallback<CityModel>() {
                        @Override
                        public void onSucceed(List<CityModel> result) {
                            if (result != null && result.size() > 0) {
                                arrCityCode.set(result.get(0).getExtra().toString());
                                arrCityName.set(result.get(0).getCityName());
                            }
                        }
                    });
                    break;
            }
        }
    });

    public BindingCommand<Integer> journeyCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            // Depends on the static NewTmcMainActivity.instance being set. It switches that
            // activity to its journey tab rather than opening a new screen.
            NewTmcMainActivity.instance.selectJourneyTab();
        }
    });

    /**
     * 待审批
     */
    public BindingCommand<Integer> approvalCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            startContainerActivity(MyApprovetFragment.class.getCanonicalName());
        }
    });

    /**
     * 我的申请
     */
    public BindingCommand<Integer> applyListCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            startContainerActivity(NewApplyListFragment.class.getCanonicalName());
        }
    });

    /**
     * 项目列表
     */
    public BindingCommand<Integer> projectListCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            startContainerActivity(ProjectListFragment.class.getCanonicalName());
        }
    });

    /**
     * 创建项目
     */
    public BindingCommand<Integer> createProjectCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            startContainerActivity(CreateProjectFragment.class.getCanonicalName());
        }
    });

    /**
     * 出差申请
     */
    public BindingCommand<Integer> tripApplyCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            // Trip applications are open only to users whose getIsWhiteUser() returns 1. Other
            // users get a toast instead.
            if (model.getUser().getIsWhiteUser() == 1) {
                startContainerActivity(TripApplyFragment.class.getCanonicalName());
            } else {
                ToastUtils.showLong("您暂时没有权限申请差旅");
            }
        }
    });

    /**
     * Loads the home-screen counts and publishes them through indexCountData. getSystemUpgrade
     * calls this on every load after the first.
     */
    public void getNumber() {

        model.getIndexCount(AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The disposable is registered with the base class before the loading
                        // dialog shows, on this and the other requests that follow the same
                        // pattern.
                        addSubscribe(disposable);
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The dialog is dismissed and onCleared called only when isAllFinish()
                        // reports true. This lets several parallel requests share one dialog.
                        if (isAllFinish()) {
                            dismissDialog();
                            onCleared();
                        }
                    }

                    @Override
                    public void onResult(Object result) {
                        if (isAllFinish()) {
                            dismissDialog();
                            onCleared();
                        }
                        // The raw result is turned back into a string and parsed with Gson. Parse
                        // failures are ignored, so indexCountData keeps its previous value.
                        if (result != null && !result.equals("")) {
                            try {
                                IndexCountDto dto = GsonUtils.gsonToBean(result.toString(), IndexCountDto.class);

                                uiLiveData.indexCountData.setValue(dto);
                            } catch (Exception e) {
                            }

                        }
                    }
                });
    }

    //获取配置
    public void getConfig() {
        //获取配置
        model.getTripSetting(AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                        addSubscribe(disposable);
                    }
                })
                .subscribe(new HttpObserver<TripSettingDto.ResultDTO>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isAllFinish()) {
                            dismissDialog();
                            onCleared();
                        }
                    }

                    @Override
                    public void onResult(TripSettingDto.ResultDTO result) {
                        if (isAllFinish()) {
                            dismissDialog();
                            onCleared();
                        }

                        //是否校验项目
                        model.saveProjectState(result.getAllowProject());
                        //是否允许自由出差
                        model.savePersonalTravelState(result.getAllowPrivate());
                        //是否允许在线支付
                        model.savePayOnlineState(result.getAllowCanPay());
                        //是否允许选成本中心
                        model.saveCostCenterState(result.getAllowCost());
                        //是否允许签呈
                        model.saveSignState(result.getAllowSign());

                        // The five permission flags are saved into the model before the result is
                        // published, so observers of tripSettingData can already read the stored
                        // flags.
                        uiLiveData.tripSettingData.setValue(result);
                    }
                });
    }

    public BindingCommand filterCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Reads filterCollapsed at the moment of the call, so filterVisible only changes when
            // this command runs.
            if (filterCollapsed.get()) {
                filterVisible.set(false);
            } else {
                filterVisible.set(true);
            }
        }
    });

    /**
     * Starts two independent requests, the project list and the app version, in parallel. Either
     * can finish first; each publishes its own field.
     */
    public void initViewData() {
        //项目列表
        model.getProList(AppApplication.owner, 3, 0, 0, 0, "", model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscribe(disposable);
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<SearchProListDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isAllFinish()) {
                            dismissDialog();
                            onCleared();
                        }
                    }

                    @Override
                    public void onResult(SearchProListDto result) {
                        if (isAllFinish()) {
                            dismissDialog();
                            onCleared();
                        }
                        // Publishes getRows() as it is. A null result would throw here before
                        // anything is published.
                        uiLiveData.proListData.setValue(result.getRows());
                    }
                });

        //全局版本控制
        model.getVersion(1, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscribe(disposable);
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<AppVersionVO>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isAllFinish()) {
                            dismissDialog();
                            onCleared();
                        }
                    }

                    @Override
                    public void onResult(AppVersionVO result) {
                        if (isAllFinish()) {
                            dismissDialog();
                            onCleared();
                        }
                        // A null version result leaves versionData unchanged.
                        if (result != null) {
                            uiLiveData.versionData.setValue(result);
                        }


                    }
                });
    }

    private HotelCityPopup hotelCityPopup;

    /**
     * Looks up hotel cities by name. In mode 0 the first match is published through cityPickData
     * as a CityModel. In any other mode the matches fill hotelCityPopup's list.
     */
    public void searchHotelCity(String cityName, int mode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("owner", AppApplication.owner);
            jsonObject.put("cityName", cityName);
            jsonObject.put("token", UserManager.getInstance().getUser().getToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }


        // A random 16-character nonce and the JSON body are signed together with the service name.
        // The same body, nonce, service name and sign are then passed to newBase, so all four must
        // match.
        String nonceStr = SignUtils.getRandomString(16);

        String sign = SignUtils.calData(jsonObject.toString(), nonceStr, "tmcnew_queryhotelcity_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase("YOUR_APP_KEY", jsonObject.toString(), nonceStr, "tmcnew_queryhotelcity_svr", "MD5", sign)
                .compose(RxSchedulers.schedulersTransformer())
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
                        if (isAllFinish()) {
                            dismissDialog();
                            onCleared();
                        }
                    }

                    @Override
                    public void onResult(NewBaseDto result) {
                        if (isAllFinish()) {
                            dismissDialog();
                            onCleared();
                        }
                        // The result data is read as a Gson map, and its "hotelCityVos" entry is
                        // re-serialized with fastjson into typed rows. Any cast or parse failure
                        // leaves the list null, and nothing is published.
                        List<HotelKeyWordCityDto.ResultDTO> list = null;
                        try {
                            list = JSON.parseArray(
                                    JSON.toJSONString(((LinkedTreeMap<?, ?>) result.getResultData()).get("hotelCityVos")), HotelKeyWordCityDto.ResultDTO.class);
                        } catch (Exception e) {

                        }


                        if (list != null && list.size() > 0) {
                            // Mode 0 keeps the typed-in name as the city name and carries the
                            // match's name, latitude and longitude in the airport-code and
                            // airport-name fields. The hotel picker in depCityCommand reads the
                            // coordinates back from those same fields.
                            if (mode == 0) {
                                HotelKeyWordCityDto.ResultDTO searchCity = list.get(0);

                                CityModel cityModel = new CityModel();
                                cityModel.setCityName(cityName);
                                cityModel.setCityCode(searchCity.getCityCode());
                                cityModel.setAirportCode(searchCity.getCityName());
                                cityModel.setAirportCName(searchCity.getLatitude());
                                cityModel.setAirportEName(searchCity.getLongitude());

                                //选择城市
                                uiLiveData.cityPickData.setValue(cityModel);
                            } else {
                                // This list mode needs hotelCityPopup to exist. It is created only
                                // by the hotel branch of depCityCommand.
                                hotelCityPopup.setList(list);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the hot filter list for the current cityCode and publishes it through
     * hotelCityListData. depCityCommand calls it after a hotel city is chosen.
     */
    public void getLevel() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("owner", AppApplication.owner);
            jsonObject.put("hotFilter", true);
            jsonObject.put("cityId", cityCode.get());
            jsonObject.put("filterType", "1008");
            jsonObject.put("token", UserManager.getInstance().getUser().getToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }


        String nonceStr = SignUtils.getRandomString(16);

        String sign = SignUtils.calData(jsonObject.toString(), nonceStr, "tmc_hotelfilter_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase("YOUR_APP_KEY", jsonObject.toString(), nonceStr, "tmc_hotelfilter_svr", "MD5", sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Unlike the earlier requests, this one and getSystemUpgrade do not call
                        // addSubscribe, and dismiss the dialog directly instead of checking
                        // isAllFinish().
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<NewBaseDto>() {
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
                            list = JSON.parseArray(
                                    JSON.toJSONString(((LinkedTreeMap<?, ?>) result.getResultData()).get("list")), HotelSearchDto.ResultDTO.class);
                        } catch (Exception e) {

                        }

                        // Published even when parsing failed, so observers can receive null.
                        uiLiveData.hotelCityListData.setValue(list);


                    }
                });
    }

    /**
     * Checks for a required upgrade. A status of 1 publishes upgradeData and holds back the normal
     * home loads. Any other status, or a failed request, runs initViewData and getConfig, and runs
     * getNumber from the second load on.
     */
    public void getSystemUpgrade() {

        RetrofitClient.getInstance3().create(ApiService.class).getSystemUpgrade(AppApplication.owner, "APP", model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<SystemUpgradeDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                        initViewData();

                        getConfig();
                        // On the first load firstLoad becomes false and getNumber is skipped. On
                        // the next load getNumber runs. The success branch below follows the same
                        // rule.
                        if (!firstLoad) {
                            getNumber();
                        } else {
                            firstLoad = false;
                        }
                    }

                    @Override
                    public void onResult(SystemUpgradeDto result) {
                        dismissDialog();

                        // A null getResult() triggers neither the upgrade notice nor the home
                        // loads.
                        if (result.getResult() != null) {
                            if (result.getResult().getStatus() == 1) {
                                uiLiveData.upgradeData.setValue(result);
                            } else {
                                initViewData();

                                getConfig();
                                if (!firstLoad) {
                                    getNumber();
                                } else {
                                    firstLoad = false;
                                }
                            }
                        }

                    }
                });

    }

    /**
     * Fills the flight or train form from a history entry and shows the history area.
     */
    public void setHistory(ShareTripHistoryBean bean) {
        depCityName.set(bean.getDepName());
        depCityCode.set(bean.getDepCode());
        arrCityName.set(bean.getArrName());
        arrCityCode.set(bean.getArrCode());
        depDate.set(bean.getDepTime());
        // A stored date earlier than today is replaced by today. For example, an entry saved for
        // yesterday comes back with today's date, so a search never starts in the past.
        if (DateUtils.StrToDate(bean.getDepTime()).getTime() < DateUtils.StrToDate(DateUtils.getTodayStr()).getTime()) {
            uiLiveData.depDateText.setValue(DateUtils.formatDate(DateUtils.getTodayStr(), DateUtils.DISPLAY_PATTERN));
            depDate.set(DateUtils.getTodayStr());
        } else {
            uiLiveData.depDateText.setValue(DateUtils.formatDate(bean.getDepTime(), DateUtils.DISPLAY_PATTERN));
        }

        historyVisibility.set(View.VISIBLE);
    }

    /**
     * Restores history for currentTab and prefills the form from its most recent entry. On the
     * hotel tab no key is read and the current historyList is kept.
     */
    public void initCity() {
        //初始化历史搜索
        try {

            switch (currentTab) {
                case 0://机票
                    historyList = JSON.parseArray(
                            historyPrefs.getString("trip_history", ""), ShareTripHistoryBean.class
                    );
                    break;
                case 1://火车票
                    historyList = JSON.parseArray(
                            historyPrefs.getString("trip_train_history", ""), ShareTripHistoryBean.class
                    );
                    break;
            }

            // historyData is published before the null check, so observers can receive null when
            // the stored string does not parse into a list.
            uiLiveData.historyData.setValue(historyList);
            // With no usable history, the list is reset, the departure date defaults to today and
            // the history area is hidden.
            if (historyList != null && historyList.size() > 0) {
                setHistory(historyList.get(0));
            } else {
                historyList = new ArrayList<>();
                depDate.set(DateUtils.getTodayStr());
                uiLiveData.depDateText.setValue(DateUtils.formatDate(depDate.get(), DateUtils.DISPLAY_PATTERN));
                historyVisibility.set(View.GONE);
            }

        } catch (Exception e) {
            // Any exception while reading or parsing falls back to the same empty-history defaults
            // as the branch above.
            historyList = new ArrayList<>();
            depDate.set(DateUtils.getTodayStr());
            uiLiveData.depDateText.setValue(DateUtils.formatDate(depDate.get(), DateUtils.DISPLAY_PATTERN));
            historyVisibility.set(View.GONE);
        }
    }
}
