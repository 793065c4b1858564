/*
 * Holds the state of the flight-application approval screen and makes its model calls.
 * initViewData fetches the application into events.detailData; selectFlightList or selectFlightT
 * fetch a live fare into events.priceData without a loading dialog. Upload sends the signature
 * image, then builds an ApplyAuditVo from the latest fare, or else the application's first flight,
 * together with approveNo and applyType. It hands the vo to Audit, which posts it and then calls
 * initViewData again so the screen redraws with the new state. applyId must be set before loading,
 * and approveNo before sending.
 */
package com.soltevik.tmc.ui.mytmc;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.FragmentManager;

import com.soltevik.http.BaseResponse;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.ApplyAuditVo;
import com.soltevik.tmc.entity.res.AuditPriceDto;
import com.soltevik.tmc.entity.res.TravelApplyDetailDto;
import com.soltevik.tmc.entity.res.TripDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import java.io.ByteArrayOutputStream;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;
import unnamed.SignInfo;
import unnamed.ToastUtils;

/**
 * The approver's view of a flight travel application: loads the application, the live fare of
 * its flight when it is the user's turn, and sends the approval (with or without a signature).
 * The flight legs are shown through the go / back fields the screen fills.
 */
public class ApprovelDetailTripViewModel extends ToolbarViewModel<HotelModel> {
    /** The application's id and its approval type ("4" travel application). */
    public Long applyId;
    /**
     * Copied unchanged into the vo's type when Upload sends the approval.
     */
    public String applyType;
    /** The user's approver entry number, set by the screen when it is their turn. */
    public Long approveNo;
    public FragmentManager fragmentManager;
    /**
     * Shared by the load and send paths: Upload reads back both values that the loaders published.
     */
    public Events events = new Events();

    //去程
    public ObservableField<String> goDateText = new ObservableField<>("");
    public ObservableField<String> goFlightTime = new ObservableField<>("");
    public ObservableField<String> goDepartTime = new ObservableField<>("");
    public ObservableField<String> goArriveTime = new ObservableField<>("");
    public ObservableInt goNextDayVisible = new ObservableInt(View.GONE);
    public ObservableField<String> goOperatingFlight = new ObservableField<>("");
    public ObservableField<String> goFlightNo = new ObservableField<>("");
    public ObservableField<String> goPlaneInfo = new ObservableField<>("");
    public ObservableInt goSharedVisible = new ObservableInt(View.GONE);
    public ObservableField<String> goFactFlight = new ObservableField<>("");
    public ObservableField<String> goStopType = new ObservableField<>("");
    public ObservableField<String> goDepartAirport = new ObservableField<>("");
    public ObservableField<String> goArriveAirport = new ObservableField<>("");
    //返程
    public ObservableField<String> backDateText = new ObservableField<>("");
    public ObservableField<String> backFlightTime = new ObservableField<>("");
    public ObservableField<String> backDepartTime = new ObservableField<>("");
    public ObservableField<String> backArriveTime = new ObservableField<>("");
    public ObservableInt backNextDayVisible = new ObservableInt(View.GONE);
    public ObservableField<String> backOperatingFlight = new ObservableField<>("");
    public ObservableField<String> backFlightNo = new ObservableField<>("");
    public ObservableField<String> backPlaneInfo = new ObservableField<>("");
    public ObservableInt backSharedVisible = new ObservableInt(View.GONE);
    public ObservableField<String> backFactFlight = new ObservableField<>("");
    public ObservableField<String> backStopType = new ObservableField<>("");
    public ObservableField<String> backDepartAirport = new ObservableField<>("");
    public ObservableField<String> backArriveAirport = new ObservableField<>("");

    /** What the screen observes: the application, and the live fare. */
    public class Events {
        /**
         * Written by initViewData and read by Upload as the fallback fare source, which
         * dereferences it when no live fare exists; the application must therefore have loaded
         * before a signed approval is sent without a fare.
         */
        public ObservableValue<TravelApplyDetailDto> detailData = new ObservableValue<>();
        /**
         * Stays unset until a fare request returns; Upload prefers it over the application's own
         * flight.
         */
        public ObservableValue<AuditPriceDto> priceData = new ObservableValue<>();
    }

    public ApprovelDetailTripViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /** Title of the approval screen; it has no right-hand action, whatever the flags. */
    public void initToolbar(boolean isRight, Boolean isRightTxt) {
        setTitleText("审批详情");
        setRightTextVisible(View.GONE);
    }

