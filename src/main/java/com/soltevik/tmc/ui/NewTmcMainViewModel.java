/*
 * Passes the application and a HotelModel to BaseViewModel; the main activity reads the signed-in
 * user through this model.
 */
package com.soltevik.tmc.ui;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.base.BaseViewModel;

import unnamed.HotelModel;

public class NewTmcMainViewModel extends BaseViewModel<HotelModel> {

    public NewTmcMainViewModel(@NonNull Application application, HotelModel hotelModel) {
        super(application, hotelModel);
    }
}
