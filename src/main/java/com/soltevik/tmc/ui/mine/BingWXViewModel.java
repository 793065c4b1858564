/*
 * Sends three WeChat binding calls: read the current binding, bind with an authorization code, and
 * unbind. Each result is published on a field of BindStateData for BingWXFragment to observe.
 * Every call follows the same steps. It builds a request object with owner and token, draws a
 * 16-character nonce and signs the object with the nonce and a service name. It then sends the
 * JSON body, nonce, service name, "MD5" and signature through RetrofitClient.getInstance2(). A
 * loading dialog is shown on subscribe and closed on both result and error.
 */
package com.soltevik.tmc.ui.mine;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.BaseRequestVo;
import com.soltevik.tmc.entity.req.BindWXVo;
import com.soltevik.tmc.entity.res.BindWxInfoDto;
import com.soltevik.tmc.entity.res.WXBindStateDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.soltevik.http.HttpObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import unnamed.ApiService;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;

public class BingWXViewModel extends ToolbarViewModel<HotelModel> {

    /**
     * Package-private; the fragment in the same package observes these values.
     */
    BindStateData bindStates = new BindStateData();


    public BingWXViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);

    }


    /**
     * bindInfo carries the current binding, bindResult the answer to a bind, and unbindResult the
     * answer to an unbind. Each is set only when a result arrives, never on error.
     */
    public class BindStateData {
        public ObservableValue<BindWxInfoDto> bindInfo = new ObservableValue<>();
        public ObservableValue<WXBindStateDto> bindResult = new ObservableValue<>();
        public ObservableValue<WXBindStateDto> unbindResult = new ObservableValue<>();
    }

    public void bindWx(BindWXVo vo) {
        // The token must be on vo before signing, because calData signs vo and the same vo is then
        // serialized into the request body.
        vo.setToken(model.getToken());
        String nonceStr = SignUtils.getRandomString(16);
        // The same service name string is used for the signature and sent with the request.
        String sign = SignUtils.calData(vo, nonceStr, "tmcnew_wxbinding_svr");
        //公共参数
        Observable<WXBindStateDto> observable = RetrofitClient.getInstance2().create(ApiService.class).bindWx("YOUR_TMC_APP_ID", GsonUtils.gsonString(vo), nonceStr, "tmcnew_wxbinding_svr", "MD5", sign);
        observable.compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<WXBindStateDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error no value is published, so the fragment keeps its current state.
                        dismissDialog();
                    }

                    @Override
                    public void onResult(WXBindStateDto result) {
                        dismissDialog();
                        // The message from resultData is shown whatever the status; the fragment's
                        // observer uses the status to decide whether to redraw.
                        bindStates.bindResult.setValue(result);
                        ToastUtils.showLong(result.getResultData().getMsg());
                    }
                });
    }

    public void getBindWxInfo() {
        // Uses a fresh BaseRequestVo rather than a BindWXVo, with "APP" as the source, the same
        // source the fragment sets for binding.
        BaseRequestVo vo = new BaseRequestVo(AppApplication.owner, model.getToken(), "APP");
        String nonceStr = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(vo, nonceStr, "tmcnew_wxbindingInfo_svr");
        //公共参数
        Observable<BindWxInfoDto> observable = RetrofitClient.getInstance2().create(ApiService.class).getWxBindInfo("YOUR_TMC_APP_ID", GsonUtils.gsonString(vo), nonceStr, "tmcnew_wxbindingInfo_svr", "MD5", sign);
        observable.compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<BindWxInfoDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(BindWxInfoDto result) {
                        dismissDialog();
                        bindStates.bindInfo.setValue(result);
                    }
                });
    }

    public void setTitle() {
        setTitleText("绑定微信");
    }


    public void unindWxInfo() {
        BaseRequestVo vo = new BaseRequestVo(AppApplication.owner, model.getToken(), "APP");
        String nonceStr = SignUtils.getRandomString(16);
        // Unbinding goes through the same bindWx service method. The request is told apart by the
        // tmcnew_wxunbundle_svr service name, which is also the one signed here.
        String sign = SignUtils.calData(vo, nonceStr, "tmcnew_wxunbundle_svr");
        //公共参数
        Observable<WXBindStateDto> observable = RetrofitClient.getInstance2().create(ApiService.class).bindWx("YOUR_TMC_APP_ID", GsonUtils.gsonString(vo), nonceStr, "tmcnew_wxunbundle_svr", "MD5", sign);
        observable.compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<WXBindStateDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(WXBindStateDto result) {
                        dismissDialog();
                        // Published on unbindResult, so the fragment's unbind observer handles it
                        // rather than the bind observer.
                        bindStates.unbindResult.setValue(result);
                        ToastUtils.showLong(result.getResultData().getMsg());
                    }
                });
    }

}
