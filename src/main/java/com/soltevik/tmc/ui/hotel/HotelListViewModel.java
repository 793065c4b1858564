/*
 * Backs the hotel list screen: it holds the stay dates and the current list query, and sends
 * signed requests for the hotel list, filter groups, star levels, keyword suggestions and a city
 * lookup. Each request method builds a body and signs it with a fresh 16-character nonce and a
 * service name. It then sends the body through the same newBase call, shows a dialog on subscribe
 * and hides it on result or error. Results are unpacked from a map-shaped resultData and pushed
 * into the matching field of the inner HotelListLiveData, which the view observes. The date
 * command rewrites the dates, updates the display texts and reloads the list through initData, so
 * hotelListVo and fragmentManager must be set before it is used.
 */
package com.soltevik.tmc.ui.hotel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.soltevik.base.ApiCallbacks;
import com.soltevik.base.AppManager;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.HotelKeyWordSearchVo;
import com.soltevik.tmc.entity.req.HotelListVo;
import com.soltevik.tmc.entity.res.HotelKeyWordCityDto;
import com.soltevik.tmc.entity.res.HotelKeyWordDto;
import com.soltevik.tmc.entity.res.HotelListDto;
import com.soltevik.tmc.entity.res.HotelSearchDto;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.ui.base.pop.city.model.CityModel;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import unnamed.CalendarDay;
import io.reactivex.functions.Consumer;
import unnamed.DateUtils;
import unnamed.DatePickerParams;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.ApiService;
import unnamed.RxSchedulers;
import unnamed.UserManager;

