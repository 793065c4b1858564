/*
 * Backs a hotel travel-application screen by sending signed requests and handing each result to
 * the screen through the observables in UiEvents. Most requests build or receive a request object,
 * stamp it with the source id "APP" and the model's token, make a 16-character nonce, and sign the
 * object with SignUtils under a service name. The JSON body, nonce, service name, "MD5" and
 * signature then go to ApiService. Every subscription shows the dialog on subscribe and dismisses
 * it on result or error. Submitting is a chain: Upload sends the two snapshots from
 * AppApplication, then calls bookPublicHotel, which reads payMode to pick the next page.
 */
package com.soltevik.tmc.ui.hotel;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.soltevik.base.AppManager;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.BaseRequestVo;
import com.soltevik.tmc.entity.req.CriteriaHotelCityVo;
import com.soltevik.tmc.entity.req.MorePicUploadVo;
import com.soltevik.tmc.entity.req.NewTripApplySubmitVo;
import com.soltevik.tmc.entity.req.ValidateSearchVo;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.BookHotelResultDto;
import com.soltevik.tmc.entity.res.CheckHotelApplyDto;
import com.soltevik.tmc.entity.res.CostCenterListDto;
import com.soltevik.tmc.entity.res.GetHotelKeyDto;
import com.soltevik.tmc.entity.res.IsResponsibleDto;
import com.soltevik.tmc.entity.res.MorePicUploadDto;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.entity.res.ProApplyDetailDto;
import com.soltevik.tmc.entity.res.TrainTravelCriteriaDto;
import com.soltevik.tmc.entity.res.TravelHotelcityLevelVo;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.ui.pay.HotelPayFragment;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ApiService;
import unnamed.ToastUtils;

/**
 * The model passed to the constructor supplies the token for every request and runs the criteria,
 * permission, approver and detail calls itself.
 */
public class HotelApplyViewModel extends ToolbarViewModel<HotelModel> {

    /**
     * Each request method posts its outcome to one field of this holder, so the screen observes it
     * rather than receiving return values.
     */
    HotelApplyViewModel.UiEvents uiEvents = new HotelApplyViewModel.UiEvents();

    public HotelApplyViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    public Long costCenter;
    public String costCenterName;

    /**
     * Read only in bookPublicHotel: when the booking's travel type is 1, a value of 1 opens the
     * payment page instead of the result page. Defaults to 0.
     */
    public Integer payMode = 0;

