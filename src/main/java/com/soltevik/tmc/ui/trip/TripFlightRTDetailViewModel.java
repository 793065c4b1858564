/*
 * Holds the state of the round-trip cabin page. initViewData shows the two airline logos and
 * flight lines and asks for both flights' cabins in one request. getAirportCriteria fetches the
 * flight travel standard. selectProDetail fetches the project unless the id is negative.
 * cheickPrice decodes the two chosen cabins from JSON and checks their fare. On submit it stores
 * the entry and publishes the answer; otherwise it toasts the cabin's rule and the fare. Results
 * reach the fragment through uiChange.
 */
package com.soltevik.tmc.ui.trip;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.FragmentManager;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.CheckPriceDto;
import com.soltevik.tmc.entity.res.ProApplyDetailDto;
import com.soltevik.tmc.entity.res.SearchAirlineRTDto;
import com.soltevik.tmc.entity.res.SearchCabinDto;
import com.soltevik.tmc.entity.res.SearchCabinRTDto;
import com.soltevik.tmc.entity.res.TrainTravelCriteriaDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.ui.trip.entity.FlightApplySumitEntity;
import com.soltevik.tmc.ui.trip.entity.FlightRuleEntity;
import com.soltevik.tmc.ui.trip.entity.FlightSearchEntity;
import com.soltevik.tmc.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;

/**
 * 往返机票舱位 fragment 的 vm: the cabins of the outbound and return flights, the flight travel
 * standard, the project, and the price check of the chosen cabins.
 */
public class TripFlightRTDetailViewModel extends ToolbarViewModel<HotelModel> {

    /**
     * A non-static inner class, so each instance belongs to this view model.
     */
    public class UIChangeObservable {
        /** Two lists: the outbound flight's cabins, then the return flight's. */
        public ObservableValue<List<List<SearchCabinRTDto>>> cabinList = new ObservableValue<>();
        public ObservableValue<String> goLogo = new ObservableValue<>();
        public ObservableValue<String> backLogo = new ObservableValue<>();
        /**
         * The result of getAirportCriteria.
         */
        public ObservableValue<TrainTravelCriteriaDto.ResultDTO> criteriaResult = new ObservableValue<>();
        public ObservableValue<ProApplyDetailDto> proApplyDetail = new ObservableValue<>();
        /**
         * Set only by a submit price check, and always after submitEntity.
         */
        public ObservableValue<CheckPriceDto> checkPrice = new ObservableValue<>();
    }

    public UIChangeObservable uiChange = new UIChangeObservable();

    public FragmentManager fragmentManager;
    public ArrayList<String> advanceReason;
    public ArrayList<String> lowerPriceReason;
    /** The travel standard's content, handed on to the submit screen. */
    public String content;
    /** The cabins whose price was checked last, for the submit screen. */
    public FlightApplySumitEntity submitEntity;

    /**
     * The flight lines start hidden.
     */
    public ObservableInt gbLayView = new ObservableInt(View.GONE);
    /**
     * Stays "" until initViewData builds it.
     */
    public ObservableField<String> goFlightText = new ObservableField<>("");
    public ObservableField<String> backFlightText = new ObservableField<>("");

    public TripFlightRTDetailViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /** The second half of the title: the arrival city after the departure city. */
    public void setTitleText_b(String text) {
        // Appends to the current title, so the departure city must be set first. "北京" followed by
        // "上海" gives "北京 ⇌ 上海". A second call appends again.
        titleText.set(titleText.get() + " ⇌ " + text);
    }

    /** Shows (0) or hides the outbound and return flight lines. */
    public void setGbLayView(int visibility) {
        // Takes a View visibility constant: VISIBLE (0), INVISIBLE or GONE.
        gbLayView.set(visibility);
    }

