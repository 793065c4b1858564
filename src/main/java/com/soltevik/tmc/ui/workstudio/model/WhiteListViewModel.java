package com.soltevik.tmc.ui.workstudio.model;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.ui.base.bean.WhiteListBean;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import io.reactivex.disposables.Disposable;
import unnamed.ConsumerAction;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

/*
 旅客白名单
 */
public class WhiteListViewModel extends ToolbarViewModel<HotelModel> {

    public ListState state = new ListState();
    /**
     * One request for page 1 with up to 1000 entries; no further pages are loaded here.
     */
    public Integer pageNo = 1;
    public Integer pageSize = 1000;

    public WhiteListViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);

    }

    public void initToolbar() {
        setRightTextVisible(View.GONE);
        setTitleText("旅客白名单");
    }

    public class ListState {
        public ObservableValue<WhiteListBean> whiteList = new ObservableValue<>();
    }

    /**
     * The loading dialog closes on result or error. whiteList is only set on a result, so after an
     * error it keeps its previous value.
     */
    public void initViewData() {
        model.getWhiteList(pageSize, AppApplication.owner, pageNo, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new ConsumerAction<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<WhiteListBean>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(WhiteListBean data) {
                        dismissDialog();
                        state.whiteList.setValue(data);

                    }
                });
    }
}
