/*
 * Loads the user's personal passengers and deletes single entries, publishing list results through
 * events.passengerListEvent. Its fragment field is set by PersonPassengerListFragment, and
 * deleteInfo uses it to reload the list after a successful delete. Both requests send
 * AppApplication.owner and the model's token, show a dialog on subscribe and dismiss it on both
 * success and error. backCommand fires finishEvent, and the fragment's observer answers by
 * returning the picks and closing the screen.
 */
package com.soltevik.tmc.ui.tripnew;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.PersonPassengerDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import unnamed.BindingAction;
import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

public class PersonPassengerListViewModel extends ToolbarViewModel<HotelModel> {
    /**
     * The fragment observes both fields of this holder; it is package-private so the fragment in
     * the same package can reach it.
     */
    PersonPassengerEvents events = new PersonPassengerEvents();
    /**
     * Back-reference set by the fragment in initData; it must be set before a delete succeeds,
     * since onResult calls getData on it.
     */
    PersonPassengerListFragment fragment;

    public PersonPassengerListViewModel(@NonNull Application application, HotelModel hotelModel) {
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
    /**
     * Bound from the layout; the fragment's finishEvent observer does the returning and closing.
     */
    public BindingCommand backCommand = new BindingCommand<>(new BindingConsumer() {
        @Override
        public void call(Object o) {
            events.finishEvent.call();
        }
    });

    {
        new BindingCommand<>(new BindingAction() {
            @Override
            public void call() {
                keyword.set("");
            }
        });
    }

    public BindingCommand<Boolean> visibilityCommand = new BindingCommand<>(new BindingConsumer<Boolean>() {
        @Override
        public void call(Boolean isVisible) {
            if (isVisible) {
                // The hidden empty view is INVISIBLE, so it keeps its layout space. A null
                // Boolean throws on unboxing.
                emptyVisibility.set(View.VISIBLE);
            } else {
                emptyVisibility.set(View.INVISIBLE);
            }
        }
    });

    /**
     * The deleted id goes with owner and token. The response string is not read; success only
     * triggers a full reload through the fragment.
     */
    public void deleteInfo(Long id) {
        model.deletePersonalPassenger(AppApplication.owner, id,
                model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(String result) {
                        dismissDialog();
                        // Goes back through the fragment so the reload uses its arguments and also
                        // refreshes checkPriceDto.
                        fragment.getData();
                    }
                });
    }

    /**
     * 查询个人乘客列表
     */
    public void selectPassengers(String keyword, String date, String type) {
        // The keyword, date and type come from the caller: the fragment sends an empty keyword for
        // a full reload and the typed text for a search.
        model.getPersonPassengerInfo(1000, AppApplication.owner, 1, keyword, date, type,
                model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<PersonPassengerDto.ResultDTO>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // The super call runs HttpObserver's own error handling. No event is
                        // published, so the list on screen stays as it was.
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(PersonPassengerDto.ResultDTO resultDTO) {
                        dismissDialog();
                        // A null result also reaches the observer, which then clears the list.
                        events.passengerListEvent.setValue(resultDTO);
                    }
                });
    }


    public class PersonPassengerEvents {
        public ObservableValue finishEvent = new ObservableValue<>();
        public ObservableValue<PersonPassengerDto.ResultDTO> passengerListEvent = new ObservableValue<>();
    }
}
