/*
 * Loads one hotel order's detail through a signed request and publishes it, with its remaining
 * payment time, for HotelPayFragment, and on payCommand asks the model for a pay pretreatment
 * order. initViewData must run first: it stores orderId, which getPayString sends, and fills
 * orderDetailData, which payCommand needs. Results go out through the three ObservableValue fields
 * of orderLiveData; the fragment observes payOrderData and orderDetailData and writes
 * remainingTime on each countdown tick.
 */
package com.soltevik.tmc.ui.pay;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentManager;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.HotelOrderDetailDto;
import com.soltevik.tmc.entity.res.PayPretreatmentOrderDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.SignUtils;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import unnamed.ApiService;
import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import io.reactivex.functions.Consumer;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class HotelPayViewModel extends ToolbarViewModel<HotelModel> {
    public HotelPayViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /**
     * Set by initViewData and sent as a string by getPayString.
     */
    public Long orderId = 0L;

    public void initToolbar() {
        setRightTextVisible(View.GONE);
        setTitleText("提交支付");
        changeToolBar();
    }

    /**
     * The fragment sets this to GONE when the countdown ends or the order arrives with no time
     * left.
     */
    public ObservableField<Integer> countdownVisibility = new ObservableField(View.VISIBLE);
    public BindingCommand<Integer> payCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer parm) {
            // 订单详情尚未加载时不处理
            if (orderLiveData.orderDetailData == null || orderLiveData.orderDetailData.getValue() == null)
            return;
            // Two checks: the server's lastTime in the detail and the live countdown in
            // remainingTime, which the fragment lowers each second; either one at zero blocks
            // payment. remainingTime is set before orderDetailData, so it is not null once the
            // check above passes.
            if (orderLiveData.orderDetailData.getValue().getLastTime() <= 0 || orderLiveData.remainingTime.getValue() < 1) {
                ToastUtils.showShort("已过支付时间，请重新下单");
                return;
            }
            getPayString();
        }
    });

    public FragmentManager fragmentManager;

    private void getPayString() {

        // Sends the stored order id as a string with the owner and the model's token.
        model.payPretreatmentOrder(""+orderId,  AppApplication.owner,  0, 40,  "", model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<PayPretreatmentOrderDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(PayPretreatmentOrderDto callBackBean) {
                        dismissDialog();
                        // Only status 1 publishes the result, which takes the fragment to
                        // PayFinishActivity; each other listed code shows a toast, and a status
                        // not listed does nothing.
                        switch (callBackBean.getStatus()) {
                            case 1:
                                orderLiveData.payOrderData.setValue(callBackBean);
                                break;
                            case 0:
                                ToastUtils.showShort("订单不存在");
                                break;
                            case -1:
                                ToastUtils.showShort("账户密码错");
                                break;
                            case -2:
                                ToastUtils.showShort("账户余额不足");
                                break;
                            case -9:
                                ToastUtils.showShort("支付失败");
                                break;
                            case 9:
                                ToastUtils.showShort("支付已完成");
                                break;
                        }
                    }
                });
    }

    public class OrderLiveDataHolder {
        public ObservableValue<PayPretreatmentOrderDto> payOrderData = new ObservableValue<>();
        public ObservableValue<HotelOrderDetailDto.ResultDTO> orderDetailData = new ObservableValue<>();
        public ObservableValue<Integer> remainingTime = new ObservableValue<>();
    }

    public OrderLiveDataHolder orderLiveData = new OrderLiveDataHolder();


    public void initViewData(Long id) {
        orderId = id;
        // The request body holds the owner, order id, source app and user token; it is sent as the
        // JSON string together with the random string, service name, "MD5" and the sign.
        JSONObject params = new JSONObject();
        try {
            params.put("owner", AppApplication.owner);
            params.put("id", id);
            params.put("sourceAppId", "APP");
            params.put("token", UserManager.getInstance().getUser().getToken());
        } catch (JSONException e) {
            // Rethrown unchecked, so the request is not sent when the body cannot be built.
            throw new RuntimeException(e);
        }

        String randomString = SignUtils.getRandomString(16);

        // The body is turned into a string once for signing and again for sending; the object does
        // not change between the two, so both strings match, and the sign relies on that.
        String sign = SignUtils.calData(params.toString(), randomString, "tmcnew_queryorderhoteldetail_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newholterOrderDetail("22021016172215600000", params.toString(), randomString, "tmcnew_queryorderhoteldetail_svr", "MD5", sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<HotelOrderDetailDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(HotelOrderDetailDto callBackBean) {
                        dismissDialog();
                        // Any exception here, such as null result data, tells the user the load
                        // failed. With null result data nothing is published, the countdown never
                        // starts and payCommand returns early.
                        try {
                            // remainingTime is filled before orderDetailData, so observers of the
                            // detail and payCommand always find it already set.
                            orderLiveData.remainingTime.setValue(callBackBean.getResultData().getLastTime());
                            orderLiveData.orderDetailData.setValue(callBackBean.getResultData());
                        } catch (Exception e) {
                            ToastUtils.showShort("加载失败，请稍后重试");
                        }
                    }
                });
    }


}
