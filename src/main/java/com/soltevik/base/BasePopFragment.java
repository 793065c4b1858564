package com.soltevik.base;

import androidx.fragment.app.DialogFragment;

import java.util.List;

/**
 * The common base of the pop-ups that view models and screens start with startPopFragment: a
 * dialog fragment that hands what the user picked to its callback and closes.
 */
public class BasePopFragment<T> extends DialogFragment {
    protected ApiCallbacks.SucceedCallback<T> succeedCallback;

    public void setSucceedCallback(ApiCallbacks.SucceedCallback<T> succeedCallback) {
        this.succeedCallback = succeedCallback;
    }

    protected void succeed(List<T> data) {
        if (succeedCallback != null) {
            succeedCallback.onSucceed(data);
        }
        dismissAllowingStateLoss();
    }
}
