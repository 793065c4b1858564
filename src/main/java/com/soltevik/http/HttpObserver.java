package com.soltevik.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import com.blankj.utilcode.util.LogUtils;
import unnamed.ToastUtils;

/** Receives one server answer in onResult; a failed call comes to onError, which tells the user. */
public abstract class HttpObserver<T> implements Observer<T> {

    public abstract void onResult(T t);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.i("HttpObserver", String.valueOf(e));
        ToastUtils.showShort("网络异常:" + e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
