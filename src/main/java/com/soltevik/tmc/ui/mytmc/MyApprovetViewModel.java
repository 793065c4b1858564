/*
 * Supplies the toolbar setup for the approvals screen.
 */
package com.soltevik.tmc.ui.mytmc;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;

import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import unnamed.HotelModel;

public class MyApprovetViewModel extends ToolbarViewModel<HotelModel> {
    public MyApprovetViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }
    /**
     * Hides the right-hand toolbar text and sets the title to My approvals.
     */
    public void initToolbar() {
        setRightTextVisible(View.GONE);
        setTitleText("我的审批");
    }
}
