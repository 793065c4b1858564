/*
 * Holds the state of the project detail screen and issues its network calls. The fragment sets
 * projectId, fragment and fragmentManager. initToolbar titles the bar and registers the view model
 * with AppManager, and initViewData posts the loaded ProApplyDetailDto to uiChange.detailEvent for
 * the fragment to draw. callAudit, cancelApply and finishProject each report the server's answer
 * in a toast; the last two then call initViewData so the screen shows the new state. showPopup
 * forwards the title bar's more icon to the fragment's menu.
 */
package com.soltevik.tmc.ui.project;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.soltevik.base.AppManager;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.ApplyCancelVo;
import com.soltevik.tmc.entity.res.ApplyCancelDto;
import com.soltevik.tmc.entity.res.ProApplyDetailDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;

import io.reactivex.disposables.Disposable;
import unnamed.ApiService;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;

/**
 * Backs the project detail: loads the project, urges its approvers, withdraws it (type 2) or its
 * pending change (type 4), finishes it; the title bar's more icon opens the screen's menu.
 */
public class ProjectDetailViewModel extends ToolbarViewModel<HotelModel> {
    /**
     * Sent with every urge request from this screen.
     */
    private static final int PROJECT_TYPE = 10;

    /**
     * Set by the fragment before the more icon can be tapped, since showPopup calls straight into
     * it.
     */
    public ProjectDetailFragment fragment;
    public FragmentManager fragmentManager;
    /**
     * Stays 0 until the fragment sets it, and initViewData loads whatever id is held here.
     */
    public Long projectId = 0L;
    public UiChange uiChange = new UiChange();

    public class UiChange {
        public ObservableValue<ProApplyDetailDto> detailEvent = new ObservableValue<>();
    }

    public ProjectDetailViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    public void initToolbar() {
        setTitleText("项目详情");
        // The more icon starts hidden on this screen.
        setRightIconVisible(View.GONE);
        // an edit resubmitted from here closes this screen (EditProjectViewModel.submit)
        AppManager.getAppManager().addApplyModel(this);
    }

    @Override
    protected void showPopup() {
        fragment.showPop();
    }

    /**
     * A loading dialog shows from subscription and closes on either a result or an error, so a
     * failed load doesn't leave it up.
     */
    public void initViewData() {
        model.proDetail(projectId, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<ProApplyDetailDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(ProApplyDetailDto dto) {
                        dismissDialog();
                        uiChange.detailEvent.setValue(dto);
                    }
                });
    }

    /** Reminds the pending approvers of the project. */
    public void callAudit(String id) {
        // No loading dialog here; errors fall to HttpObserver's own handling.
        model.urgeAudit(id, AppApplication.owner, PROJECT_TYPE, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onResult(String result) {
                        ToastUtils.showLong(result);
                    }
                });
    }

    /** Withdraws the project (type 2) or its change (type 4) (channel tmcnew_travecancel_svr), then shows it again. */
    public void cancelApply(Long id, int type) {
        ApplyCancelVo vo = new ApplyCancelVo();
        vo.setOwner(AppApplication.owner);
        vo.setToken(model.getToken());
        vo.setSourceAppId("APP");
        vo.setId(id);
        vo.setType(type);
        // A fresh 16-character nonce is made per request. The signature is computed from the
        // request, this nonce and the channel name, and all three travel with the call so they
        // match.
        String nonce = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(vo, nonce, "tmcnew_travecancel_svr");
        // Goes through RetrofitClient's second instance instead of model, passing the request as
        // JSON plus the nonce, the channel, "MD5" as the sign type and the signature.
        RetrofitClient.getInstance2().create(ApiService.class)
                .tmcApplyCancel("YOUR_APP_ID", GsonUtils.gsonString(vo), nonce, "tmcnew_travecancel_svr", "MD5", sign)
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(new HttpObserver<ApplyCancelDto>() {
                    @Override
                    public void onResult(ApplyCancelDto dto) {
                        ToastUtils.showLong(dto.getResultData().getMsg());
                        // Reloads so the withdrawn state is shown.
                        initViewData();
                    }
                });
    }

    public void finishProject(Long id) {
        model.finishProject(AppApplication.owner, id, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onResult(String result) {
                        ToastUtils.showLong(result);
                        // Reloads so the finished state is shown.
                        initViewData();
                    }
                });
    }
}
