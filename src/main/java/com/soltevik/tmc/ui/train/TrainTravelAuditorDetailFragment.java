/*
 * Shows the detail of one train-ticket approval request and lets the user act on it. initData
 * reads the request id from the fragment arguments, asks the view model to load that request, and
 * wires the refund, back, timetable, urge, price-detail and cancel buttons. initViewObservable
 * fills the screen each time the view model's detail LiveData emits. Each emission stores the
 * first travel flight for the timetable button, rebuilds the price-detail dialog, and groups
 * approvers by level into the approver list, with the creator shown first. inspectApprovers then
 * uses the first approver group to decide whether the cancel button shows. The urge and cancel
 * actions go back to the view model with the same id.
 */
package com.soltevik.tmc.ui.train;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltevik.base.BaseFragment;
import com.soltevik.base.BaseListAdapter;
import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.ApproveDto;
import com.soltevik.tmc.entity.req.RankManagerVo;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.TrainTravelAuditorDetailDto;
import com.soltevik.tmc.utils.CardNoUtils;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.MoneyUtils;
import com.soltevik.tmc.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApplyCancelDialog;
import unnamed.ApproveAuditAdapter;
import unnamed.DateUtils;
import unnamed.PassengerInfoAdapter;
import unnamed.RefundTrainTicketDialog;
import unnamed.TrainTravelAuditorDetailBinding;
import unnamed.TravelPersonAdapter;
import unnamed.ViewModelFactory;

/**
 * 火车票审批详情
 */
public class TrainTravelAuditorDetailFragment extends BaseFragment<TrainTravelAuditorDetailBinding, TrainTravelAuditorDetailViewModel> {
    /**
     * Price-detail dialog built by initPriceDetailDialog. It is replaced on every detail emission
     * that has seat details. It stays null until the first such emission, and the price button
     * does nothing while it is null.
     */
    private Dialog dialog;
    /**
     * Request id taken from the arguments. It is used for the initial load and again for the urge
     * and cancel calls.
     */
    private Long id;
    /**
     * First entry of the loaded travel flights. The timetable button reads it, and it stays null
     * while no detail with flights has arrived.
     */
    private TrainTravelAuditorDetailDto.ResultDTO.TravelFlightsDTO travelFlightsDTO;
    private TravelPersonAdapter detailAdapter;

    /**
     * Approver groups, one ApproveDto per run of approvers that share a level. It is rebuilt on
     * each emission that has approvers.
     */
    private List<ApproveDto> auditorList;
    private ApproveAuditAdapter trainAuditorAdapter;
    private ApplyCancelDialog applyCancelDialog;

    private RefundTrainTicketDialog refundTrainTicketDialog;

    /**
     * Seat name and price handed to the passenger adapter. They keep their last values when a
     * later detail has no seat details.
     */
    private String sitName = "";
    private String sitPrice = "";