public class HotelListViewModel extends ToolbarViewModel<HotelModel> {
    /**
     * Set by the hosting screen; selectDateCommand passes it to startPopFragment, so it must be
     * assigned before the first date tap.
     */
    public FragmentManager fragmentManager;
    /**
     * The current list query; selectDateCommand writes the new dates into it and reruns initData
     * with it, so it must be non-null by then.
     */
    public HotelListVo hotelListVo;
    /**
     * Holds every observable output of this view model; each request method fills exactly one of
     * its fields.
     */
    HotelListLiveData liveData=new HotelListLiveData();
    /**
     * Defaults to today and is parsed back to a Date to preselect the picker, so it must stay in
     * the string format DateUtils produces.
     */
    public ObservableField<String> arrivalDate = new ObservableField<>(DateUtils.getTodayStr());
    /**
     * Defaults to the day after today, giving a one-night stay before the user picks anything.
     */
    public ObservableField<String> departureDate = new ObservableField<>(DateUtils.addOneday(DateUtils.getTodayStr()));
    public HotelListViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }
    public void initToolBar(String title) {
        setTitleText(title);
        setToolIvBackOb(getApplication().getDrawable(R.drawable.back_icon_white));
    }

    /**
     * 日历点击事件
     */
    public BindingCommand<Integer> selectDateCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            // Opens a two-date picker preselected with the current arrival and departure dates,
            // labelled for check-in and check-out.
            startPopFragment(new DatePickerParams("日期选择",
                                            "入住","离店",0,
                    new Date[]{DateUtils.StrToDate(arrivalDate.get()), DateUtils.StrToDate(departureDate.get())}),
                    fragmentManager, null, new ApiCallbacks.SucceedCallback<CalendarDay>() {
                        @Override
                        public void onSucceed(List<CalendarDay> data) {
                            // Only a result with at least two days is applied; null or a single
                            // picked day leaves the dates, texts and query untouched.
                            if(data!=null&&data.size()>1) {
                                // Rebuilds the stored date from the picked day's month string plus
                                // its day number passed through DateUtils.getValue, then derives
                                // the display text from that string in DISPLAY_PATTERN.
                                arrivalDate.set(data.get(0).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(data.get(0).getDay())));
                                liveData.arrivalText.setValue(DateUtils.formatDate(arrivalDate.get(), DateUtils.DISPLAY_PATTERN));
                                departureDate.set(data.get(1).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(data.get(1).getDay())));
                                liveData.departureText.setValue(DateUtils.formatDate(departureDate.get(), DateUtils.DISPLAY_PATTERN));
                                // The night count is the day difference between the two stored
                                // strings parsed in DATE_PATTERN, published as text.
                                liveData.dayCountText.setValue(DateUtils.formatDateDays(arrivalDate.get(),departureDate.get(), DateUtils.DATE_PATTERN)+"");
                                // The new dates are copied into the query before the reload so the
                                // refreshed list matches the picked stay.
                                hotelListVo.setArrivalDate(arrivalDate.get());
                                hotelListVo.setDepartureDate(departureDate.get());
                                initData(hotelListVo);
                            }
                        }
                    });
        }
    });
    /**获取酒店列表数据*/
    public void initData(HotelListVo hotelListVo){
        // Registers this view model with AppManager on every load.
        AppManager.getAppManager().addApplyModel(this);
        // Mirrors the paging fields into the names sent in the body; for example pageIndex 2 and
        // pageSize 20 go out as curPage 2 and rowNum 20.
        hotelListVo.setCurPage(hotelListVo.getPageIndex());
        hotelListVo.setRowNum(hotelListVo.getPageSize());
        String nonce = SignUtils.getRandomString(16);
        // The signature covers the query, the nonce and the service name, and the same nonce and
        // service name are sent with it to newBase, so all three must match.
        String sign = SignUtils.calData(hotelListVo, nonce, "tmcnew_queryhotellist_svr");
        RetrofitClient.getInstance2().create(ApiService.class)
                .newBase(
                        "YOUR_APP_ID",
                        GsonUtils.gsonString(hotelListVo),
                        nonce,
                        "tmcnew_queryhotellist_svr",
                        "MD5",
                        sign).compose(RxSchedulers.schedulersTransformer()).
                doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable e) {
                        // Keeps the base observer's error handling before closing the dialog.
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(NewBaseDto data) {
                        dismissDialog();
                        List<HotelListDto.ResultDTO> list=null;
                        try {
                            // resultData arrives as a Gson LinkedTreeMap; its result entry is
                            // re-serialized with fastjson and parsed as ResultDTO items. If
                            // resultData is not a map or the entry fails to parse, the exception
                            // is swallowed and list stays null.
                            list=JSON.parseArray(JSON.toJSONString(((LinkedTreeMap)data.getResultData()).get("result")), HotelListDto.ResultDTO.class);
                        }catch (Exception e){}
                        // Null is published as well, so observers must handle a null list as well
                        // as an empty one.
                        liveData.hotelListData.setValue(list);
                    }
                });
    }

    /**获取酒店筛选数据*/
    public void initViewData(String cityCode){
        // Same request flow as initData, but the body is assembled by hand and carries the user
        // token; the list entry of the response feeds viewDataList.
        JSONObject mainData = new JSONObject();
        try {
            mainData.put("owner", AppApplication.owner);
            mainData.put("hotFilter", true);
            mainData.put("cityId", cityCode);
            mainData.put("filterType", "3,4");
            mainData.put("token", UserManager.getInstance().getUser().getToken());
        } catch (JSONException e) {
            // A JSONException from put is rethrown unchecked, so the call fails instead of sending
            // a partial body.
            throw new RuntimeException(e);
        }
        String nonce = SignUtils.getRandomString(16);
        // Signed over the exact string that is sent; mainData must not change between signing and
        // sending.
        String sign = SignUtils.calData(mainData.toString(), nonce, "tmc_hotelfilter_svr");
        RetrofitClient.getInstance2().create(ApiService.class)
                .newBase(
                        "YOUR_APP_ID",
                        mainData.toString(),
                        nonce,
                        "tmc_hotelfilter_svr",
                        "MD5",
                        sign).compose(RxSchedulers.schedulersTransformer()).
                doOnSubscribe(new Consumer<Disposable>() {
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
                    public void onResult(NewBaseDto data) {
                        dismissDialog();
                        List<HotelSearchDto.ResultDTO> list=null;
                        try {
                            // Reads the list entry of resultData rather than result as in
                            // initData.
                            list=JSON.parseArray(JSON.toJSONString(((LinkedTreeMap)data.getResultData()).get("list")), HotelSearchDto.ResultDTO.class);
                        }catch (Exception e){}
                        liveData.viewDataList.setValue(list);
                    }

                });
    }

    /**获取筛选项数据*/
    public void getChoiceData(String cityCode){
        // Differs from initViewData only in its filterType value and in publishing to choiceList.
        JSONObject mainData = new JSONObject();
        try {
            mainData.put("owner", AppApplication.owner);
            mainData.put("hotFilter", true);
            mainData.put("cityId", cityCode);
            mainData.put("filterType", "1007,1011,1012,1016,1020");
            mainData.put("token", UserManager.getInstance().getUser().getToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String nonce = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(mainData.toString(), nonce, "tmc_hotelfilter_svr");
        RetrofitClient.getInstance2().create(ApiService.class)
                .newBase(
                        "YOUR_APP_ID",
                        mainData.toString(),
                        nonce,
                        "tmc_hotelfilter_svr",
                        "MD5",
                        sign).compose(RxSchedulers.schedulersTransformer()).
                doOnSubscribe(new Consumer<Disposable>() {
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
                    public void onResult(NewBaseDto data) {
                        dismissDialog();
                        List<HotelSearchDto.ResultDTO> list=null;
                        try {
                            list=JSON.parseArray(JSON.toJSONString(((LinkedTreeMap)data.getResultData()).get("list")), HotelSearchDto.ResultDTO.class);
                        }catch (Exception e){}
                        liveData.choiceList.setValue(list);
                    }

                });
    }

    /**获取酒店星级数据*/
    public void getLevel(String cityCode){
        // Same filter request with the single filterType 1008; the parsed list goes to levelData.
        JSONObject mainData = new JSONObject();
        try {
            mainData.put("owner", AppApplication.owner);
            mainData.put("hotFilter", true);
            mainData.put("cityId", cityCode);
            mainData.put("filterType", "1008");
            mainData.put("token", UserManager.getInstance().getUser().getToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String nonce = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(mainData.toString(), nonce, "tmc_hotelfilter_svr");
        RetrofitClient.getInstance2().create(ApiService.class)
                .newBase(
                        "YOUR_APP_ID",
                        mainData.toString(),
                        nonce,
                        "tmc_hotelfilter_svr",
                        "MD5",
                        sign).compose(RxSchedulers.schedulersTransformer()).
                doOnSubscribe(new Consumer<Disposable>() {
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
                    public void onResult(NewBaseDto data) {
                        dismissDialog();
                        List<HotelSearchDto.ResultDTO> list=null;
                        try {
                            list=JSON.parseArray(JSON.toJSONString(((LinkedTreeMap)data.getResultData()).get("list")), HotelSearchDto.ResultDTO.class);
                        }catch (Exception e){}
                        liveData.levelData.setValue(list);
                    }

                });
    }

    /**根据关键字搜索方法*/
    public void initSearchData(HotelKeyWordSearchVo hotelKeyWordSearchVo){
        // Keyword search: copies the caller's search fields into the body without a token, and
        // publishes the hotelCityVos entry of the response to keyWordData.
        JSONObject mainData = new JSONObject();
        try {
            mainData.put("owner", AppApplication.owner);
            mainData.put("cityName", hotelKeyWordSearchVo.getCityName());
            mainData.put("queryText", hotelKeyWordSearchVo.getQueryText());
            mainData.put("longitude", hotelKeyWordSearchVo.getLongitude());
            mainData.put("latitude", hotelKeyWordSearchVo.getLatitude());
            mainData.put("osType", hotelKeyWordSearchVo.getOsType());
            mainData.put("isNeedMoreType", hotelKeyWordSearchVo.isIsNeedMoreType());
            mainData.put("isNeedBrandGroup", hotelKeyWordSearchVo.isIsNeedBrandGroup());
            mainData.put("arrivalDate", hotelKeyWordSearchVo.getArrivalDate());
            mainData.put("departureDate", hotelKeyWordSearchVo.getDepartureDate());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String nonce = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(mainData.toString(), nonce, "tmcnew_keywordlist_svr");
        RetrofitClient.getInstance2().create(ApiService.class)
                .newBase(
                        "YOUR_APP_ID",
                        mainData.toString(),
                        nonce,
                        "tmcnew_keywordlist_svr",
                        "MD5",
                        sign).compose(RxSchedulers.schedulersTransformer()).
                doOnSubscribe(new Consumer<Disposable>() {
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
                    public void onResult(NewBaseDto data) {
                        dismissDialog();
                        List<HotelKeyWordDto.ResultDTO> list=null;
                        try {
                            list=JSON.parseArray(JSON.toJSONString(((LinkedTreeMap)data.getResultData()).get("hotelCityVos")), HotelKeyWordDto.ResultDTO.class);
                        }catch (Exception e){}
                        liveData.keyWordData.setValue(list);
                    }

                });
    }

    /**查询城市数据*/
    public void searchHotelCity(final String cityName){
        // Looks up a city by name and publishes only the first match as a CityModel; unlike the
        // other methods, an empty or unparseable response publishes nothing.
        JSONObject mainData = new JSONObject();
        try {
            mainData.put("owner", AppApplication.owner);
            mainData.put("cityName", cityName);
            mainData.put("token", UserManager.getInstance().getUser().getToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String nonce = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(mainData.toString(), nonce, "tmcnew_queryhotelcity_svr");
        RetrofitClient.getInstance2().create(ApiService.class)
                .newBase(
                        "YOUR_APP_ID",
                        mainData.toString(),
                        nonce,
                        "tmcnew_queryhotelcity_svr",
                        "MD5",
                        sign).compose(RxSchedulers.schedulersTransformer()).
                doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only this request registers its subscription with addSubscribe, tying it
                        // to the view model's disposable tracking.
                        addSubscribe(disposable);
                        showDialog();
                    }
                }).subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error the dialog is closed, and onCleared run, only when
                        // isAllFinish() is true; otherwise the dialog stays open.
                        if (isAllFinish()) {
                            dismissDialog();
                            onCleared();
                        }
                    }

                    @Override
                    public void onResult(NewBaseDto data) {
                        dismissDialog();
                        List<HotelKeyWordCityDto.ResultDTO> list=null;
                        try {
                            list=JSON.parseArray(JSON.toJSONString(((LinkedTreeMap)data.getResultData()).get("hotelCityVos")), HotelKeyWordCityDto.ResultDTO.class);
                        }catch (Exception e){}
                        if(list!=null&&list.size()>0){
                            HotelKeyWordCityDto.ResultDTO resultDTO=list.get(0);
                            CityModel cityModel = new CityModel();
                            // The city name comes from the argument, not the response; the code
                            // and the remaining response fields follow.
                            cityModel.setCityName(cityName);
                            cityModel.setCityCode(resultDTO.getCityCode());
                            // The response's city name, latitude and longitude are carried in the
                            // three airport setters, in that order.
                            cityModel.setAirportCode(resultDTO.getCityName());
                            cityModel.setAirportCName(resultDTO.getLatitude());
                            cityModel.setAirportEName(resultDTO.getLongitude());
                            liveData.cityData.setValue(cityModel);
                        }
                    }

                });
    }

    /**
     * Groups the observable outputs in one inner, non-static object tied to its view model; the
     * three date texts are set only by selectDateCommand.
     */
    public class HotelListLiveData{
        public ObservableValue<List<HotelListDto.ResultDTO>> hotelListData = new ObservableValue<>();
        public ObservableValue<List<HotelSearchDto.ResultDTO>> viewDataList = new ObservableValue<>();
        public ObservableValue<List<HotelSearchDto.ResultDTO>> choiceList = new ObservableValue<>();
        public ObservableValue<List<HotelKeyWordDto.ResultDTO>> keyWordData = new ObservableValue<>();
        public ObservableValue<String> arrivalText = new ObservableValue<>();
        public ObservableValue<String> departureText = new ObservableValue<>();
        public ObservableValue<String> dayCountText = new ObservableValue<>();
        public ObservableValue<List<HotelSearchDto.ResultDTO>> levelData = new ObservableValue<>();
        public ObservableValue<CityModel> cityData = new ObservableValue<>();
    }
}
