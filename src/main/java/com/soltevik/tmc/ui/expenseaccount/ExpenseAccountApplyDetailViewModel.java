/*
 * The screen fills in detailVo, approveNo and fragmentManager, then calls getDetail, whose result
 * reaches it through uiChange.detailEvent. The urge command calls the model directly. Agree and
 * reject run a chain: askOpinion opens the opinion pop-up, upload sends the drawn signature, audit
 * sends the decision with the address the upload returned, and getDetail then reloads the report.
 * Every request shows the progress dialog when subscribed and dismisses it on result or error, and
 * each takes its token from the model.
 */
package com.soltevik.tmc.ui.expenseaccount;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.http.BaseResponse;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.ApplyAuditVo;
import com.soltevik.tmc.entity.req.ApplyCancelVo;
import com.soltevik.tmc.entity.req.ExpenseAccountApplyDetailVo;
import com.soltevik.tmc.entity.res.ApplyCancelDto;
import com.soltevik.tmc.entity.res.ExpenseAccountApplyDetailDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import unnamed.ApiService;
import unnamed.ApproveOpinionFragment;
import unnamed.BindingAction;
import unnamed.BindingCommand;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.SignInfo;
import unnamed.ToastUtils;

/**
 * Backs the expense report detail: loads the report, lets the applicant withdraw it or urge the
 * approvers, and lets an approver agree or reject it with an opinion and a drawn signature.
 * Expense reports go to the server with type 9, the type of their notices.
 */
public class ExpenseAccountApplyDetailViewModel extends ToolbarViewModel<HotelModel> {
    /**
     * Sent as a number when withdrawing and urging, and as the string "9" with a decision.
     */
    private static final int EXPENSE_TYPE = 9;

    /** Which report to show; set by the screen before {@link #getDetail()}. */
    public ExpenseAccountApplyDetailVo detailVo;
    /**
     * askOpinion shows its pop-up with this manager, so it must be set before agree or reject is
     * tapped.
     */
    public FragmentManager fragmentManager;
    /** The signed-in approver's entry number in the chain; set by the screen. */
    public Long approveNo;
    /**
     * The screen observes detailEvent to redraw; it fires after each successful load, including
     * the reload after a decision.
     */
    public UiChange uiChange = new UiChange();

    public class UiChange {
        public ObservableValue<ExpenseAccountApplyDetailDto.ResultDataDTO> detailEvent = new ObservableValue<>();
    }

