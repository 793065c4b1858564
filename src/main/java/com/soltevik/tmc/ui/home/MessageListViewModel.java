/*
 * Drives the message list screen: it loads one page of push messages into an observable list,
 * deletes a message by id and marks one or all messages as read. Every request follows the same
 * sequence: a progress dialog is shown on subscribe and dismissed in both onResult and onError,
 * and results reach the view only through the observable fields of UiEvents. The read request is
 * built and signed here rather than through the model, with its own JSON body and token source.
 */
package com.soltevik.tmc.ui.home;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.entity.res.SmsPushDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.SignUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;
import unnamed.ApiService;
import unnamed.UserManager;

public class MessageListViewModel extends ToolbarViewModel<HotelModel> {
    /**
     * Holds every value the view observes; results are handed over by setting these fields, not
     * through callbacks.
     */
    public UiEvents uiEvents = new UiEvents();
    public Integer pageNum = 1;
    public Integer pageIndex = 1;
    /**
     * Page size, index and number are sent as they stand with each list request; initViewData
     * never changes them, so the caller must adjust them before asking for another page.
     */
    public Integer pageSize = 10;
    public Integer readStatus = 0;

    public MessageListViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    public class UiEvents {

        /**
         * After a successful load this is always a non-null list, possibly empty.
         */
        public ObservableValue<List<SmsPushDto.RowsDTO>> rows = new ObservableValue<>();
        /**
         * Carries the raw string returned by the delete request.
         */
        public ObservableValue<String> deleteResult = new ObservableValue<>();
        /**
         * Set to "-1" right after the clear-unread request is started, without waiting for its
         * response.
         */
        public ObservableValue<String> resetSignal = new ObservableValue<>();
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        // An id of 0 (every message) is sent. Because it is not positive, the success toast in
        // onResult appears for this call only.
        readMessage(0l);
        // This runs synchronously after the request is subscribed, so observers get the signal
        // even if the read request later fails.
        uiEvents.resetSignal.setValue("-1");
    }

    /**
     * Requests the current page with the owner and the model's token; an error only dismisses the
     * dialog and leaves rows unchanged.
     */
    public void initViewData() {
        model.messageList(pageSize, AppApplication.owner, pageIndex
                , pageNum, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<SmsPushDto>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(SmsPushDto bean) {
                dismissDialog();
                // A null or empty row list is replaced by a new empty list so observers never
                // receive null.
                if (bean.getRows() != null && bean.getRows().size() > 0) {
                    uiEvents.rows.setValue(bean.getRows());
                } else {
                    uiEvents.rows.setValue(new ArrayList<>());
                }

            }
        });
    }

    /**
     * Deletes one message; on success the response string is published before the broadcast is
     * sent.
     */
    public void deleteMessage(Long id) {
        model.deleteMessage(id, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();

            }

            @Override
            public void onResult(String bean) {
                dismissDialog();
                uiEvents.deleteResult.setValue(bean);
                // the main screen refreshes the unread number
                getApplication().sendBroadcast(new Intent(NewTmcMainActivity.MESSAGETAG));
            }
        });
    }

    /**
     * Hides the right-hand toolbar text and sets the title.
     */
    public void initToolbar() {
        setRightTextVisible(View.GONE);
        setTitleText("通知");
    }

    /**
     * Shows the right-hand text with its colour and clear-unread label, undoing the hiding done in
     * initToolbar.
     */
    public void initRightTextbar() {
        setRightTextVisible(View.VISIBLE);
        setRightTextColor(getApplication().getResources().getColor(R.color.clear_unread_text));
        setRightText("清除未读");
    }

    /**
     * Marks the message with the given id as read; the id must be non-null because onResult
     * unboxes it in the comparison.
     */
    public void readMessage(Long id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("owner", AppApplication.owner);
            jsonObject.put("id", id);
            jsonObject.put("sourceAppId", "APP");
            // The token comes from the logged-in user in UserManager, not from the model as in the
            // other requests in this class.
            jsonObject.put("token", UserManager.getInstance().getUser().getToken());
        } catch (JSONException e) {
            // Wraps the checked JSONException so the method needs no throws clause.
            throw new RuntimeException(e);
        }
        String sign;
        String random = SignUtils.getRandomString(16);
        // The signature covers the same JSON text, random string and service name that are sent
        // beside it, so the body must not change after signing; a fresh 16-character random string
        // makes two calls with the same id carry different signatures.
        sign = SignUtils.calData(jsonObject.toString(), random, "tmcnew_readmessage_svr");


        RetrofitClient.getInstance2().create(ApiService.class)
                .newBase("YOUR_APP_ID",
                        jsonObject.toString(),
                        random,
                        "tmcnew_readmessage_svr",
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
            public void onResult(NewBaseDto t) {
                dismissDialog();
                // Sent on every success, for single and all-message reads alike.
                getApplication().sendBroadcast(new Intent(NewTmcMainActivity.MESSAGETAG));
                if (id <= 0) {
                    ToastUtils.showLong("操作成功");
                }

            }
        });
    }

}
