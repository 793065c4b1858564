/*
 * Holds the state behind the hotel search screen and fills it from two signed gateway requests,
 * publishing the parsed lists into the shared SearchResults holder instead of returning them. Both
 * request methods follow the same path. They put fields into a JSONObject, then sign its string
 * form with a fresh 16-character nonce and a service name, then send that string, nonce, service
 * name and sign in one newBase call. In the HttpObserver callback, the result map is read by key,
 * turned back into JSON text with fastjson and parsed into typed lists. Screens observe the two
 * ObservableValue fields to react to results.
 */
package com.soltevik.tmc.ui.hotel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.HotelKeyWordSearchVo;
import com.soltevik.tmc.entity.res.HotelKeyWordDto;
import com.soltevik.tmc.entity.res.HotelSearchDto;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.SignUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import unnamed.ApiService;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.UserManager;

/**
 * 搜索页面 viewmodel
 */
public class HotelSearchViewModel extends ToolbarViewModel<HotelModel> {

    //封装一个界面发生改变的观察者
    SearchResults searchResults = new SearchResults();

    /**
     * Passes the application and model straight to ToolbarViewModel; no request is sent until
     * initSearchData or initViewData is called.
     */
    public HotelSearchViewModel(@NonNull Application application, HotelModel model) {
        super(application,model);
    }

    /**
     * 初始化TootBar
     */
    public void initToolBar() {

        setTitleText("搜索");
        setToolIvBackOb(getApplication().getDrawable(R.drawable.icon_back));
    }

    /**
     * 初始化搜索数据
     * @param req
     */
    public void initSearchData(HotelKeyWordSearchVo req) {

        // Builds and signs the keyword search request. Matches go to
        // searchResults.keyWordData, and null goes there when the reply cannot be read. A
        // network error posts nothing, so observers keep their previous value.
        JSONObject object = new JSONObject();
        // A JSONException is rethrown unchecked. A value org.json rejects, such as a NaN
        // coordinate, therefore aborts the method before anything is signed or sent.
        try {
            object.put("owner", AppApplication.owner);
            object.put("cityName", req.getCityName());
            object.put("queryText", req.getQueryText());
            object.put("longitude", req.getLongitude());
            object.put("latitude", req.getLatitude());
            object.put("osType", req.getOsType());
            object.put("isNeedMoreType", req.isIsNeedMoreType());
            object.put("isNeedBrandGroup", req.isIsNeedBrandGroup());
            object.put("arrivalDate", req.getArrivalDate());
            object.put("departureDate", req.getDepartureDate());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // A new nonce is drawn for every call and goes into both the sign and the request, so two
        // identical searches still carry different signs.
        String nonceStr = SignUtils.getRandomString(16);
        // The sign is computed from object.toString() and the request serialises the object again;
        // both strings match only because nothing modifies the object in between.
        String sign = SignUtils.calData(object.toString(), nonceStr, "tmcnew_keywordlist_svr");
        // The service name passed here must be the same string given to calData above, since the
        // sign was computed with it.
        RetrofitClient.getInstance2().create(ApiService.class)
                .newBase("YOUR_APP_ID", object.toString(), nonceStr, "tmcnew_keywordlist_svr", "MD5", sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Nothing happens on subscribe for keyword search, unlike initViewData, which
                    // opens a loading dialog at this point.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onResult(NewBaseDto dto) {
                        List<HotelKeyWordDto.ResultDTO> result;
                        try {
                            // The result data is cast to Gson's LinkedTreeMap and its hotelCityVos
                            // entry is re-serialised so fastjson can bind it to ResultDTO. A
                            // result that is not a map throws ClassCastException and lands in the
                            // catch.
                            String string = com.alibaba.fastjson.JSON.toJSONString(((LinkedTreeMap<String, Object>) dto.getResultData()).get("hotelCityVos"));
                            result = com.alibaba.fastjson.JSON.parseArray(string, HotelKeyWordDto.ResultDTO.class);
                        } catch (Exception e) {
                            result = null;
                        }
                        // setValue runs even when result is null, so observers must handle a null
                        // list as well as an empty one.
                        searchResults.keyWordData.setValue(result);

                    }
                });
    }


    /**
     * 初始化酒店数据
     */
    public void initViewData(String cityId) {

        // Fetches hotel filter groups into searchResults.businessCircleData, with a loading dialog
        // while it runs.
        JSONObject object = new JSONObject();
        try {
            object.put("owner", AppApplication.owner);
            object.put("hotFilter", true);
            object.put("cityId", cityId);
            object.put("filterType", "3,4");
            // getUser() is dereferenced directly; a null user throws NullPointerException, which
            // the JSONException catch below does not intercept.
            object.put("token", UserManager.getInstance().getUser().getToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String nonceStr = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(object.toString(), nonceStr, "tmc_hotelfilter_svr");
        RetrofitClient.getInstance2().create(ApiService.class)
                .newBase("YOUR_APP_ID", object.toString(), nonceStr, "tmc_hotelfilter_svr", "MD5", sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Closes the dialog opened in doOnSubscribe on the failure path as well,
                        // so it never stays on screen after an error.
                        dismissDialog();
                    }

                    @Override
                    public void onResult(NewBaseDto dto) {
                        // The dialog is dismissed before parsing, so it closes even when parsing
                        // fails and null is posted.
                        dismissDialog();
                        List<HotelSearchDto.ResultDTO> result;
                        try {
                            // Same re-serialise-and-parse step as the keyword search, but it reads
                            // the "list" entry of the result map.
                            String string = com.alibaba.fastjson.JSON.toJSONString(((LinkedTreeMap<String, Object>) dto.getResultData()).get("list"));
                            result = com.alibaba.fastjson.JSON.parseArray(string, HotelSearchDto.ResultDTO.class);
                        } catch (Exception e) {
                            result = null;
                        }
                        searchResults.businessCircleData.setValue(result);

                    }
                });
    }

    //封装一个界面发生改变的观察者
    public class SearchResults {

        //酒店数据
        public ObservableValue<List<HotelSearchDto.ResultDTO>> businessCircleData = new ObservableValue<>();
        //搜索关键字数据
        public ObservableValue<List<HotelKeyWordDto.ResultDTO>> keyWordData = new ObservableValue<>();

    }



}
