/*
 * Toolbar view model for the applications screen: initToolbar hides the right-hand text and sets
 * the screen title.
 */
package com.soltevik.tmc.ui.apply;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;

import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import unnamed.HotelModel;

public class NewApplyListViewModel extends ToolbarViewModel<HotelModel> {
    public NewApplyListViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    public void initToolbar() {
        setRightTextVisible(View.GONE);
        setTitleText("我的申请");
    }
}
