package com.soltevik.base;

import java.util.List;

/** Callbacks that pop-ups and pickers hand their result to. */
public class ApiCallbacks {

    /** Receives what a pop-up picked; a single value comes as a list of one. */
    public interface SucceedCallback<T> {
        void onSucceed(List<T> data);
    }
}
