/*
 * Loads the mileage-footprint summary for the current user, publishes it to the fragment, and
 * styles the toolbar. initData requests the summary with the stored token, shows a loading dialog
 * on subscribe and dismisses it on both result and error. Only a successful result reaches
 * resultHolder.resultLiveData, which MileageFootprintFragment observes to draw the page.
 */
package com.soltevik.tmc.ui.mileagefootprint;

import android.app.Application;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.MileageFootPrintDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

public class MileageFootprintViewModel extends ToolbarViewModel<HotelModel> {

    /**
     * Package-private, so the fragment in this package can observe it directly.
     */
    ResultHolder resultHolder = new ResultHolder();

    public class ResultHolder{
        public ObservableValue<MileageFootPrintDto.ResultDTO> resultLiveData = new ObservableValue<>();
    }

    public MileageFootprintViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    public void initData() {
        model.getMileageFootPrint(AppApplication.owner, model.getToken()).compose(RxSchedulers.schedulersTransformer()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Registering the disposable ties the request to this view model's subscriptions
                // before the dialog appears.
                addSubscribe(disposable);
                showDialog();
            }
        }).subscribe(new HttpObserver<MileageFootPrintDto>() {
            @Override
            public void onError(Throwable throwable) {
                // On error nothing is published, so observers keep the last value.
                super.onError(throwable);
                dismissDialog();

            }

            @Override
            public void onResult(MileageFootPrintDto result) {
                dismissDialog();
                // Publishes only the inner result object, which may be null.
                resultHolder.resultLiveData.setValue(result.getResult());
            }
        });
    }

    public void setTitle(){

        setTitleText("里程足迹");

        // White title and white back icon over the dark toolbar background.
        setTooltvTitleOb(Color.WHITE);
        setToolBackground(getApplication().getResources().getColor(R.color.tmc_home_1D2849));
        setToolIvBackOb(getApplication().getDrawable(R.drawable.base_nav_back_white));

    }

}
