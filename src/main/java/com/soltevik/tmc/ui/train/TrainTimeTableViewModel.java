/*
 * Loads the stop list for a train and sets the toolbar title for it. getTimeTable signs the given
 * search object with a 16-character random string and the station-query service name. It sends the
 * request through the second Retrofit client and publishes the stops into timeTableHolder.stops,
 * which the timetable fragment observes. A loading dialog is shown on subscribe and dismissed
 * after an error or a result, and nothing is published on error.
 */
package com.soltevik.tmc.ui.train;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.tmc.entity.req.AfterTheStopSearchVo;
import com.soltevik.tmc.entity.res.TrainTimeTableDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.soltevik.http.HttpObserver;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import unnamed.ApiService;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;

public class TrainTimeTableViewModel extends ToolbarViewModel<HotelModel> {

    public TimeTableHolder timeTableHolder = new TimeTableHolder();

    public class TimeTableHolder{
        /**
         * Package-private so the fragment in this package can observe it; after each successful
         * call it holds a non-null list.
         */
        ObservableValue<List<TrainTimeTableDto.ResultDataDTO.TrainStopDetailsDTO>> stops = new ObservableValue<>();
    }



    public TrainTimeTableViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }


    public void getTimeTable(AfterTheStopSearchVo afterTheStopSearchVo){
        String random = SignUtils.getRandomString(16);
        // The request and the signature must use the same random string and service name, so both
        // are computed once and reused in the call.
        String sign = SignUtils.calData(afterTheStopSearchVo,random,"trainnew_querystation_svr");
        RetrofitClient.getInstance2().create(ApiService.class).getTrainStationInfo("YOUR_APP_ID",GsonUtils.gsonString(afterTheStopSearchVo),random,"trainnew_querystation_svr","MD5",sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<TrainTimeTableDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(TrainTimeTableDto result) {
                        // A null response, null result data or an empty stop list publishes an
                        // empty list, so the fragment switches to its empty view.
                        if(result!=null&&result.getResultData()!=null){
                            // Only a non-null, non-empty stop list is published as received.
                            if(result.getResultData().getTrainStopDetails()!=null&&result.getResultData().getTrainStopDetails().size()>0){
                                timeTableHolder.stops.setValue(result.getResultData().getTrainStopDetails());
                            }else{ timeTableHolder.stops.setValue(new ArrayList<>()); }
                        }else{
                            timeTableHolder.stops.setValue(new ArrayList<>());
                        }
                        dismissDialog();
                    }
                });
    }

    public void initToolBar(String trainNumber) {
        // For train number G1 the title reads "G1时刻表"; a null number gives "null时刻表".
        setTitleText(trainNumber+"时刻表");

    }


}
