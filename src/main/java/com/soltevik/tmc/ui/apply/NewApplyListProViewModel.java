/*
 * Loads and deletes project applications for a paged list. initViewData asks for one page using
 * pageSize, startPage and startIndex inherited from ApplyListBaseViewModel, and publishes the rows
 * through proListHolder. On an empty reply or an error, it publishes an empty list instead.
 * delApply sends a delete with the type value 2 and only closes the dialog when the reply arrives.
 */
package com.soltevik.tmc.ui.apply;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.newres.SearchProListDto;
import com.soltevik.tmc.ui.workstudio.model.ApplyListBaseViewModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

public class NewApplyListProViewModel extends ApplyListBaseViewModel {


    public NewApplyListProViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /**
     * The list is not reloaded after a delete, so the caller must refresh it to drop the removed
     * row.
     */
    public void delApply(Long applyId) {
        model.delApply(applyId, AppApplication.owner, 2, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(String aVoid) {
                dismissDialog();
            }
        });
    }

    /**
     * Observers of rows receive each loaded page; an empty list marks an empty reply or a failed
     * load.
     */
    public ProListHolder proListHolder = new ProListHolder();


    /*加载数据*/
    public void initViewData() {
        // The fixed type 2 and an empty search text are passed along with the paging fields and
        // the token.
        model.getProList(AppApplication.owner, pageSize, startPage, startIndex, 2, "", model.getToken()).compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<SearchProListDto>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
                // The failed page is asked again by the next load-more, and the empty list
                // finishes the refresh or load-more.
                if (startPage > 1) {
                    startPage -= 1;
                }
                proListHolder.rows.setValue(new ArrayList<SearchProListDto.ProListRow>());
            }

            @Override
            public void onResult(SearchProListDto searchProList) {
                dismissDialog();
                // For a non-empty reply, the rows are published and startPageNumber takes the
                // reply's total. For example, a total of 35 stores 35.
                if (searchProList != null && searchProList.getRows().size() > 0) {
                    proListHolder.rows.setValue(searchProList.getRows());
                    startPageNumber = searchProList.getTotal();
                } else {
                    proListHolder.rows.setValue(new ArrayList<SearchProListDto.ProListRow>());
                }
            }
        });
    }


    public class ProListHolder {
        public ObservableValue<List<SearchProListDto.ProListRow>> rows = new ObservableValue<>();
    }

}
