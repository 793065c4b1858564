/*
 * Runs the order change search for one voyage and date, and lets the user choose another date.
 * initViewData stores the date, order id and voyage id and publishes the result list to
 * searchResultData, which ChangFlightListFragment observes. dateSelectCommand reuses the stored
 * order and voyage ids, so initViewData must run before it. The fragment sets fragment and
 * fragmentManager before the command is used.
 */
package com.soltevik.tmc.ui.tripnew;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.FragmentManager;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.SearchChangeDtoResult;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import java.util.Date;
import java.util.List;

import io.reactivex.disposables.Disposable;
import unnamed.CalendarDay;
import unnamed.BindingAction;
import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import unnamed.RxSchedulers;
import io.reactivex.functions.Consumer;
import unnamed.ObservableValue;
import unnamed.HotelModel;
import unnamed.DatePickerParams;
import unnamed.DateUtils;

public class ChangFlightListViewModel extends ToolbarViewModel<HotelModel> {
    private String changeDate;
    private Long orderId;
    private String voyageId;
    ChangFlightListFragment fragment;


    public FragmentManager fragmentManager;

    /**
     * Wraps the observable result list that the fragment observes.
     */
    SearchResultData searchResultData = new SearchResultData();



    public ChangFlightListViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
        new BindingCommand<>(new BindingConsumer() {
            @Override
            public void call(Object o) {
            }
        });
        new BindingCommand<>(new BindingAction() {
            @Override
            public void call() {
                dateText.set("");
            }
        });
        new BindingCommand<>(new BindingConsumer<Boolean>() {
            @Override
            public void call(Boolean visible) {
                if (visible) {
                    contentVisibility.set(View.VISIBLE);
                } else {
                    contentVisibility.set(View.INVISIBLE);
                }
            }
        });
    }

    //viewData
    public class SearchResultData {
        public ObservableValue<List<SearchChangeDtoResult>> results = new ObservableValue<>();

    }
    /**
     * Each call overwrites the stored query, so the picker and any later reload use the latest
     * date and ids.
     */
    public void initViewData(String changeData,Long orderId,String voyageId) {
        this.changeDate=changeData;
        this.orderId=orderId;
        this.voyageId=voyageId;
        // The owner comes from the shared AppApplication field and the token from the model.
        model.orderChangeSearch(AppApplication.owner, changeData, orderId, voyageId, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<List<SearchChangeDtoResult>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }
                    @Override
                    public void onResult(List<SearchChangeDtoResult> result) {
                        dismissDialog();
                        // setValue passes the full list to the fragment's observer, which keeps
                        // only the segments with the matching code.
                        searchResultData.results.setValue(result);

                    }
                });
    }


    public ObservableField<String> dateText = new ObservableField<>("");
    //显示隐藏
    public ObservableInt contentVisibility = new ObservableInt();

    //日期选择
    public BindingCommand<Integer> dateSelectCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer type) {
            // The picker gets the current changeDate as its only preselected date.
            Date valueDate[] = new Date[1];
            valueDate[0] = DateUtils.StrToDate(changeDate);

            DatePickerParams params = new DatePickerParams("日期选择", "去程", "返程", 1, valueDate);
            startPopFragment(params, fragmentManager, null, new ApiCallbacks.SucceedCallback<CalendarDay>() {
                @Override
                public void onSucceed(List<CalendarDay> results) {
                    if (results != null && results.size() > 0) {
                        // Joins getMonthStr, a dash and DateUtils.getValue of the day. The day
                        // must be numeric or parseInt throws. The fragment later parses the result
                        // as yyyy-MM-dd.
                        changeDate = results.get(0).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(results.get(0).getDay()));//开始日期
                        // Writing the date into the fragment keeps its week strip in step when the
                        // new results arrive.
                        fragment.ChangeTime = changeDate;
                        // Runs the search again with the stored order and voyage ids and the new
                        // date.
                        initViewData(changeDate, orderId, voyageId);
                    }
                    // Closes the picker whether or not a date was picked.
                    params.closeDialog();
                }
            });
        }
    });
}
