/*
 * Signs the user in with the phone and password bound to the screen. The click command calls
 * login, which checks both fields and sends them through the model on the app's schedulers. A
 * progress dialog shows while the call runs. On success the user is saved before the main screen
 * opens and this one closes; on failure the dialog goes and the error's message is shown.
 */
package com.soltevik.tmc.ui.login;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.soltevik.base.BaseViewModel;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;

import io.reactivex.disposables.Disposable;
import unnamed.BindingAction;
import unnamed.BindingCommand;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;

/**
 * 登录的ViewModel: signs in with phone and password, keeps the user and opens the main screen.
 */
public class LoginViewModel extends BaseViewModel<HotelModel> {
    /**
     * Both fields start empty, so TextUtils.isEmpty catches an untouched field as well as a
     * cleared one.
     */
    public ObservableField<String> phone = new ObservableField<>("");
    public ObservableField<String> password = new ObservableField<>("");

    public BindingCommand loginOnClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            login();
        }
    });

    public LoginViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    private void login() {
        // The phone is checked first, so with both fields empty only the phone prompt shows.
        if (TextUtils.isEmpty(phone.get())) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password.get())) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        model.login(phone.get(), password.get())
                .compose(RxSchedulers.<UserDto>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // As the call starts, its disposable is handed to addSubscribe and the
                        // dialog opens.
                        addSubscribe(disposable);
                        showDialog("正在登录...");
                    }
                })
                .subscribe(new HttpObserver<UserDto>() {
                    @Override
                    public void onResult(UserDto user) {
                        dismissDialog();
                        // The user is saved before the main screen starts and this screen
                        // finishes.
                        model.saveUser(user);
                        startActivity(NewTmcMainActivity.class);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        // Shows the error's own message; the dialog has already been dismissed.
                        ToastUtils.showShort(e.getMessage());
                    }
                });
    }
}
