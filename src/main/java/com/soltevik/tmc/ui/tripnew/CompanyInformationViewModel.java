/*
 * Loads the company information and replaces the company logo. initViewData fetches the info with
 * a signed request and passes the whole response to uiData.infoLive. upLoadImage sets up a
 * two-step chain tied to the fragment's lifecycle: a bitmap put into logoBitmapLive is encoded and
 * uploaded, and the returned URL is put into logoUrlLive. That URL then triggers a signed request
 * that stores it as the company logo. The fragment field must be set before upLoadImage runs. Each
 * request shows the dialog at subscription and closes it on result or error.
 */
package com.soltevik.tmc.ui.tripnew;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.soltevik.base.BaseViewModel;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.MyOrderListVo;
import com.soltevik.tmc.entity.req.UpdateCompanyLogoVo;
import com.soltevik.tmc.entity.res.CompanyInformationDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;

import java.io.ByteArrayOutputStream;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import unnamed.RxSchedulers;
import io.reactivex.functions.Consumer;
import unnamed.ObservableValue;
import unnamed.ToastUtils;
import unnamed.HotelModel;
import unnamed.RetrofitClient;
import unnamed.ApiService;

public class CompanyInformationViewModel extends ToolbarViewModel<HotelModel> {
    public CompanyInformationViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
        new BindingCommand<>(new BindingConsumer<Integer>() {
            @Override
            public void call(Integer type) {
                uiData.reloadLive.postValue(1);
            }
        });
    }

    /**
     * Builds the company query from the source app id "APP", the current token and the owner, then
     * signs it with a new 16-character nonce under the querycustomer service name.
     */
    public void initViewData() {
        MyOrderListVo requstDto=new MyOrderListVo();
        requstDto.setSourceAppId("APP");
        requstDto.setToken(model.getToken());
        requstDto.setOwner(AppApplication.owner);
        String nonce = SignUtils.getRandomString(16);
        String signature = SignUtils.calData(requstDto, nonce, "tmcnew_querycustomer_svr");
        RetrofitClient.getInstance2().create(ApiService.class).getCompanyInformation("YOUR_APP_ID", GsonUtils.gsonString(requstDto), nonce, "tmcnew_querycustomer_svr", "MD5", signature)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<CompanyInformationDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }


                    @Override
                    public void onResult(CompanyInformationDto companyInformationDto) {
                        dismissDialog();
                        // The raw response is passed on unchanged, even if it is null; the
                        // fragment checks resultData before reading fields.
                        uiData.infoLive.setValue(companyInformationDto);
                    }
                });
    }

    public void setTitle() {
        setTitleText("公司信息");
    }
    /**
     * Observable values shared with the fragment. infoLive and logoUrlLive are set in this class,
     * and logoBitmapLive is set by the fragment after an image is chosen.
     */
    public CompanyInfoLiveData uiData = new CompanyInfoLiveData();
    public class CompanyInfoLiveData{
        public ObservableValue<CompanyInformationDto> infoLive=new ObservableValue<>();
        public ObservableValue<Integer> reloadLive = new ObservableValue<>();
        public ObservableValue<Bitmap> logoBitmapLive = new ObservableValue<>();
        public ObservableValue<String> logoUrlLive = new ObservableValue<>();

    }
    /**
     * Package-private. The fragment sets it before calling upLoadImage, and both observers below
     * use it as their lifecycle owner.
     */
    CompanyInformationFragment fragment;
    /**
     * Registers the observers that turn a chosen bitmap into a saved logo: bitmap, then upload,
     * then URL, then logo update.
     */
    public void upLoadImage(){
         super.onUIChangeLive(new BaseViewModel.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

            }
        });
        // Each new bitmap starts its own upload. If the upload fails, only the dialog is closed
        // and logoUrlLive is not set, so no logo update is sent.
        uiData.logoBitmapLive.observe(fragment, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The logo goes up as the PNG its file name says. The whole image is held in
                // memory before upload.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] datas = baos.toByteArray();
                // Sent as a multipart field named "file", with the file name signPic.png and the
                // image/png media type.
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
                        // Setting the URL here is what starts the logo update request in the
                        // observer below.
                        uiData.logoUrlLive.setValue(url);
                    }

                });
            }
        });
        uiData.logoUrlLive.observe(fragment, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                // Constructor arguments in order: source app id "APP", the current token, the
                // owner, and the uploaded URL.
                UpdateCompanyLogoVo requstDto=new UpdateCompanyLogoVo("APP",model.getToken(),AppApplication.owner,url);
                String nonce = SignUtils.getRandomString(16);
                String signature = SignUtils.calData(requstDto, nonce, "tmcnew_upcustomer_svr");
                // Signed under the upcustomer service name, which is repeated as the call's
                // service argument. The response body is not read.
                RetrofitClient.getInstance2().create(ApiService.class).lineDownTrainOrder("YOUR_APP_ID", GsonUtils.gsonString(requstDto), nonce, "tmcnew_upcustomer_svr", "MD5", signature)
                        .compose(RxSchedulers.schedulersTransformer())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                showDialog();
                            }
                        })
                        .subscribe(new HttpObserver<Object>() {
                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                dismissDialog();
                            }


                            @Override
                            public void onResult(Object o) {
                                // The success toast appears before the dialog closes. On error
                                // only the dialog is closed and no toast is shown.
                                ToastUtils.showShort("修改公司头像成功");
                                dismissDialog();
                            }
                        });


            }
        });
    }
}