    public BindingCommand urgeCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            urgeAudit();
        }
    });

    public BindingCommand agreeCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Agree sends "y" and passes false to the pop-up as given.
            askOpinion(false, "y");
        }
    });

    public BindingCommand rejectCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Reject sends "n" and passes true to the pop-up as given.
            askOpinion(true, "n");
        }
    });

    public ExpenseAccountApplyDetailViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    public void setTitle() {
        setTitleText("报销详情");
    }

    /** Loads the report named by {@link #detailVo} (channel tmcnew_reimbursedetail_svr). */
    public void getDetail() {
        // The token is set on detailVo before signing, so the data passed to calData includes it.
        // The 16-character nonce and the channel name go into the sign and also into the request.
        detailVo.setToken(model.getToken());
        String nonce = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(detailVo, nonce, "tmcnew_reimbursedetail_svr");
        RetrofitClient.getInstance2().create(ApiService.class)
                .expenseAccountApplyDetail("YOUR_APP_ID", GsonUtils.gsonString(detailVo), nonce, "tmcnew_reimbursedetail_svr", "MD5", sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<ExpenseAccountApplyDetailDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(ExpenseAccountApplyDetailDto dto) {
                        dismissDialog();
                        // A response without result data closes the dialog but publishes nothing,
                        // so the screen keeps what it showed.
                        if (dto.getResultData() != null) {
                            uiChange.detailEvent.setValue(dto.getResultData());
                        }
                    }
                });
    }

    /** Withdraws the report (channel tmcnew_travecancel_svr); the screen closes when the server agrees. */
    public void cancelApply(Long id) {
        ApplyCancelVo vo = new ApplyCancelVo();
        vo.setOwner(AppApplication.owner);
        vo.setToken(model.getToken());
        vo.setSourceAppId("APP");
        vo.setId(id);
        // The withdrawal names the report by the given id and marks it as an expense report with
        // EXPENSE_TYPE.
        vo.setType(EXPENSE_TYPE);
        String nonce = SignUtils.getRandomString(16);
        // Signed the same way as getDetail, but over this vo and the travecancel channel.
        String sign = SignUtils.calData(vo, nonce, "tmcnew_travecancel_svr");
        RetrofitClient.getInstance2().create(ApiService.class)
                .tmcApplyCancel("YOUR_APP_ID", GsonUtils.gsonString(vo), nonce, "tmcnew_travecancel_svr", "MD5", sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<ApplyCancelDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(ApplyCancelDto dto) {
                        dismissDialog();
                        if (dto.getResultData() != null) {
                            // When result data is present, its message is shown, as "null" if
                            // there is none. Only status 1 closes the screen; any other status
                            // leaves it open.
                            ToastUtils.showLong(String.valueOf(dto.getResultData().getMsg()));
                            if (dto.getResultData().getStatus() == 1) {
                                finish();
                            }
                        }
                    }
                });
    }

    /** Reminds the pending approvers of the report. */
    private void urgeAudit() {
        // The report is named by detailVo's travel id as text, so detailVo must already be set.
        model.urgeAudit("" + detailVo.getTravelId(), AppApplication.owner, EXPENSE_TYPE, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(String result) {
                        dismissDialog();
                        // Any result the observer passes on is shown as success.
                        ToastUtils.showLong("催审成功");
                    }
                });
    }

    /** Opens the opinion and signature pop-up; what it returns is sent as the decision {@code result}. */
    private void askOpinion(boolean reject, final String result) {
        startPopFragment(new ApproveOpinionFragment("审批意见", reject), fragmentManager, null, new ApiCallbacks.SucceedCallback<SignInfo>() {
            @Override
            public void onSucceed(List<SignInfo> infos) {
                // Only the first SignInfo is used; a null or empty list sends nothing.
                if (infos != null && infos.size() > 0) {
                    upload(infos.get(0), result);
                }
            }
        });
    }

    /** Uploads the signature, then sends the decision with the signature's address. */
    private void upload(final SignInfo info, final String result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The signature is compressed at full quality into memory and sent as the multipart part
        // named file.
        info.getSignBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "signPic.png",
                RequestBody.create(MediaType.parse("form-data"), out.toByteArray()));
        model.upload(file, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(String url) {
                        // The decision is built only after the upload returns its address, because
                        // the audit carries that address as signUrl.
                        dismissDialog();
                        ApplyAuditVo vo = new ApplyAuditVo();
                        vo.setOwner(AppApplication.owner);
                        // id is the approver's entry number, not the report id, and remark takes
                        // the text the pop-up returned with the signature.
                        vo.setId(approveNo);
                        vo.setResoult(result);
                        vo.setSignUrl(url);
                        vo.setRemark(info.getReson());
                        vo.setType("" + EXPENSE_TYPE);
                        audit(vo);
                    }
                });
    }

    /** Sends the approver's decision and shows the report again with it. */
    private void audit(ApplyAuditVo vo) {
        // Unlike the other calls, this one is registered with addSubscribe and uses plain
        // consumers, so a failure shows "Error:" followed by the exception's message.
        addSubscribe(model.audit(vo, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> response) throws Exception {
                        dismissDialog();
                        // Any response, whatever it holds, reloads the report so that the screen
                        // shows the decision.
                        getDetail();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        ToastUtils.showLong("Error:" + throwable.getMessage());
                    }
                }));
    }
}
