package com.soltevik.tmc.ui.apply;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentManager;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.http.BaseResponse;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.ApplyAuditVo;
import com.soltevik.tmc.entity.req.ApplyCancelVo;
import com.soltevik.tmc.entity.res.ApplyCancelDto;
import com.soltevik.tmc.entity.res.AuditPriceDto;
import com.soltevik.tmc.entity.res.TravelApplyApproverDto;
import com.soltevik.tmc.entity.res.TravelApplyDetailDto;
import com.soltevik.tmc.entity.res.TripDto;
import com.soltevik.tmc.ui.apply.bean.InsuranceBean;
import com.soltevik.tmc.ui.base.bean.StipulatesNewBean;
import com.soltevik.tmc.ui.base.pop.price.PopFlightPriceBean;
import com.soltevik.tmc.ui.base.pop.price.PopFlightPriceFragment;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.LogUtils;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;
import unnamed.ApiService;
import unnamed.ApproveOpinionFragment;
import unnamed.NoticeDialog;
import unnamed.SignInfo;
import unnamed.StipulatesPopFragment;

/**
 * Backs the trip application detail screen. It loads the detail, lets an approver approve or
 * reject with a drawn signature, and can urge or cancel the application.
 */
public class NewApplyDetailTripViewModel extends ToolbarViewModel<HotelModel> {
    /**
     * Holds the two server results. Commands read them directly, so either value may still be null
     * when a button is tapped.
     */
    public ApplyDataHolder applyData;
    public ObservableField<String> applicantName = new ObservableField<>("");
    //返程标题
    public ObservableField<String> backTitle = new ObservableField<>("");
    //申请部门
    public ObservableField<String> applicantDept = new ObservableField<>("");
    //申请事由
    public ObservableField<String> tripReason = new ObservableField<>("");
    //订单号
    public ObservableField<String> tripNo = new ObservableField<>("");
    //订单状态
    public ObservableField<String> applyStatus = new ObservableField<>("");
    //备注
    public ObservableField<String> remarkText = new ObservableField<>("");
    public ObservableField<Integer> rightTextVisibility = new ObservableField<>(View.GONE);
    //整个标题
    public ObservableField<String> subtitle = new ObservableField<>("");
    public ObservableField<Integer> changeButtonVisibility = new ObservableField<>(View.GONE);
    //取消按钮显示隐藏
    public ObservableField<Integer> cancelButtonVisibility = new ObservableField<>(View.GONE);
    //航班号
    public ObservableField<String> flightNo = new ObservableField<>("");
    //舱位名称
    public ObservableField<String> cabinName = new ObservableField<>("");
    //乘机人姓名
    public ObservableField<String> passengerName = new ObservableField<>("");
    /**
     * Sent as the audit id only when the signed-in user appears in the approver list.
     */
    public Long applyId;
    //出发城市到达城市
    public ObservableField<String> departureCity = new ObservableField<>("");
    //航班类型
    public ObservableField<String> flightType = new ObservableField<>("直达");
    //订单详情的id
    public Long detailId = 0L;
    public ObservableField<StipulatesNewBean> stipulates = new ObservableField<>(new StipulatesNewBean());
    //乘机日期
    public ObservableField<String> tripDate = new ObservableField<>("");
    //起飞时间
    public ObservableField<String> departureTime = new ObservableField<>("");
    //到达时间
    public ObservableField<String> arrivalTime = new ObservableField<>("");
    public ObservableField<String> priceText = new ObservableField<String>("");
    //价格详情
    public ObservableField<String> totalPrice = new ObservableField<String>("");
    public ObservableField<String> ticketClass = new ObservableField<String>("");
    public ObservableField<Integer> passengerCount = new ObservableField<>(View.GONE);
    //意外险
    public ObservableField<String> insuranceName = new ObservableField<>("");
    public ObservableField<String> insurancePrice = new ObservableField<>("");
    public ObservableField<String> seatNo = new ObservableField<>("");
    public ObservableField<String> returnFlightType = new ObservableField<>("直达");
    /**
     * Passed unchanged as the audit type and must be set before an approval is sent.
     */
    public String auditType;
    public BindingCommand<Integer> approveCommand, rejectCommand;
    public BindingCommand<String> stipulateCommand;
    public BindingCommand<String> insuranceCommand;
    /**
     * Must be set before any command fires, because every pop-up is started on it.
     */
    public FragmentManager fragmentManager;

