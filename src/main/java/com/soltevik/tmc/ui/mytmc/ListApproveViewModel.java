/*
 * Loads one page of the user's approvals for a list tab and publishes the rows. initViewData
 * requests page pageIndex of size pageSize with the tab's auditResult, recomputes totalPage from
 * the total and posts the rows to uc.auditListEvent; deleteData removes an item and restarts at
 * page 1.
 */
package com.soltevik.tmc.ui.mytmc;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.base.BaseViewModel;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.AuditDto;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;

/**
 * One page of the approval lists: the user's approvals of a kind ("4" trips, "10" projects),
 * filtered by the tab's {@code auditResult} ("" all, "0" pending, "1" decided), a page at a time.
 */
public class ListApproveViewModel extends BaseViewModel<HotelModel> {
    public String auditResult = "";
    /** 0: the next page replaces the list; 1: it is appended. */
    public int loadType = 0;
    /**
     * pageIndex and totalPage both start at 1 before the first response, and only deleteData
     * resets pageIndex here.
     */
    public int pageIndex = 1;
    public int totalPage = 1;
    public int pageSize = 10;
    public UIChangeObservable uc = new UIChangeObservable();

    public class UIChangeObservable {
        public ObservableValue<List<AuditDto.RowsDTO>> auditListEvent = new ObservableValue<>();
    }

    public ListApproveViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    public void initViewData(String type) {
        model.auditList(type, auditResult, pageIndex, pageSize, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<AuditDto>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(AuditDto data) {
                dismissDialog();
                // Ceiling division: a total of 23 with pageSize 10 gives (23 + 9) / 10 = 3 pages;
                // a total of 0 gives 0.
                totalPage = (data.getTotal() + pageSize - 1) / pageSize;
                // A null rows list is replaced by an empty one, so observers never receive null.
                uc.auditListEvent.setValue(data.getRows() == null ? new ArrayList<AuditDto.RowsDTO>() : data.getRows());
            }
        });
    }

    /** Removes an approval from the user's list, then shows the list again from its first page. */
    public void deleteData(Long id, final String type) {
        model.deleteAudit(id, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onResult(String msg) {
                        ToastUtils.showShort(msg);
                        // Resetting loadType to 0 and pageIndex to 1 makes the reload replace the
                        // list with the first page instead of appending to stale rows.
                        loadType = 0;
                        pageIndex = 1;
                        initViewData(type);
                    }
                });
    }
}
