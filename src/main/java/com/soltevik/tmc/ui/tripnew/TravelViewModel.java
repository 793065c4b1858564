package com.soltevik.tmc.ui.tripnew;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.base.BaseViewModel;

import unnamed.HotelModel;

/**
 * 差旅 tab: the screen reads the signed-in user's company through the repository.
 */
public class TravelViewModel extends BaseViewModel<HotelModel> {

    public TravelViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }
}
