/*
 * Backs a hotel detail screen with five signed gateway requests: hotel details, product info,
 * booking key, policy detail and a paged hotel list. Each request serialises its request object
 * and sends it to newBase with a fresh random key and the signature over that key. It then
 * converts the Gson map in the result data into a fastjson-parsed DTO and posts it to one
 * observable in liveData. getDetailInfo chains into getProduct with the same request object, so
 * detailLiveData receives two values in order. A parse failure posts null rather than skipping the
 * update, while a stream error only dismisses the dialog after HttpObserver's handling.
 */
package com.soltevik.tmc.ui.hotel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.soltevik.base.AppManager;
import com.soltevik.base.BaseViewModel;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.entity.req.HotelListConditionVo;
import com.soltevik.tmc.entity.req.HotelListVo;
import com.soltevik.tmc.entity.req.HotelPolicyVo;
import com.soltevik.tmc.entity.req.ValidateSearchVo;
import com.soltevik.tmc.entity.res.GetHotelKeyDto;
import com.soltevik.tmc.entity.res.HotelDetailDto;
import com.soltevik.tmc.entity.res.HotelListDto;
import com.soltevik.tmc.entity.res.HotelPolicyDto;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

import io.reactivex.disposables.Disposable;

import unnamed.ApiService;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;

public class HotelDetailViewModel extends BaseViewModel<HotelModel> {
    /**
     * Observers read results from here. detailLiveData is written by both getDetailInfo and
     * getProduct.
     */
    HotelDetailLiveData liveData = new HotelDetailLiveData();

    public HotelDetailViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    public class HotelDetailLiveData{
        public ObservableValue<HotelDetailDto.ResultDTO> detailLiveData = new ObservableValue<>();
        public ObservableValue<List<HotelListDto.ResultDTO>> listLiveData = new ObservableValue<>();
        public ObservableValue<HotelPolicyDto> policyLiveData = new ObservableValue<>();
        public ObservableValue<GetHotelKeyDto.ResultDTO> hotelKeyLiveData = new ObservableValue<>();
    }

