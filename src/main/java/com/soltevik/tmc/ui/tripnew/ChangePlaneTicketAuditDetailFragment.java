/*
 * Shows one flight-change approval request and lets the current user approve, reject or withdraw
 * it. initData builds the detail request from the fragment arguments, starts the load through the
 * view model and wires the buttons. initViewObservable waits for the loaded detail, then fills in
 * the old and new flight, the passengers and the approver timeline. It then calls
 * inspectApprovers, which sets the withdraw and audit button visibility and stores the approval
 * record number in viewModel.ticketId. The approve and reject actions send that number, so they
 * depend on a detail with approvers having arrived first.
 */
package com.soltevik.tmc.ui.tripnew;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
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
import com.soltevik.tmc.entity.res.PlaneChangeAuditDetailDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApproveAuditAdapter;
import unnamed.ApplyCancelDialog;
import unnamed.ApproveOpinionFragment;
import unnamed.ChangePlaneTicketAuditDetailBinding;
import unnamed.DateUtils;
import com.blankj.utilcode.util.LogUtils;
import unnamed.NoSignAgreeDialog;
import unnamed.NoSignRefundDialog;
import unnamed.PassengerAdapter;
import unnamed.SignInfo;
import unnamed.ToastUtils;
import unnamed.ViewModelFactory;

public class ChangePlaneTicketAuditDetailFragment extends BaseFragment<ChangePlaneTicketAuditDetailBinding, ChangePlaneTicketAuditDetailViewModel> {

    /**
     * Request object sent by loadDetail; its id comes from the "id" argument, and the app id and
     * owner are fixed here.
     */
    private BankCardDetailVo bankCardDetailVo;
    /**
     * Id of the change request, taken from the arguments; used for loading and for withdrawing,
     * while audit calls use viewModel.ticketId instead.
     */
    private Long id;
    private NoSignRefundDialog noSignRefundDialog;
    private NoSignAgreeDialog noSignAgreeDialog;
    private PassengerAdapter oldPassengerAdapter;
    private PassengerAdapter passengerAdapter;
    /**
     * Value of the "audittype" argument, 0 when absent. With 0 only the withdraw button can
     * appear; any other value lets the approve/reject bar appear.
     */
    private int type;
    /**
     * Approvers grouped by level in arrival order, rebuilt on each detail update and shared with
     * inspectApprovers.
     */
    private List<ApproveDto> auditorList;
    private ApplyCancelDialog applyCancelDialog;
    private ApproveAuditAdapter auditorAdapter;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_change_plane_ticket_audit_detail;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public ChangePlaneTicketAuditDetailViewModel initViewModel() {
        // The factory is built from the Application, so the view model gets its dependencies from
        // app scope; ViewModelProviders keeps one instance per fragment across configuration
        // changes.
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        //使用factory创建BaseViewModel
        return ViewModelProviders.of(this, factory).get(ChangePlaneTicketAuditDetailViewModel.class);
    }


