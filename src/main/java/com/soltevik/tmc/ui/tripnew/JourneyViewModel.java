/*
 * Loads the user's orders for the journey tab by calling the order-list service directly rather
 * than through HotelModel. The query object is serialized to JSON, a random nonce is drawn, and a
 * signature is computed from data, nonce and channel. All three values, the signature and the
 * other fixed fields are sent to getOrderList. A successful reply publishes its order list on
 * orderListLive. A refused reply only shows its message in a toast, so the screen keeps what it
 * had.
 */
package com.soltevik.tmc.ui.tripnew;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.base.BaseViewModel;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.entity.req.MyOrderListVo;
import com.soltevik.tmc.entity.res.MyOrderListDto;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;

import io.reactivex.disposables.Disposable;
import unnamed.ApiService;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;

/**
 * The journey tab (行程): loads the page of the user's orders the screen asks for and hands their
 * rows to it.
 */
public class JourneyViewModel extends BaseViewModel<HotelModel> {

    /** The page of orders the screen asks for. */
    public int page = 1;

    /**
     * The single event the screen observes for each new order list.
     */
    public class UIChangeObservable {
        public ObservableValue<MyOrderListDto.ResultDataDTO.OrderListVosDTO> orderListLive = new ObservableValue<>();
    }

    public UIChangeObservable uiChange = new UIChangeObservable();

    public JourneyViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /** Asks the gateway for the orders the query selects; a refusal shows its message. */
    public void initViewData(MyOrderListVo vo) {
        // The query goes over the wire as a JSON string, and the same string is the data that is
        // signed.
        String data = GsonUtils.gsonString(vo);
        // A fresh 16-character nonce on every call, so two identical queries carry different
        // signatures.
        String nonce = SignUtils.getRandomString(16);
        // Names the service on the gateway. It is also an input to the signature, so it must match
        // the value passed to getOrderList.
        String channel = "tmcnew_queryorderlist_svr";
        // The call is made with RetrofitClient's getInstance2 client, not the HotelModel the other
        // loads here use.
        RetrofitClient.getInstance2().create(ApiService.class)
                .getOrderList("YOUR_APP_ID", data, nonce, channel, "MD5", SignUtils.calData(data, nonce, channel))
                .compose(RxSchedulers.<MyOrderListDto>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The dialog stays up until one of the callbacks below dismisses it.
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<MyOrderListDto>() {
                    @Override
                    public void onResult(MyOrderListDto dto) {
                        dismissDialog();
                        // A reply can arrive normally and still be a refusal; isSuccess separates
                        // the two cases.
                        if (dto.isSuccess()) {
                            // Publishes only the order list part of the result; the rest of the
                            // reply is not passed on.
                            uiChange.orderListLive.setValue(dto.getResultData().getOrderListVos());
                        } else {
                            // On refusal the message comes from the same resultData object, and no
                            // event is published.
                            ToastUtils.showShort(dto.getResultData().getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors reach only the base handler and the dialog; no event
                        // fires.
                        super.onError(e);
                        dismissDialog();
                    }
                });
    }
}