    /**
     * Registers this view model with AppManager, then fetches the details. No token or source id
     * is added to vo here, so the caller must fill in whatever the service needs. getProduct
     * reuses the same object unchanged.
     */
    public void getDetailInfo(HotelListConditionVo vo){
        AppManager.getAppManager().addApplyModel(this);
        String key = SignUtils.getRandomString(16);
        String sig = SignUtils.calData(vo,key,"tmcnew_queryhoteldetails_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase("YOUR_APP_ID",GsonUtils.gsonString(vo),key,"tmcnew_queryhoteldetails_svr","MD5",sig)
                .compose(RxSchedulers.schedulersTransformer()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showDialog();
            }
        })
                .subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(NewBaseDto baseDto) {
                        dismissDialog();
                        HotelDetailDto.ResultDTO dto = null;
                        try {
                            dto = JSON.parseObject(JSON.toJSONString((LinkedTreeMap) baseDto.getResultData()),HotelDetailDto.ResultDTO.class);
                        }catch (Exception e){

                        }

                        // Posted before getProduct starts, so observers first see the detail (or
                        // null) and then the product result, which carries isproduct true. If the
                        // detail request fails, onError runs instead and getProduct is never
                        // called.
                        liveData.detailLiveData.setValue(dto);
                        getProduct(vo);
                    }
                });
    }

    /**
     * Sets token and sourceAppId on the caller's vo before signing. The parsed key, or null, goes
     * to hotelKeyLiveData.
     */
    public void getHotelKey(ValidateSearchVo vo){
        vo.setToken(model.getToken());
        vo.setSourceAppId("APP");
        String key = SignUtils.getRandomString(16);
        String sig = SignUtils.calData(vo,key,"tmcnew_queryhoteldatabook_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase("YOUR_APP_ID",GsonUtils.gsonString(vo),key,"tmcnew_queryhoteldatabook_svr","MD5",sig)
                .compose(RxSchedulers.schedulersTransformer()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showDialog();
            }
        })
                .subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(NewBaseDto baseDto) {
                        dismissDialog();
                        GetHotelKeyDto.ResultDTO dto = null;
                        try {
                            dto = JSON.parseObject(JSON.toJSONString((LinkedTreeMap) baseDto.getResultData()),GetHotelKeyDto.ResultDTO.class);
                        }catch (Exception e){

                        }
                        liveData.hotelKeyLiveData.setValue(dto);
                    }
                });
    }

    /**
     * Only the token is added to vo before signing, and the service name selects the policy-detail
     * query.
     */
    public void getPolicy(HotelPolicyVo vo){
        vo.setToken(model.getToken());
        String key = SignUtils.getRandomString(16);
        String sig = SignUtils.calData(vo,key,"tmcnew_searchhotelpolicydetail_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase("YOUR_APP_ID",GsonUtils.gsonString(vo),key,"tmcnew_searchhotelpolicydetail_svr","MD5",sig)
                .compose(RxSchedulers.schedulersTransformer()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showDialog();
            }
        })
                .subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(NewBaseDto baseDto) {
                        dismissDialog();
                        HotelPolicyDto dto = null;
                        HotelPolicyDto.ResultDTO resultDTO = null;
                        try {
                            resultDTO = JSON.parseObject(JSON.toJSONString((LinkedTreeMap) baseDto.getResultData()),HotelPolicyDto.ResultDTO.class);
                        }catch (Exception e){

                        }
                        // policyLiveData holds the wrapper type, so the parsed result is placed in
                        // a new HotelPolicyDto. A parse failure posts null instead of an empty
                        // wrapper.
                        if (resultDTO != null){
                            dto = new HotelPolicyDto();
                            dto.setResult(resultDTO);
                        }
                        liveData.policyLiveData.setValue(dto);
                    }
                });
    }

    /**
     * Also registers with AppManager, so calling it directly behaves the same as the chained call
     * from getDetailInfo. The result is parsed into the same detail DTO type as getDetailInfo's.
     */
    public void getProduct(HotelListConditionVo vo){
        AppManager.getAppManager().addApplyModel(this);
        String key = SignUtils.getRandomString(16);
        String sig = SignUtils.calData(vo,key,"tmcnew_queryhotelproductInfo_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase("YOUR_APP_ID",GsonUtils.gsonString(vo),key,"tmcnew_queryhotelproductInfo_svr","MD5",sig)
                .compose(RxSchedulers.schedulersTransformer()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showDialog();
            }
        })
                .subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(NewBaseDto baseDto) {
                        dismissDialog();
                        HotelDetailDto.ResultDTO dto = null;
                        try {
                            dto = JSON.parseObject(JSON.toJSONString((LinkedTreeMap) baseDto.getResultData()),HotelDetailDto.ResultDTO.class);
                        }catch (Exception e){

                        }
                        // The flag distinguishes this value from the plain detail that shares
                        // detailLiveData. A null result is posted without the flag and replaces
                        // whatever detail was there.
                        if (dto != null) {
                            dto.setIsproduct(true);
                        }
                        liveData.detailLiveData.setValue(dto);
                    }
                });
    }

    /**
     * Copies the paging fields before signing and serialising: pageIndex 2 and pageSize 20 become
     * curPage 2 and rowNum 20 in the sent body.
     */
    public void initData(HotelListVo vo){
        vo.setCurPage(vo.getPageIndex());
        vo.setRowNum(vo.getPageSize());
        String key = SignUtils.getRandomString(16);
        String sig = SignUtils.calData(vo,key,"tmcnew_queryhotellist_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase("YOUR_APP_ID",GsonUtils.gsonString(vo),key,"tmcnew_queryhotellist_svr","MD5",sig)
                .compose(RxSchedulers.schedulersTransformer()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showDialog();
            }
        })
                .subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(NewBaseDto baseDto) {
                        dismissDialog();
                        List<HotelListDto.ResultDTO> dto = null;
                        try {
                            // Here the result data is a map whose "result" entry holds the list,
                            // so that entry is re-serialised and parsed as an array. A non-map
                            // result or any parse error leaves dto null, and that null replaces
                            // the current list.
                            dto = JSON.parseArray(JSON.toJSONString(((LinkedTreeMap)baseDto.getResultData()).get("result")),HotelListDto.ResultDTO.class);
                        }catch (Exception e){

                        }

                        liveData.listLiveData.setValue(dto);
                    }
                });
    }
}
