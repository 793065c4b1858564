/*
 * Fetches the app's base configuration when the splash page asks for it, and reports how that went
 * through two events the page observes. initViewData starts the request, and a loading dialog is
 * shown once the subscription starts. A successful response saves the result through the model and
 * fires appStartDialog. A failed response or a thrown error fires initViewEvent and shows a toast.
 * The subscription is handed to addSubscribe.
 */
package com.soltevik.tmc.ui.splash;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.base.BaseViewModel;
import com.soltevik.http.BaseResponse;
import com.soltevik.tmc.core.app.AppApplication;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;

/**
 * 引导页的ViewModel
 */
public class SplashViewModel extends BaseViewModel<HotelModel> {

    //封装一个界面发生改变的观察者
    public UiEvents events =new UiEvents();

    /**
     * Each event is fired with call() and no value is set, so the page tells the two outcomes
     * apart only by which event fires.
     */
    public class UiEvents {
        //配置获取成功，显示隐私协议对话框事件
        public ObservableValue<Boolean> appStartDialog=new ObservableValue<>();
        //配置获取失败事件，直接前往登录或主页
        public ObservableValue<Boolean> initViewEvent=new ObservableValue<>();
    }

    public SplashViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /**
     * 获取基本配置信息
     */
    private void getBaseConfig(){
         // The request is keyed by AppApplication.owner. showDialog runs in doOnSubscribe, and
         // both the result consumer and the error consumer call dismissDialog first, so the dialog
         // closes whichever way the request ends.
         addSubscribe(model.getBaseConfig(AppApplication.owner)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> response) throws Exception {
                        dismissDialog();
                        // Only a successful response saves the config and moves on to the privacy
                        // dialog. A failed response fires initViewEvent and shows the server
                        // message instead.
                        if(response.getSuccess()) {
                            model.saveConfig(response.getResult());
                            events.appStartDialog.call();
                        }else {
                            events.initViewEvent.call();
                            ToastUtils.showLong(response.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        // A thrown error fires the same initViewEvent as a failed response, so
                        // the splash page has a single failure signal.
                        events.initViewEvent.call();
                        ToastUtils.showLong("获取配置信息:"+throwable.getMessage());
                    }
                }));
    }

    /**
     * Each call starts a new request with its own loading dialog.
     */
    public void initViewData() {
       getBaseConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
