package com.soltevik.base;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.AndroidViewModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.ObservableValue;

/**
 * A view model holding the repository as {@code model}. What it asks of the screen (show or close
 * the progress dialog, open a screen, close) goes through {@link UIChangeLiveData}, which the base
 * screens carry out.
 */
public class BaseViewModel<M> extends AndroidViewModel {
    public static final String CLASS = "CLASS";
    public static final String CANONICAL_NAME = "CANONICAL_NAME";
    public static final String BUNDLE = "BUNDLE";
    public static final String REQUEST = "REQUEST";
    /** The request code of a screen started for a result, whose return the view model hears. */
    public static final int REQUEST_CODE = 1001;

    public M model;
    private final UIChangeLiveData uc = new UIChangeLiveData();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /** Requests whose progress dialog is open. */
    private int openDialogs;
    private ActivityResultListener activityResultListener;

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        this.model = model;
    }

    public UIChangeLiveData getUC() {
        return uc;
    }

    public void addSubscribe(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void showDialog() {
        showDialog("请稍后...");
    }

    public void showDialog(String title) {
        openDialogs++;
        emit(uc.showDialogEvent, title);
    }

    public void dismissDialog() {
        openDialogs = Math.max(0, openDialogs - 1);
        emit(uc.dismissDialogEvent, null);
    }

    /** Marks the calling request finished; whether every request with a progress dialog has finished. */
    public boolean isAllFinish() {
        openDialogs = Math.max(0, openDialogs - 1);
        return openDialogs == 0;
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        params.put(CLASS, clz);
        params.put(BUNDLE, bundle);
        emit(uc.startActivityEvent, params);
    }

    public void startContainerActivity(String canonicalName) {
        startContainerActivity(canonicalName, null);
    }

    public void startContainerActivity(String canonicalName, Bundle bundle) {
        startContainerActivityForResult(canonicalName, bundle, -1);
    }

    public void startContainerActivityForResult(String canonicalName, Bundle bundle, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put(CANONICAL_NAME, canonicalName);
        params.put(BUNDLE, bundle);
        params.put(REQUEST, requestCode);
        emit(uc.startContainerActivityEvent, params);
    }

    /** Shows a pop-up; what the user picks in it goes to the callback. */
    public <T> void startPopFragment(BasePopFragment<T> popFragment, FragmentManager fragmentManager, String tag, ApiCallbacks.SucceedCallback<T> callback) {
        popFragment.setSucceedCallback(callback);
        popFragment.show(fragmentManager, tag);
    }

    /** Hears the result of the screens this one starts for a result. */
    public void onUIChangeLive(ActivityResultListener listener) {
        activityResultListener = listener;
    }

    /** A screen started for a result has returned. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void finish() {
        emit(uc.finishEvent, null);
    }

    public void onBackPressed() {
        emit(uc.onBackPressedEvent, null);
    }

    /** Called when the screen goes away. */
    public void onDestroy() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        compositeDisposable.clear();
    }

    private <T> void emit(ObservableValue<T> event, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            event.setValue(value);
        } else {
            event.postValue(value);
        }
    }

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }

    public static final class UIChangeLiveData {
        public final ObservableValue<String> showDialogEvent = new ObservableValue<>();
        public final ObservableValue<Void> dismissDialogEvent = new ObservableValue<>();
        public final ObservableValue<Map<String, Object>> startActivityEvent = new ObservableValue<>();
        public final ObservableValue<Map<String, Object>> startContainerActivityEvent = new ObservableValue<>();
        public final ObservableValue<Void> finishEvent = new ObservableValue<>();
        public final ObservableValue<Void> onBackPressedEvent = new ObservableValue<>();
    }
}
