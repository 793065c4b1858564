/*
 * Fetches the service-charge data for an order and publishes its result data through
 * serviceMoneyHolder.resultData, where observers can read it. getServiceMoney builds a request
 * from a fixed source "APP", the app owner, the order number and the model's token. It signs the
 * request and sends it through the second Retrofit client. A loading dialog is shown when the call
 * is subscribed and dismissed after either an error or a result.
 */
package com.soltevik.tmc.ui.train;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.base.BaseViewModel;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.GetServiceMoneyVo;
import com.soltevik.tmc.entity.res.ServiceMoneyDto;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.soltevik.http.HttpObserver;

import io.reactivex.disposables.Disposable;
import unnamed.ApiService;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;

public class TrainRefundTicketDetailViewModel extends BaseViewModel<HotelModel> {


    public ServiceMoneyHolder serviceMoneyHolder = new ServiceMoneyHolder();

    /**
     * Groups the observable outputs of this view model; its only value holds the service-charge
     * result data.
     */
    public class ServiceMoneyHolder{
        public ObservableValue<ServiceMoneyDto.ResultDataDTO> resultData = new ObservableValue<>();
    }


    public TrainRefundTicketDetailViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }


    public void getServiceMoney(String orderNumber){
        GetServiceMoneyVo getServiceMoneyVo = new GetServiceMoneyVo("APP", AppApplication.owner, orderNumber, model.getToken()) ;
        String ranStr = SignUtils.getRandomString(16);
        // The signature covers the request object, the 16-character random string and the service
        // name, so these three must be the same values passed in the call below.
        String sign = SignUtils.calData(getServiceMoneyVo,ranStr, "tmcnew_queryservicecharge_svr");
        RetrofitClient.getInstance2().create(ApiService.class).getServiceMoney("YOUR_APP_ID", GsonUtils.gsonString(getServiceMoneyVo),ranStr,  "tmcnew_queryservicecharge_svr","MD5",sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<ServiceMoneyDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(ServiceMoneyDto result) {
                        // Publishes the result data before dismissing the dialog, and observers
                        // see the new value even when it is null.
                        serviceMoneyHolder.resultData.setValue(result.getResultData());
                        dismissDialog();
                    }
                });
    }
}