    public void initViewData(SearchAirlineRTDto go, SearchAirlineRTDto.Rtflights back, FlightSearchEntity search) {
        uiChange.goLogo.setValue(go.getAirlinePic());
        uiChange.backLogo.setValue(back.getAirlinePic());
        // For example, "去 " + the departure day + " CA1501 08:00-10:15". The return line uses the
        // search's arrTime.
        goFlightText.set("去 " + search.getDepTime() + " " + go.getFlightNo() + " " + go.getDepartTime() + "-" + go.getArriveTime());
        backFlightText.set("返 " + search.getArrTime() + " " + back.getFlightNo() + " " + back.getDepartTime() + "-" + back.getArriveTime());
        // The outbound flight with its day and the return flight with its own day are sent
        // together. The answer is the two lists that cabinList holds.
        model.searchCabinRT(go.getFlightNo(), search.getDepTime(), back.getFlightNo(), search.getArrTime(), AppApplication.owner, model.getToken())
                .compose(RxSchedulers.<List<List<SearchCabinRTDto>>>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscribe(disposable);
                        showDialog();
                    }
                }).subscribe(new HttpObserver<List<List<SearchCabinRTDto>>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(List<List<SearchCabinRTDto>> result) {
                dismissDialog();
                uiChange.cabinList.setValue(result);
            }
        });
    }

    /** The company's travel standard for flights (type 1). */
    public void getAirportCriteria() {
        // No dialog and no onError override, so a failure is handled only by HttpObserver's
        // defaults.
        model.getTravelCriteria(1, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.<TrainTravelCriteriaDto.ResultDTO>schedulersTransformer())
                .subscribe(new HttpObserver<TrainTravelCriteriaDto.ResultDTO>() {
                    @Override
                    public void onResult(TrainTravelCriteriaDto.ResultDTO result) {
                        uiChange.criteriaResult.setValue(result);
                    }
                });
    }

    /** The project the trip is applied under; a search without a project (id -1) has none. */
    public void selectProDetail(Long proId) {
        // A null or negative id makes no request. The -1 sent by TripApplyFragment means no
        // project.
        if (proId == null || proId < 0) {
            return;
        }
        model.proDetail(proId, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.<ProApplyDetailDto>schedulersTransformer())
                .subscribe(new HttpObserver<ProApplyDetailDto>() {
                    @Override
                    public void onResult(ProApplyDetailDto result) {
                        uiChange.proApplyDetail.setValue(result);
                    }
                });
    }

    /**
     * Checks the live fare of the chosen outbound and return cabins. To submit, the answer goes to
     * checkPrice; for a rule link, the cabin's refund and change rule is shown with the fare.
     */
    public void cheickPrice(final FlightApplySumitEntity entry, final boolean submit, final FlightRuleEntity rule) {
        // The cabins were stored as JSON in the entry, and each is decoded here to get its flight
        // and cabin numbers.
        SearchCabinDto go = GsonUtils.gsonToBean(entry.getCabinJson(), SearchCabinDto.class);
        SearchCabinDto back = GsonUtils.gsonToBean(entry.getCabinJson_b(), SearchCabinDto.class);
        // The outbound leg uses getFlightDate and the return leg uses getFlightDate_b.
        model.checkPriceRT(go.getFlightNo(), go.getCabinNo(), entry.getFlightDate(), back.getFlightNo(), back.getCabinNo(),
                entry.getFlightDate_b(), AppApplication.owner, model.getToken())
                .compose(RxSchedulers.<CheckPriceDto>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscribe(disposable);
                        showDialog();
                    }
                }).subscribe(new HttpObserver<CheckPriceDto>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(CheckPriceDto result) {
                dismissDialog();
                if (submit) {
                    // Stored before checkPrice is published, so the observer of checkPrice can
                    // read the entry.
                    submitEntity = entry;
                    uiChange.checkPrice.setValue(result);
                } else {
                    // Needs rule when submit is false. The toast reads, for example, "经济舱 退改规则：…"
                    // followed by a new line and "往返票价 ¥1230".
                    ToastUtils.showLong(rule.getCabinName() + " 退改规则：" + rule.getRule() + "\n往返票价 ¥" + result.getAtdPrice().getPrice());
                }
            }
        });
    }
}
