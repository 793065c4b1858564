package com.soltevik.tmc.ui.home;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import io.reactivex.disposables.Disposable;
import unnamed.ConsumerAction;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

/**
 * Holds the id of the message shown and deletes it when the toolbar's right text is clicked.
 */
public class MessageListDetailViewModel extends ToolbarViewModel<HotelModel> {

    /**
     * Set from the fragment arguments in initData. deleteMessage sends whatever value it holds, 0
     * if it was never set.
     */
    public long messageId;

    public MessageListDetailViewModel(@NonNull Application application,HotelModel model) {
        super(application,model);
    }


    @Override
    protected  void onRightTextClick() {
        super.onRightTextClick();
        deleteMessage();
    }

    public void deleteMessage(){
        model.deleteMessage(messageId, AppApplication.owner,model.getToken()).compose(RxSchedulers.schedulersTransformer()) //请求与响应线程调度
             .doOnSubscribe(new ConsumerAction<Disposable>() {
                 @Override
                 public void accept(Disposable disposable)throws Exception {
                     showDialog();
                 }
             }).subscribe(new HttpObserver<String>() {

               @Override
               public void onError(Throwable e) {
                   super.onError(e);
                   dismissDialog();
               }

               @Override
               public void onResult(String smsid) {
                   dismissDialog();
                   // Posting the reply is what makes the fragment finish with result 100. On error
                   // nothing is posted and the screen stays open.
                   deleteState.deleteResult.setValue(smsid);
               }
           });
    }

    public DeleteState deleteState = new DeleteState();

    public class DeleteState{
        public ObservableValue<String> deleteResult = new ObservableValue<>();
    }

}
