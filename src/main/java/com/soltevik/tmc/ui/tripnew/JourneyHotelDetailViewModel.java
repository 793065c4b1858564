/*
 * Loads one hotel order's detail and its hotel policy, and cancels the order, all as signed calls
 * to the same gateway. Each request serialises its parameters and signs them with a fresh
 * 16-character nonce and the service name. It is then sent with MD5 as the sign type, and the
 * results are published through the two observable values in liveData. initViewData needs orderId
 * to be set first, and on success starts refundData for the order's hotel. cancel reads the sale
 * order number from the loaded detail, so it works only after initViewData has delivered it, and a
 * successful cancel reloads the detail.
 */
package com.soltevik.tmc.ui.tripnew;

import android.app.Application;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.HotelPolicyVo;
import com.soltevik.tmc.entity.res.HotelCancelDto;
import com.soltevik.tmc.entity.res.HotelOrderDetailDto;
import com.soltevik.tmc.entity.res.HotelPolicyDto;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.google.gson.internal.LinkedTreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ApiService;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class JourneyHotelDetailViewModel extends ToolbarViewModel<HotelModel> {

    /**
     * Sent as id by initViewData; the default 0 is sent unchanged if the caller never sets it.
     */
    public Long orderId = 0L;
    HotelDetailLiveData liveData = new HotelDetailLiveData();
    public JourneyHotelDetailViewModel(@NonNull Application application, HotelModel hotelOrderModel) {
        super(application, hotelOrderModel);
    }
    public void cancel() {
        JSONObject o = new JSONObject();
        try {
            o.put("owner", AppApplication.owner);
            // Read from the detail loaded by initViewData; if no value has arrived yet, this line
            // fails before any request is built.
            o.put("saleOrderNo", liveData.orderDetailLive.getValue().getSaleOrderNo());
            o.put("sourceAppId", "APP");
            o.put("token", model.getToken());

        } catch (JSONException e) {
            // JSON errors become unchecked exceptions, so a request is never sent with a partial
            // body.
            throw new RuntimeException(e);
        }
        String nd = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(o.toString(), nd, "tmcnew_hotelordercancel_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase("YOUR_APP_ID", o.toString(), nd, "tmcnew_hotelordercancel_svr", "MD5", sign)
                .compose(RxSchedulers.<NewBaseDto>schedulersTransformer())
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
                        dismissDialog();
                    }

                    @Override
                    public void onResult(NewBaseDto data) {
                        dismissDialog();
                        HotelCancelDto.ResultDTO dto = null;
                        try {
                            // resultData arrives as a Gson map; it is re-serialised with fastjson
                            // and parsed into the cancel DTO, and any failure leaves dto null.
                            dto = JSON.parseObject(JSON.toJSONString((LinkedTreeMap) data.getResultData()), HotelCancelDto.ResultDTO.class);
                        } catch (Exception e) {

                        }
                        // A missing or unreadable answer is a failed cancel.
                        if (dto == null) {
                            ToastUtils.showLong("取消失败");
                            return;
                        }
                        ToastUtils.showLong(dto.getMsg() + "");
                        // Only status 1 triggers a reload, so the shown detail reflects the new
                        // order state; any other status just shows the server's message.
                        if (dto.getStatus() == 1){
                            initViewData();
                        }
                    }
                });
    }
    //初始化Toolbar
    public void initTitle() {
        //设置标题
        setTitleText("订单详情");
        setTooltvTitleOb(Color.WHITE);
    }
    public void initViewData() {
        JSONObject params = new JSONObject();
        try {
            params.put("owner", AppApplication.owner);
            params.put("id", orderId);
            params.put("sourceAppId", "APP");
            // This token comes from UserManager, while cancel and refundData take theirs from the
            // model.
            params.put("token", UserManager.getInstance().getUser().getToken());

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String nd = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(params.toString(), nd, "tmcnew_queryorderhoteldetail_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newholterOrderDetail("YOUR_APP_ID", params.toString(), nd, "tmcnew_queryorderhoteldetail_svr", "MD5", sign)
                .compose(RxSchedulers.<HotelOrderDetailDto>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new HttpObserver<HotelOrderDetailDto>() {
                    // No dialog is shown on subscribe here, so an error only goes to the base
                    // handler.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onResult(HotelOrderDetailDto firstResult) {
                        dismissDialog();
                        // The policy lookup starts before the detail is published; any exception
                        // here, such as a missing result, is swallowed so that the detail below is
                        // still set.
                        try {//tmcnew_searchhotelpolicydetail_svr
                            HotelPolicyVo info = new HotelPolicyVo();
                            info.setHotelId(firstResult.getResultData().getHotelId());
                            info.setOwner(AppApplication.owner);
                            refundData(info);
                        } catch (Exception e) {

                        }
                        // If resultData is null, the value set here is null, and observers must
                        // handle that.
                        liveData.orderDetailLive.setValue(firstResult.getResultData());
                    }
                });
    }

    public void refundData(HotelPolicyVo vo) {
        // The token is set on the caller's object; the object itself is signed and then sent as
        // its Gson string.
        vo.setToken(model.getToken());
        String nd = SignUtils.getRandomString(16);
        String  sign = SignUtils.calData(vo, nd, "tmcnew_searchhotelpolicydetail_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase("YOUR_APP_ID", GsonUtils.gsonString(vo), nd, "tmcnew_searchhotelpolicydetail_svr", "MD5", sign)
                .compose(RxSchedulers.<NewBaseDto>schedulersTransformer())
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
                        dismissDialog();
                    }

                    @Override
                    public void onResult(NewBaseDto data) {
                        dismissDialog();
                        HotelPolicyDto dto = null;
                        HotelPolicyDto.ResultDTO result = null;
                        try {
                            result = JSON.parseObject(JSON.toJSONString((LinkedTreeMap) data.getResultData()), HotelPolicyDto.ResultDTO.class);
                        } catch (Exception e) {

                        }
                        // A failed parse publishes null, so observers of policyLive must handle a
                        // missing policy.
                        if (result != null) {
                            dto = new HotelPolicyDto();
                            dto.setResult(result);
                        }
                        liveData.policyLive.setValue(dto);
                    }
                });
    }

    /**
     * Holder for the two values this view model publishes; orderDetailLive is also read back by
     * cancel.
     */
    public class  HotelDetailLiveData{
        public ObservableValue<HotelOrderDetailDto.ResultDTO> orderDetailLive = new ObservableValue<>();
        public ObservableValue<HotelPolicyDto> policyLive = new ObservableValue<>();
    }
}