    /**
     * Becomes true when the signed-in user is the last approver in the list. Nothing in this class
     * sets it back to false.
     */
    boolean lastApprover;

    public NewApplyDetailTripViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
        applyData = new ApplyDataHolder();
        // Approve and reject share one flow and differ only in the opinion fragment flag and the
        // result code, "y" or "n". Only the first returned signature is used, and an empty result
        // sends nothing.
        approveCommand = new BindingCommand<Integer>(new BindingConsumer<Integer>() {
            @Override
            public void call(Integer o) {
                startPopFragment(new ApproveOpinionFragment("审批意见", false), fragmentManager, null, new ApiCallbacks.SucceedCallback<SignInfo>() {
                    @Override
                    public void onSucceed(List<SignInfo> results) {
                        if (results != null && results.size() > 0) {
                            LogUtils.i("onSucceed:" + results.get(0));
                            Upload(results.get(0), "y");
                        }
                    }
                });
            }
        });

        insuranceCommand = new BindingCommand<>(new BindingConsumer() {
            @Override
            public void call(Object o) {
                // Does nothing until the detail is loaded with at least one flight, and shows only
                // the first flight's insurance.
                if (applyData.travelApplyDetail.getValue() == null || applyData.travelApplyDetail.getValue().getTravelFlights().isEmpty()) {
                    return;
                }
                InsuranceBean ins = applyData.travelApplyDetail.getValue().getTravelFlights().get(0).getIns();
                ToastUtils.showDialog(ins.getName(), ins.getBrief(), "已知晓", new OnDialogButtonClickListener<NoticeDialog>() {
                    @Override
                    public boolean onClick(NoticeDialog dialog, View v) {
                        return false;
                    }
                });
            }
        });


        rejectCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
            @Override
            public void call(Integer o) {
                startPopFragment(new ApproveOpinionFragment("审批意见", true), fragmentManager, null, new ApiCallbacks.SucceedCallback<SignInfo>() {
                    @Override
                    public void onSucceed(List<SignInfo> results) {
                        if (results != null && results.size() > 0) {
                            LogUtils.i("onSucceed:" + results.get(0));
                            Upload(results.get(0), "n");
                        }
                    }
                });
            }
        });

        //价格详情
        new BindingCommand<Integer>(new BindingConsumer<Integer>() {
            @Override
            public void call(Integer o) {
                // Needs both results loaded and at least one booked passenger, or no pop-up opens.
                // Only the first passenger and the first flight are shown.
                if (applyData.auditPrice.getValue() == null || applyData.travelApplyDetail.getValue() == null) {
                    return;
                }
                PopFlightPriceBean mPriceBean = new PopFlightPriceBean();
                AuditPriceDto value = applyData.auditPrice.getValue();
                if (value != null && value.getBookPassengers() != null && value.getBookPassengers().size() > 0) {
                    AuditPriceDto.BookPassengerDto bookPassenger = value.getBookPassengers().get(0);
                    TravelApplyDetailDto travelApplyDetail = applyData.travelApplyDetail.getValue();
                    mPriceBean.setAirName(travelApplyDetail.getTravelFlights().get(0).getDepAirportName() + "-" + travelApplyDetail.getTravelFlights().get(0).getArrAirportName());
                    mPriceBean.setStarTime(travelApplyDetail.getTravelFlights().get(0).getStartDate());
                    mPriceBean.setTaxFee(bookPassenger.getTaxFee());
                    mPriceBean.setAgeType(bookPassenger.getAgeType());
                    mPriceBean.setSalePrice(bookPassenger.getSalePrice());
                    mPriceBean.setFuelFee(bookPassenger.getFuelFee());
                    mPriceBean.setInsName(bookPassenger.getInsName());
                    mPriceBean.setInsNameprice(bookPassenger.getPretium());
                    mPriceBean.setPassengerName(bookPassenger.getName());
                    mPriceBean.setPassengerCardNo(bookPassenger.getCardNo());
                    mPriceBean.setPassengerPhone(bookPassenger.getPhone());
                    mPriceBean.setPassengerSex(bookPassenger.getGender());
                    mPriceBean.setAllPrice(value.getAllPrice() + "");
                    PopFlightPriceFragment bottomPopup = new PopFlightPriceFragment(mPriceBean);
                    startPopFragment(bottomPopup, fragmentManager, null, null);
                }
            }
        });

        stipulateCommand = new BindingCommand<String>(new BindingConsumer() {
            @Override
            public void call(Object o) {
                // After initViewData this is never null, because it falls back to the generic
                // rules.
                startPopFragment(new StipulatesPopFragment(stipulates.get()), fragmentManager, null, null);
            }
        });
    }


    //审批
    public void Audit(ApplyAuditVo vo) {
        // On success the detail is reloaded so that status and buttons match the new state. On
        // failure only the error message is shown.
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
                    public void accept(BaseResponse<Object> data) throws Exception {
                        dismissDialog();
                        initViewData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        ToastUtils.showLong("Error:" + throwable.getMessage());
                    }
                })
        );
    }

    /**
     * Uploads the signature image first, then sends the audit with the returned URL. If the upload
     * fails, no audit is sent.
     */
    public void Upload(SignInfo info, String result) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        info.getSignBitmap().compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        RequestBody requestFile = RequestBody.create(MediaType.parse("form-data"), b);
        MultipartBody.Part formData = MultipartBody.Part.createFormData("file", "signPic.png", requestFile);
        model.upload(formData, model.getToken())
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
            public void onResult(String url) {
                dismissDialog();
                LogUtils.i("urlssss:" + url);
                ApplyAuditVo vo = new ApplyAuditVo();
                // Flight fields come from the price result when it exists. Otherwise they come
                // from the first flight of the detail, which supplies only the flight number and
                // price.
                AuditPriceDto value = applyData.auditPrice.getValue();
                if (value != null) {
                    vo.setSearchNo(value.getSearchNo());
                    vo.setFlightNo(value.getFlightNo());
                    vo.setCabinNo(value.getCabin().getCabinNo());
                    vo.setDiscount(value.getCabin().getDiscount());
                    vo.setFdPrice(value.getCabin().getFdPrice());
                    // Expects a cabin and at least one booked passenger in the price result.
                    vo.setProductKey(value.getBookPassengers().get(0).getProductKey());
                } else if (applyData.travelApplyDetail.getValue() != null && applyData.travelApplyDetail.getValue().getTravelFlights().size() > 0) {
                    TripDto tripDto = applyData.travelApplyDetail.getValue().getTravelFlights().get(0);
                    vo.setFlightNo(tripDto.getFlightNo());
                    vo.setFdPrice(tripDto.getPrice() + "");
                } else {
                    ToastUtils.showShort("航班舱位数据查询失败。。。");
                }
                // The id is set only if the current user is among the approvers of the loaded
                // detail. A repeated match just sets the same value again.
                List<TravelApplyApproverDto> approvers = applyData.travelApplyDetail.getValue() == null ? new ArrayList<TravelApplyApproverDto>() : applyData.travelApplyDetail.getValue().getApprovers();
                for (TravelApplyApproverDto dto : approvers) {
                    if (model.getUser().getId().equals(dto.getUserId())) {
                        vo.setId(applyId);
                    }
                }
                vo.setOwner(AppApplication.owner);
                vo.setRemark(info.getReson());
                vo.setSignUrl(url);
                vo.setType(auditType);
                vo.setWay("APP");
                vo.setTravelWay(0);
                vo.setResoult(result);
                Audit(vo);
            }
        });
    }

    /**
     * Asks the server to urge the approvers of this application. The toast appears only on
     * success, and the dialog closes either way.
     */
    public void callAudit(String applyNumber) {
        model.urgeAudit(applyNumber, AppApplication.owner, 4, model.getToken())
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
            public void onResult(String aVoid) {
                ToastUtils.showLong("催审成功");
                dismissDialog();
            }
        });
    }

    /**
     * The right text stays hidden in every case. The right toolbar action appears only when
     * isRight is true.
     */
    public void initToolbar(boolean isRight, boolean isRightTxt) {
        setRightTextVisible(View.GONE);
        setTitleText("出差详情");
        if (isRight) {
            changeToolBar();
        }
    }

    public class ApplyDataHolder {
        public ObservableValue<TravelApplyDetailDto> travelApplyDetail = new ObservableValue<>();
        public ObservableValue<AuditPriceDto> auditPrice = new ObservableValue<>();
    }

    /**
     * Loads the detail, records whether the user is the last approver and fills in the change and
     * refund rules. On failure the screen shows its load-failed state.
     */
    public void initViewData() {
        model.applyDetail(detailId, AppApplication.owner, model.getToken())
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
                loadFailed();
            }

            @Override
            public void onResult(TravelApplyDetailDto data) {
                dismissDialog();
                applyData.travelApplyDetail.setValue(data);
                List<TravelApplyApproverDto> approvers = data.getApprovers();

                if (approvers != null && approvers.size() > 0) {
                    // Comparing longValue makes two Long objects with the same id match, whereas
                    // == on Long compares references.
                    if (model.getUser().getId().longValue() == approvers.get(approvers.size() - 1).getUserId().longValue()) {
                        lastApprover = true;
                    }
                }


                if (data != null && data.getTravelFlights() != null && data.getTravelFlights().size() > 0) {
                    StipulatesNewBean changeAndRefundResult = data.getTravelFlights().get(0).getChangeAndRefundResult();
                    if (changeAndRefundResult != null) {
                        stipulates.set(changeAndRefundResult);
                    }
                }

                // Falls back to generic rule text when no rules or no refund part came back, so
                // the rules pop-up always has text. The whole bean is replaced, including any
                // change rule the server sent.
                if (stipulates.get() == null || stipulates.get().getRefundStipulate() == null) {
                    StipulatesNewBean stipulatesNewBean = new StipulatesNewBean();
                    stipulatesNewBean.setProductType("");
                    StipulatesNewBean.RefundStipulate refundStipulate = new StipulatesNewBean.RefundStipulate();
                    refundStipulate.setComment("退票规则以航空公司最新规定为准，可电话咨询客服");
                    stipulatesNewBean.setRefundStipulate(refundStipulate);
                    StipulatesNewBean.ChangeStipulate changeStipulate = new StipulatesNewBean.ChangeStipulate();
                    changeStipulate.setComment("改签规则以航空公司最新规定为准，可电话咨询客服");
                    stipulatesNewBean.setChangeStipulate(changeStipulate);
                    stipulatesNewBean.setCabinluggage("手提行李以航空公司最新规定为准，可电话咨询客服");
                    stipulates.set(stipulatesNewBean);
                }

            }
        });
    }


    /**
     * Cancels through a separately signed endpoint, sending the request as JSON with an MD5
     * signature. The screen closes only when the result status is 1; otherwise only the message is
     * shown.
     */
    public void cancelApply(Long id) {
        ApplyCancelVo vo = new ApplyCancelVo();
        vo.setOwner(AppApplication.owner);
        vo.setToken(model.getToken());
        vo.setSourceAppId("APP");
        vo.setId(id);
        vo.setType(1);

        // A fresh 16-character nonce on every call gives each request a different signature.
        final String nonce = SignUtils.getRandomString(16);
        final String secretKey = "tmcnew_travecancel_svr";
        final String sign = SignUtils.calData(vo, nonce, secretKey);
        final String sid = "YOUR_APP_ID";
        RetrofitClient.getInstance2().create(ApiService.class).
                tmcApplyCancel(sid, GsonUtils.gsonString(vo), nonce,
                        secretKey, "MD5", sign).
                compose(RxSchedulers.schedulersTransformer()).
                doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<ApplyCancelDto>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(ApplyCancelDto data) {
                dismissDialog();
                if (data != null && data.getResultData() != null) {
                    ToastUtils.showLong(data.getResultData().getMsg() + "");
                    if (data.getResultData().getStatus() == 1) {
                        finish();
                    }
                }
            }
        });
    }
}
