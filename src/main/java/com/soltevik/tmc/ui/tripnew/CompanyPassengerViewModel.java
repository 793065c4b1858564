/*
 * Loads the staff the current owner is responsible for and publishes the result on staffEvent,
 * which the chooser fragment observes to build its list.
 */
package com.soltevik.tmc.ui.tripnew;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.base.AppManager;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.IsResponsibleDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

/** View model of the company-staff chooser: the staff the user may book for. */
public class CompanyPassengerViewModel extends ToolbarViewModel<HotelModel> {
    /**
     * Set once per successful load; the fragment rebuilds its rows each time it changes.
     */
    public ObservableValue<IsResponsibleDto.ResultDTO> staffEvent = new ObservableValue<>();

    public CompanyPassengerViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /** Titles the screen and registers it, so the personal-passenger list can close it when it hands back. */
    public void initTitle() {
        setTitleText("选择出差人");
        AppManager.getAppManager().addApplyModel(this);
    }

    public void loadStaff() {
        // Queries with the owner, an empty second argument and the user's token, and shows a
        // progress dialog while the request runs.
        model.isResponsible(AppApplication.owner, "", model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<IsResponsibleDto.ResultDTO>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure staffEvent is left unset, so the fragment's list is not rebuilt.
                dismissDialog();
            }

            @Override
            public void onResult(IsResponsibleDto.ResultDTO result) {
                dismissDialog();
                staffEvent.setValue(result);
            }
        });
    }
}