    @Override
    public void initData() {
        super.initData();
        ((ContainerActivity) getActivity()).initStanusBartransparent();

        // Bundle.getLong returns 0 when the "id" key is absent, so a missing argument loads id 0
        // rather than failing here.
        id = getArguments().getLong("id");
        // Starts the load. The result arrives through viewModel.detailHolder.detail, which
        // initViewObservable observes.
        viewModel.getDetail(id);

        // Shows the name saved under "name" in the private "data" preferences, or an empty string
        // if none is stored.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        String name = sharedPreferences.getString("name", "");
        binding.userNameText.setText(name);
        binding.refundTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refund dialog is created once and reused on later taps, so it keeps its
                // state between showings.
                if (refundTrainTicketDialog == null) {
                    refundTrainTicketDialog = new RefundTrainTicketDialog(getActivity(), R.style.dialog_normal);
                }
                // show() must run before the window attributes are read and set, so the sizing
                // below applies to the window now on screen.
                refundTrainTicketDialog.show();
                Display d = refundTrainTicketDialog.getWindow().getWindowManager().getDefaultDisplay();    // 获取屏幕宽、高用

                android.view.WindowManager.LayoutParams p = refundTrainTicketDialog.getWindow().getAttributes();  // 获取对话框当前的参数值
                // The sheet takes full screen width and 90% of the height, pinned to the bottom.
                // For example, a 1080x2340 display gives 1080x2106.
                p.width = d.getWidth();
                p.height = (int) (d.getHeight() * 0.9); //高度设置为屏幕的0.9
                p.gravity = Gravity.BOTTOM;
                refundTrainTicketDialog.getWindow().setAttributes(p);     //设置生效
            }
        });
        binding.refundTicketLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same behaviour as the refund button above. Both controls share the single lazily
                // created dialog.
                if (refundTrainTicketDialog == null) {
                    refundTrainTicketDialog = new RefundTrainTicketDialog(getActivity(), R.style.dialog_normal);
                }
                refundTrainTicketDialog.show();
                Display d = refundTrainTicketDialog.getWindow().getWindowManager().getDefaultDisplay();    // 获取屏幕宽、高用

                android.view.WindowManager.LayoutParams p = refundTrainTicketDialog.getWindow().getAttributes();  // 获取对话框当前的参数值
                p.width = d.getWidth();
                p.height = (int) (d.getHeight() * 0.9); //高度设置为屏幕的0.9
                p.gravity = Gravity.BOTTOM;
                refundTrainTicketDialog.getWindow().setAttributes(p);     //设置生效
            }
        });
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.onBackPressed();
            }
        });
        binding.timeTableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // travelFlightsDTO is set only once a detail with at least one travel flight has
                // arrived. Before that, a tap does nothing.
                if (travelFlightsDTO != null) {
                    Bundle bundle = new Bundle();
                    // The flight number, date and station names of the first flight are passed
                    // under the keys TrainTimeTableFragment reads for a train.
                    bundle.putString("trainNo", travelFlightsDTO.getFlightNo());
                    bundle.putString("startTime", travelFlightsDTO.getGoDate());
                    bundle.putString("startStation", travelFlightsDTO.getDepName());
                    bundle.putString("toStation", travelFlightsDTO.getArrName());
                    viewModel.startContainerActivity(TrainTimeTableFragment.class.getCanonicalName(), bundle);
                }
            }
        });
        //催审
        binding.urgeAuditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is sent as a string. The button is hidden straight away so it can't be
                // tapped again until the next detail emission decides its visibility anew.
                viewModel.callAudit("" + id);
                binding.urgeAuditButton.setVisibility(View.GONE);
            }
        });
        //价格详情
        binding.priceDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dialog is only built when the detail has seat details, so without them the price
                // button has no effect.
                if (dialog == null) {
                    return;
                }
                dialog.show();
                Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();    // 获取屏幕宽、高用

                android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  // 获取对话框当前的参数值
                // The width is 80% of the display, e.g. 864 px on a 1080 px wide screen. The
                // height keeps whatever the dialog style gives.
                p.width = (int) (d.getWidth() * 0.8);     //宽度设置为屏幕的0.8
                dialog.getWindow().setAttributes(p);     //设置生效
            }
        });
        //申请取消
        binding.applyCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh cancel dialog is made on each tap. Its submit callback sends the
                // cancellation for this request's id.
                applyCancelDialog = new ApplyCancelDialog(getActivity(), R.style.dialog_normal);
                applyCancelDialog.setOnSubmitClick(new ApplyCancelDialog.OnSubmitClickListener() {
                    @Override
                    public void onClick() {
                        viewModel.cancelApply(id);
                    }
                });
                applyCancelDialog.show();
                WindowManager.LayoutParams params = applyCancelDialog.getWindow().getAttributes();
                // Width is 80% of the activity's display width, applied after show() so the window
                // exists.
                params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.80);
                applyCancelDialog.getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        //订单获取成功通知
        viewModel.detailHolder.detail.observe(this, new Observer<TrainTravelAuditorDetailDto>() {
            @Override
            public void onChanged(TrainTravelAuditorDetailDto trainTravelAuditorDetailDto) {
                // Urging is offered only when the result exists, isIsurgeAudit is true and the
                // status is below 3. Every other case hides the button.
                if (trainTravelAuditorDetailDto.getResult() != null && trainTravelAuditorDetailDto.getResult().isIsurgeAudit()) {
                    if (trainTravelAuditorDetailDto.getResult().getStatus() < 3) {
                        binding.urgeAuditButton.setVisibility(View.VISIBLE);
                    } else {
                        binding.urgeAuditButton.setVisibility(View.GONE);
                    }
                } else {
                    binding.urgeAuditButton.setVisibility(View.GONE);
                }

                // The content is revealed on every emission, even when the result is null and none
                // of the fields below get filled.
                binding.contentLayout.setVisibility(View.VISIBLE);


                if (trainTravelAuditorDetailDto.getResult() != null) {
                    // The failure reason shows only when it is non-null and non-empty. Otherwise
                    // its view is removed from the layout.
                    if (trainTravelAuditorDetailDto.getResult().getFailureReason() != null && !"".equals(trainTravelAuditorDetailDto.getResult().getFailureReason())) {
                        binding.failureReasonText.setVisibility(View.VISIBLE);
                        binding.failureReasonText.setText(trainTravelAuditorDetailDto.getResult().getFailureReason());
                    } else {
                        binding.failureReasonText.setVisibility(View.GONE);
                    }

                    // Any non-empty fee string is shown per ticket here, including "0". The price
                    // dialog, by contrast, hides a fee that parses to zero.
                    if (trainTravelAuditorDetailDto.getResult().getServerFee() != null && !"".equals(trainTravelAuditorDetailDto.getResult().getServerFee())) {
                        binding.serverFeeText.setText("￥" + trainTravelAuditorDetailDto.getResult().getServerFee() + "/张");
                        binding.serverFeeLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.serverFeeLayout.setVisibility(View.GONE);
                    }


                    // The dialog is rebuilt before the screen fields so the price button always
                    // opens data from the latest emission.
                    initPriceDetailDialog(trainTravelAuditorDetailDto);
                    //联系人信息
                    binding.linkNameText.setText(trainTravelAuditorDetailDto.getResult().getLinkName());
                    binding.linkPhoneText.setText(trainTravelAuditorDetailDto.getResult().getLinkPhone());

                    //项目部门
                    if ((trainTravelAuditorDetailDto.getResult().getProName() != null && !trainTravelAuditorDetailDto.getResult().getProName().equals("")) || trainTravelAuditorDetailDto.getResult().getCostCenterName() != null && !trainTravelAuditorDetailDto.getResult().getCostCenterName().equals("")) {
                        binding.projectLayout.setVisibility(View.VISIBLE);
                        if (trainTravelAuditorDetailDto.getResult().getProName() != null && !"".equals(trainTravelAuditorDetailDto.getResult().getProName())) {
                            binding.projectNameText.setText(trainTravelAuditorDetailDto.getResult().getProName());
                            binding.projectNameLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.projectNameLayout.setVisibility(View.GONE);
                        }
                        if (trainTravelAuditorDetailDto.getResult().getCostCenterName() != null && !"".equals(trainTravelAuditorDetailDto.getResult().getCostCenterName())) {
                            binding.costCenterLayout.setVisibility(View.VISIBLE);
                            binding.costCenterText.setText(trainTravelAuditorDetailDto.getResult().getCostCenterName());
                        } else {
                            binding.costCenterLayout.setVisibility(View.GONE);
                        }
                    } else {
                        binding.projectLayout.setVisibility(View.GONE);
                    }

                    // Only the first travel flight is shown, and within it only its first book
                    // order's train. The fields below assume that order and its train exist.
                    if (trainTravelAuditorDetailDto.getResult().getTravelFlights() != null && trainTravelAuditorDetailDto.getResult().getTravelFlights().size() > 0) {
                        // The headline total is the first flight's price, formatted by MoneyUtils.
                        // It is not summed from the passengers.
                        binding.totalPriceText.setText(MoneyUtils.changeMoney(trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0).getPrice()));

                        // Kept for the timetable button, which reads it later from its click
                        // handler.
                        travelFlightsDTO = trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0);

                        //城市
                        binding.depCityText.setText(trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0).getDepName());
                        binding.arrCityText.setText(trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0).getArrName());
                        //日期
                        String fromDate = trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getFromDate();
                        String toDate = trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getToDate();
                        // Each date is followed by the weekday that DateUtils.getWeekTime derives
                        // from the same date string, in full-width brackets.
                        binding.fromDateText.setText(fromDate + "（" + DateUtils.getWeekTime(fromDate) + "）");
                        binding.toDateText.setText(toDate + "（" + DateUtils.getWeekTime(toDate) + "）");
                        //车次
                        binding.trainNoText.setText(trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getTrainNo());
                        //时间
                        binding.fromTimeText.setText(trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getFromTime());
                        binding.toTimeText.setText(trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getToTime());

                        //地址
                        binding.fromStationText.setText(trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getFromStation());
                        binding.toStationText.setText(trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getToStation());

                        //计算时间间隔
                        int userdTime = Integer.parseInt(trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getUsedMinutes());
                        binding.usedTimeText.setText(userdTime / 60 + "时" + userdTime % 60 + "分");


                        // Seat name and price come from the first seat detail. They must be set
                        // before the passenger adapter is built below, which is why this block
                        // comes first. With no travel flights or no seat detail, the adapter gets
                        // the previous values, which start as empty strings.
                        if (trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getSeatDetails().size() > 0) {
                            sitName = trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getSeatDetails().get(0).getSeatName();
                            sitPrice = trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getSeatDetails().get(0).getPrice();
                        }
                    }

                    //显示乘车人
                    if (trainTravelAuditorDetailDto.getResult().getTravelPersons() != null && trainTravelAuditorDetailDto.getResult().getTravelPersons().size() > 0) {
                        // The adapter is only replaced when there are passengers. With an empty
                        // list, the recycler keeps whatever adapter it had before.
                        detailAdapter = new TravelPersonAdapter(getActivity(), trainTravelAuditorDetailDto.getResult().getTravelPersons(), sitName, sitPrice);
                        binding.personRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        binding.personRecyclerView.setAdapter(detailAdapter);
                    }

                    //判断是否需要保额
                    if (trainTravelAuditorDetailDto.getResult().getTravelFlights() != null && trainTravelAuditorDetailDto.getResult().getTravelFlights().size() > 0 && null != trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0).getIns()) {
                        binding.insuranceLayout.setVisibility(View.VISIBLE);
                        binding.insurancePriceText.setText("¥" + trainTravelAuditorDetailDto.getResult().getTravelFlights().get(0).getIns().getSalePrice() + "*" + trainTravelAuditorDetailDto.getResult().getTravelPersons().size() + "人");
                    } else {
                        binding.insuranceLayout.setVisibility(View.GONE);
                    }

                    if (trainTravelAuditorDetailDto.getResult().getCriteriaReasons() != null) {
                        // The criteria reasons field is a JSON string parsed into RankManagerVo.
                        // Only the first allowSit exceed message is displayed.
                        RankManagerVo rankManagerVo = GsonUtils.gsonToBean(trainTravelAuditorDetailDto.getResult().getCriteriaReasons(), RankManagerVo.class);
                        // Every missing level (no reasons, no allowSit, or an empty exceed list)
                        // ends with the exceed row hidden.
                        if (rankManagerVo.getAllowSit() != null) {
                            if (rankManagerVo.getAllowSit().getExceed() != null && rankManagerVo.getAllowSit().getExceed().size() > 0) {
                                binding.exceedText.setText(rankManagerVo.getAllowSit().getExceed().get(0));
                                binding.exceedLayout.setVisibility(View.VISIBLE);
                            } else {
                                binding.exceedLayout.setVisibility(View.GONE);
                            }
                        } else {
                            binding.exceedLayout.setVisibility(View.GONE);
                        }
                    } else {
                        binding.exceedLayout.setVisibility(View.GONE);
                    }

                    //状态图标
                    switch (trainTravelAuditorDetailDto.getResult().getStatus()) {
                        case 3:
                            binding.statusImage.setImageResource(R.mipmap.approve_list_status_apass);
                            binding.statusImage.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            binding.statusImage.setImageResource(R.mipmap.apply_list_status_finish);
                            binding.statusImage.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            binding.statusImage.setImageResource(R.mipmap.apply_list_status_approving);
                            binding.statusImage.setVisibility(View.VISIBLE);
                            break;
                        case 7:
                            binding.statusImage.setImageResource(R.mipmap.approve_list_status_arealdy);
                            binding.statusImage.setVisibility(View.VISIBLE);
                            break;
                        case 9:
                            binding.statusImage.setImageResource(R.mipmap.apply_list_status_untreated);
                            binding.statusImage.setVisibility(View.VISIBLE);
                            break;
                    }

                    // With no approvers, the whole approver section is hidden and inspectApprovers
                    // isn't called, so the cancel button keeps its previous visibility.
                    if (trainTravelAuditorDetailDto.getResult().getApprovers() != null && trainTravelAuditorDetailDto.getResult().getApprovers().size() > 0) {
                        binding.approverLayout.setVisibility(View.VISIBLE);
                        List<AuditUserDto> auditUserDtoList = new ArrayList<>();
                        // auditNameList holds one AuditUserDto per approver in server order. The
                        // level is parsed from the string approverLevel.
                        List<AuditUserDto> auditNameList = new ArrayList<>();
                        for (int i = 0; i < trainTravelAuditorDetailDto.getResult().getApprovers().size(); i++) {
                            AuditUserDto auditUserDto = new AuditUserDto();
                            auditUserDto.setUserId(trainTravelAuditorDetailDto.getResult().getApprovers().get(i).getUserId());
                            auditUserDto.setAuditUserName(trainTravelAuditorDetailDto.getResult().getApprovers().get(i).getName());
                            auditUserDto.setHeadImg(trainTravelAuditorDetailDto.getResult().getApprovers().get(i).getHeadImg());
                            auditUserDto.setResoult(trainTravelAuditorDetailDto.getResult().getApprovers().get(i).getResoult());
                            auditUserDto.setInfo(trainTravelAuditorDetailDto.getResult().getApprovers().get(i).getInfo());
                            auditUserDto.setLevel(Integer.parseInt(trainTravelAuditorDetailDto.getResult().getApprovers().get(i).getApproverLevel()));
                            auditUserDto.setTime(trainTravelAuditorDetailDto.getResult().getApprovers().get(i).getTime());

                            auditNameList.add(auditUserDto);

                        }
                        auditorList = new ArrayList<>();
                        //分级别
                        for (int i = 0; i < auditNameList.size(); i++) {
                            if (i == 0) {
                                auditUserDtoList.add(auditNameList.get(i));
                                // A single approver never reaches the else branch, so its group
                                // must be closed here.
                                if (auditNameList.size() == 1) {
                                    auditorList.add(new ApproveDto(true, auditUserDtoList));
                                }
                            } else {
                                if (auditUserDtoList.get(0).getLevel() != auditNameList.get(i).getLevel()) {
                                    auditorList.add(new ApproveDto(true, auditUserDtoList));
                                    auditUserDtoList = new ArrayList<>();
                                    auditUserDtoList.add(auditNameList.get(i));
                                    // The last element always closes its own group here, because
                                    // no later iteration remains to do it.
                                    if (i == auditNameList.size() - 1) {
                                        auditorList.add(new ApproveDto(true, auditUserDtoList));
                                    }
                                } else {
                                    auditUserDtoList.add(auditNameList.get(i));
                                    if (i == auditNameList.size() - 1) {
                                        auditorList.add(new ApproveDto(true, auditUserDtoList));
                                    }
                                }
                            }
                        }
                        // This runs before the creator is added, so group 0 in inspectApprovers is
                        // the first approver level, not the creator.
                        inspectApprovers(auditorList, trainTravelAuditorDetailDto);

                        // The creator, when present, becomes its own one-person group placed ahead
                        // of all approver groups in the displayed list.
                        List<ApproveDto> creatorLists = new ArrayList<>();
                        if (trainTravelAuditorDetailDto.getResult().getCreater() != null) {
                            List<AuditUserDto> creatorList = new ArrayList<>();
                            AuditUserDto creator = new AuditUserDto();
                            creator.setUserId(trainTravelAuditorDetailDto.getResult().getCreater().getUserId());
                            creator.setAuditUserName(trainTravelAuditorDetailDto.getResult().getCreater().getName());
                            creator.setTime(trainTravelAuditorDetailDto.getResult().getCreater().getTime());
                            creator.setHeadImg(trainTravelAuditorDetailDto.getResult().getCreater().getHeadImg());
                            creatorList.add(creator);

                            creatorLists.add(new ApproveDto(true, creatorList));
                        }
                        creatorLists.addAll(auditorList);

                        // The adapter also receives the current user from the model and the
                        // request status, alongside the combined creator and approver groups.
                        trainAuditorAdapter = new ApproveAuditAdapter(getContext(), R.layout.item_approve_audit, creatorLists, viewModel.model.getUser(), trainTravelAuditorDetailDto.getResult().getStatus());
                        binding.approverListView.setAdapter(trainAuditorAdapter);
                    } else {
                        binding.approverLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 比较看是否有人审批过
     */
    private void inspectApprovers(List<ApproveDto> list, TrainTravelAuditorDetailDto trainApproveDetailDto) {
        // For each group, the scan stops at the first member whose result is "n" or "y" and marks
        // that group as not shown. Groups with neither result keep their show flag.
        for (int i = 0; i < list.size(); i++) {
            int l = 0;
            for (int a = 0; a < list.get(i).getList().size(); a++) {
                // In group 0, members with result "0" are counted only up to that stopping point.
                // For ["0","y"] the count is 1 of 2, so the cancel button hides.
                if (i == 0) {
                    if (list.get(i).getList().get(a).getResoult().equals("0")) {
                        l++;
                    }
                }
                if (list.get(i).getList().get(a).getResoult().equals("n")) {
                    list.get(i).setShow(false);
                    break;
                } else if (list.get(i).getList().get(a).getResoult().equals("y")) {
                    list.get(i).setShow(false);
                    break;
                }
            }
            // Cancelling is offered only if every member of group 0 had result "0" and the status
            // is below 3. For ["0","0"] the count is 2 of 2, and the status decides.
            if (i == 0) {
                if (l == list.get(i).getList().size()) {
                    if (trainApproveDetailDto.getResult().getStatus() < 3) {
                        binding.applyCancelButton.setVisibility(View.VISIBLE);
                    } else {
                        binding.applyCancelButton.setVisibility(View.GONE);
                    }
                } else {
                    binding.applyCancelButton.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initPriceDetailDialog(TrainTravelAuditorDetailDto a) {
        // The passenger count is read before any check, so the result's travel persons list must
        // be non-null whenever this is called.
        int personSize = a.getResult().getTravelPersons().size();
        // The dialog is built only when the first flight's train has a non-empty seat list.
        // Otherwise the field keeps its earlier dialog, or null.
        if (a.getResult().getTravelFlights() != null && a.getResult().getTravelFlights().size() > 0 && null != a.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo() && null != a.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getSeatDetails() && a.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getSeatDetails().size() > 0) {

            // The first seat's price string is parsed as a float, then turned back into a string
            // for MoneyUtils. For example, "553.5" yields "553.5" before formatting.
            float dayPice = Float.parseFloat(a.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getSeatDetails().get(0).getPrice());
            dialog = new Dialog(getActivity(), R.style.dialog_normal);
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_train_price_detail, null);
            dialog.setContentView(dialogView);

            TextView cityTxt = dialogView.findViewById(R.id.txt_city);
            cityTxt.setText(a.getResult().getTravelFlights().get(0).getDepName() + "-" + a.getResult().getTravelFlights().get(0).getArrName());

            TextView timeTxt = dialogView.findViewById(R.id.txt_start_time);
            String orderDate = a.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getFromDate();
            timeTxt.setText(orderDate + " " + DateUtils.getWeekTime(orderDate) + a.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getFromTime() + "出发");
            TextView cabinClass = dialogView.findViewById(R.id.cabinClass);
            cabinClass.setText(a.getResult().getTravelFlights().get(0).getTrainBookOrderVos().get(0).getTrainVo().getSeatDetails().get(0).getSeatName());
            TextView ticketPrice = dialogView.findViewById(R.id.tv_ticket_price);
            // Ticket and insurance rows show the unit price times the passenger count as text,
            // e.g. "￥553.5x2人". No arithmetic is done on them.
            ticketPrice.setText("￥" + MoneyUtils.changeMoney(dayPice + "") + "x" + personSize + "人");
            LinearLayout safeLLayout = dialogView.findViewById(R.id.ll_safe);
            if (a.getResult().getTravelFlights().get(0).getIns() != null) {
                safeLLayout.setVisibility(View.VISIBLE);
                int safePrice = a.getResult().getTravelFlights().get(0).getIns().getSalePrice();
                TextView tv_safe = dialogView.findViewById(R.id.tv_safe);
                tv_safe.setText("￥" + safePrice + "x" + personSize + "人");
            } else {
                safeLLayout.setVisibility(View.GONE);
            }
            //服务费
            LinearLayout llServerFee = dialogView.findViewById(R.id.ll_server_fee);

            TextView txtServerFee = dialogView.findViewById(R.id.txt_server_fee);
            if (a.getResult().getServerFee() != null && !"".equals(a.getResult().getServerFee())) {
                // Unlike the main screen, a fee that parses to zero, such as "0.00", hides the fee
                // row here.
                if (Double.parseDouble(a.getResult().getServerFee()) != 0) {
                    llServerFee.setVisibility(View.VISIBLE);
                    txtServerFee.setText("￥" + a.getResult().getServerFee() + "x" + personSize + "人");
                } else {
                    llServerFee.setVisibility(View.GONE);
                }
            } else {
                llServerFee.setVisibility(View.GONE);
            }


            ListView listView = (MyListView) dialogView.findViewById(R.id.lv);
            // The adapter starts empty and is filled in one step by replaceAll once all passenger
            // lines are built.
            BaseListAdapter<String> passengerInfoAdapter = new PassengerInfoAdapter(getContext(), R.layout.simple_list_item_passengerinfo, new ArrayList<>());
            listView.setAdapter(passengerInfoAdapter);
            List<String> passenger = new ArrayList<>();
            for (TrainTravelAuditorDetailDto.ResultDTO.TravelPersonsDTO passengerListBean : a.getResult().getTravelPersons()) {
                String tpassenger_name = passengerListBean.getUserName();
                // A null gender, or "M", shows 男. Any other non-null value shows 女.
                String sex = "男";
                if (passengerListBean.getGender() != null && !passengerListBean.getGender().equals("M")) {
                    sex = "女";
                }

                String idcard = passengerListBean.getCardNo();
                // Each line is name, sex and the card number passed through
                // CardNoUtils.getCardNoJM. It ends empty when the card number is null or blank.
                passenger.add(tpassenger_name + " " + sex + " " + (idcard != null && !idcard.equals("") ? CardNoUtils.getCardNoJM(idcard) : ""));
            }
            passengerInfoAdapter.replaceAll(passenger);
            TextView mobile = dialogView.findViewById(R.id.tv_mobile);
            mobile.setText(a.getResult().getLinkPhone());
            TextView totalPrice = dialogView.findViewById(R.id.tv_total_price);
            // The dialog's total repeats the first flight's price, the same figure shown as the
            // screen's headline total.
            totalPrice.setText(MoneyUtils.changeMoney(a.getResult().getTravelFlights().get(0).getPrice()));
            dialogView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout inflated by BaseFragment for this screen.
        return R.layout.fragment_train_travel_auditor_detail;
    }

    @Override
    public int initVariableId() {
        // Data-binding variable id under which BaseFragment binds the view model into the layout.
        return BR.viewModel;
    }

    @Override
    public TrainTravelAuditorDetailViewModel initViewModel() {
        // The factory comes from the application, and ViewModelProviders scopes the view model to
        // this fragment, so the same instance survives configuration changes.
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(TrainTravelAuditorDetailViewModel.class);
    }
}
