package com.soltevik.tmc.ui.finance;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.AccountReportDto;
import com.soltevik.tmc.entity.res.FinanceConsumptionDto;
import com.soltevik.tmc.entity.res.FinanceDataTravelSpendDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.DateUtils;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

/**
 * The finance tab (财务): the company account (balance and what was paid this year), the travel
 * spending with each goods type's share, and the spending of each month. Each request shows the
 * loading dialog and publishes its answer on success.
 */
public class FinanceViewModel extends ToolbarViewModel<HotelModel> {

    public class FinanceLiveData {
        public ObservableValue<AccountReportDto> travelSpendData = new ObservableValue<>(); // 账户余额与支出
        public ObservableValue<FinanceDataTravelSpendDto> consumptionData = new ObservableValue<>(); // 差旅消费与占比
        public ObservableValue<FinanceConsumptionDto> standardData = new ObservableValue<>(); // 每月消费
    }

    public FinanceLiveData liveData = new FinanceLiveData();

    /** The account report's period: this year up to today ("yyyy-MM-dd"). */
    private String start;
    private String end;

    public FinanceViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    public void setTitle() {
        setTitleText("财务");
    }

    public void initStartEnd() {
        start = DateUtils.getCurrentYear() + "-01-01";
        end = DateUtils.getTodayStr();
    }

    /** 账户余额与本年支出 */
    public void initViewData() {
        model
                .getAccountReport(start, end, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.<AccountReportDto>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<AccountReportDto>() {
                    @Override
                    public void onResult(AccountReportDto t) {
                        dismissDialog();
                        liveData.travelSpendData.setValue(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }
                });
    }

    /** 每月消费: techId 1 the month's totals by goods type. */
    public void getMidData(String start, String end, int techId) {
        model
                .getConsumptionData(end, start, techId, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.<FinanceConsumptionDto>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<FinanceConsumptionDto>() {
                    @Override
                    public void onResult(FinanceConsumptionDto t) {
                        dismissDialog();
                        liveData.standardData.setValue(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }
                });
    }

    /** 差旅消费与各类占比 */
    public void initProgress(String start, String end) {
        model
                .getFinanceTravelData(end, start, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.<FinanceDataTravelSpendDto>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<FinanceDataTravelSpendDto>() {
                    @Override
                    public void onResult(FinanceDataTravelSpendDto t) {
                        dismissDialog();
                        liveData.consumptionData.setValue(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }
                });
    }
}
