/*
 * Fetches the flights for a search and publishes them to uiChange.flights, which the flight list
 * observes. searchFlight sends the airport codes, the departure day, a return day only for a round
 * trip, AppApplication.owner and the model's token. The loading dialog shows on subscribe and
 * closes on either a result or an error.
 */
package com.soltevik.tmc.ui.trip;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.SearchAirlineRTDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.ui.trip.entity.FlightSearchEntity;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

/** The flights of a search (one way, or round trip with the return flights of each). */
public class TripFlightListViewModel extends ToolbarViewModel<HotelModel> {
    /**
     * Observed by the flight list through showList.
     */
    public final UiChange uiChange = new UiChange();

    public static class UiChange {
        public final ObservableValue<List<SearchAirlineRTDto>> flights = new ObservableValue<>();
    }

    public TripFlightListViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /** Asks for the flights of the search; with roundTrip the return day is the search's arrTime. */
    public void searchFlight(FlightSearchEntity search, boolean roundTrip) {
        // A one-way search sends "" as the return day.
        model.searchFlight(search.getDepCode(), search.getArrCode(), search.getDepTime(), roundTrip ? search.getArrTime() : "",
                AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The subscription goes to addSubscribe before the dialog shows.
                        addSubscribe(disposable);
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<List<SearchAirlineRTDto>>() {
                    @Override
                    public void onError(Throwable e) {
                        // HttpObserver's error handling runs, and nothing is published, so the
                        // list keeps its previous rows.
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(List<SearchAirlineRTDto> result) {
                        dismissDialog();
                        // The dialog is closed before the value is set.
                        uiChange.flights.setValue(result);
                    }
                });
    }
}
