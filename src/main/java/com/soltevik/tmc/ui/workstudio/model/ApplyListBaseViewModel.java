/*
 * Base view model for application lists: it hides the toolbar's right text, sets the title, and
 * holds public paging fields starting at index 0, offset 0, page 1 and ten rows per page.
 */
package com.soltevik.tmc.ui.workstudio.model;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import unnamed.HotelModel;

/**
 * function: 申请基类
 */
public class ApplyListBaseViewModel extends ToolbarViewModel<HotelModel> {
    public FragmentManager fragmentManager;
    public Integer startIndex = 0;
    public Integer startPage = 1;
    public Integer pageSize = 10;
    public Integer startOffset = 0;
    public Integer startPageNumber = 1;


    public ApplyListBaseViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);

    }

    public void initToolbar() {
        setRightTextVisible(View.GONE);
        setTitleText("申请");
    }
}
