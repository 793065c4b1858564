/*
 * Loads one team application by teamApplyId and posts it to events.detailEvent for the screen to
 * draw. cancelTeamOrder cancels the application on the server and, on success, reloads it through
 * teamOrderDetail. Both calls show a loading dialog from subscription until a result or an error
 * arrives, and dismiss it on either.
 */
package com.soltevik.tmc.ui.teamapply;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.TeamApplyDetailDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;

/** A team fare application: loads it by teamApplyId, and cancels it (then shows it again). */
public class TeamApplyDetailViewModel extends ToolbarViewModel<HotelModel> {
    /**
     * Must be set before either call, since both send it as the application id.
     */
    public Long teamApplyId;
    public UiEvents events = new UiEvents();

    /**
     * Holds the stream the screen observes for the loaded detail.
     */
    public class UiEvents {
        public ObservableValue<TeamApplyDetailDto> detailEvent = new ObservableValue<>();
    }

    public TeamApplyDetailViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    public void setTitle() {
        setTitleText("团队申请详情");
    }

    public void teamOrderDetail() {
        model.teamApplyDetail(teamApplyId, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<TeamApplyDetailDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(TeamApplyDetailDto detail) {
                        dismissDialog();
                        // Each successful load replaces the value, so observers redraw from the
                        // newest detail.
                        events.detailEvent.setValue(detail);
                    }
                });
    }

    public void cancelTeamOrder() {
        model.cancelTeamApply(teamApplyId, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(String message) {
                        dismissDialog();
                        // The server's message is not shown; a fixed "取消成功" toast is, and the
                        // detail is then reloaded to show the cancelled state.
                        ToastUtils.showShort("取消成功");
                        teamOrderDetail();
                    }
                });
    }
}
