/*
 * Serves the my-orders screen with three kinds of request: the signed order-list query, the paged
 * team-application list, and deletes. The order-list query is the same gateway call the journey
 * tab makes. getOther reads the current pageNo, so the screen sets pageNo before calling it. Both
 * deletes go through deleted(), which shows the dialog, toasts the server's message and fires
 * deleteEvent after a successful delete.
 */
package com.soltevik.tmc.ui.tripnew;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.base.BaseViewModel;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.MyOrderListVo;
import com.soltevik.tmc.entity.res.MyOrderListDto;
import com.soltevik.tmc.entity.res.TemaListDto;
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
 * My orders (我的订单): loads the page pageNo of the orders or team applications the screen asks
 * for (loadMode 0 a first page, 1 the next one), and deletes an order or a team application.
 */
public class MyOrdersViewModel extends BaseViewModel<HotelModel> {

    /**
     * The page getOther asks for; it starts at 1.
     */
    public int pageNo = 1;
    public int loadMode = 0;

    /**
     * Three events the screen observes: an order list, a team-application list, and a completed
     * delete.
     */
    public class UIChangeObservable {
        public ObservableValue<MyOrderListDto.ResultDataDTO.OrderListVosDTO> orderListEvent = new ObservableValue<>();
        public ObservableValue<TemaListDto> teamListEvent = new ObservableValue<>();
        /**
         * Carries true after each successful delete; the value itself is always true.
         */
        public ObservableValue<Boolean> deleteEvent = new ObservableValue<>();
    }

    /**
     * Created once per view model, so the screen observes the same three events for the view
     * model's lifetime.
     */
    public UIChangeObservable uiChange = new UIChangeObservable();

    public MyOrdersViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /** The orders the query selects, through the gateway as the journey tab asks for them. */
    public void initViewData(MyOrderListVo vo) {
        // Serialized to JSON and then signed, exactly as the journey tab's query is.
        String data = GsonUtils.gsonString(vo);
        String nonce = SignUtils.getRandomString(16);
        // Also an input to SignUtils.calData, so it has to match the channel passed in the
        // request.
        String channel = "tmcnew_queryorderlist_svr";
        RetrofitClient.getInstance2().create(ApiService.class)
                .getOrderList("YOUR_APP_ID", data, nonce, channel, "MD5", SignUtils.calData(data, nonce, channel))
                .compose(RxSchedulers.<MyOrderListDto>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shown on subscription; each callback below dismisses it.
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<MyOrderListDto>() {
                    @Override
                    public void onResult(MyOrderListDto dto) {
                        dismissDialog();
                        // A refused reply shows its message and fires no event.
                        if (dto.isSuccess()) {
                            uiChange.orderListEvent.setValue(dto.getResultData().getOrderListVos());
                        } else {
                            // The refusal message is read from resultData, the same object that
                            // holds the list on success.
                            ToastUtils.showShort(dto.getResultData().getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }
                });
    }

    /** The team applications of a status (0 all, 1 pending, 3 accepted, 6 cancelled), ten a page. */
    public void getOther(int status) {
        // Ten per page, at the current pageNo. For example, pageNo 2 asks for the applications
        // ranked 11 to 20 of that status.
        model.teamApplyList(status, pageNo, 10, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.<TemaListDto>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<TemaListDto>() {
                    @Override
                    public void onResult(TemaListDto dto) {
                        dismissDialog();
                        // The whole reply is published, not just a list inside it as with the
                        // orders.
                        uiChange.teamListEvent.setValue(dto);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }
                });
    }

    /** Deletes an order by its number (sale order, refund or change number) and order type. */
    public void deleteOrder(Object no, int orderType, int kind) {
        // The number is sent as text, so a numeric or text order number can be passed as it is.
        deleted(model.deleteOrder(String.valueOf(no), orderType, kind, AppApplication.owner, model.getToken()));
    }

    public void deleteTeamOrder(Long id) {
        // Team applications are deleted by their numeric id alone; the owner and token are sent as
        // well.
        deleted(model.deleteTeamApply(id, AppApplication.owner, model.getToken()));
    }

    /**
     * Shared pipeline for both delete requests: threads, dialog, toast, then the event.
     */
    private void deleted(io.reactivex.Observable<String> request) {
        request.compose(RxSchedulers.<String>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onResult(String message) {
                        dismissDialog();
                        // The server's reply text is shown to the user as it is.
                        ToastUtils.showShort(message);
                        // Fired after the toast, so the screen can react once the delete has
                        // succeeded.
                        uiChange.deleteEvent.setValue(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed delete fires no deleteEvent; the base handler and the dialog
                        // dismissal are all that run.
                        super.onError(e);
                        dismissDialog();
                    }
                });
    }
}
