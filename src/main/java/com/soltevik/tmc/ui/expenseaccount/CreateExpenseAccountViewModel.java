/*
 * Drives an expense-reimbursement form: a city picker popup with keyword search, loading of
 * approver lists, sequential image upload, and submission of the application. To submit with
 * images, call upLoadImage, which resets the shared counters and starts upload. upload sends one
 * bitmap at a time and, after the last one succeeds, puts the joined URLs on the vo and calls
 * apply. apply signs and posts the vo, then opens the result screen and closes this one. uiEvents
 * carries the city name and approver list back to the view, and fragmentManager must be set before
 * selectCityCommand runs.
 */
package com.soltevik.tmc.ui.expenseaccount;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.soltevik.base.ApiCallbacks;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.ExpenseAccountApplyVo;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.HotelKeyWordCityDto;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.entity.res.TrainLineDownDto;
import com.soltevik.tmc.ui.base.pop.city.model.CityModel;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.io.ByteArrayOutputStream;
import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiService;
import unnamed.BindingAction;
import unnamed.BindingCommand;
import io.reactivex.functions.Consumer;
import unnamed.HotelCityPopup;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.UserManager;

public class CreateExpenseAccountViewModel extends ToolbarViewModel<HotelModel> {
    /**
     * Holds the observables the view watches; they are written from the popup callbacks and from
     * selectApproveList.
     */
    UiEvents uiEvents = new UiEvents();

