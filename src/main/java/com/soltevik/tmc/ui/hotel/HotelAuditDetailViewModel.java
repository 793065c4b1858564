package com.soltevik.tmc.ui.hotel;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.soltevik.http.BaseResponse;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.ApplyAuditVo;
import com.soltevik.tmc.entity.req.ValidateSearchVo;
import com.soltevik.tmc.entity.res.CheckHotelApplyDto;
import com.soltevik.tmc.entity.res.GetHotelKeyDto;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.entity.res.TravelHotelDetailDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.io.ByteArrayOutputStream;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.ApiService;
import unnamed.ConsumerAction;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.SignInfo;
import unnamed.ToastUtils;

/**
 * Screen model for reviewing one hotel travel application. Set applyId and travelHotelId before
 * calling Upload or getHotelDetail, because both read these fields.
 */
public class HotelAuditDetailViewModel extends ToolbarViewModel<HotelModel> {
    HotelAuditLiveData liveData = new HotelAuditLiveData();
    public FragmentManager fragmentManager;
    public Long applyId;
    public Long travelHotelId;
    public HotelAuditDetailViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /**
     * Observable holders the view watches. Each request publishes one value, and that value may be
     * null.
     */
    public class HotelAuditLiveData{
        public ObservableValue<TravelHotelDetailDto.ResultDTO> detailLiveData = new ObservableValue<>();
        public ObservableValue<CheckHotelApplyDto.ResultDTO> checkApplyLiveData = new ObservableValue<>();
        public ObservableValue<GetHotelKeyDto.ResultDTO> hotelKeyLiveData = new ObservableValue<>();
    }

    /**
     * Sends the audit decision. On success it reloads the hotel detail so the view shows the new
     * state, and on failure it shows the throwable's message as a toast.
     */
    public void Audit(ApplyAuditVo vo){
        addSubscribe(model.audit(vo,model.getToken()).compose(RxSchedulers.schedulersTransformer()).doOnSubscribe(new ConsumerAction<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showDialog();
            }
        }).subscribe(new ConsumerAction<BaseResponse<Object>>() {
            @Override
            public void accept(BaseResponse<Object> response) throws Exception {
                // Runs before dismissDialog. getHotelDetail opens its own dialog on subscribe, so
                // the reload and the dismissal of this dialog overlap.
                getHotelDetail();
                dismissDialog();
            }
        }, new ConsumerAction<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissDialog();
                ToastUtils.showLong("Error:"+throwable.getMessage());

            }
        }));
    }

    /**
     * Uploads the signature image first, then submits the audit with the returned URL. The flow is
     * upload, then Audit, then getHotelDetail. signInfo must carry a bitmap, or compress will fail
     * before any request is made.
     */
    public void Upload(SignInfo signInfo, String resoult){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The whole image is encoded in memory at quality 100 (the maximum), so the byte array
        // grows with the bitmap size.
        signInfo.getSignBitmap().compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bitmapByte = bos.toByteArray();

        // The server reads the part named "file". Renaming that form field breaks the upload.
        MultipartBody.Part photo = MultipartBody.Part.createFormData(
                "file", "signPic.jpg", RequestBody.create(MediaType.parse("image/jpeg"), bitmapByte));

        model.upload(photo,model.getToken())
                .compose(RxSchedulers.schedulersTransformer()).doOnSubscribe(new ConsumerAction<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Disposed with this view model, so no audit is sent after the screen is gone.
                addSubscribe(disposable);
                showDialog();
            }
        })
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(String url) {
                        dismissDialog();

                        // Built only after a successful upload, because the sign URL comes from
                        // the server. If the upload fails, no audit is sent.
                        ApplyAuditVo auditVo = new ApplyAuditVo();
                        auditVo.setId(applyId);
                        auditVo.setOwner(AppApplication.owner);
                        auditVo.setRemark(signInfo.getReson());
                        auditVo.setSignUrl(url);
                        auditVo.setType("4");
                        auditVo.setWay("APP");
                        auditVo.setTravelWay(2);
                        auditVo.setResoult(resoult);
                        Audit(auditVo);
                    }
                });
    }

    /**
     * Validates the chosen hotel. The result arrives in checkApplyLiveData.
     */
    public void checkPrice(ValidateSearchVo vo){
        // Both fields are set before calData, because the signature covers the serialized vo.
        // Changing vo after signing would make the signature not match the payload.
        vo.setSourceAppId("APP");
        vo.setToken(model.getToken());
        // A fresh 16-character key is made for every request. The same key and the same service
        // name must go to both calData and newBase.
        String key = SignUtils.getRandomString(16);
        String sig = SignUtils.calData(vo,key,"tmcnew_queryhotelvalidate_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase("YOUR_APP_ID",GsonUtils.gsonString(vo),key,"tmcnew_queryhotelvalidate_svr","MD5",sig)
                .compose(RxSchedulers.schedulersTransformer()).doOnSubscribe(new ConsumerAction<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showDialog();
            }
        })
                .subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(NewBaseDto baseDto) {
                        dismissDialog();
                        // Parsing can fail on a null result, a result that is not a map, or a
                        // shape mismatch. In every such case the empty catch leaves dto null, and
                        // null is what gets published.
                        CheckHotelApplyDto.ResultDTO dto = null;
                        try {
                            dto = JSON.parseObject(JSON.toJSONString((LinkedTreeMap) baseDto.getResultData()),CheckHotelApplyDto.ResultDTO.class);
                        }catch (Exception e){

                        }
                        liveData.checkApplyLiveData.setValue(dto);

                    }
                });
    }

    /**
     * Loads the application's hotel detail using travelHotelId. Audit also calls it to refresh the
     * view after a decision.
     */
    public void getHotelDetail(){
        model.getTravelHotelDetail(travelHotelId,AppApplication.owner,model.getToken())
        .compose(RxSchedulers.schedulersTransformer()).doOnSubscribe(new ConsumerAction<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showDialog();
            }
        })
                .subscribe(new HttpObserver<TravelHotelDetailDto.ResultDTO>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(TravelHotelDetailDto.ResultDTO resultDTO) {
                        dismissDialog();
                        liveData.detailLiveData.setValue(resultDTO);
                    }
                });
    }

    /**
     * Same signing order as checkPrice: fill sourceAppId and token, then sign, then send the same
     * serialized vo.
     */
    public void getHotelKey(ValidateSearchVo vo){
        vo.setSourceAppId("APP");
        vo.setToken(model.getToken());
        String key = SignUtils.getRandomString(16);
        String sig = SignUtils.calData(vo,key,"tmcnew_queryhoteldatabook_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase("YOUR_APP_ID",GsonUtils.gsonString(vo),key,"tmcnew_queryhoteldatabook_svr","MD5",sig)
                .compose(RxSchedulers.schedulersTransformer()).doOnSubscribe(new ConsumerAction<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showDialog();
            }
        })
                .subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(NewBaseDto baseDto) {
                        dismissDialog();
                        GetHotelKeyDto.ResultDTO dto = null;
                        try {
                            dto = JSON.parseObject(JSON.toJSONString((LinkedTreeMap) baseDto.getResultData()),GetHotelKeyDto.ResultDTO.class);
                        }catch (Exception e){

                        }
                        liveData.hotelKeyLiveData.setValue(dto);

                    }
                });
    }

    public void setTitle() {
        setTitleText("出差申请");
        changeToolBar();
    }
}