    /** Loads the application {@code applyId}. */
    public void initViewData() {
        // Fetches with the global owner and the model's token; the loading dialog opens on
        // subscribe and closes in onError, after the base handling, and in onResult.
        model.applyDetail(applyId, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<TravelApplyDetailDto>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(TravelApplyDetailDto data) {
                dismissDialog();
                // Publishing the value is what tells the screen to redraw; Audit relies on this
                // same call to show the result of a decision.
                events.detailData.setValue(data);
            }
        });
    }

    /** The live fare of a one-way flight. */
    public void selectFlightList(TripDto trip) {
        // Nulls for the return flight number and date request the outbound leg alone.
        loadPrice(trip.getFlightNo(), trip.getGoDate(), null, null);
    }

    /** The live fare of a round trip, both legs. */
    public void selectFlightT(TripDto trip) {
        loadPrice(trip.getFlightNo(), trip.getGoDate(), trip.getFlightNoBack(), trip.getBackDate());
    }

    private void loadPrice(String flightNo, String goDate, String flightNoBack, String backDate) {
        // No dialog is shown here, and priceData is set only in onResult, so after a failed
        // request Upload uses any earlier fare or falls back to the application's flight.
        model.auditFlightPrice(applyId, flightNo, goDate, flightNoBack, backDate, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(new HttpObserver<AuditPriceDto>() {
                    @Override
                    public void onResult(AuditPriceDto data) {
                        events.priceData.setValue(data);
                    }
                });
    }

    /** Sends the approval, then reloads the application to show its new state. */
    public void Audit(ApplyAuditVo vo) {
        // The dialog opens on subscribe and closes on both paths; addSubscribe registers the
        // subscription with the view model.
        addSubscribe(model.audit(vo, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> response) throws Exception {
                        dismissDialog();
                        // A response with success false shows its message and still reloads, so
                        // the screen reflects the server state after any reply; a thrown error
                        // only shows a toast and skips the reload.
                        if (!response.getSuccess()) {
                            ToastUtils.showLong(response.getMsg());
                        }
                        initViewData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        ToastUtils.showLong("Error:" + throwable.getMessage());
                    }
                }));
    }

    /**
     * Uploads the signature, then sends the approval ("y"/"n") with its URL, the opinion and the
     * fare the approver saw (the live fare, or else the application's flight).
     */
    public void Upload(final SignInfo info, final String result) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The signature is JPEG-encoded at quality 100 into memory and posted as the multipart
        // field "file"; the upload comes first, and nothing is audited until it returns a URL.
        info.getSignBitmap().compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "signPic.png",
                RequestBody.create(MediaType.parse("form-data"), bytes.toByteArray()));
        model.upload(file, model.getToken())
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
                // After a failed upload the dialog closes and the approval is not sent.
                dismissDialog();
            }

            @Override
            public void onResult(String url) {
                // The upload dialog closes before Audit opens its own dialog for the second
                // request.
                dismissDialog();
                ApplyAuditVo vo = new ApplyAuditVo();
                AuditPriceDto price = events.priceData.getValue();
                // A live fare supplies the full booking data: search number, flight, cabin number,
                // discount, cabin price and the first book passenger's product key, so
                // bookPassengers must hold at least one entry.
                if (price != null) {
                    vo.setSearchNo(price.getSearchNo());
                    vo.setFlightNo(price.getFlightNo());
                    vo.setCabinNo(price.getCabin().getCabinNo());
                    vo.setDiscount(price.getCabin().getDiscount());
                    vo.setFdPrice(price.getCabin().getFdPrice());
                    vo.setProductKey(price.getBookPassengers().get(0).getProductKey());
                } else if (events.detailData.getValue().getTravelFlights().size() > 0) {
                    TripDto flight = events.detailData.getValue().getTravelFlights().get(0);
                    vo.setFlightNo(flight.getFlightNo());
                    vo.setFdPrice(flight.getPrice());
                } else {
                    // When neither source is available the toast is shown, and the vo is still
                    // sent without any flight fields.
                    ToastUtils.showShort("航班舱位数据查询失败。。。");
                }
                // approveNo becomes the vo id; it is null unless the screen has set it.
                vo.setId(approveNo);
                vo.setOwner(AppApplication.owner);
                vo.setRemark(info.getReson());
                vo.setSignUrl(url);
                vo.setType(applyType);
                // The way and travel way are fixed for every approval from this screen; result is
                // the "y" or "n" outcome passed in.
                vo.setWay("APP");
                vo.setTravelWay(0);
                vo.setResoult(result);
                Audit(vo);
            }
        });
    }
}
