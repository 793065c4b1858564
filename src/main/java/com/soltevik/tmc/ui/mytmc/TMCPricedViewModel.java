/*
 * Fetches the travel-criteria list for the current user and publishes it through
 * criteria.criteriaData, which the fragment observes. Paging state lives in public fields that the
 * fragment changes before each call to initViewData.
 */
package com.soltevik.tmc.ui.mytmc;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.CriteriaListDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import io.reactivex.disposables.Disposable;
import unnamed.HotelModel;
import io.reactivex.functions.Consumer;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

public class TMCPricedViewModel extends ToolbarViewModel<HotelModel> {

    /**
     * Page number sent with each request, starting at 1; the fragment resets it to 1 on pull-down
     * and adds 1 on pull-up.
     */
    public Integer page = 1;
    public Integer offset;
    /**
     * Upper bound for page in the fragment, set from getTotal of the last non-empty response.
     */
    public Integer total = 0;

    public TMCPricedViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    public void initToolbar() {
        setRightTextVisible(View.GONE);
        setTitleText("我的差标");
    }

    public void initViewData() {
        // Sends the current page with the user's rank id and token; the dialog shows on subscribe
        // and closes on both result and error, so a failed request leaves the previous list as it
        // was.
        model.travelCriteriaList(500, AppApplication.owner, page, model.getUser().getRankId(), 1,model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<CriteriaListDto>(){
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(CriteriaListDto rows) {
                        criteria.criteriaData.setValue(rows);
                        dismissDialog();
                    }
                });
    }

    public class CriteriaHolder {
        public ObservableValue<CriteriaListDto> criteriaData = new ObservableValue<>();
    }

    public CriteriaHolder criteria = new CriteriaHolder();

}
