/*
 * Fetches a flight order's detail through HotelModel and publishes it on orderDetailEvent. The
 * fragment sets orderId and orderType before calling initViewData. The observable fields, grouped
 * as airline, outbound (go) and return (back), are bound by the layout. They start empty or
 * hidden, so the flight blocks show nothing until the screen fills them in. The progress dialog
 * brackets the load, and on failure it is dismissed without publishing anything.
 */
package com.soltevik.tmc.ui.tripnew;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.FragmentManager;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.OrderDetailDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

/**
 * A flight refund order (退票详情): loads the order orderId and holds the texts of its outbound
 * (go…) and return (back…) flights that the screen fills in.
 */
public class TripDetailRefundingViewModel extends ToolbarViewModel<HotelModel> {
    /**
     * A boxed Long with no default, so it must be set before initViewData sends it.
     */
    public Long orderId;
    /**
     * Passed to the request alongside the order number, for example 0 for a flight order or 2 for
     * a change order.
     */
    public Integer orderType;
    /**
     * Held here for the screen; the view model itself does not read it.
     */
    public FragmentManager fragmentManager;

    /**
     * Starts empty, so the airline text shows nothing before a detail is loaded.
     */
    public final ObservableField<String> airlineName = new ObservableField<>("");

    /**
     * Texts of the outbound flight block, each starting empty.
     */
    public final ObservableField<String> goDateInfo = new ObservableField<>("");
    public final ObservableField<String> goFlightTime = new ObservableField<>("");
    public final ObservableField<String> goDepartTime = new ObservableField<>("");
    public final ObservableField<String> goArriveTime = new ObservableField<>("");
    /**
     * Hidden by default; the screen shows it when the flight arrives on a later day.
     */
    public final ObservableInt goNextDayVisible = new ObservableInt(View.GONE);
    public final ObservableField<String> goFlightNo = new ObservableField<>("");
    public final ObservableField<String> goPlaneInfo = new ObservableField<>("");
    /**
     * Hidden by default, together with the shared flight number it reveals.
     */
    public final ObservableInt goSharedVisible = new ObservableInt(View.GONE);
    public final ObservableField<String> goSharedFlightNo = new ObservableField<>("");
    public final ObservableField<String> goStopInfo = new ObservableField<>("");
    public final ObservableField<String> goDepartAirport = new ObservableField<>("");
    public final ObservableField<String> goArriveAirport = new ObservableField<>("");

    /**
     * The same set of fields for the return flight; they stay empty when the screen fills none in.
     */
    public final ObservableField<String> backDateInfo = new ObservableField<>("");
    public final ObservableField<String> backFlightTime = new ObservableField<>("");
    public final ObservableField<String> backDepartTime = new ObservableField<>("");
    public final ObservableField<String> backArriveTime = new ObservableField<>("");
    /**
     * Hidden by default, like the outbound next-day marker.
     */
    public final ObservableInt backNextDayVisible = new ObservableInt(View.GONE);
    public final ObservableField<String> backFlightNo = new ObservableField<>("");
    public final ObservableField<String> backPlaneInfo = new ObservableField<>("");
    /**
     * Hidden by default, like the outbound shared-flight marker.
     */
    public final ObservableInt backSharedVisible = new ObservableInt(View.GONE);
    public final ObservableField<String> backSharedFlightNo = new ObservableField<>("");
    public final ObservableField<String> backStopInfo = new ObservableField<>("");
    public final ObservableField<String> backDepartAirport = new ObservableField<>("");
    public final ObservableField<String> backArriveAirport = new ObservableField<>("");

    /**
     * The one event carrying the loaded order to the fragment.
     */
    public class UIChangeObservable {
        public ObservableValue<OrderDetailDto> orderDetailEvent = new ObservableValue<>();
    }

    /**
     * One instance per view model, so observers registered on it stay valid across reloads.
     */
    public UIChangeObservable uiChange = new UIChangeObservable();

    public TripDetailRefundingViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /**
     * Sets the toolbar title for refund orders; screens that extend this one can set their own
     * title afterwards.
     */
    public void initToolbar() {
        setTitleText("退票详情");
    }

    /**
     * Reuses orderId and orderType on every call, which is what lets the change flow reload the
     * same order.
     */
    public void initViewData() {
        // Also sends the app-wide owner and the stored token alongside the two order values.
        model
                .getRefundOrderDetail(orderId, orderType, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.<OrderDetailDto>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shown when the request is subscribed to.
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<OrderDetailDto>() {
                    @Override
                    public void onResult(OrderDetailDto orderDetailDto) {
                        // Dismissed before publishing, so the redraw is not hidden behind the
                        // dialog.
                        dismissDialog();
                        // Each observer of the event, in this class and in any screen that extends
                        // it, receives the same object.
                        uiChange.orderDetailEvent.setValue(orderDetailDto);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler reports the error; the event is not fired, so the
                        // screen keeps its previous content.
                        super.onError(e);
                        dismissDialog();
                    }
                });
    }
}
