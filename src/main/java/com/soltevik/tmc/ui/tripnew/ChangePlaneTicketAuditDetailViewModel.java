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
import com.soltevik.tmc.entity.res.PlaneChangeAuditDetailDto;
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
 * View model for the flight change audit detail screen. It uploads a signature image, submits the
 * audit with the returned URL, then reloads the detail. Each step starts only from the previous
 * step's onResult.
 */
public class ChangePlaneTicketAuditDetailViewModel extends ToolbarViewModel<HotelModel> {
    public AuditDetailState detailState = new AuditDetailState();
    public Long ticketId;
    /**
     * Must be set before lineDownPublicBuyTrain runs, because it is used there without a null
     * check. The same object is reused for every reload.
     */
    public BankCardDetailVo detailRequest;
    public ChangePlaneTicketAuditDetailViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }
    /**
     * Holds observable screen state. detailLive carries the result data of the latest detail
     * response.
     */
    public class AuditDetailState{
        ObservableValue <PlaneChangeAuditDetailDto.ResultDataDTO> detailLive = new ObservableValue<>();

    }
    public FragmentManager fragmentManager;

    /**
     * An error in any of the three steps dismisses the dialog and ends the chain, so nothing later
     * is sent. Example: if the upload fails, no audit request is built.
     */
    public void Upload(SignInfo signInfo, String result) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole encoded image is held in memory as one byte array before it becomes the
        // multipart file part.
        signInfo.getSignBitmap().compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] datas = baos.toByteArray();
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "signPic.png", RequestBody.create(MediaType.parse("image/png"),datas));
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
                // Built only after the upload succeeds, because the audit payload must carry the
                // signature URL returned by it.
                PlaneChangeAuditVo vo=new PlaneChangeAuditVo();
                vo.setToken(model.getToken());
                vo.setOwner(AppApplication.owner);
                vo.setSourceAppId("APP");
                vo.setSignUrl(url);
                vo.setResoult(result);
                vo.setId(ticketId);
                // Type "4" and travelWay 3 are fixed on this screen. The train screen sends the
                // same type with travelWay 4.
                vo.setType("4");
                vo.setTravelWay(3);
                vo.setRemark(signInfo.getReson());
                audit(vo);
            }

        });
    }
    /**
     * The signature is computed from this payload, a fresh 16-character nonce and the service
     * name. The request must carry that same nonce, service name and "MD5".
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
                        // A successful audit reloads the detail so the screen reflects the new
                        // state.
                        lineDownPublicBuyTrain();
                    }
                });
    }

    /**
     * Cancels the application with a fixed type of 1. The screen closes only when the result
     * status is 1; any other status just shows the message.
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
                            // String.valueOf turns a null message into the text "null" instead of
                            // throwing.
                            ToastUtils.showLong(String.valueOf(applyCancelDto.getResultData().getMsg()));
                            if(applyCancelDto.getResultData().getStatus()==1){
                                finish();
                            }
                        }
                    }
                });

    }
    public void lineDownPublicBuyTrain() {
        // The token is refreshed on every call because the request object is reused across
        // reloads.
        detailRequest.setToken(model.getToken());
        String nonce = SignUtils.getRandomString(16);
        String signature = SignUtils.calData(detailRequest, nonce, "tmcnew_applyrccplandetail_svr");
        RetrofitClient.getInstance2().create(ApiService.class).planeChangeAuditDetail("YOUR_APP_ID", GsonUtils.gsonString(detailRequest), nonce, "tmcnew_applyrccplandetail_svr", "MD5", signature)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<PlaneChangeAuditDetailDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }


                    @Override
                    public void onResult(PlaneChangeAuditDetailDto planeChangeAuditDetailDto) {
                        dismissDialog();
                        // A null response keeps the previous detail. A response whose result data
                        // is null still posts null to observers.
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
