/*
 * Loads the staff list and opens the user-detail screen to add staff, reloading the list when that
 * screen returns. initViewData requests page pageNum with pageSize rows and 0 as the fourth
 * argument, then publishes the page in staffData.staffPage. addStaffCommand starts
 * UserDetailFragment for a result and registers a listener that re-runs initViewData on
 * REQUEST_CODE.
 */
package com.soltevik.tmc.ui.workstudio.model;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltevik.base.BaseViewModel;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.StaffPageDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.ui.workstudio.organ.UserDetailFragment;

import io.reactivex.disposables.Disposable;
import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

public class StaffListViewModel extends ToolbarViewModel<HotelModel> {
    public Integer pageNum = 1;
    /**
     * With page 1 and 5000 rows, a single request returns up to 5000 staff, so the screen does no
     * further paging.
     */
    public Integer pageSize = 5000;
    public StaffUiData staffData = new StaffUiData();

    public StaffListViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);

    }

    public void initToolbar() {
        setRightTextVisible(View.GONE);
        setTitleText("员工管理");
    }

    public void initViewData() {
        //请求员工信息
        model.deptUserList(pageSize, AppApplication.owner, pageNum, 0, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<StaffPageDto>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error the previous staffPage stays shown.
                dismissDialog();
            }

            @Override
            public void onResult(StaffPageDto staffPageDto) {
                dismissDialog();
                staffData.staffPage.setValue(staffPageDto);
            }
        });
    }


    public void setUIChangeLive() {
        super.onUIChangeLive(new BaseViewModel.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                // The resultCode is not checked, so the list reloads even when the detail screen
                // is closed without saving.
                if (requestCode == BaseViewModel.REQUEST_CODE) {
                    initViewData();
                }
            }
        });
    }

    public BindingCommand<Integer> addStaffCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer o) {
            Bundle bundle = new Bundle();
            // Uses the same "detp_name" and "detp_id" keys as the organisation screen, with the
            // customer name and id 0.
            bundle.putInt("userdetailfragment", 0);
            bundle.putString("detp_name", model.getUser().getCustomerName());
            bundle.putInt("detp_id", 0);
            startContainerActivityForResult(UserDetailFragment.class.getCanonicalName(), bundle, BaseViewModel.REQUEST_CODE);
            setUIChangeLive();
        }
    });

    //ui 界面类
    public class StaffUiData {
        public ObservableValue<StaffPageDto> staffPage = new ObservableValue<>();
    }
}