    /**
     * Progress of the current upload batch; the count also serves as the index of the next bitmap
     * to send.
     */
    private int uploadedCount = 0;
    private String uploadedFiles = "";
    public CreateExpenseAccountViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /**
     * Passed to startPopFragment, so it has to be assigned before selectCityCommand executes.
     */
    public FragmentManager fragmentManager;
    /**
     * A single popup instance is shared: the command shows it and searchHotelCity fills its list
     * with server results.
     */
    HotelCityPopup cityPicker = new HotelCityPopup("", 0);
    public BindingCommand selectCityCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            startPopFragment(cityPicker, fragmentManager, "start", new ApiCallbacks.SucceedCallback<CityModel>() {
                @Override
                public void onSucceed(List<CityModel> data) {
                    // Only the first selected city is used; a null or empty selection leaves the
                    // current name unchanged.
                    if (data != null && data.size() > 0) {
                        uiEvents.cityName.setValue(data.get(0).getCityName());
                    }
                }
            });
            cityPicker.setOnKeyWordSearchClickListener(new HotelCityPopup.KeyWordSearchClickListener() {
                @Override
                public void onClick(CityModel cityModel) {
                    // Falls back to the airport code when the keyword result has a null or empty
                    // city name.
                    if (cityModel.getCityName() != null && !"".equals(cityModel.getCityName())) {
                        uiEvents.cityName.setValue(cityModel.getCityName());
                    } else {
                        uiEvents.cityName.setValue(cityModel.getAirportCode());
                    }
                }
            });
            cityPicker.setOnKeyWordSearchListener(new HotelCityPopup.KeyWordSearchListener() {
                @Override
                public void onSearch(String s) {
                    // Each keyword the popup reports triggers a signed server query whose results
                    // refill this same popup.
                    searchHotelCity(s);
                }
            });
        }
    });

    /**
     * 费用报销申请
     */
    public void apply(ExpenseAccountApplyVo vo) {
        // The token is set before signing, so it is part of the data the sign is computed over.
        vo.setToken(model.getToken());
        // A 16-character random nonce; the same nonce and service name go into both calData and
        // the request, so the sign matches what is sent.
        String nonce = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(vo,nonce,"tmcnew_reimburseapple_svr");
        RetrofitClient.getInstance2().create(ApiService.class)
                .expenseAccountApply("22021016172215600000", GsonUtils.gsonString(vo),nonce,"tmcnew_reimburseapple_svr","MD5",sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The dialog opened on subscribe is dismissed in both the error and the
                        // result callbacks.
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<TrainLineDownDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(TrainLineDownDto baseDto) {
                        dismissDialog();
                        Bundle bundle=new Bundle();
                        // The travel id from the response is passed under "id" to
                        // ApplyResultFragment, and finish then closes this screen.
                        bundle.putLong("id",baseDto.getResultData().getTravelId());
                        startContainerActivity(ApplyResultFragment.class.getCanonicalName(),bundle);
                        finish();
                    }
                });

    }

    /**
     * 搜索城市
     */
    public void searchHotelCity(String s) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("owner", AppApplication.owner);
            jsonObject.put("cityName", s);
            jsonObject.put("token", UserManager.getInstance().getUser().getToken());
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked rather than sending a partial body.
            throw new RuntimeException(e);
        }
        String nonce = SignUtils.getRandomString(16);
        // Here the sign is computed over the JSON string, while apply passes the vo object itself
        // to calData.
        String sign = SignUtils.calData(jsonObject.toString(),nonce,"tmcnew_queryhotelcity_svr");
        RetrofitClient.getInstance2().create(ApiService.class).newBase("22021016172215600000", jsonObject.toString(),nonce,"tmcnew_queryhotelcity_svr","MD5",sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only this request hands its disposable to addSubscribe.
                        addSubscribe(disposable);
                        showDialog();
                    }
                }).subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // On failure, the dialog is dismissed and onCleared is called only when
                        // isAllFinish returns true; otherwise the dialog stays open.
                        if (isAllFinish()) {
                            dismissDialog();
                            onCleared();
                        }
                    }

                    @Override
                    public void onResult(NewBaseDto baseDto) {
                        dismissDialog();
                        List<HotelKeyWordCityDto.ResultDTO> list = null;
                        try {
                            // resultData is cast to LinkedTreeMap, and its "hotelCityVos" entry is
                            // reserialized with fastjson and parsed as ResultDTO objects.
                            list = JSON.parseArray(JSON.toJSONString(((LinkedTreeMap) baseDto.getResultData()).get("hotelCityVos")), HotelKeyWordCityDto.ResultDTO.class);
                        } catch (Exception exception) {
                            // an unparsable result leaves the list unchanged
                        }
                        // A null or empty parse result keeps whatever list the popup already
                        // shows.
                        if (list != null && list.size() > 0) {
                            cityPicker.setList(list);
                        }
                    }
                });

    }

    /**
     * 负责人列表
     */
    public void selectApproveList(int audittype) {
        // Only audittype varies between calls; the other arguments are fixed or come from the
        // model and app.
        model.auditusers(17, audittype, "1.0", AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<List<AuditUserDto>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(List<AuditUserDto> users) {
                        // The list is posted as received, so observers must handle null or empty
                        // lists.
                        dismissDialog();
                        //负责人
                        uiEvents.auditUsers.setValue(users);

                    }
                });

    }

    /**
     * Sets the toolbar title and paints the toolbar with the blueColor resource.
     */
    public void setTitle() {
        setTitleText("费用报销单");
        setToolBackground(getApplication().getResources().getColor(R.color.blueColor));
    }


    public class UiEvents {
        public ObservableValue<List<AuditUserDto>> auditUsers = new ObservableValue<>();
        public ObservableValue<String> cityName = new ObservableValue<>();
    }

    /**
     * The list must hold at least one bitmap, because get(0) throws on an empty list. The counters
     * are reset so a retried batch starts from scratch.
     */
    public void upLoadImage(List<Bitmap> bitmaps, ExpenseAccountApplyVo vo) {
        uploadedCount = 0;
        uploadedFiles = "";
        upload(bitmaps, vo,bitmaps.get(0));
    }

    public void upload(List<Bitmap> bitmaps, ExpenseAccountApplyVo vo, Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses as JPEG at quality 100, buffering the whole encoded image in memory before it
        // is wrapped as the multipart "file" part.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        //用okhttp的实体类去包裹byte
        RequestBody requestFile = RequestBody.create(MediaType.parse("form-data"), bytes);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "signPic.png", requestFile);


        model.upload(file, model.getToken()).compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // A failed upload stops the chain, so no later image is sent and apply is
                        // not called. The partial counters stay until the next upLoadImage.
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(String url) {
                        dismissDialog();
                        // Example: with two bitmaps returning a and b, the first result gives "a,"
                        // and count 1, so bitmap 1 is sent next. The second gives "a,b," and count
                        // 2, which equals the size, so the trailing comma is cut to leave "a,b".
                        uploadedFiles += url+",";
                        uploadedCount++;
                        if(uploadedCount==bitmaps.size()){
                            //去掉最后的逗号
                            uploadedFiles=uploadedFiles.substring(0,uploadedFiles.length()-1);
                            vo.setFile(uploadedFiles);
                            apply(vo);
                        }else {
                            // Uploads run strictly one after another, and each starts only after
                            // the previous one succeeds.
                            upload(bitmaps,vo,bitmaps.get(uploadedCount));
                        }



                    }
                });
    }


}
