/*
 * Loads and deletes the user's trip applications for the list screen. initViewData fetches one
 * page using the inherited paging fields and publishes the rows through tripData.rows. delApply
 * sends a delete request for one id. Both show the loading dialog on subscribe and dismiss it on
 * result or error. The fragment sets startPage, startIndex and startOffset before each load, and
 * reads startPageNumber, which is written here, to decide whether another page exists.
 */
package com.soltevik.tmc.ui.apply;

import android.app.Application;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.TravelDto;
import com.soltevik.tmc.ui.workstudio.model.ApplyListBaseViewModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

public class NewApplyListTripViewModel extends ApplyListBaseViewModel {
    public NewApplyListTripViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }
    /**
     * Holder for the observable list the fragment watches; every initViewData outcome (success,
     * empty answer or error) sets a new value on rows.
     */
    public class TripListData{
        public ObservableValue<List<TravelDto.RowsDTO>> rows = new ObservableValue();

    }
    //UI事件 封装开放使用
    public TripListData tripData = new TripListData();



    /**
     * Sends the delete for the given id with the owner and token; the returned string is ignored
     * and no reload happens here, so the caller must drop the row from its own list.
     */
    public void delApply(Long id) {
        model.delApply(id, AppApplication.owner,1,model.getToken()).compose(RxSchedulers.schedulersTransformer())
                //请求前到主线程 ，显示loading
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();;
                    }

                    @Override
                    public void onResult(String data) {
                        dismissDialog();

                    }
                });
    }
    //加载行程申请列表
    public void initViewData() {

        // Request parameters come from inherited fields: pageSize is the rows per page, startPage
        // is the page to fetch, and startIndex is the status tag of the selected tab.
        model.travelList(pageSize, AppApplication.owner,startPage, startIndex,  model.getToken()).compose(RxSchedulers.schedulersTransformer())
                //请求前到主线程 ，显示loading
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<TravelDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();;
                        // As for an empty answer: the spinner stops, and the failed page is asked
                        // again by the next load-more.
                        if (startPage > 1) {
                            startPage -= 1;
                        }
                        tripData.rows.setValue(new ArrayList());
                    }

                    @Override
                    public void onResult(TravelDto data) {
                        dismissDialog();
                        // An empty list is still published on a null or empty answer, so the
                        // observer can stop the refresh or load-more spinner.
                        if (data != null && data.getRows().size() > 0) {
                            tripData.rows.setValue(data.getRows());
                            // The fragment allows load-more only while startPage <=
                            // startPageNumber; with a total of 3, pages 2 and 3 are fetched and
                            // the pull that would ask for page 4 ends with the end-of-list toast.
                            startPageNumber = data.getTotal();
                        } else {
                            tripData.rows.setValue(new ArrayList());
                        }

                    }
                });
    }
}