    @Override
    public void initData() {
        super.initData();
        ((ContainerActivity) getActivity()).initStanusBartransparent();
        viewModel.setTitle();
        // The view model gets the fragment manager here because startPopFragment needs it to show
        // the opinion/signature screen.
        viewModel.fragmentManager = getFragmentManager();

        bankCardDetailVo = new BankCardDetailVo();

        bankCardDetailVo.setSourceAppId("APP");
        bankCardDetailVo.setOwner(AppApplication.owner);
        id = getArguments().getLong("id");

        bankCardDetailVo.setId(id);

        type = getArguments().getInt("audittype", 0);
        viewModel.detailRequest = bankCardDetailVo;
        // loadDetail runs before the observer is registered in initViewObservable; the result is
        // delivered later through detailState.detailLive.
        viewModel.loadDetail();

        // When opened from the trip view the audit bar starts hidden. This is only the starting
        // state: inspectApprovers sets auditLayout again whenever a loaded detail has approvers.
        if (getArguments().getBoolean("trip")) {
            binding.auditLayout.setVisibility(View.GONE);
        } else {
            binding.auditLayout.setVisibility(View.VISIBLE);
        }


        //不同意
        binding.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A signState of 0 takes the no-signature path: a dialog collects a remark and the
                // audit is sent at once. Any other value opens the opinion screen, which returns a
                // signature that Upload sends.
                if (viewModel.model.getSignState() == 0) {
                    //否
                    noSignRefundDialog = new NoSignRefundDialog(getActivity(), R.style.dialog_normal);
                    noSignRefundDialog.setOnSubmitClick(new NoSignRefundDialog.SubmitListener() {
                        @Override
                        public void onClick(String remark) {

                            // The reject request carries result "n", the record number from
                            // viewModel.ticketId, an empty sign URL and the remark from the
                            // dialog. Type "4" and travelWay 3 are passed as fixed values.
                            PlaneChangeAuditVo apply = new PlaneChangeAuditVo();
                            apply.setToken(viewModel.model.getToken());
                            apply.setOwner(AppApplication.owner);
                            apply.setSourceAppId("APP");
                            apply.setSignUrl("");
                            apply.setResoult("n");
                            apply.setId(viewModel.ticketId);
                            apply.setType("4");
                            apply.setRemark(remark);
                            apply.setTravelWay(3);
                            viewModel.audit(apply);


                        }
                    });
                    noSignRefundDialog.show();
                    // The dialog width is set after show() to 80% of the display width, for
                    // example 1080 px wide gives 864 px. The same sizing is used for all three
                    // dialogs.
                    WindowManager.LayoutParams params = noSignRefundDialog.getWindow().getAttributes();
                    params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                    noSignRefundDialog.getWindow().setAttributes(params);


                } else {
                    //是
                    viewModel.startPopFragment(new ApproveOpinionFragment("审批意见", true),
                            getFragmentManager(), null, new ApiCallbacks.SucceedCallback<SignInfo>() {
                                @Override
                                public void onSucceed(List<SignInfo> result) {
                                    // Only the first SignInfo returned is uploaded; an empty or
                                    // null result sends nothing.
                                    if (result != null && result.size() > 0) {
                                        LogUtils.i("onSucceed:" + result.get(0));
                                        viewModel.Upload(result.get(0), "n");
                                    }

                                }
                            });
                }
            }
        });


        //同意
        binding.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewModel.model.getSignState() == 0) {

                    noSignAgreeDialog = new NoSignAgreeDialog(getActivity(), R.style.dialog_normal);
                    noSignAgreeDialog.setOnSubmitClick(new NoSignAgreeDialog.SubmitListener() {
                        @Override
                        public void onClick() {
                            // Same request as the reject path, but with result "y" and no remark.
                            PlaneChangeAuditVo apply = new PlaneChangeAuditVo();
                            apply.setToken(viewModel.model.getToken());
                            apply.setOwner(AppApplication.owner);
                            apply.setSourceAppId("APP");
                            apply.setSignUrl("");
                            apply.setResoult("y");
                            apply.setId(viewModel.ticketId);
                            apply.setType("4");
                            apply.setTravelWay(3);
                            viewModel.audit(apply);
                        }
                    });
                    noSignAgreeDialog.show();
                    WindowManager.LayoutParams params = noSignAgreeDialog.getWindow().getAttributes();
                    params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                    noSignAgreeDialog.getWindow().setAttributes(params);
                } else {
                    viewModel.startPopFragment(new ApproveOpinionFragment("审批意见", false),
                            getFragmentManager(), null, new ApiCallbacks.SucceedCallback<SignInfo>() {
                                @Override
                                public void onSucceed(List<SignInfo> result) {

                                    if (result != null && result.size() > 0) {
                                        LogUtils.i("onSucceed:" + result.get(0));
                                        viewModel.Upload(result.get(0), "y");
                                    }
                                }
                            });
                }
            }
        });

        //撤销
        binding.cancelApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                applyCancelDialog = new ApplyCancelDialog(getActivity(), R.style.dialog_normal);
                applyCancelDialog.setOnSubmitClick(new ApplyCancelDialog.OnSubmitClickListener() {
                    @Override
                    public void onClick() {
                        // Withdrawal uses the change request id from the arguments, not the
                        // approver record number.
                        viewModel.cancelApply(id);
                    }
                });
                applyCancelDialog.show();
                WindowManager.LayoutParams params = applyCancelDialog.getWindow().getAttributes();
                params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                applyCancelDialog.getWindow().setAttributes(params);

            }
        });


        //复制订单号
        binding.copyOrderNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipBoardManager =
                        (ClipboardManager) getActivity().getSystemService(Service.CLIPBOARD_SERVICE);
                // The text currently shown in the order number field is copied, so this copies
                // nothing useful until the detail has filled it in.
                ClipData plainText = ClipData.newPlainText("Label", binding.orderNoText.getText().toString());
                clipBoardManager.setPrimaryClip(plainText);
                ToastUtils.showShort("已复制到粘贴板");
            }
        });

        //复制改签单号
        binding.copyChangeNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipBoardManager =
                        (ClipboardManager) getActivity().getSystemService(Service.CLIPBOARD_SERVICE);
                ClipData plainText = ClipData.newPlainText("Label", binding.changeNoText.getText().toString());
                clipBoardManager.setPrimaryClip(plainText);
                ToastUtils.showShort("已复制到粘贴板");
            }
        });


    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Runs on each detail update and rebuilds every section; a null detail leaves the screen
        // unchanged, including the content layout's visibility.
        viewModel.detailState.detailLive.observe(this, new Observer<PlaneChangeAuditDetailDto.ResultDataDTO>() {
            @Override
            public void onChanged(PlaneChangeAuditDetailDto.ResultDataDTO resultDataDTOS) {

                if (resultDataDTOS != null) {

                    binding.contentLayout.setVisibility(View.VISIBLE);


                    // Default cabin label. It is replaced by the second label below when the first
                    // travel flight's cabin code is anything other than "Y".
                    String cabinName = "经济舱";


                    if (resultDataDTOS.getCreater() != null) {
                        // The creator's user id is compared with the logged-in user's id by
                        // equals. On a match the title is first-person; otherwise it is the
                        // creator's name followed by the fixed suffix.
                        if (resultDataDTOS.getCreater().getUserId().equals(viewModel.model.getUser().getId())) {

                            binding.applyTitleText.setText("我提交的改签申请");
                        } else {
                            binding.applyTitleText.setText(resultDataDTOS.getCreater().getName() + "提交的改签申请");
                        }
                    }

                    // Seat price passed to both passenger adapters; it stays "0" when the first
                    // travel flight has no flight infos.
                    String seatPrice = "0";


                    if (resultDataDTOS.getTravelFlights() != null && resultDataDTOS.getTravelFlights().size() > 0) {

                        // Only the first travel flight is shown; any further entries are ignored.
                        PlaneChangeAuditDetailDto.ResultDataDTO.TravelFlightsDTO travelFlightsDTO = resultDataDTOS.getTravelFlights().get(0);

                        // The reason row and its divider line are shown together, only for a
                        // non-null, non-empty reason.
                        if ((travelFlightsDTO.getReason() != null) && !"".equals(travelFlightsDTO.getReason())) {
                            binding.reasonLayout.setVisibility(View.VISIBLE);
                            binding.reasonLine.setVisibility(View.VISIBLE);
                            binding.reasonText.setText(travelFlightsDTO.getReason());
                        } else {
                            binding.reasonLayout.setVisibility(View.GONE);
                            binding.reasonLine.setVisibility(View.GONE);
                        }
                        String cabinCode = travelFlightsDTO.getCabinCode();
                        if (!cabinCode.equals("Y")) {
                            cabinName = "公务舱/头等舱";
                        }
                        if (travelFlightsDTO.getChangeLeg() != null) {

                            // A fee is shown only when the status is above 2 and allFee is
                            // non-empty. For example "150" shows as "￥150". "0" or text that
                            // BigDecimal cannot parse hides the field with INVISIBLE, which keeps
                            // its space. Status 2 or less, or an empty fee, shows the pending
                            // placeholder text instead.
                            if (resultDataDTOS.getStatus() > 2 && travelFlightsDTO.getChangeLeg().getAllFee() != null && !"".equals(travelFlightsDTO.getChangeLeg().getAllFee())) {
                                try {
                                    if ((new BigDecimal(travelFlightsDTO.getChangeLeg().getAllFee())).compareTo(new BigDecimal(0)) > 0) {
                                        binding.changeFeeText.setText("￥" + travelFlightsDTO.getChangeLeg().getAllFee());
                                    } else {
                                        binding.changeFeeText.setVisibility(View.INVISIBLE);
                                    }
                                } catch (Exception e) {
                                    binding.changeFeeText.setVisibility(View.INVISIBLE);
                                }

                            } else {
                                binding.changeFeeText.setText("待核算");
                            }

                            // The change-number row appears only when saleChangeNo is non-null;
                            // prefixing "" turns the value into text.
                            if(travelFlightsDTO.getChangeLeg().getSaleChangeNo()!=null){

                                binding.changeNoLayout.setVisibility(View.VISIBLE);
                                binding.changeNoText.setText(""+travelFlightsDTO.getChangeLeg().getSaleChangeNo());


                            }else{
                                binding.changeNoLayout.setVisibility(View.GONE);

                            }




                            // Only the part before the first space is used as the date.
                            // substring(5) then drops its first five characters, and
                            // DateUtils.getWeekTime adds the weekday for the full date part.
                            String times = travelFlightsDTO.getChangeLeg().getChangeDate();
                            String[] splitTime = times.split(" ");
                            String time = splitTime[0];

                            String fightTime = travelFlightsDTO.getChangeLeg().getFlightTime();

                            binding.newFlightTimeText.setText(fightTime);

                            String startTime = travelFlightsDTO.getChangeLeg().getStartTime();

                            binding.newDepartTimeText.setText(startTime);

                            String endTime = travelFlightsDTO.getChangeLeg().getEndTime();

                            binding.newArriveTimeText.setText(endTime);

                            binding.newFlightDateText.setText(time.substring(5) + DateUtils.getWeekTime(time) + " " + travelFlightsDTO.getDepName() + "-" + travelFlightsDTO.getArrName() + " " + cabinName);


                            // The flight name is carrier + flight number, plus " | " and the
                            // flight type only when the type is non-null and non-empty.
                            String flightName = travelFlightsDTO.getChangeLeg().getFlight() + travelFlightsDTO.getChangeLeg().getFlightNo() + (travelFlightsDTO.getChangeLeg().getFlightType() == null || "".equals(travelFlightsDTO.getChangeLeg().getFlightType()) ? "" : " | " + travelFlightsDTO.getChangeLeg().getFlightType());
                            binding.newFlightNameText.setText(flightName);

                            Glide.with(getActivity()).load(travelFlightsDTO.getChangeLeg().getAirlinePic()).into(binding.newAirlineLogo);
                        }


                        if (travelFlightsDTO.getFlightInfos() != null && travelFlightsDTO.getFlightInfos().size() > 0) {

                            // The old flight comes from the first flight info of the first travel
                            // flight; its price becomes seatPrice for the passenger lists.
                            PlaneChangeAuditDetailDto.ResultDataDTO.TravelFlightsDTO.FlightInfosDTO flightInfosDTO = resultDataDTOS.getTravelFlights().get(0).getFlightInfos().get(0);

                            seatPrice = flightInfosDTO.getPrice();


                            binding.departAirportText.setText(flightInfosDTO.getDeparAirportName());
                            binding.arriveAirportText.setText(flightInfosDTO.getArriveAirportName());
                            Glide.with(getActivity()).load(flightInfosDTO.getAirlinePic()).into(binding.oldAirlineLogo);


                            String times = flightInfosDTO.getDepartDate();
                            String[] splitTime = times.split(" ");
                            String time = splitTime[0];

                            // The old flight line uses the same date formatting and route text as
                            // the new flight line, but takes the date from departDate.
                            binding.oldFlightDateText.setText(time.substring(5) + DateUtils.getWeekTime(time) + " " + travelFlightsDTO.getDepName() + "-" + travelFlightsDTO.getArrName() + " " + cabinName);

                            binding.oldDepartAirportText.setText(flightInfosDTO.getDeparAirportName());
                            binding.oldArriveAirportText.setText(flightInfosDTO.getArriveAirportName());

                            binding.oldDepartTimeText.setText(flightInfosDTO.getDepartTime());
                            binding.oldArriveTimeText.setText(flightInfosDTO.getArriveTime());


                            binding.oldFlightNameText.setText(flightInfosDTO.getAirlineName() + flightInfosDTO.getNo() + " | " + flightInfosDTO.getPlaneCName());

                            // Prefixing "" turns the order number into text; this is the value the
                            // copy button later reads.
                            binding.orderNoText.setText("" + flightInfosDTO.getOrderNo());


                        }

                    }

                    if (resultDataDTOS.getTravelPersons() != null && resultDataDTOS.getTravelPersons().size() > 0) {

                        binding.oldPassengerRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        binding.passengerRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

                        // Both adapters get the same passenger list, cabin label and seat price.
                        // Mode 0 feeds the old-flight list and mode 1 the new-flight list.
                        oldPassengerAdapter = new PassengerAdapter(getActivity(), resultDataDTOS.getTravelPersons(), 0, cabinName, seatPrice);
                        passengerAdapter = new PassengerAdapter(getActivity(), resultDataDTOS.getTravelPersons(), 1, cabinName, seatPrice);
                        binding.oldPassengerRecycler.setAdapter(oldPassengerAdapter);
                        binding.passengerRecycler.setAdapter(passengerAdapter);


                    }

                    // The status badge is set before the approver section, and independently of
                    // it.
                    showState(resultDataDTOS.getStatus());

                    if (resultDataDTOS.getApprovers() != null && resultDataDTOS.getApprovers().size() > 0) {
                        binding.auditorLayout.setVisibility(View.VISIBLE);

                        // perList holds one flattened entry per approver in server order; userList
                        // holds the level group currently being built.
                        List<AuditUserDto> perList = new ArrayList<>();
                        List<AuditUserDto> userList = new ArrayList<>();
                        for (int i = 0; i < resultDataDTOS.getApprovers().size(); i++) {

                            AuditUserDto auditUserDto = new AuditUserDto();

                            auditUserDto.setAuditUserName(resultDataDTOS.getApprovers().get(i).getName());

                            auditUserDto.setHeadImg(resultDataDTOS.getApprovers().get(i).getHeadImg());
                            auditUserDto.setResoult(resultDataDTOS.getApprovers().get(i).getResoult());

                            auditUserDto.setInfo(resultDataDTOS.getApprovers().get(i).getInfo());

                            auditUserDto.setUserId(resultDataDTOS.getApprovers().get(i).getUserId());


                            // approverLevel must be numeric text; Integer.parseInt throws on
                            // anything else, which aborts the rest of this update.
                            auditUserDto.setLevel(Integer.parseInt(resultDataDTOS.getApprovers().get(i).getApproverLevel()));

                            auditUserDto.setNo(resultDataDTOS.getApprovers().get(i).getNo());
                            auditUserDto.setTime(resultDataDTOS.getApprovers().get(i).getTime());


                            perList.add(auditUserDto);
                        }


                        //此处根据审批层级进行分组


                        auditorList = new ArrayList<>();

                        // Only runs of equal level that sit next to each other are merged. For
                        // example levels [1,1,2] give: i=0 starts [a]; i=1 matches level 1, so
                        // [a,b]; i=2 has level 2, so [a,b] is closed, [c] is started and, being
                        // last, is closed too, giving two groups. Levels [1,2,1] give three
                        // groups. Each branch closes the open group on the last index, so no
                        // approver is dropped.
                        for (int i = 0; i < perList.size(); i++) {

                            if (i == 0) {
                                userList.add(perList.get(i));

                                if (perList.size() == 1) {
                                    auditorList.add(new ApproveDto(true, userList));
                                }
                            } else {
                                if (userList.get(0).getLevel() == perList.get(i).getLevel()) {
                                    userList.add(perList.get(i));
                                    if (i == perList.size() - 1) {
                                        auditorList.add(new ApproveDto(true, userList));
                                    }
                                } else {
                                    auditorList.add(new ApproveDto(true, userList));
                                    userList = new ArrayList<>();
                                    userList.add(perList.get(i));


                                    if (i == perList.size() - 1) {
                                        auditorList.add(new ApproveDto(true, userList));
                                    }


                                }
                            }

                        }

                        // Must run after grouping and before the adapter is built: it sets each
                        // group's show flag, which the adapter then receives, and it sets
                        // viewModel.ticketId for the audit buttons.
                        inspectApprovers(auditorList,resultDataDTOS);


                        //创建成员
                        List<AuditUserDto> creatorRow = new ArrayList<>();
                        // The creator row is always added as the first timeline entry, even when
                        // there is no creator.
                        AuditUserDto auditUserDto = new AuditUserDto();

                        // With no creator the first row stays, without a name.
                        if (resultDataDTOS.getCreater() != null) {
                            auditUserDto.setUserId(resultDataDTOS.getCreater().getUserId());
                            auditUserDto.setAuditUserName(resultDataDTOS.getCreater().getName());
                            auditUserDto.setTime(resultDataDTOS.getCreater().getTime());
                            auditUserDto.setHeadImg(resultDataDTOS.getCreater().getHeadImg());
                        } else {
                            auditUserDto.setAuditUserName("");
                        }


                        creatorRow.add(auditUserDto);

                        List<ApproveDto> dataArray = new ArrayList<>();

                        dataArray.add(new ApproveDto(true, creatorRow));

                        dataArray.addAll(auditorList);


                        // The adapter also gets the current user and the request status along with
                        // the creator row and the approver groups.
                        auditorAdapter = new ApproveAuditAdapter(getContext(), R.layout.item_approve_audit, dataArray, viewModel.model.getUser(), resultDataDTOS.getStatus());

                        binding.auditorRecycler.setAdapter(auditorAdapter);
                    } else {
                        binding.auditorLayout.setVisibility(View.GONE);
                    }

                }
            }
        });
    }


    /**
     * 审批人 审批状态检查
     */
    private void inspectApprovers(List<ApproveDto> auditorList,PlaneChangeAuditDetailDto.ResultDataDTO resultDataDTOS){

        // Groups are checked in timeline order, and the labelled break stops at the first group
        // where the audit bar is shown.
        loop:for(int i=0; i<auditorList.size();i++){

            //状态检查
            if(resultDataDTOS.getCreater()!=null){


                if(resultDataDTOS.getCreater().getUserId()!=viewModel.model.getUser().getId().intValue()){
                    //其他流程

                    if(i==auditorList.size()-1){
                        for (int j=0;j<auditorList.get(i).getList().size();j++){
                            if(auditorList.get(i).getList().get(j).getUserId()!=null && auditorList.get(i).getList().get(j).getUserId().intValue()==viewModel.model.getUser().getId().intValue()){

                                break;

                            }
                        }
                    }

                }


            }else{
                if(i==auditorList.size()-1){
                    for (int j=0;j<auditorList.get(i).getList().size();j++){
                        if(auditorList.get(i).getList().get(j).getUserId()!=null && auditorList.get(i).getList().get(j).getUserId().intValue()==viewModel.model.getUser().getId().intValue()){

                            break;

                        }
                    }
                }
            }

            // Per group: flag counts members with result "0", noAgreeFlag records any "n", and
            // hasSelfApproverFlag records whether the logged-in user is a member.
            int flag = 0;
            int noAgreeFlag=0;
            boolean hasSelfApproverFlag = false;
            for(int j=0;j<auditorList.get(i).getList().size();j++){

                if(auditorList.get(i).getList().get(j).getUserId()!=null && auditorList.get(i).getList().get(j).getUserId().intValue()==viewModel.model.getUser().getId().intValue()){

                    //包含自己
                    hasSelfApproverFlag = true;

                    // The member's record number replaces viewModel.ticketId for every group that
                    // contains the current user, until the loop breaks. The approve/reject
                    // requests send the last value written; getNo must be parseable as a long.
                    viewModel.ticketId =Long.parseLong(auditorList.get(i).getList().get(j).getNo());
                }

                if (auditorList.get(i).getList().get(j).getResoult().equals("0")){
                    //未审批
                    flag++;
                }

                if (auditorList.get(i).getList().get(j).getResoult().equals("n")){

                    // Any decided member, "n" or "y", clears the group's show flag, which the
                    // adapter receives.
                    auditorList.get(i).setShow(false);

                    //不同意
                    noAgreeFlag=1;
                }

                if (auditorList.get(i).getList().get(j).getResoult().equals("y")){
                    auditorList.get(i).setShow(false);
                }

            }

            if(i==0){

                // Only the first group decides the withdraw button. It is visible only when every
                // member of that group is still "0", type is 0 and the status is below 3.
                if(flag == auditorList.get(i).getList().size() && type==0 && resultDataDTOS.getStatus()<3){
                     binding.cancelApplyButton.setVisibility(View.VISIBLE);
                }else{
                    binding.cancelApplyButton.setVisibility(View.GONE);
                }
            }



            // The audit bar is shown for the first group whose members are all still "0", that
            // includes the current user, has no rejection, with status below 3 and type not 0. For
            // example, with group 1 all "y" and group 2 fully pending and holding the user, status
            // 2 and type 1: group 1 hides the bar, and group 2 shows it and ends the loop. When no
            // group qualifies, the last group checked leaves the bar hidden.
            if((flag == auditorList.get(i).getList().size()) && hasSelfApproverFlag && noAgreeFlag==0 && resultDataDTOS.getStatus()<3 && type!=0 ){
                //包含自己的待审批的数据
                //可以显示底部按钮
                binding.auditLayout.setVisibility(View.VISIBLE);
                break loop;
            }else{

                binding.auditLayout.setVisibility(View.GONE);


            }



        }



    }


    /**
     * 根据状态显示状态标记
     */
    private void showState(int status) {


        // Only statuses 3, 4, 6, 7 and 9 change the badge. Any other status leaves stateImage as
        // it was, including its visibility. Case 6 sets the image source, while the other cases
        // set the background.
        switch (status) {

            case 3:

                binding.stateImage.setBackgroundResource(R.mipmap.approve_list_status_apass);

                binding.stateImage.setVisibility(View.VISIBLE);


                break;
            case 4:

                binding.stateImage.setBackgroundResource(R.mipmap.apply_list_status_finish);

                binding.stateImage.setVisibility(View.VISIBLE);


                break;

            case 6:

                binding.stateImage.setImageResource(R.mipmap.apply_list_status_approving);

                binding.stateImage.setVisibility(View.VISIBLE);

                break;
            case 7:
                binding.stateImage.setBackgroundResource(R.mipmap.approve_list_status_arealdy);

                binding.stateImage.setVisibility(View.VISIBLE);

                break;

            case 9:

                binding.stateImage.setBackgroundResource(R.mipmap.apply_list_status_untreated);

                binding.stateImage.setVisibility(View.VISIBLE);

                break;


        }
    }


}
