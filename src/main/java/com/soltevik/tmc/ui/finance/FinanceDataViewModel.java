package com.soltevik.tmc.ui.finance;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.FinanceConsumptionDto;
import com.soltevik.tmc.entity.res.FinanceDataTravelSpendDto;
import com.soltevik.tmc.entity.res.FinanceStandardDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import io.reactivex.disposables.Disposable;
import unnamed.ConsumerAction;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

/**
 * Holds the finance dashboard's three independent requests. Each one shows the loading dialog on
 * subscribe and dismisses it on both result and error. It only publishes a value on success, so
 * after a failure observers keep the previous value.
 */
public class FinanceDataViewModel extends ToolbarViewModel<HotelModel> {

    /**
     * Each field is written by exactly one request: travelSpendData by initViewData,
     * consumptionData by getMidData, standardData by getBottomData.
     */
    public class FinanceLiveData{
        public ObservableValue<FinanceDataTravelSpendDto> travelSpendData = new ObservableValue<>(); // 差旅消费数据

        public ObservableValue<FinanceStandardDto> standardData = new ObservableValue<>(); // 底部数据

        public ObservableValue<FinanceConsumptionDto> consumptionData = new ObservableValue<>(); // 中部平均消费数据
    }
    public FinanceLiveData liveData = new FinanceLiveData();
    public FinanceDataViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    public void setTitle() {
        setTitleText("数据看板");
    }

    public void initViewData(String start,String end){
        // The model call takes the end date before the start date, so the parameters are passed
        // swapped here. Keep this order matched to the model signature.
        model
                .getFinanceTravelData(end,start, AppApplication.owner,model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new ConsumerAction<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<FinanceDataTravelSpendDto>() {
                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed in onError as well, otherwise a failed request
                        // would leave the loading dialog on screen.
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(FinanceDataTravelSpendDto t) {
                        // The dialog is closed before the value is published, so observers redraw
                        // with the dialog already gone.
                        dismissDialog();
                        liveData.travelSpendData.setValue(t);
                    }
                });
    }

    /**
     * 中部数据-平均消费/总费用
     */
    public void getMidData(String start,String end,int techId){
        // Same end-before-start order as initViewData; techId is forwarded unchanged.
        model
                .getConsumptionData(end,start,techId,AppApplication.owner,model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new ConsumerAction<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<FinanceConsumptionDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(FinanceConsumptionDto t) {
                        dismissDialog();
                        liveData.consumptionData.setValue(t);
                    }
                });
    }

    public void getBottomData(String start,String end){
        // Same end-before-start order as the other two requests.
        model
                .getFinanceStandardData(end,start,AppApplication.owner,model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new ConsumerAction<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<FinanceStandardDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(FinanceStandardDto t) {
                        dismissDialog();
                        liveData.standardData.setValue(t);
                    }
                });
    }
}
