package com.soltevik.tmc.ui.tripnew;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.base.BaseFragment;
import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.ApproveDto;
import com.soltevik.tmc.entity.req.BankCardDetailVo;
import com.soltevik.tmc.entity.req.PlaneChangeAuditVo;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.TrainChangeAuditDetailDto;
import com.soltevik.tmc.ui.train.TrainTimeTableFragment;
import com.soltevik.tmc.utils.CardNoUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApplyCancelDialog;
import unnamed.ApproveAuditAdapter;
import unnamed.ApproveOpinionFragment;
import unnamed.DateUtils;
import unnamed.FragmentChangeTrainTicketAuditDetailBinding;
import unnamed.LogUtils;
import unnamed.NoSignAgreeDialog;
import unnamed.NoSignRefundDialog;
import unnamed.SignInfo;
import unnamed.ToastUtils;
import unnamed.ViewModelFactory;

/**
 * Detail screen for a train ticket change request: shows the original and the new train, the
 * passenger and the approval chain, and offers approve, reject and cancel-request actions
 * depending on the viewer and on the request state.
 */
public class ChangeTrainTicketAuditDetailFragment extends BaseFragment<FragmentChangeTrainTicketAuditDetailBinding, ChangeTrainTicketAuditDetailViewModel> {
    private Long id;
    private List<ApproveDto> auditorList;
    private ApproveAuditAdapter trainAuditorAdapter;
    private NoSignAgreeDialog noSignAgreeDialog;
    private ApplyCancelDialog applyCancelDialog;
    private NoSignRefundDialog noSignRefundDialog;
    private BankCardDetailVo bankCardDetailVo;
    private int type;
    private TrainChangeAuditDetailDto.ResultDataDTO.TravelFlightsDTO.TrainBookOrderVosDTO.TrainVoDTO trainVo;
    private TrainChangeAuditDetailDto.ResultDataDTO.TravelFlightsDTO.ChangeBookDtoDTO.TrainVoDTO changeTrainVo;

