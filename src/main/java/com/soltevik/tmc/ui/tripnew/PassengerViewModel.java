/*
 * Fetches one application detail for a passenger screen and publishes it through
 * events.proApplyDetailEvent, while also holding the keyword and empty-view state that the layout
 * binds to. selectProDetail sends the request with AppApplication.owner and the model's token,
 * shows a dialog on subscribe and dismisses it on both success and error. The binding commands do
 * no work of their own beyond this state: backCommand fires finishEvent so an observer can close
 * the screen, clearCommand empties keyword, and visibilityCommand turns a Boolean into
 * emptyVisibility.
 */
package com.soltevik.tmc.ui.tripnew;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.ProApplyDetailDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import unnamed.BindingAction;
import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

public class PassengerViewModel extends ToolbarViewModel<HotelModel> {
    /**
     * Created with the view model, so observers of finishEvent and proApplyDetailEvent stay tied
     * to this instance for its whole life.
     */
    public PassengerEvents events = new PassengerEvents();
    public PassengerViewModel(@NonNull Application application, HotelModel hotelModel) {
        super(application, hotelModel);
    }

    public ObservableField<String> keyword = new ObservableField<>("");
    public ObservableInt emptyVisibility = new ObservableInt();

    {
        new BindingCommand<>(new BindingConsumer() {
            @Override
            public void call(Object o) {

            }
        });
    }
    public BindingCommand backCommand = new BindingCommand<>(new BindingConsumer() {
        @Override
        public void call(Object o) {
            // Closing is left to whatever observes finishEvent; this command only signals it.
            events.finishEvent.call();
        }
    });

    public BindingCommand clearCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Setting the ObservableField updates any view bound to keyword, such as a search box.
            keyword.set("");
        }
    });

    public BindingCommand<Boolean> visibilityCommand = new BindingCommand<>(new BindingConsumer<Boolean>() {
        @Override
        public void call(Boolean isVisible) {
            // A hidden empty view is INVISIBLE, so it still keeps its layout space. A null
            // Boolean throws on unboxing.
            if (isVisible) {
                emptyVisibility.set(View.VISIBLE);
            } else {
                emptyVisibility.set(View.INVISIBLE);
            }
        }
    });

    public void initViewData() {

    }

    /**
     * 查询申请详情
     */
    public void selectProDetail(Long id) {
        // The dialog opens in doOnSubscribe, before the request goes out, and each of the two
        // observer paths dismisses it, so it never stays up after the call ends. An error
        // publishes nothing, leaving earlier observers' data unchanged.
        model.proDetail(id, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<ProApplyDetailDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // The super call lets HttpObserver's own error handling run before the
                        // dialog closes.
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(ProApplyDetailDto applyDetailDto) {
                        dismissDialog();
                        // Only a successful result reaches proApplyDetailEvent.
                        events.proApplyDetailEvent.setValue(applyDetailDto);
                    }
                });
    }


    public class PassengerEvents {
        public ObservableValue finishEvent = new ObservableValue<>();
        public ObservableValue<ProApplyDetailDto> proApplyDetailEvent = new ObservableValue<>();
    }
}
