/*
 * Loads the organisation structure for one department and lets the user open add-employee or
 * add-department screens from it, reloading after they return. initToolbar stores the department
 * id that initViewData sends, so it must run first, and the result lands in orgData.orgLive, which
 * both commands read to build their bundles. Each command starts a container activity with
 * REQUEST_CODE and then registers an activity-result listener that re-runs initViewData, so the
 * loaded structure reflects what was added.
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
import com.soltevik.tmc.ui.base.bean.OrganizationalBean;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.ui.workstudio.organ.AddDeptFragment;
import com.soltevik.tmc.ui.workstudio.organ.AddUserFragment;

import io.reactivex.disposables.Disposable;
import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

/**
 * function:  组织框架
 */
public class OrganizaionalViewModel extends ToolbarViewModel<HotelModel> {
    public OrgUiData orgData = new OrgUiData();

    public OrganizaionalViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /**
     * Defaults to 0 until initToolbar replaces it.
     */
    private Integer deptId = 0;

    public void initToolbar(Integer deptId) {
        setRightTextVisible(View.GONE);
        setTitleText("组织架构");
        this.deptId = deptId;
    }

    public void initViewData() {
        // On error orgLive keeps its previous value and only the dialog is dismissed.
        model.getOrganizational(deptId, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<OrganizationalBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(OrganizationalBean result) {
                dismissDialog();
                orgData.orgLive.setValue(result);
            }
        });
    }

    public BindingCommand<Integer> addUserCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer o) {
            // Before the first load returns there is no node to attach to, so the tap is ignored.
            if (orgData.orgLive.getValue() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // The keys are spelled "detp_name" and "detp_id" as they stand; any screen reading
            // them must use the same strings.
            bundle.putString("detp_name", orgData.orgLive.getValue().getName());
            bundle.putInt("detp_id", orgData.orgLive.getValue().getId());
            OrganizaionalViewModel.this.startContainerActivityForResult(AddUserFragment.class.getCanonicalName(), bundle, BaseViewModel.REQUEST_CODE);
            // The reload listener is registered again on every tap.
            setUICHangeLive();
        }
    });

    public BindingCommand<Integer> addDeptCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer o) {
            if (orgData.orgLive.getValue() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // Carries the loaded node's id and name, an empty deptName and type 0.
            bundle.putInt("id", orgData.orgLive.getValue().getId());
            bundle.putString("name", orgData.orgLive.getValue().getName());
            bundle.putString("deptName", "");
            bundle.putInt("type", 0);
            OrganizaionalViewModel.this.startContainerActivityForResult(AddDeptFragment.class.getCanonicalName(), bundle, BaseViewModel.REQUEST_CODE);
            setUICHangeLive();
        }
    });

    /**
     * Only the request code is checked, so the structure reloads whatever resultCode the closed
     * screen returned.
     */
    public void setUICHangeLive() {
        super.onUIChangeLive(new BaseViewModel.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                if (requestCode == BaseViewModel.REQUEST_CODE) {
                    initViewData();
                }
            }
        });
    }

    //ui 界面类
    public class OrgUiData {
        public ObservableValue<OrganizationalBean> orgLive = new ObservableValue<>();
    }
}
