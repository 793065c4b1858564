/*
 * Builds the round-trip summary from the fields the fragment fills, and posts the application once
 * the user confirms. initViewData turns the two legs' JSON, the checked fare and the traveller
 * into bound texts. submitCommand collects the extra values and sends them with the entity and the
 * token through the model; on success it sets submitted and resultText. The submitted flag links
 * the two: after the first success, every further tap does nothing.
 */
package com.soltevik.tmc.ui.trip;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.RankManagerVo;
import com.soltevik.tmc.entity.res.CheckPriceDto;
import com.soltevik.tmc.entity.res.SearchAirlineRTDto;
import com.soltevik.tmc.entity.res.SearchCabinDto;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.ui.trip.entity.FlightApplyRtSumitEntity;
import com.soltevik.tmc.utils.CardNoUtils;
import com.soltevik.tmc.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import unnamed.BindingAction;
import unnamed.BindingCommand;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;

/**
 * 往返机票申请提交 fragment 的 vm: shows the chosen round trip, its fare and the traveller, and sends
 * the application; the answer (the application's number, now under approval) shows on the screen.
 */
public class TripRTSubmitViewModel extends ToolbarViewModel<HotelModel> {
    public FlightApplyRtSumitEntity entity;
    public CheckPriceDto checkPrice;
    public String ticketTime;
    public String content;
    /** The reasons given for the rules broken, by rule ("lowerPriceReason", "advanceReason"). */
    public Map<String, ArrayList<String>> reasons = new HashMap<>();

    public ObservableField<String> goText = new ObservableField<>("");
    public ObservableField<String> backText = new ObservableField<>("");
    public ObservableField<String> priceText = new ObservableField<>("");
    public ObservableField<String> passengerText = new ObservableField<>("");
    public ObservableField<String> resultText = new ObservableField<>("");
    /**
     * Set only after a successful answer, which stops a second application for the same trip; a
     * failed request leaves it false so the user can try again.
     */
    public ObservableBoolean submitted = new ObservableBoolean(false);

    public TripRTSubmitViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
        setTitleText("提交申请");
    }

    /**
     * Reads entity and checkPrice without null checks, so the fragment must fill them first. The
     * identity number is masked through CardNoUtils before it is shown, and an absent number shows
     * as empty.
     */
    public void initViewData() {
        goText.set("去程 " + leg(entity.getGoJsonFlight(), entity.getGoJsonCan(), entity.getFlightDate()));
        backText.set("返程 " + leg(entity.getBackJsonFlight(), entity.getBackJsonCan(), entity.getFlightDate_b()));
        priceText.set("往返票价 ¥" + checkPrice.getAtdPrice().getPrice() + "    出票时限 " + ticketTime);
        UserDto user = model.getUser();
        passengerText.set("乘机人 " + user.getName() + "  " + (user.getIdNo() == null ? "" : CardNoUtils.getCardNoJM(user.getIdNo())));
    }

    /**
     * Parses one leg's flight JSON and cabin JSON and joins them as "date flightNo depart-arrive
     * departTime-arriveTime cabin(cabinNo)".
     */
    private static String leg(String flightJson, String cabinJson, String date) {
        SearchAirlineRTDto flight = GsonUtils.gsonToBean(flightJson, SearchAirlineRTDto.class);
        SearchCabinDto cabin = GsonUtils.gsonToBean(cabinJson, SearchCabinDto.class);
        return date + " " + flight.getFlightNo() + " " + flight.getDepartCity() + "-" + flight.getArriveCity() + " "
                + flight.getDepartTime() + "-" + flight.getArriveTime() + " " + cabin.getCabin() + "(" + cabin.getCabinNo() + ")";
    }

    public BindingCommand submitCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            if (submitted.get()) {
                return;
            }
            Map<String, String> extra = new HashMap<>();
            extra.put("owner", String.valueOf(AppApplication.owner));
            extra.put("price", checkPrice.getAtdPrice().getPrice());
            // An absent ticket time or criteria is sent as an empty string rather than left out of
            // the map.
            extra.put("ticketTime", ticketTime == null ? "" : ticketTime);
            extra.put("criteria", content == null ? "" : content);
            // the rules broken, with their reasons, as RankManagerVo JSON as the application screens read it; none, nothing
            if (!reasons.isEmpty()) {
                RankManagerVo standard = content == null ? null : GsonUtils.gsonToBean(content, RankManagerVo.class);
                // The advance-booking days come from the parsed criteria, and are 0 when there is
                // no criteria or it has no advanceBook part. Example: if only advanceReason is
                // given and the criteria's advanceBook sum is 3, the result is AdvanceBookDTO(3,
                // that list) and LowPriceDTO(null), because the missing key reads as null.
                int days = standard == null || standard.getAdvanceBook() == null ? 0 : standard.getAdvanceBook().getSum();
                extra.put("criteriaReasons", GsonUtils.toJsonString(new RankManagerVo(null, new RankManagerVo.LowPriceDTO(reasons.get("lowerPriceReason")),
                        new RankManagerVo.AdvanceBookDTO(days, reasons.get("advanceReason")))));
            }
            // The request carries the typed entity, the extra map and the user's token, and its
            // answer is a Long id.
            model.flightApplyRT(entity, extra, model.getToken())
                    .compose(RxSchedulers.<Long>schedulersTransformer())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            addSubscribe(disposable);
                            showDialog();
                        }
                    }).subscribe(new HttpObserver<Long>() {
                @Override
                public void onError(Throwable e) {
                    // The base HttpObserver handles the error first; then the dialog closes and
                    // submitted is left unchanged.
                    super.onError(e);
                    dismissDialog();
                }

                @Override
                public void onResult(Long id) {
                    dismissDialog();
                    submitted.set(true);
                    resultText.set("申请已提交，单号 " + id + "，等待审批");
                    ToastUtils.showLong("提交成功");
                }
            });
        }
    });
}
