/*
 * Asks the train service to lift risk control on the account and shows the outcome on screen.
 * removeRisk puts the stored token on the verification data, signs it with a new 16-character
 * random string and posts it as JSON. A loading dialog is shown on subscribe and closed on both
 * success and error. A true state closes the screen; otherwise the server's failure message is
 * shown.
 */
package com.soltevik.tmc.ui.train;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.entity.req.VerificationVo;
import com.soltevik.tmc.entity.res.Check12306StateSto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;

import io.reactivex.disposables.Disposable;
import unnamed.ApiService;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;

/**
 * 解除风控
 */
public class RemoveRiskControlViewModel extends ToolbarViewModel<HotelModel> {

    public RemoveRiskControlViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    //初始化标题栏
    @Override
    public void initToolBar() {
        setTitleText("解除风控");
    }

    public void removeRisk(VerificationVo verificationVo){
        // The token must be set before signing, because the sign is computed over the whole object
        // and the same object is then serialized as the body.
        verificationVo.setToken(model.getToken());
        String random = SignUtils.getRandomString(16);
        // The same random string and service name are also sent in the request, so both sides have
        // the inputs the sign was computed from.
        String sign = SignUtils.calData(verificationVo,random,"trainnew_smsverification_svr");
        RetrofitClient.getInstance2().create(ApiService.class)
                .removeRisk("YOUR_APP_KEY",GsonUtils.gsonString(verificationVo),random,"trainnew_smsverification_svr","MD5",sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<Check12306StateSto>() {
                    @Override
                    public void onError(Throwable e) {
                        // The parent's error handling runs first, then the dialog is closed so it
                        // does not stay on screen.
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(Check12306StateSto check12306StateSto) {
                        dismissDialog();
                        if(check12306StateSto.getResultData().isState()){
                            ToastUtils.showLong("申请成功，请稍后重新登录");
                            finish();
                        }else{
                            // Concatenating with an empty string turns a null failMsg into the
                            // text "null".
                            ToastUtils.showLong(""+check12306StateSto.getResultData().getFailMsg());
                        }
                    }
                });
    }


}
