/*
 * Backs a train travel-approval detail screen with three server calls. getDetail loads the record
 * into detailHolder.detail, callAudit sends a reminder for an order's approval, and cancelApply
 * cancels an application and closes the screen when the server reports success. Each call shows
 * the loading dialog when subscribed and dismisses it after an error or a result. callAudit and
 * getDetail go through the model, while cancelApply builds and signs its own request and sends it
 * through the second Retrofit client. All three calls send the app owner and the model's token.
 */
package com.soltevik.tmc.ui.train;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.base.BaseViewModel;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.ApplyCancelVo;
import com.soltevik.tmc.entity.res.ApplyCancelDto;
import com.soltevik.tmc.entity.res.TrainTravelAuditorDetailDto;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.soltevik.http.HttpObserver;

import io.reactivex.disposables.Disposable;
import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;
import unnamed.ApiService;

public class TrainTravelAuditorDetailViewModel extends BaseViewModel<HotelModel> {

    public AuditorDetailHolder detailHolder = new AuditorDetailHolder();


    public TrainTravelAuditorDetailViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /**
     * Holds the loaded detail response for observers; it is set only by getDetail.
     */
    public class AuditorDetailHolder{
        public ObservableValue<TrainTravelAuditorDetailDto> detail = new ObservableValue<>();
    }

    public BindingCommand <String> urgeCommand = new BindingCommand<>(new BindingConsumer() {
        @Override
        public void call(Object o) {
        }
    });

    /**
     * Sends the order id, the owner, a fixed 4 and the token; any result, whatever its content,
     * shows the reminder-success toast.
     */
    public void callAudit(String orderId){
        model.urgeAudit(orderId, AppApplication.owner,4,model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(String result) {
                        ToastUtils.showLong("催审成功");
                        dismissDialog();
                    }
                });
    }


    /**
     * Builds the cancel request field by field, with source "APP" and a fixed type 1. The
     * signature is computed from the finished object with the same random string and service name
     * that go into the call.
     */
    public void cancelApply(Long Id) {
        ApplyCancelVo applyCancelVo = new ApplyCancelVo();
        applyCancelVo.setOwner(AppApplication.owner);
        applyCancelVo.setToken(model.getToken());
        applyCancelVo.setSourceAppId("APP");
        applyCancelVo.setId(Id);
        applyCancelVo.setType(1);
        String random = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(applyCancelVo,random,"tmcnew_travecancel_svr");

        RetrofitClient.getInstance2().create(ApiService.class)
                .tmcApplyCancel("YOUR_APP_ID", GsonUtils.gsonString(applyCancelVo),random,"tmcnew_travecancel_svr","MD5",sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<ApplyCancelDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(ApplyCancelDto result) {
                        // The dialog is dismissed first, so it closes even when the result or its
                        // data is null, and before finish can close the screen.
                        dismissDialog();

                        if(result!=null&&result.getResultData()!=null){

                            // The server's message is toasted whenever result data is present, and
                            // a null message shows as "null". Only status 1 closes the screen; any
                            // other status keeps the user here.
                            ToastUtils.showLong(""+result.getResultData().getMsg());
                            if(result.getResultData().getStatus()==1){
                                finish();
                            }
                        }

                    }
                });
    }

    /**
     * Publishes the whole response, which may be null, before dismissing the dialog, so observers
     * of detail must handle a null value.
     */
    public void getDetail(Long id){

        model.getTrainAuditorDetail(id, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<TrainTravelAuditorDetailDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(TrainTravelAuditorDetailDto result) {
                        detailHolder.detail.setValue(result);
                        dismissDialog();
                    }
                });
    }
}
