/*
 * Fetches the trains for a search and publishes them to uiChange.trains, which the train list
 * fragment observes. searchTrain sends the station codes, the day, AppApplication.owner and the
 * model's token. The loading dialog shows on subscribe and is dismissed on either a result or an
 * error.
 */
package com.soltevik.tmc.ui.train;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.SearchTrainDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.ui.trip.entity.FlightSearchEntity;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

/** The trains of a search. */
public class TripTrainListViewModel extends ToolbarViewModel<HotelModel> {
    /**
     * The only channel from this view model to the fragment. The fragment observes trains.
     */
    public final UiChange uiChange = new UiChange();

    public static class UiChange {
        public final ObservableValue<List<SearchTrainDto>> trains = new ObservableValue<>();
    }

    public TripTrainListViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /** Asks for the trains between the search's stations on its day. */
    public void searchTrain(FlightSearchEntity search) {
        // doOnSubscribe hands the subscription to addSubscribe before the dialog shows.
        model.searchTrain(search.getDepCode(), search.getArrCode(), search.getDepTime(), AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscribe(disposable);
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<List<SearchTrainDto>>() {
                    @Override
                    public void onError(Throwable e) {
                        // HttpObserver's own error handling runs first. Nothing is published, so
                        // the list keeps its previous rows.
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(List<SearchTrainDto> result) {
                        dismissDialog();
                        // The dialog is closed before the value is set.
                        uiChange.trains.setValue(result);
                    }
                });
    }
}
