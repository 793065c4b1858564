/*
 * Fetches the signed-in owner's project list and posts its rows to rows, which ProjectListFragment
 * observes; the title is set again on every load.
 */
package com.soltevik.tmc.ui.project;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.newres.SearchProListDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

/** The projects the user takes part in, newest first. */
public class ProjectListViewModel extends ToolbarViewModel<HotelModel> {
    public ObservableValue<List<SearchProListDto.ProListRow>> rows = new ObservableValue<>();

    public ProjectListViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    public void initViewData() {
        setTitleText("我的项目");
        // The list request uses fixed arguments; a loading dialog shows from subscription until a
        // result or an error arrives.
        model.getProList(AppApplication.owner, 50, 1, 0, 0, "", model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<SearchProListDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(SearchProListDto dto) {
                        dismissDialog();
                        // Posts the rows as received, so the list keeps the server's order.
                        rows.setValue(dto.getRows());
                    }
                });
    }
}
