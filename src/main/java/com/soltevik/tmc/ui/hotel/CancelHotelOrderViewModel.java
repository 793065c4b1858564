/*
 * Cancels a hotel order through the signed generic endpoint: cancel builds a JSON body with the
 * order number, reason, owner, source and model token, signs its text with a fresh random string
 * under the hotel refund service name and sends both. A successful response closes the screen
 * whatever it contains, while an error only dismisses the progress dialog so the user stays on the
 * screen and can confirm again.
 */
package com.soltevik.tmc.ui.hotel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.SignUtils;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ApiService;

public class CancelHotelOrderViewModel extends ToolbarViewModel<HotelModel> {
    public CancelHotelOrderViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }


    public void cancel(Long id,String reason) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("owner", AppApplication.owner);
            // The order id is sent under the key saleOrderNo.
            jsonObject.put("saleOrderNo", id);
            jsonObject.put("reason", reason);
            jsonObject.put("sourceAppId", "APP");
            jsonObject.put("token", model.getToken());
        } catch (JSONException e) {
            // Wraps the checked JSONException so callers need no throws clause.
            throw new RuntimeException(e);
        }
        String sign;
        String random = SignUtils.getRandomString(16);
        // The signature covers exactly the JSON text passed as the body, so both are taken from
        // the same unchanged object.
        sign = SignUtils.calData(jsonObject.toString(), random, "tmcnew_hotelrefund_svr");


        RetrofitClient.getInstance2().create(ApiService.class)
                .newBase("YOUR_APP_ID",
                        jsonObject.toString(),
                        random,
                        "tmcnew_hotelrefund_svr",
                        "MD5",
                        sign)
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
            public void onResult(NewBaseDto dto) {
                dismissDialog();
                    // Closes the screen without reading the response body.
                    finish();

            }
        });
    }

    /**
     * Called by the fragment after it has installed the toolbar as the action bar.
     */
    public void setTitle() {
        setTitleText("取消预订");
    }
}
