package com.soltevik.tmc.ui.mine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.AppVersionVO;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.ui.web.WebFragment;

import io.reactivex.disposables.Disposable;
import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import unnamed.LogUtils;
import unnamed.RxSchedulers;
import io.reactivex.functions.Consumer;
import unnamed.ObservableValue;
import unnamed.HotelModel;

/**
 * Backs the About screen. It provides the toolbar text, commands that open the agreement, privacy
 * and sample pages in WebFragment, and the version check whose result reaches AboutFragment only
 * through events.versionInfo.
 */
public class AboutViewModel extends ToolbarViewModel<HotelModel> {
    public AboutEvents events = new AboutEvents();
    /**
     * These are null until AboutFragment.initData assigns them.
     */
    public FragmentManager fragmentManager;
    public AboutFragment fragment;
    public Context context;

    public AboutViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    public void initToolbar() {
        setRightTextVisible(View.GONE);
        setTitleText("关于我们");
    }


    public BindingCommand<Integer> emptyCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {

        }
    });

    /**
     * Both document commands send the model's config entry as "content" with type 1. These are the
     * same bundle keys flightsCommand uses for its URL.
     */
    public BindingCommand<Integer> serviceAgreementCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            Bundle bundle = new Bundle();
            bundle.putString("title","服务协议");
            bundle.putString("content",model.getConfig("sal"));
            bundle.putInt("type",1);
            startContainerActivity(WebFragment.class.getCanonicalName(), bundle);
        }
    });

    public BindingCommand<Integer> privacyPolicyCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            Bundle bundle = new Bundle();
            bundle.putString("title","隐私政策");
            bundle.putString("content",model.getConfig("privacy"));
            bundle.putInt("type",1);
            startContainerActivity(WebFragment.class.getCanonicalName(), bundle);
        }
    });

    /**
     * Bound from the layout. The version result is delivered asynchronously through
     * events.versionInfo.
     */
    public BindingCommand<Integer> versionCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            getVersion();
        }
    });

    public BindingCommand<Integer> flightsCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            Bundle bundle = new Bundle();

            bundle.putString("title","示例出行");
            String url = "http://h5.app.example/flights/1371723004110737756/testwxpay";
            LogUtils.i("url=="+url);
            bundle.putString("content",url);
            bundle.putInt("type",1);
            startContainerActivity(WebFragment.class.getCanonicalName(), bundle);

        }
    });



    /**
     * Opens the url in whichever app handles ACTION_VIEW. startActivity throws
     * ActivityNotFoundException if no app does.
     */
    public void openBrowser(Context context, String url) {
        Intent intent= new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    public void getVersion() {
        model.getVersion(1, AppApplication.owner,model.getToken())

                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Registering the disposable lets the base view model dispose the request
                        // when it is cleared.
                        addSubscribe(disposable);
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<AppVersionVO>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The dialog is closed, and subscriptions are cleared through onCleared,
                        // only once isAllFinish() returns true.
                        if (isAllFinish()) {
                            dismissDialog();
                            onCleared();
                        }
                    }

                    @Override
                    public void onResult(AppVersionVO appVersionVO) {
                        if (isAllFinish()) {
                            dismissDialog();
                            onCleared();
                        }
                        // A null body is dropped, so the fragment shows neither the update dialog
                        // nor the up-to-date toast.
                        if (appVersionVO != null) {
                            events.versionInfo.setValue(appVersionVO);
                        }
                    }

                });
    }

    /**
     * Single-value holder that AboutFragment observes.
     */
    public class AboutEvents {
        public ObservableValue<AppVersionVO> versionInfo = new ObservableValue<>();
    }
}
