/*
 * Chains two requests: getHotelDetail publishes the detail first and only then starts refundData,
 * so observers may see the detail while the policy is still loading, or when it never follows.
 * Both results travel through DetailEvents, and each request shows the progress dialog on
 * subscribe and dismisses it on result or error, so the chained call shows it a second time.
 * Urging and cancelling are separate calls; only a cancel response with status 1 closes the
 * screen.
 */
package com.soltevik.tmc.ui.hotel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.ApplyCancelVo;
import com.soltevik.tmc.entity.req.HotelPolicyVo;
import com.soltevik.tmc.entity.res.ApplyCancelDto;
import com.soltevik.tmc.entity.res.HotelPolicyDto;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.entity.res.TravelHotelDetailDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;
import unnamed.ApiService;

/**
 * Loads a travel application and then the hotel policy for its hotel, urges its approvers and cancels it.
 */
public class HotelApplyDetailViewModel extends ToolbarViewModel<HotelModel> {
    public HotelApplyDetailViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /**
     * Package-private, so only code in this package reaches the observable values.
     */
    DetailEvents events = new DetailEvents();

    public class DetailEvents {
        public ObservableValue<TravelHotelDetailDto.ResultDTO> detail = new ObservableValue<>();
        /**
         * Set to null when the policy response cannot be converted.
         */
        public ObservableValue<HotelPolicyDto> policy = new ObservableValue<>();
    }

    public void setTitle() {
        setTitleText("出差申请");
        changeToolBar();
    }

    public void getHotelDetail(Long id) {
        model.getTravelHotelDetail(id, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<TravelHotelDetailDto.ResultDTO>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(TravelHotelDetailDto.ResultDTO result) {
                dismissDialog();
                // Published before the hotel check, so the detail reaches observers even when no
                // policy request follows.
                events.detail.setValue(result);
                // An application without a hotel order in its first travel flight has no hotel
                // to ask the policy of.
                if (result.getTravelFlights() == null || result.getTravelFlights().isEmpty()
                        || result.getTravelFlights().get(0).getHotelBookOrderVos() == null
                        || result.getTravelFlights().get(0).getHotelBookOrderVos().isEmpty()) {
                    return;
                }
                HotelPolicyVo vo = new HotelPolicyVo();
                // Only the first hotel order of the first flight is used; any others are ignored.
                vo.setHotelId(result.getTravelFlights().get(0).getHotelBookOrderVos().get(0).getHotelId());
                vo.setOwner(AppApplication.owner);
                refundData(vo);

            }
        });

    }

    public void refundData(HotelPolicyVo vo) {
        // The token is written into the caller's vo, so the same object carries it into both the
        // signature and the body.
        vo.setToken(model.getToken());


        String sign;
        String random = SignUtils.getRandomString(16);
        // Here the signature is computed from the object while the body is its Gson text; both are
        // taken after the token is set, so the token is part of each.
        sign = SignUtils.calData(vo, random, "tmcnew_searchhotelpolicydetail_svr");

        RetrofitClient.getInstance2().create(ApiService.class)
                .newBase("YOUR_APP_ID",
                        GsonUtils.gsonString(vo),
                        random,
                        "tmcnew_searchhotelpolicydetail_svr",
                        "MD5",
                        sign)
                .compose(RxSchedulers.schedulersTransformer())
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
            public void onResult(NewBaseDto t) {
                dismissDialog();
                HotelPolicyDto.ResultDTO policyResult = null;
                try {
                    // The result data is cast to Gson's LinkedTreeMap, written back to JSON text
                    // with fastjson and parsed into the policy type; a failing cast or parse is
                    // caught and leaves policyResult null.
                    policyResult = JSON.parseObject(JSON.toJSONString((LinkedTreeMap) t.getResultData()), HotelPolicyDto.ResultDTO.class);
                } catch (Exception e) {
                    // unexpected payload: publish null
                }
                HotelPolicyDto policyDto = null;
                if (policyResult != null) {
                    policyDto = new HotelPolicyDto();
                    policyDto.setResult(policyResult);
                }
                // Observers receive either a wrapped policy or null, never a wrapper with a null
                // result.
                events.policy.setValue(policyDto);
            }
        });
    }

    /** Urges the approvers of this application, as the flight and train application screens do. */
    public void callAudit(String id) {
        // Unlike getHotelDetail, the id arrives here as a String.
        model.urgeAudit(id, AppApplication.owner, 4, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(String result) {
                // The success toast is shown before the dialog is dismissed; an error only
                // dismisses the dialog in this override.
                ToastUtils.showLong("催审成功");
                dismissDialog();
            }
        });
    }

    public void cancelApply(Long id) {
        ApplyCancelVo vo = new ApplyCancelVo();
        vo.setOwner(AppApplication.owner);
        vo.setToken(model.getToken());
        vo.setSourceAppId("APP");
        vo.setId(id);
        // Type 1 is sent with every cancel made through this method.
        vo.setType(1);

        String sign;
        String random = SignUtils.getRandomString(16);
        sign = SignUtils.calData(vo, random, "tmcnew_travecancel_svr");

        // This call uses tmcApplyCancel, which yields an ApplyCancelDto, instead of the generic
        // newBase endpoint.
        RetrofitClient.getInstance2().create(ApiService.class)
                .tmcApplyCancel("YOUR_APP_ID",
                        GsonUtils.gsonString(vo),
                        random,
                        "tmcnew_travecancel_svr",
                        "MD5",
                        sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();

                    }
                }).subscribe(new HttpObserver<ApplyCancelDto>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();

            }

            @Override
            public void onResult(ApplyCancelDto t) {
                dismissDialog();
                if (t != null && t.getResultData() != null) {
                    // Concatenating an empty string passes the message as text, so a null message
                    // shows as "null".
                    ToastUtils.showLong(t.getResultData().getMsg() + "");
                    // Only status 1 closes the screen; any other status leaves it open with the
                    // server's message shown.
                    if (t.getResultData().getStatus() == 1) {
                        finish();
                    }
                }
            }
        });
    }


}