    /**
     * Only statuses 3, 4, 6, 7 and 9 have a stamp image. Any other status leaves the image exactly
     * as it was, so a hidden stamp stays hidden.
     */
    private void showState(int status) {
        switch (status) {
            case 3:
                binding.auditStateImage.setBackgroundResource(R.mipmap.approve_list_status_apass);
                binding.auditStateImage.setVisibility(View.VISIBLE);
                break;
            case 4:
                binding.auditStateImage.setBackgroundResource(R.mipmap.apply_list_status_finish);
                binding.auditStateImage.setVisibility(View.VISIBLE);
                break;
            case 6:
                binding.auditStateImage.setBackgroundResource(R.mipmap.apply_list_status_approving);
                binding.auditStateImage.setVisibility(View.VISIBLE);
                break;
            case 7:
                binding.auditStateImage.setBackgroundResource(R.mipmap.approve_list_status_arealdy);
                binding.auditStateImage.setVisibility(View.VISIBLE);
                break;
            case 9:
                binding.auditStateImage.setBackgroundResource(R.mipmap.apply_list_status_untreated);
                binding.auditStateImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs once per level of grouped approvers, in order. It decides whether the cancel button and
     * the approve/reject bar are visible. It also records which approval entry the current user
     * acts on in viewModel.ticketId.
     */
    private void inspectApprovers(List<ApproveDto> auditorLists, TrainChangeAuditDetailDto.ResultDataDTO travelApprove) {
        for (int i = 0; i < auditorLists.size(); i++) {
            boolean isLast = false;
            boolean isLastNode = false;
            if (travelApprove.getCreater() != null) {
                if (travelApprove.getCreater().getUserId().longValue() == viewModel.model.getUser().getId().intValue()) {
                    isLast = false;
                    isLastNode = false;
                } else {
                    if (i == auditorLists.size() - 1) {
                        isLastNode = true;
                        for (int j = 0; j < auditorLists.get(i).getList().size(); j++) {
                            if (auditorLists.get(i).getList().get(j).getUserId() != null && auditorLists.get(i).getList().get(j).getUserId().intValue() == viewModel.model.getUser().getId().intValue()) {
                                isLast = true;
                                break;
                            } else {
                                isLast = false;
                            }
                        }
                    }
                }
            } else {
                if (i == auditorLists.size() - 1) {
                    isLastNode = true;
                    for (int j = 0; j < auditorLists.get(i).getList().size(); j++) {
                        if (auditorLists.get(i).getList().get(j).getUserId() != null && auditorLists.get(i).getList().get(j).getUserId().intValue() == viewModel.model.getUser().getId().intValue()) {
                            isLast = true;
                            break;
                        } else {
                            isLast = false;
                        }
                    }
                }
            }
            int count = 0;
            boolean isShowOperationBtn = false;
            boolean isReject = false;
            // Within one level, count tallies entries still at result "0" (not acted on). Any "n"
            // marks the level rejected. Both "n" and "y" set the level's show flag to false.
            for (int j = 0; j < auditorLists.get(i).getList().size(); j++) {
                if (auditorLists.get(i).getList().get(j).getUserId() != null && auditorLists.get(i).getList().get(j).getUserId().intValue() == viewModel.model.getUser().getId().intValue()) {
                    isShowOperationBtn = true;
                    // The entry's No must be a numeric string, or parseLong throws. If the user
                    // appears on several levels, the last level visited before the loop breaks
                    // wins.
                    viewModel.ticketId = Long.parseLong(auditorLists.get(i).getList().get(j).getNo());
                }
                if (auditorLists.get(i).getList().get(j).getResoult().equals("0")) {
                    count = count + 1;
                }
                if (auditorLists.get(i).getList().get(j).getResoult().equals("n")) {
                    auditorLists.get(i).setShow(false);
                    isReject = true;
                }
                if (auditorLists.get(i).getList().get(j).getResoult().equals("y")) {
                    auditorLists.get(i).setShow(false);
                }
            }
            // Cancel is offered only from the first level: every first-level entry is still "0",
            // the screen was opened with type 0, and status is below 3. Once any first-level
            // approver has acted, the request can no longer be cancelled here.
            if (i == 0) {
                if (count == auditorLists.get(i).getList().size() && type == 0 && travelApprove.getStatus() < 3) {
                    binding.cancelApplyButton.setVisibility(View.VISIBLE);
                } else {
                    binding.cancelApplyButton.setVisibility(View.GONE);
                }
            }
            // The bar appears for the first level where all entries are pending, the user is one
            // of them, nobody rejected, status is below 3, and type is not 0. The break keeps a
            // later level from hiding it again.
            if (count == auditorLists.get(i).getList().size() && isShowOperationBtn && !isReject && travelApprove.getStatus() < 3 && type != 0) {
                binding.operationLayout.setVisibility(View.VISIBLE);
                break;
            } else {
                binding.operationLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        ((ContainerActivity) getActivity()).initStanusBartransparent();
        viewModel.setTitle();
        viewModel.fragmentManager = getFragmentManager();
        bankCardDetailVo = new BankCardDetailVo();
        bankCardDetailVo.setSourceAppId("APP");
        bankCardDetailVo.setOwner(AppApplication.owner);
        // getLong returns 0 when the "id" argument is absent. That id goes both into the detail
        // request and into cancelApply.
        id = getArguments().getLong("id");
        bankCardDetailVo.setId(id);
        // type defaults to 0. In inspectApprovers, 0 allows only the cancel button, and any other
        // value allows only the approve/reject bar.
        type = getArguments().getInt("audittype",0);
        viewModel.detailRequest = bankCardDetailVo;
        // The detail loads asynchronously, and all result handling happens in the observer set up
        // in initViewObservable.
        viewModel.lineDownPublicBuyTrain();
        // This is only the initial visibility. When the detail arrives and has approvers,
        // inspectApprovers sets the bar again from the approval state, whatever "trip" was.
        if (getArguments().getBoolean("trip")) {
            binding.operationLayout.setVisibility(View.GONE);
        } else {
            binding.operationLayout.setVisibility(View.VISIBLE);
        }
        binding.timetableButton.setOnClickListener(new View.OnClickListener() {//查看原订单车次时刻表
            @Override
            public void onClick(View view) {
                // trainVo is filled only once the detail has loaded. Before that, or when the
                // order has no train data, the tap does nothing.
                if (trainVo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("trainNo", trainVo.getTrainNo());
                    bundle.putString("startTime", trainVo.getFromDate());
                    bundle.putString("startStation", trainVo.getFromStation());
                    bundle.putString("toStation", trainVo.getToStation());
                    viewModel.startContainerActivity(TrainTimeTableFragment.class.getCanonicalName(), bundle);
                }
            }
        });
        binding.changeTimetableButton.setOnClickListener(new View.OnClickListener() {//新车次时刻表
            @Override
            public void onClick(View view) {
                if (changeTrainVo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("trainNo", changeTrainVo.getTrainNo());
                    bundle.putString("startTime", changeTrainVo.getFromDate());
                    bundle.putString("startStation", changeTrainVo.getFromStation());
                    bundle.putString("toStation", changeTrainVo.getToStation());
                    viewModel.startContainerActivity(TrainTimeTableFragment.class.getCanonicalName(), bundle);
                }
            }
        });
        binding.copyChangeOrderNoButton.setOnClickListener(new View.OnClickListener() {//新车次变更订单号复制
            @Override
            public void onClick(View v) {
                // The text copied is whatever the view shows at tap time. Before the detail loads,
                // that is the layout's initial text.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", binding.changeOrderNoText.getText().toString());
                cm.setPrimaryClip(mClipData);
                ToastUtils.showShort("已复制到粘贴板");
            }
        });
        binding.copyOrderNoButton.setOnClickListener(new View.OnClickListener() {//原订单号复制
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", binding.orderNoText.getText().toString());
                cm.setPrimaryClip(mClipData);
                ToastUtils.showShort("已复制到粘贴板");
            }
        });
        binding.rejectButton.setOnClickListener(new View.OnClickListener() {//审批拒绝
            @Override
            public void onClick(View v) {
                // Users with sign state 0 skip the signature flow. The audit request is built
                // directly with an empty sign URL and the typed remark.
                if (viewModel.model.getSignState() == 0) {//未签署协议
                    noSignRefundDialog = new NoSignRefundDialog(getActivity(), R.style.dialog_normal);
                    noSignRefundDialog.setOnSubmitClick(new NoSignRefundDialog.SubmitListener() {
                        @Override
                        public void onClick(String remark) {
                            PlaneChangeAuditVo planeChangeAuditVo = new PlaneChangeAuditVo();
                            planeChangeAuditVo.setToken(viewModel.model.getToken());
                            planeChangeAuditVo.setOwner(AppApplication.owner);
                            planeChangeAuditVo.setSourceAppId("APP");
                            planeChangeAuditVo.setSignUrl("");
                            planeChangeAuditVo.setResoult("n");
                            // ticketId is set only in inspectApprovers, for an entry that belongs
                            // to the current user. Type "4" and travel way 4 are sent unchanged
                            // for both reject and agree.
                            planeChangeAuditVo.setId(viewModel.ticketId);
                            planeChangeAuditVo.setType("4");
                            planeChangeAuditVo.setRemark(remark);
                            planeChangeAuditVo.setTravelWay(4);
                            viewModel.audit(planeChangeAuditVo);
                        }
                    });
                    noSignRefundDialog.show();
                    // The width is changed after show() because the dialog window's attributes are
                    // adjusted after it is shown. For example, a 1080-pixel-wide display gives a
                    // dialog 864 pixels wide.
                    WindowManager m = getActivity().getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    WindowManager.LayoutParams p = noSignRefundDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
                    noSignRefundDialog.getWindow().setAttributes(p);     //设置生效

                } else {
                    // Signed users go through the opinion page. Only the first SignInfo it returns
                    // is uploaded, with result "n". A null or empty list sends nothing.
                    viewModel.startPopFragment(new ApproveOpinionFragment("审批意见",true), getFragmentManager(), null, new ApiCallbacks.SucceedCallback<SignInfo>() {
                        @Override
                        public void onSucceed(List<SignInfo> list) {
                            if (list != null && list.size() > 0) {
                                LogUtils.i("onSucceed:" + list.get(0));
                                viewModel.Upload(list.get(0),"n");
                            }
                        }
                    });
                }
            }
        });
        binding.agreeButton.setOnClickListener(new View.OnClickListener() {//审批同意
            @Override
            public void onClick(View v) {
                if (viewModel.model.getSignState() == 0) {//未签署协议
                    noSignAgreeDialog = new NoSignAgreeDialog(getActivity(), R.style.dialog_normal);
                    noSignAgreeDialog.setOnSubmitClick(new NoSignAgreeDialog.SubmitListener() {
                        @Override
                        public void onClick() {
                            PlaneChangeAuditVo planeChangeAuditVo = new PlaneChangeAuditVo();
                            planeChangeAuditVo.setToken(viewModel.model.getToken());
                            planeChangeAuditVo.setOwner(AppApplication.owner);
                            planeChangeAuditVo.setSourceAppId("APP");
                            planeChangeAuditVo.setSignUrl("");
                            planeChangeAuditVo.setResoult("y");
                            planeChangeAuditVo.setId(viewModel.ticketId);
                            planeChangeAuditVo.setType("4");
                            planeChangeAuditVo.setTravelWay(4);
                            viewModel.audit(planeChangeAuditVo);
                        }
                    });
                    noSignAgreeDialog.show();
                    WindowManager m = getActivity().getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    WindowManager.LayoutParams p = noSignAgreeDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
                    noSignAgreeDialog.getWindow().setAttributes(p);     //设置生效
                } else {
                    // The same flow as reject, with false passed to the opinion page and result
                    // "y" on upload.
                    viewModel.startPopFragment(new ApproveOpinionFragment("审批意见",false), getFragmentManager(), null, new ApiCallbacks.SucceedCallback<SignInfo>() {
                        @Override
                        public void onSucceed(List<SignInfo> list) {
                            if (list != null && list.size() > 0) {
                                LogUtils.i("onSucceed:" + list.get(0));
                                viewModel.Upload(list.get(0),"y");
                            }
                        }
                    });
                }
            }
        });
        binding.cancelApplyButton.setOnClickListener(new View.OnClickListener() {//终止申请
            @Override
            public void onClick(View v) {
                applyCancelDialog = new ApplyCancelDialog(getActivity(), R.style.dialog_normal);
                applyCancelDialog.setOnSubmitClick(new ApplyCancelDialog.OnSubmitClickListener() {
                    @Override
                    public void onClick() {
                        // Cancelling uses the request id from the arguments, not the approval
                        // entry id used by agree and reject.
                        viewModel.cancelApply(id);
                    }
                });
                applyCancelDialog.show();
                WindowManager m = getActivity().getWindowManager();
                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                WindowManager.LayoutParams p = applyCancelDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
                applyCancelDialog.getWindow().setAttributes(p);     //设置生效
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Everything below reads only the first travel flight, the first train order and the first
        // passenger of the result. A null result leaves the content hidden.
        viewModel.detailState.detailLive.observe(this, new Observer<TrainChangeAuditDetailDto.ResultDataDTO>() {
            @Override
            public void onChanged(TrainChangeAuditDetailDto.ResultDataDTO travelApprove) {
                if (travelApprove != null) {
                    binding.contentLayout.setVisibility(View.VISIBLE);
                    if (travelApprove.getCreater() != null) {
                        // The title compares the creator's id with the logged-in user's id using
                        // equals on the two id objects.
                        if (travelApprove.getCreater().getUserId().equals(viewModel.model.getUser().getId())) {
                            binding.titleText.setText("我提交的改签申请");
                        } else {
                            binding.titleText.setText(travelApprove.getCreater().getName() + "提交的改签申请");
                        }
                    }
                    if (travelApprove.getTravelFlights() != null && travelApprove.getTravelFlights().size() > 0) {
                        TrainChangeAuditDetailDto.ResultDataDTO.TravelFlightsDTO travelFlights = travelApprove.getTravelFlights().get(0);
                        TrainChangeAuditDetailDto.ResultDataDTO.TravelFlightsDTO.ChangeBookDtoDTO changeBookDto = travelFlights.getChangeBookDto();
                        if (changeBookDto != null) {
                            // An isenter value of 0 hides the change fee row and its divider. Any
                            // other value shows the sale price.
                            if (changeBookDto.getIsenter() == 0) {
                                binding.changeFeeLayout.setVisibility(View.GONE);
                                binding.changeFeeLine.setVisibility(View.GONE);
                            } else {
                                binding.changeFeeText.setText("¥" + changeBookDto.getSalePrice());
                                binding.changeFeeLayout.setVisibility(View.VISIBLE);
                                binding.changeFeeLine.setVisibility(View.VISIBLE);
                            }
                            TrainChangeAuditDetailDto.ResultDataDTO.TravelFlightsDTO.ChangeBookDtoDTO.TrainVoDTO trainVo = changeBookDto.getTrainVo();
                            // This is kept for the new-train timetable button. When the change has
                            // no train data it becomes null, and the button does nothing.
                            changeTrainVo = trainVo;
                            if (trainVo != null) {
                                binding.changeTrainNoText.setText(trainVo.getTrainNo());
                                String fromDate = trainVo.getFromDate();
                                String toDate = trainVo.getToDate();
                                if (changeBookDto.getChangOrderNo() != null && !"".equals(changeBookDto.getChangOrderNo())) {
                                    binding.changeOrderNoText.setText(changeBookDto.getChangOrderNo());//改签订单号
                                    binding.changeOrderNoLayout.setVisibility(View.VISIBLE);
                                } else {
                                    binding.changeOrderNoLayout.setVisibility(View.GONE);
                                }
                                // usedMinutes must be a plain integer here, or parseInt throws.
                                // For example, 150 becomes "2时30分".
                                int hours = Integer.parseInt(trainVo.getUsedMinutes());
                                binding.changeDurationText.setText(hours / 60 + "时" + hours % 60 + "分");
                                binding.changeFromTimeText.setText(trainVo.getFromTime());
                                binding.changeToTimeText.setText(trainVo.getToTime());
                                binding.changeFromStationText.setText(trainVo.getFromStation());
                                binding.changeToStationText.setText(trainVo.getToStation());
                                // substring(5) drops the first five characters, such as a
                                // four-digit year and its separator, to leave month and day. A
                                // shorter string throws.
                                binding.changeFromDateText.setText(fromDate.substring(5) + "（" + DateUtils.getWeekTime(fromDate) + ")");
                                binding.changeToDateText.setText(toDate.substring(5) + "（" + DateUtils.getWeekTime(toDate) + ")");
                                if (trainVo.getSeatDetails() != null && trainVo.getSeatDetails().size() > 0) {
                                    TrainChangeAuditDetailDto.ResultDataDTO.TravelFlightsDTO.ChangeBookDtoDTO.TrainVoDTO.SeatDetailsDTO seatInfoDetails = trainVo.getSeatDetails().get(0);
                                    binding.changeSeatNameText.setText(seatInfoDetails.getSeatName());
                                    binding.changeSeatPriceText.setText("¥" + seatInfoDetails.getPrice());
                                    binding.changeTicketPriceText.setText("¥" + seatInfoDetails.getPrice());
                                }
                            }
                        }
                        if (travelFlights.getTrainBookOrderVos() != null && travelFlights.getTrainBookOrderVos().size() > 0) {
                            TrainChangeAuditDetailDto.ResultDataDTO.TravelFlightsDTO.TrainBookOrderVosDTO trainBookOrderVos = travelApprove.getTravelFlights().get(0).getTrainBookOrderVos().get(0);
                            if (trainBookOrderVos != null) {
                                binding.orderNoText.setText(trainBookOrderVos.getTrainOrderNo() + "");
                                TrainChangeAuditDetailDto.ResultDataDTO.TravelFlightsDTO.TrainBookOrderVosDTO.TrainVoDTO trainVo = trainBookOrderVos.getTrainVo();
                                ChangeTrainTicketAuditDetailFragment.this.trainVo = trainVo;
                                if (trainVo != null) {
                                    String fromDate = trainVo.getFromDate();
                                    String toDate = trainVo.getToDate();
                                    binding.fromDateText.setText(fromDate.substring(5) + "（" + DateUtils.getWeekTime(fromDate) + ")");
                                    binding.toDateText.setText(toDate.substring(5) + "（" + DateUtils.getWeekTime(toDate) + ")");
                                    binding.fromStationText.setText(trainVo.getFromStation());
                                    binding.toStationText.setText(trainVo.getToStation());
                                    binding.trainNoText.setText(trainVo.getTrainNo());
                                    // The original train's duration may arrive either as minutes
                                    // or as text such as "2H5M". Text is lowercased and rewritten
                                    // to "2时5分".
                                    try {
                                        int hours = Integer.parseInt(trainVo.getUsedMinutes());
                                        binding.durationText.setText(hours / 60 + "时" + hours % 60 + "分");
                                    } catch (Exception e) {
                                        binding.durationText.setText(trainVo.getUsedMinutes().toLowerCase().replace("h", "时").replace("m", "分"));
                                    }
                                    if (trainVo.getSeatDetails() != null && trainVo.getSeatDetails().size() > 0) {
                                        TrainChangeAuditDetailDto.ResultDataDTO.TravelFlightsDTO.TrainBookOrderVosDTO.TrainVoDTO.SeatDetailsDTO seatInfoDetails = trainVo.getSeatDetails().get(0);
                                        binding.seatNameText.setText(seatInfoDetails.getSeatName());
                                        binding.seatPriceText.setText("¥" + seatInfoDetails.getPrice());
                                        binding.ticketPriceText.setText("¥" + seatInfoDetails.getPrice());
                                        // The service charge is always blanked when seat details
                                        // exist. No charge value is read from the response.
                                        binding.serviceChargeText.setText("");
                                    }
                                }
                            }
                        }
                    }
                    if (travelApprove.getTravelPersons() != null && travelApprove.getTravelPersons().size() > 0) {
                        TrainChangeAuditDetailDto.ResultDataDTO.TravelPersonsDTO travelPersons = travelApprove.getTravelPersons().get(0);
                        binding.changePassengerNameText.setText(travelPersons.getUserName());
                        binding.passengerNameText.setText(travelPersons.getUserName());
                        // The card number is passed through CardNoUtils.getCardNoJM before it is
                        // shown.
                        binding.changePassengerCardText.setText("身份证：" + CardNoUtils.getCardNoJM(travelPersons.getCardNo()));
                        binding.passengerCardText.setText("身份证：" + CardNoUtils.getCardNoJM(travelPersons.getCardNo()));
                    }
                    showState(travelApprove.getStatus());
                    if (travelApprove.getApprovers() != null && travelApprove.getApprovers().size() > 0) {//审核人
                        binding.auditorLayout.setVisibility(View.VISIBLE);
                        List<AuditUserDto> oneList = new ArrayList<>();
                        List<AuditUserDto> resultAuditUser = new ArrayList<>();
                        for (int i = 0; i < travelApprove.getApprovers().size(); i++) {
                            AuditUserDto auditUserDto = new AuditUserDto();
                            auditUserDto.setAuditUserName(travelApprove.getApprovers().get(i).getName());
                            auditUserDto.setHeadImg(travelApprove.getApprovers().get(i).getHeadImg());
                            auditUserDto.setResoult(travelApprove.getApprovers().get(i).getResoult());
                            auditUserDto.setInfo(travelApprove.getApprovers().get(i).getInfo());
                            auditUserDto.setUserId(travelApprove.getApprovers().get(i).getUserId());
                            // approverLevel must be a numeric string, or parseInt throws. Levels
                            // are compared as ints when grouping below.
                            auditUserDto.setLevel(Integer.parseInt(travelApprove.getApprovers().get(i).getApproverLevel()));
                            auditUserDto.setNo(travelApprove.getApprovers().get(i).getNo());
                            auditUserDto.setTime(travelApprove.getApprovers().get(i).getTime());
                            resultAuditUser.add(auditUserDto);
                        }
                        // This groups neighbouring approvers that share a level, and relies on the
                        // list arriving ordered by level. For example, levels 1,1,2 give the
                        // groups [a,b] and [c]. Levels 1,2,1 give three groups, because only
                        // neighbours are merged.
                        auditorList = new ArrayList<>();
                        for (int k = 0; k < resultAuditUser.size(); k++) {
                            if (k == 0) {
                                oneList.add(resultAuditUser.get(k));
                                // A single approver is closed out here, because the else branch
                                // that normally adds the last group never runs for k = 0.
                                if (resultAuditUser.size() == 1) {
                                    auditorList.add(new ApproveDto(true, oneList));
                                }
                            } else {
                                if (oneList.get(0).getLevel() != resultAuditUser.get(k).getLevel()) {
                                    auditorList.add(new ApproveDto(true, oneList));
                                    //清空集合
                                    oneList = new ArrayList<>();
                                    oneList.add(resultAuditUser.get(k));
                                    // When the level changes on the last element, the new one-item
                                    // group must be added as well. Otherwise that final approver
                                    // would be lost.
                                    if (k == resultAuditUser.size() - 1) {
                                        auditorList.add(new ApproveDto(true, oneList));
                                    }
                                } else {
                                    oneList.add(resultAuditUser.get(k));
                                    if (k == resultAuditUser.size() - 1) {
                                        auditorList.add(new ApproveDto(true, oneList));
                                    }
                                }
                            }
                        }
                        // This runs on the level groups only, before the creator row is added.
                        // That keeps index 0 the first approval level in inspectApprovers.
                        inspectApprovers(auditorList, travelApprove);
                        List<AuditUserDto> userDtoList = new ArrayList<>();
                        AuditUserDto auditUserDto = new AuditUserDto();
                        // The creator becomes a one-person first row shown above the approval
                        // levels. Only name, id, time and head image are set for it; with no
                        // creator the row stays, without a name.
                        if (travelApprove.getCreater() != null) {
                            auditUserDto.setUserId(travelApprove.getCreater().getUserId());
                            auditUserDto.setAuditUserName(travelApprove.getCreater().getName());
                            auditUserDto.setTime(travelApprove.getCreater().getTime());
                            auditUserDto.setHeadImg(travelApprove.getCreater().getHeadImg());
                        } else {
                            auditUserDto.setAuditUserName("");
                        }
                        userDtoList.add(auditUserDto);
                        List<ApproveDto> approveDtoList = new ArrayList<>();
                        approveDtoList.add(new ApproveDto(true, userDtoList));
                        approveDtoList.addAll(auditorList);
                        trainAuditorAdapter = new ApproveAuditAdapter(getContext(), R.layout.item_approve_audit, approveDtoList,viewModel.model.getUser(),travelApprove.getStatus());
                        binding.auditorListView.setAdapter(trainAuditorAdapter);
                    } else {
                        binding.auditorLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_change_train_ticket_audit_detail;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public ChangeTrainTicketAuditDetailViewModel initViewModel() {
        // 使用工厂方法加载viewModel
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(ChangeTrainTicketAuditDetailViewModel.class);
    }
}
