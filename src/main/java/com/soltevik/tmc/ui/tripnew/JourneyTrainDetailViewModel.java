/*
 * Fetches one train order's detail through HotelModel and passes it to the fragment through
 * detailEvent. The fragment sets orderId first and then calls initViewData. The load shows the
 * progress dialog while it runs. On success the dialog is dismissed before the detail is
 * published; on failure the dialog is dismissed and nothing is published.
 */
package com.soltevik.tmc.ui.tripnew;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.TrainOrderDetailDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

/** A train order (火车票订单详情): loads the order orderId for the screen. */
public class JourneyTrainDetailViewModel extends ToolbarViewModel<HotelModel> {
    /**
     * Sent as the order number of the request; it stays 0 unless the fragment sets it.
     */
    public Long orderId = 0L;

    /**
     * Holds the one-shot event the fragment observes to render the loaded order.
     */
    public class UIChangeObservable {
        public ObservableValue<TrainOrderDetailDto.ResultDataDTO> detailEvent = new ObservableValue<>();
    }

    public UIChangeObservable uiChange = new UIChangeObservable();

    public JourneyTrainDetailViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /**
     * Sends orderId together with the app-wide owner and the stored token, so orderId must already
     * be set.
     */
    public void initViewData() {
        // schedulersTransformer sets the threads the request and its callbacks run on, for the
        // dialog and setValue calls below.
        model.getTrainOrderDetail(orderId, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.<TrainOrderDetailDto.ResultDataDTO>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shown as soon as the request is subscribed to, before any response
                        // arrives.
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<TrainOrderDetailDto.ResultDataDTO>() {
                    @Override
                    public void onResult(TrainOrderDetailDto.ResultDataDTO detail) {
                        // The dialog is closed before the data is published, so the screen is not
                        // covered while it redraws.
                        dismissDialog();
                        // The fragment's observer rebuilds the whole screen from this value.
                        uiChange.detailEvent.setValue(detail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first; then the dialog is closed
                        // so it does not stay open after a failed load.
                        super.onError(e);
                        dismissDialog();
                    }
                });
    }
}
