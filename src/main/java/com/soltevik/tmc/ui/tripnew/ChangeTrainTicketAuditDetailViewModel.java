package com.soltevik.tmc.ui.tripnew;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.ApplyCancelVo;
import com.soltevik.tmc.entity.req.BankCardDetailVo;
import com.soltevik.tmc.entity.req.PlaneChangeAuditVo;
import com.soltevik.tmc.entity.res.ApplyCancelDto;
import com.soltevik.tmc.entity.res.CostCenterListDto;
import com.soltevik.tmc.entity.res.TrainChangeAuditDetailDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;

import java.io.ByteArrayOutputStream;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;
import unnamed.RetrofitClient;
import unnamed.ApiService;
import unnamed.SignInfo;
import unnamed.ToastUtils;

/**
 * View model for the train change audit detail screen. It follows the same upload, audit and
 * reload chain as the flight screen, but uses travelWay 4 and the train detail service.
 */
public class ChangeTrainTicketAuditDetailViewModel extends ToolbarViewModel<HotelModel> {
    public AuditDetailState detailState = new AuditDetailState();
    public Long ticketId;
    /**
     * Must be assigned before lineDownPublicBuyTrain is called, since it is dereferenced there
     * unchecked and reused for every reload.
     */
    public BankCardDetailVo detailRequest;
    public ChangeTrainTicketAuditDetailViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }
    /**
     * Observable state. detailLive holds the result data of the most recent train detail response.
     */
    public class AuditDetailState{
        ObservableValue <TrainChangeAuditDetailDto.ResultDataDTO> detailLive = new ObservableValue<>();

    }
    public FragmentManager fragmentManager;

    /**
     * Each step runs only from the previous step's onResult. A failure anywhere dismisses the
     * dialog and stops, so no audit is sent without a signature URL.
     */
    public void Upload(SignInfo signInfo, String result) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The encoded image is buffered fully in memory before being wrapped as the "file" form
        // part.
        signInfo.getSignBitmap().compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] datas = baos.toByteArray();
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "signPic.png", RequestBody.create(MediaType.parse("form-data"),datas));
        model.upload(file,model.getToken()).compose(RxSchedulers.schedulersTransformer()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showDialog();
            }
        } ).subscribe(new HttpObserver<String>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissDialog();
            }


            @Override
            public void onResult(String url) {
                dismissDialog();
                // Created only once the upload returns the signature URL, which the audit needs.
                PlaneChangeAuditVo vo=new PlaneChangeAuditVo();
                vo.setToken(model.getToken());
                vo.setOwner(AppApplication.owner);
                vo.setSourceAppId("APP");
                vo.setSignUrl(url);
                vo.setResoult(result);
                vo.setId(ticketId);
                vo.setType("4");
                // travelWay 4 is what separates this request from the flight variant, which sends
                // 3. Both use type "4".
                vo.setTravelWay(4);
                vo.setRemark(signInfo.getReson());
                audit(vo);
            }

        });
    }
    /**
     * The nonce, service name and "MD5" sent with the request must be the same values the
     * signature was calculated with. A new 16-character nonce is drawn per call.
     */
    public void audit(PlaneChangeAuditVo requestDto) {
        String nonce = SignUtils.getRandomString(16);
        String signature = SignUtils.calData(requestDto, nonce, "tmcnew_audit_svr");
        RetrofitClient.getInstance2().create(ApiService.class).getCostCenterList("YOUR_APP_ID", GsonUtils.gsonString(requestDto), nonce, "tmcnew_audit_svr", "MD5", signature)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<CostCenterListDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }


                    @Override
                    public void onResult(CostCenterListDto costCenterListDto) {
                        dismissDialog();
                        // The detail is reloaded after a successful audit to show the updated
                        // state.
                        lineDownPublicBuyTrain();

                    }
                });
    }

    /**
     * The type is fixed at 1. The screen finishes only when the result status equals 1; otherwise
     * only the message is shown.
     */
    public void cancelApply(Long id) {
        ApplyCancelVo requestDto=new ApplyCancelVo();
        requestDto.setOwner(AppApplication.owner);
        requestDto.setToken(model.getToken());
        requestDto.setSourceAppId("APP");
        requestDto.setId(id);
        requestDto.setType(1);//todo 数据写死
        String nonce = SignUtils.getRandomString(16);
        String signature = SignUtils.calData(requestDto, nonce, "tmcnew_travecancel_svr");
        RetrofitClient.getInstance2().create(ApiService.class).tmcApplyCancel("YOUR_APP_ID", GsonUtils.gsonString(requestDto), nonce, "tmcnew_travecancel_svr", "MD5", signature)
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
                    public void onResult(ApplyCancelDto applyCancelDto) {
                        dismissDialog();
                        if(applyCancelDto!=null&&applyCancelDto.getResultData()!=null) {
                            // A null message is shown as the text "null" rather than causing an
                            // exception.
                            ToastUtils.showLong(String.valueOf(applyCancelDto.getResultData().getMsg()));
                            if(applyCancelDto.getResultData().getStatus()==1){
                                finish();
                            }
                        }
                    }
                });

    }
    public void lineDownPublicBuyTrain() {
        // The token is reapplied each time because the same request object serves every reload.
        detailRequest.setToken(model.getToken());
        String nonce = SignUtils.getRandomString(16);
        String signature = SignUtils.calData(detailRequest, nonce, "tmcnew_applyrcctraindetail_svr");
        RetrofitClient.getInstance2().create(ApiService.class).trainChangeAuditDetail("YOUR_APP_ID", GsonUtils.gsonString(detailRequest), nonce, "tmcnew_applyrcctraindetail_svr", "MD5", signature)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<TrainChangeAuditDetailDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }


                    @Override
                    public void onResult(TrainChangeAuditDetailDto planeChangeAuditDetailDto) {
                        dismissDialog();
                        // A null response leaves the current detail unchanged. A null result data
                        // is still posted.
                        if(planeChangeAuditDetailDto!=null){
                            detailState.detailLive.setValue(planeChangeAuditDetailDto.getResultData());
                        }
                    }
                });
    }

    public void setTitle() {
        setTitleText("详情");
        setTooltvTitleOb(-1);
    }

}