    //上传签名图
    public void Upload(NewTripApplySubmitVo newTripApplySubmitVo) {
        // The upload runs only when both snapshots are set. If either one is null, control
        // falls through to the submit below with an empty snapshot path.
        List<Bitmap> pictureList = new ArrayList<>();
        // The list snapshot is added before the detail snapshot, so the server receives the parts
        // in that order.
        if (AppApplication.hotelDetailSnapshot != null) {
            if (AppApplication.hotelListSnapshot != null) {
                pictureList.add(AppApplication.hotelListSnapshot);
                pictureList.add(AppApplication.hotelDetailSnapshot);
                List<MultipartBody.Part> parts = new ArrayList<>();
                // A new stream is made per bitmap, so each part holds only that picture's bytes.
                for (int i = 0; i < pictureList.size(); i++) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    //第一个参数 :图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
                    pictureList.get(i).compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    //压缩后把stream转换成byte[]
                    byte[] datas = stream.toByteArray();
                    // Both parts share the field name "file" and go in the order list snapshot,
                    // then detail snapshot. Each is compressed as JPEG at quality 100.
                    parts.add(MultipartBody.Part.createFormData("file", "signPic.jpg", RequestBody.create(MediaType.parse("image/jpeg"), datas)));

                }
                //封装要上传的信息
                MorePicUploadVo morePicUploadVo = new MorePicUploadVo();
                // The same parts go both into the signed request object and as the multipart
                // parameter of picUpload.
                morePicUploadVo.setFile(parts);
                // The nonce is fresh for each call and is passed both to calData and to the
                // request, so they must be the same value.
                String mNonce = SignUtils.getRandomString(16);
                String sign = SignUtils.calData(morePicUploadVo, mNonce, "tmcnew_uploadtest_svr");
                //上传服务器
                RetrofitClient.getInstance2().create(ApiService.class).picUpload(
                                "YOUR_APP_ID", GsonUtils.gsonString(morePicUploadVo),
                                mNonce, "tmcnew_uploadtest_svr", "MD5", sign,
                                parts)
                        .compose(RxSchedulers.schedulersTransformer())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // The dialog stays up until the upload's onError or onResult. A
                                // successful upload then opens a second dialog for the booking
                                // request.
                                showDialog();

                            }
                        }).subscribe(new HttpObserver<MorePicUploadDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // On an upload error only the dialog is dismissed: bookPublicHotel is not
                        // called, so nothing is submitted and the user must try again.
                        dismissDialog();
                    }

                    @Override
                    public void onResult(MorePicUploadDto result) {
                        dismissDialog();

                        // Joins the returned URLs with commas and no trailing comma. For example
                        // ["a", "b"] gives "a,b" and ["a"] gives "a". A null result, null data,
                        // null list or empty list leaves the path as "".
                        String picStr = "";
                        if (result != null && result.getResultData() != null && result.getResultData().getUrl() != null &&
                                result.getResultData().getUrl().size() > 0) {
                            for (int i = 0; i < result.getResultData().getUrl().size(); i++) {
                                if (i == result.getResultData().getUrl().size() - 1) {
                                    picStr += result.getResultData().getUrl().get(i);
                                } else {
                                    picStr += result.getResultData().getUrl().get(i) + ",";
                                }
                            }
                        }
                        // The booking is sent only after the upload answers, so the snapshot path
                        // it carries is the server's URLs, not local data.
                        newTripApplySubmitVo.setSnapshotPath(picStr);
                        bookPublicHotel(newTripApplySubmitVo);
                    }
                });
                // Without this return, control would fall through and submit a second time with an
                // empty snapshot path.
                return;
            }
        }
        // Reached when either snapshot is missing.
        newTripApplySubmitVo.setSnapshotPath("");
        bookPublicHotel(newTripApplySubmitVo);
    }

    /**
     * Submits the application. It is reached from Upload on both branches and can also be called
     * directly when no snapshot path is needed.
     */
    public void bookPublicHotel(NewTripApplySubmitVo newTripApplySubmitVo) {
        // Source and token are set on the object before calData is given it, so they are part of
        // what gets signed and sent.
        newTripApplySubmitVo.setSourceAppId("APP");
        newTripApplySubmitVo.setToken(model.getToken());

        String mNonce = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(newTripApplySubmitVo, mNonce, "tmcnew_travelapple_svr");
        RetrofitClient.getInstance2().create(ApiService.class).tmcHotelApply(
                        "YOUR_APP_ID", GsonUtils.gsonString(newTripApplySubmitVo),
                        mNonce, "tmcnew_travelapple_svr", "MD5", sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<BookHotelResultDto>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();

            }

            @Override
            public void onResult(BookHotelResultDto result) {
                dismissDialog();
                // Only status 1 leaves this screen. Any other status shows the server's message as
                // a long toast and keeps the form open, so the user can edit and resubmit.
                if (result.getResultData().getStatus() == 1) {
                    // Called on the same AppManager that initTitle registered this view model with
                    // via addApplyModel, and before the next page is started.
                    AppManager.getAppManager().CloseModel();
                    Bundle bundle = new Bundle();
                    // "type" is 0 on every success path. Only the travel-type-1, payMode-1 path
                    // also adds "state" 1.
                    bundle.putInt("type", 0);
                    // Travel type 1 goes to payment with treadNo and state 1 when payMode is 1,
                    // otherwise to the result page with travelId. Any other travel type goes to
                    // payment with the transaction order number. Each closes this screen.
                    if (result.getResultData().getTravelType() == 1) {

                        if(payMode==1 ){
                            bundle.putLong("id",result.getResultData().getTreadNo());
                            bundle.putInt("state", 1);
                            startContainerActivity(HotelPayFragment.class.getCanonicalName(), bundle);
                            finish();
                        }else {
                            bundle.putLong("id", result.getResultData().getTravelId());
                            startContainerActivity(BuyHotelResultFragment.class.getCanonicalName(), bundle);
                            finish();
                        }
                    } else {
                        // Here the id is the transaction order number from the hotel detail, not
                        // treadNo or travelId.
                        bundle.putLong("id", result.getResultData().getHdetail().getTransationOrderNo());
                        startContainerActivity(HotelPayFragment.class.getCanonicalName(), bundle);
                        finish();
                    }
                } else {
                    ToastUtils.showLong(result.getResultData().getMessage());
                }
            }
        });
    }

    /**
     * Validates the price before booking. The generic result data is a Gson LinkedTreeMap, so it
     * is turned back into JSON with fastjson and parsed into CheckHotelApplyDto.ResultDTO.
     */
    public void checkPrice(ValidateSearchVo validateSearchVo) {
        validateSearchVo.setSourceAppId("APP");
        validateSearchVo.setToken(model.getToken());
        String mNonce = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(validateSearchVo, mNonce, "tmcnew_queryhotelvalidate_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase(
                        "YOUR_APP_ID", GsonUtils.gsonString(validateSearchVo),
                        mNonce, "tmcnew_queryhotelvalidate_svr", "MD5", sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<NewBaseDto>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(NewBaseDto result) {
                dismissDialog();
                CheckHotelApplyDto.ResultDTO dto = null;
                // Any parse failure, including a result that is not a LinkedTreeMap, leaves dto
                // null. Null is still posted, so observers of checkPriceEvent must handle it.
                try {
                    dto = JSON.parseObject(JSON.toJSONString((LinkedTreeMap) result.getResultData()), CheckHotelApplyDto.ResultDTO.class);
                } catch (Exception e) {
                }


                uiEvents.checkPriceEvent.setValue(dto);
            }
        });
    }

    /**
     * Requests the city level list for the given city ids.
     */
    public void getCityCode(List<String> ids) {
        CriteriaHotelCityVo criteriaHotelCityVo = new CriteriaHotelCityVo();
        List<Long> idss = new ArrayList<>();
        // Each id must be a decimal number string: Long.valueOf throws NumberFormatException on
        // text like "abc" before any request or dialog starts. Duplicates are kept, so ["12",
        // "12"] sends [12, 12].
        for (String id : ids) {
            idss.add(Long.valueOf(id));
        }
        // Unlike the ValidateSearchVo requests, this object also carries AppApplication.owner.
        criteriaHotelCityVo.setOwner(AppApplication.owner);
        criteriaHotelCityVo.setIds(idss);
        criteriaHotelCityVo.setToken(model.getToken());
        criteriaHotelCityVo.setSourceAppId("APP");
        String mNonce = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(criteriaHotelCityVo, mNonce, "tmcnew_tmctravelcriteriahotelcitylist_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase(
                        "YOUR_APP_ID", GsonUtils.gsonString(criteriaHotelCityVo),
                        mNonce, "tmcnew_tmctravelcriteriahotelcitylist_svr", "MD5", sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<NewBaseDto>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                dismissDialog();
            }

            @Override
            public void onResult(NewBaseDto result) {
                dismissDialog();
                // A null result posts nothing, so cityLevelEvent keeps its previous value.
                if (result != null) {

                    List<TravelHotelcityLevelVo> list = null;
                    try {
                        // The list sits under the "resultList" key of the result map, not at the
                        // top level. It is re-serialized and parsed as TravelHotelcityLevelVo
                        // items.
                        list = JSON.parseArray(JSON.toJSONString(((LinkedTreeMap) result.getResultData()).get("resultList")),
                                TravelHotelcityLevelVo.class);
                    } catch (Exception e) {
                    }
                    // Unlike checkPrice, a failed parse posts nothing instead of null.
                    if (list != null) {
                        uiEvents.cityLevelEvent.setValue(list);
                    }
                }
            }
        });
    }

    /**
     * Follows the same parse-and-post path as checkPrice but signs under a different service name.
     * A failed parse also posts null, here to hotelKeyEvent.
     */
    public void getHotelKey(ValidateSearchVo validateSearchVo) {
        validateSearchVo.setSourceAppId("APP");
        validateSearchVo.setToken(model.getToken());
        String mNonce = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(validateSearchVo, mNonce, "tmcnew_queryhoteldatabook_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase(
                        "YOUR_APP_ID", GsonUtils.gsonString(validateSearchVo),
                        mNonce, "tmcnew_queryhoteldatabook_svr", "MD5", sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<NewBaseDto>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(NewBaseDto result) {
                dismissDialog();
                GetHotelKeyDto.ResultDTO dto = null;
                try {
                    dto = JSON.parseObject(JSON.toJSONString((LinkedTreeMap) result.getResultData()), GetHotelKeyDto.ResultDTO.class);
                } catch (Exception e) {
                }

                uiEvents.hotelKeyEvent.setValue(dto);
            }
        });
    }

    /**
     * Loads the cost centers. BaseRequestVo takes owner, token and source id in its constructor
     * instead of through setters.
     */
    public void getList() {
        BaseRequestVo requestParams = new BaseRequestVo(AppApplication.owner, model.getToken(), "APP");

        String mNonce = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(requestParams, mNonce, "tmcnew_costcenter_svr");
        RetrofitClient.getInstance2().create(ApiService.class).getCostCenterList(
                        "YOUR_APP_ID", GsonUtils.gsonString(requestParams),
                        mNonce, "tmcnew_costcenter_svr", "MD5", sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<CostCenterListDto>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(CostCenterListDto result) {
                dismissDialog();
                // The result data is posted without parsing or a null check on the result.
                uiEvents.costCenterEvent.setValue(result.getResultData());
            }
        });
    }

    /**
     * Signing and sending are left to the model. The first argument, 2, is passed as it stands.
     */
    public void getTravelCriteria() {
        model.getTravelCriteria(2, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<TrainTravelCriteriaDto.ResultDTO>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(TrainTravelCriteriaDto.ResultDTO result) {
                // Here the value is posted before the dialog is dismissed, the reverse of the
                // other handlers. Observers run while the dialog is still showing.
                uiEvents.criteriaEvent.setValue(result);
                dismissDialog();
            }
        });
    }

    /**
     * Must run before bookPublicHotel succeeds, since it registers this view model with
     * AppManager, on which the success path later calls CloseModel.
     */
    public void initTitle() {
        setTitleText("出差申请");
        changeToolBar();
        AppManager.getAppManager().addApplyModel(this);
    }

    /**
     * 是否有审批单制单权限
     */
    public void isResponsible() {
        // The second argument is passed as an empty string. The result, not a boolean, is posted
        // to responsibleEvent for the screen to read.
        model.isResponsible(AppApplication.owner, "", model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<IsResponsibleDto.ResultDTO>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(IsResponsibleDto.ResultDTO result) {
                dismissDialog();
                uiEvents.responsibleEvent.setValue(result);
            }
        });
    }


    /**
     * 获取审批人列表
     *
     * @param deptId
     */
    public void selectApproveList(int deptId) {

        // The constant 14 and "1.0" go to the model as they stand, with the department id between
        // them.
        model.auditusers(14, deptId, "1.0", AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<List<AuditUserDto>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(List<AuditUserDto> result) {
                dismissDialog();
                uiEvents.auditorEvent.setValue(result);
            }
        });
    }

    /**
     * 根据审批单id获取审批单明细
     *
     * @param proId
     */
    public void selectProDetail(Long proId) {

        // Loads one approval form by id and then its approvers.
        model.proDetail(proId, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<ProApplyDetailDto>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(ProApplyDetailDto result) {
                dismissDialog();
                // The detail is posted first, so observers of proDetailEvent see it before the
                // approver request starts.
                uiEvents.proDetailEvent.setValue(result);
                // Chains a second request using the detail's department id. Its dialog opens right
                // after this one is dismissed, and its result lands in auditorEvent.
                selectApproveList(result.getDeptId());
            }
        });
    }

    /**
     * One observable per request. Only costCenterEvent is package-private; the rest are public.
     */
    public class UiEvents {

        /**
         * Receives null when the price check answer can't be parsed.
         */
        public ObservableValue<CheckHotelApplyDto.ResultDTO> checkPriceEvent = new ObservableValue<>();
        /**
         * Receives null when the hotel key answer can't be parsed.
         */
        public ObservableValue<GetHotelKeyDto.ResultDTO> hotelKeyEvent = new ObservableValue<>();
        //获取可选审批人列表
        public ObservableValue<List<AuditUserDto>> auditorEvent = new ObservableValue<>();
        //根据审批单id获取审批单明细
        public ObservableValue<ProApplyDetailDto> proDetailEvent = new ObservableValue<>();

        /**
         * Set only when the city list parses to a non-null list.
         */
        public ObservableValue<List<TravelHotelcityLevelVo>> cityLevelEvent = new ObservableValue<>();

        //获取是否可以制单
        public ObservableValue<IsResponsibleDto.ResultDTO> responsibleEvent = new ObservableValue<>();

        /**
         * Package-private, so only code in this package can observe the cost center list.
         */
        ObservableValue<CostCenterListDto.ResultDataDTO> costCenterEvent = new ObservableValue<>();

        /**
         * Filled by getTravelCriteria while the loading dialog is still up.
         */
        public ObservableValue<TrainTravelCriteriaDto.ResultDTO> criteriaEvent = new ObservableValue<>();

    }
}
