/*
 * Shows one hotel travel application: initData reads the "id" argument and asks the view model for
 * its detail, and the detail observer fills the contact, project, cost center, rejection,
 * over-standard, stay, room and approver views from it. Approvers are grouped into runs of equal
 * level, passed through inspectApprovers to hide decided levels and choose whether the cancel
 * button shows, then listed after a creator entry. A second observer builds the room policy dialog
 * when policy data arrives. That dialog also reads cancellation text from the detail stored in
 * result, so a detail with a flight and booking must be stored first.
 */
package com.soltevik.tmc.ui.hotel;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.ApproveDto;
import com.soltevik.tmc.entity.req.RankManagerVo;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.HotelPolicyDto;
import com.soltevik.tmc.entity.res.TravelHotelDetailDto;
import com.soltevik.tmc.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApplyCancelDialog;
import unnamed.ApproveAuditAdapter;
import unnamed.DateUtils;
import unnamed.FragmentHotelApplyDetailBinding;
import unnamed.ViewModelFactory;

/**
 * Fields hold state shared by the two observers and the click listeners; all of it is replaced
 * whenever new detail or policy data arrives.
 */
public class HotelApplyDetailFragment extends BaseFragment<FragmentHotelApplyDetailBinding, HotelApplyDetailViewModel> {

    /**
     * Rebuilt with a fresh list on every non-null detail that has approvers.
     */
    private ApproveAuditAdapter auditorAdapter;
    /**
     * Read once in initData and reused for the detail request, the urge-audit call (as a string)
     * and the cancel call.
     */
    private Long id;
    /**
     * Approver groups in level order, without the creator; null until a detail with approvers has
     * arrived.
     */
    private List<ApproveDto> auditorList;
    /**
     * Null until the first non-null policy; each later policy replaces it with a newly built
     * dialog.
     */
    private Dialog roomDetailDialog;
    private ApplyCancelDialog applyCancelDialog;

    /**
     * Last value from the detail observer, including null; initDialog dereferences it without a
     * check.
     */
    private TravelHotelDetailDto.ResultDTO result;

    /**
     * Builds the room policy dialog from the policy data and stores it without showing it; the
     * room detail button shows it later. data.getResult() must be non-null, and a missing
     * sub-policy either hides its row, falls back to fixed text or leaves the layout's own text.
     */
    private void initDialog(HotelPolicyDto data) {
        //使用dialog展示数据
        roomDetailDialog = new Dialog(getActivity(), R.style.dialog_normal);
        // With a null parent the root's XML layout params are not applied, which is why width and
        // gravity are set on the window each time it is shown.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hotel_room_policy, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close only dismisses, so the same dialog can be shown again until a new policy
                // replaces it.
                roomDetailDialog.dismiss();
            }
        });
        TextView tv_guest = view.findViewById(R.id.tv_guest);
        LinearLayout ll_guest = view.findViewById(R.id.ll_guest);
        // When a guest policy is present its guest type must be non-null, since getName() is
        // called on it directly.
        if (data.getResult().getPolicy() != null && data.getResult().getPolicy().getGuestPolicy() != null) {
            tv_guest.setText(data.getResult().getPolicy().getGuestPolicy().getGuestType().getName());
            ll_guest.setVisibility(View.VISIBLE);
        } else {
            ll_guest.setVisibility(View.GONE);
        }
        TextView check_in_start = view.findViewById(R.id.check_in_start);
        if (data.getResult().getPolicy() != null && data.getResult().getPolicy().getCheckInPolicy() != null) {
            // The start time gets the "后" suffix; with no check-in policy this text is left as the
            // layout sets it.
            check_in_start.setText(data.getResult().getPolicy().getCheckInPolicy().getStart() + "后");
        }
        TextView check_in_end = view.findViewById(R.id.check_in_end);
        if (data.getResult().getPolicy() != null && data.getResult().getPolicy().getCheckInPolicy() != null
                && data.getResult().getPolicy().getCheckInPolicy().getEnd() != null) {
            // An end value of "0" is shown as "无限制", as is a missing end; any other value gets
            // "前", e.g. "22:00" gives "22:00前".
            if (data.getResult().getPolicy().getCheckInPolicy().getEnd().equals("0")) {
                check_in_end.setText("无限制");
            } else {
                check_in_end.setText(data.getResult().getPolicy().getCheckInPolicy().getEnd() + "前");
            }
        } else {
            check_in_end.setText("无限制");
        }
        TextView check_out = view.findViewById(R.id.check_out);
        if (data.getResult().getPolicy() != null && data.getResult().getPolicy().getCheckOutPolicy() != null
                && data.getResult().getPolicy().getCheckOutPolicy().getEnd() != null) {
            // Without a check-out end time the text keeps the layout's value rather than a
            // fallback.
            check_out.setText(data.getResult().getPolicy().getCheckOutPolicy().getEnd() + "前");
        }
        TextView tv_pet = view.findViewById(R.id.tv_pet);
        if (data.getResult().getPolicy() != null && data.getResult().getPolicy().getPetPolicy() != null) {
            // Codes map as 0 and any unlisted code to "不允许携带宠物", 1 and 3 to "允许携带宠物", and 2 to
            // "携带宠物收费"; a missing pet policy also gives "不允许携带宠物".
            switch (data.getResult().getPolicy().getPetPolicy().getAllowed()) {
                case 0:
                    tv_pet.setText("不允许携带宠物");
                    break;
                case 1:
                    tv_pet.setText("允许携带宠物");
                    break;
                case 2:
                    tv_pet.setText("携带宠物收费");
                    break;
                case 3:
                    tv_pet.setText("允许携带宠物");
                    break;
                default:
                    tv_pet.setText("不允许携带宠物");
                    break;
            }
        } else {
            tv_pet.setText("不允许携带宠物");
        }
        TextView cancelTime = view.findViewById(R.id.tv_cancel_time);
        TextView cancel_free = view.findViewById(R.id.tv_cancel_free);


        // Cancellation text comes from the stored detail's first flight, first booking and first
        // rate plan, not from the policy data. The policy is asked for only after a detail with a
        // flight and a booking has arrived; a booking without a room or rate plan reads "不可取消".
        TravelHotelDetailDto.ResultDTO.TravelFlightsDTO.HotelBookOrderVosDTO.RoomVoDTO roomVo = result.getTravelFlights().get(0).getHotelBookOrderVos().get(0).getRoomVo();
        // Only the first rate plan decides; with canCancel true and cancelTime "18:00" the text
        // reads "18:00前可免费取消" and the free badge shows.
        if (roomVo != null && roomVo.getRatePlans() != null && roomVo.getRatePlans().size() > 0
                && roomVo.getRatePlans().get(0).isCanCancel() == true) {
            cancel_free.setVisibility(View.VISIBLE);
            cancelTime.setText(result.getTravelFlights().get(0).getHotelBookOrderVos().get(0).getRoomVo().getRatePlans().get(0).getCancelTime() + "前可免费取消");
        } else {
            cancel_free.setVisibility(View.GONE);
            cancelTime.setText("不可取消");
        }
        // The view is attached here, but window gravity and width are set only when the button
        // shows the dialog.
        roomDetailDialog.setContentView(view);
    }

    /**
     * For each level group, the first member whose result is "n" or "y" marks the group hidden and
     * ends the scan of that group; groups without such a member keep the flag they were created
     * with. Every result must be non-null, since equals is called on it. Only group 0 drives the
     * cancel button: it shows when every member there is "0" and the status is below 3. With
     * results ["0","0"] and status 1, count reaches 2 of 2, so it shows; with ["0","y"] the break
     * leaves count at 1, so it hides.
     */
    private void inspectApprovers(List<ApproveDto> auditorList, TravelHotelDetailDto.ResultDTO reslut) {
        for (int i = 0; i < auditorList.size(); i++) {
            int count = 0;          //第一级中结果为"0"的人数
            for (int n = 0; n < auditorList.get(i).getList().size(); n++) {
                if (i == 0 && auditorList.get(i).getList().get(n).getResoult().equals("0")) {
                    count++;
                }

                //已有审核结果的不显示
                if (auditorList.get(i).getList().get(n).getResoult().equals("n")) {
                    // The break also stops counting, so a decided member in group 0 keeps count
                    // below the group size, which hides the cancel button.
                    auditorList.get(i).setShow(false);
                    break;
                }
                if (auditorList.get(i).getList().get(n).getResoult().equals("y")) {
                    auditorList.get(i).setShow(false);
                    break;
                }
            }
            if (i == 0) {
                // Any group-0 member that is neither "0" nor decided also leaves count short and
                // hides the button.
                if (count == auditorList.get(i).getList().size() && reslut.getStatus() < 3) {
                    binding.cancelApplyButton.setVisibility(View.VISIBLE);
                } else {
                    binding.cancelApplyButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        ((ContainerActivity) getActivity()).initStanusBar();
        viewModel.setTitle();
        id = getArguments().getLong("id");

        viewModel.getHotelDetail(id);

        binding.roomDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //展示房型信息
                // roomDetailDialog stays null until the policy arrives, so earlier taps do nothing.
                if (roomDetailDialog == null) {
                    return;
                }
                roomDetailDialog.show();
                // Gravity and full display width are applied after show() on every tap, because
                // the inflated view's params were not kept.
                roomDetailDialog.getWindow().setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams layoutParams = roomDetailDialog.getWindow().getAttributes();
                layoutParams.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                roomDetailDialog.getWindow().setAttributes(layoutParams);
            }
        });

        binding.urgeAuditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar is hidden right after the request is issued, whatever its outcome; a
                // later detail update can show it again.
                viewModel.callAudit("" + id);
                binding.urgeAuditLayout.setVisibility(View.GONE);
            }
        });

        binding.cancelApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on each tap, and its submit callback sends the cancel
                // request for the same id.
                applyCancelDialog = new ApplyCancelDialog(getActivity(), R.style.dialog_normal);
                applyCancelDialog.setOnSubmitClick(new ApplyCancelDialog.OnSubmitClickListener() {
                    @Override
                    public void onClick() {
                        viewModel.cancelApply(id);
                    }
                });
                applyCancelDialog.show();
                WindowManager.LayoutParams layoutParams = applyCancelDialog.getWindow().getAttributes();
                // The width is 80% of the display, truncated to int; a 1080-pixel-wide display
                // gives 864.
                layoutParams.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                applyCancelDialog.getWindow().setAttributes(layoutParams);
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.events.detail.observe(this, new Observer<TravelHotelDetailDto.ResultDTO>() {
            @Override
            public void onChanged(TravelHotelDetailDto.ResultDTO resultDTO) {
                // Stored before the null check, so a null detail clears result and leaves the
                // views showing the previous data.
                result = resultDTO;
                if (resultDTO == null) {
                    return;
                }
                //设置状态图标
                setImage(resultDTO.getStatus());
                //根据是否催审控制显示
                // The urge-audit bar shows only when urging is enabled and the status is below 3.
                if (resultDTO.isIsurgeAudit()) {
                    if (resultDTO.getStatus() < 3) {
                        binding.urgeAuditLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.urgeAuditLayout.setVisibility(View.GONE);
                    }
                } else {
                    binding.urgeAuditLayout.setVisibility(View.GONE);
                }
                //联系人、电话
                binding.linkNameText.setText(resultDTO.getLinkName());    //联系人
                binding.linkPhoneText.setText(resultDTO.getLinkPhone());   //电话
                //项目、成本中心
                if ((resultDTO.getProName() != null && !resultDTO.getProName().equals("")) || (resultDTO.getCostCenterName() != null && !resultDTO.getCostCenterName().equals(""))) {
                    binding.projectCostLayout.setVisibility(View.VISIBLE);
                    if (resultDTO.getProName() != null && !"".equals(resultDTO.getProName())) {
                        binding.projectNameText.setText(resultDTO.getProName());
                        binding.projectLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.projectLayout.setVisibility(View.GONE);
                    }
                    if (resultDTO.getCostCenterName() != null && !"".equals(resultDTO.getCostCenterName())) {
                        binding.costCenterLayout.setVisibility(View.VISIBLE);
                        binding.costCenterText.setText(resultDTO.getCostCenterName());
                    } else {
                        binding.costCenterLayout.setVisibility(View.GONE);
                    }

                } else {
                    binding.projectCostLayout.setVisibility(View.GONE);
                }
                //驳回原因
                if (resultDTO.getFailureReason() != null && !"".equals(resultDTO.getFailureReason())) {
                    binding.failureReasonLayout.setVisibility(View.VISIBLE);
                    binding.failureReasonText.setText(resultDTO.getFailureReason());
                    // The header background changes along with the rejection row: trip_top_bg2
                    // when a reason exists, trip_top_bg1 otherwise.
                    binding.auditHeaderLayout.setBackgroundResource(R.drawable.trip_top_bg2);
                } else {
                    binding.failureReasonLayout.setVisibility(View.GONE);
                    binding.auditHeaderLayout.setBackgroundResource(R.drawable.trip_top_bg1);
                }

                //超标原因
                if (resultDTO.getCriteriaReasons() != null) {
                    // The criteria reasons text is parsed with GsonUtils into RankManagerVo, and
                    // only the first exceed reason is shown; a missing allowSit or empty exceed
                    // list hides the row.
                    RankManagerVo rankManagerVo = GsonUtils.gsonToBean(resultDTO.getCriteriaReasons(), RankManagerVo.class);
                    if (rankManagerVo.getAllowSit() != null) {
                        if (rankManagerVo.getAllowSit().getExceed() != null && rankManagerVo.getAllowSit().getExceed().size() > 0) {
                            binding.exceedReasonText.setText(rankManagerVo.getAllowSit().getExceed().get(0));
                            binding.exceedReasonLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.exceedReasonLayout.setVisibility(View.GONE);
                        }
                    } else {
                        binding.exceedReasonLayout.setVisibility(View.GONE);
                    }
                } else {
                    binding.exceedReasonLayout.setVisibility(View.GONE);
                }

                //出行记录
                if (resultDTO.getTravelFlights() != null && resultDTO.getTravelFlights().size() > 0) {
                    TravelHotelDetailDto.ResultDTO.TravelFlightsDTO travelFlightsDTO = resultDTO.getTravelFlights().get(0);
                    binding.hotelNameText.setText(travelFlightsDTO.getArrName());//酒店名称

                    if (travelFlightsDTO.getHotelBookOrderVos() != null && travelFlightsDTO.getHotelBookOrderVos().size() > 0) {
                        TravelHotelDetailDto.ResultDTO.TravelFlightsDTO.HotelBookOrderVosDTO hotelBook = travelFlightsDTO.getHotelBookOrderVos().get(0);
                        binding.arrivalDateText.setText(DateUtils.formatDate(hotelBook.getArrivalDate(), DateUtils.SHORT_DATE_FORMAT)); //入住日期
                        binding.arrivalWeekText.setText(DateUtils.hotelTime(hotelBook.getArrivalDate()));        //入住星期
                        binding.departureDateText.setText(DateUtils.formatDate(hotelBook.getDepartureDate(), DateUtils.SHORT_DATE_FORMAT)); //离店日期
                        binding.departureWeekText.setText(DateUtils.hotelTime(hotelBook.getDepartureDate()));      //离店星期
                        binding.arrivalTimeText.setText(hotelBook.getArrivalTime());
                        // Nights come from formatDateDays over the arrival and departure dates; 3
                        // nights and 2 rooms give "共3晚·共2间".
                        binding.stayInfoText.setText("共" + DateUtils.formatDateDays(hotelBook.getArrivalDate(), hotelBook.getDepartureDate(), DateUtils.DATE_FORMAT) + "晚·共" + hotelBook.getNumberOfRooms() + "间");
                        //入住人
                        if (travelFlightsDTO.getHotelBookOrderVos().get(0).getCustomers() != null && travelFlightsDTO.getHotelBookOrderVos().get(0).getCustomers().size() > 0) {
                            // Names are joined with "、" and no trailing separator, so
                            // ["A","B","C"] gives "A、B、C"; with no customers the text is not
                            // touched.
                            String default_name = "";
                            for (int i = 0; i < travelFlightsDTO.getHotelBookOrderVos().get(0).getCustomers().size(); i++) {
                                if (i == travelFlightsDTO.getHotelBookOrderVos().get(0).getCustomers().size() - 1) {
                                    default_name = default_name + travelFlightsDTO.getHotelBookOrderVos().get(0).getCustomers().get(i);
                                } else {
                                    default_name = default_name + travelFlightsDTO.getHotelBookOrderVos().get(0).getCustomers().get(i) + "、";
                                }
                            }
                            binding.customersText.setText(default_name);
                        }

                        //入住详情
                        String is_breakfast = "无早";  //是否有早餐
                        String is_window = "无窗";    //是否有窗户
                        if (hotelBook.getRoomVo() != null) {
                            // Window type 0 reads "有窗", 1 reads "部分有窗", and any other id reads
                            // "无窗".
                            switch (hotelBook.getRoomVo().getWindowTypeId()) {
                                case 0:
                                    //有窗
                                    is_window = "有窗";
                                    break;
                                case 1:
                                    //部分有窗
                                    is_window = "部分有窗";
                                    break;
                                default:
                                    is_window = "无窗";
                                    break;
                            }

                            if (hotelBook.getRoomVo().getRatePlans() != null && hotelBook.getRoomVo().getRatePlans().size() > 0) {
                                // The invoice row shows only for an invoice mode of exactly
                                // "Hotel"; without rate plans the invoice row and cancel policy
                                // text are left as they were.
                                if (hotelBook.getRoomVo().getRatePlans().get(0).getInvoiceMode() != null && "Hotel".equals(hotelBook.getRoomVo().getRatePlans().get(0).getInvoiceMode())) {
                                    binding.invoiceText.setText("请到酒店前台索取发票，可提供普票");
                                    binding.invoiceLayout.setVisibility(View.VISIBLE);
                                } else {
                                    binding.invoiceLayout.setVisibility(View.GONE);
                                }
                                // A breakfastSum of 0 reads "无早" and any other value reads "有早".
                                if (hotelBook.getRoomVo().getRatePlans().get(0).getBreakfastSum() == 0) {
                                    is_breakfast = "无早";
                                } else {
                                    is_breakfast = "有早";
                                }
                                if (hotelBook.getRoomVo().getRatePlans().get(0).isCanCancel() == true) {
                                    binding.cancelPolicyText.setText(hotelBook.getRoomVo().getRatePlans().get(0).getCancelTime() + "前免费取消");
                                } else {
                                    binding.cancelPolicyText.setText("不可取消");
                                }
                            }
                        }
                        binding.roomNameText.setText(hotelBook.getRoomName());
                        // Combined as e.g. " | 有早 | 有窗" next to the room name.
                        binding.roomInfoText.setText(" | " + is_breakfast + " | " + is_window);
                    }
                }

                //审批人
                if (resultDTO.getApprovers() != null && resultDTO.getApprovers().size() > 0) {
                    binding.auditorLayout.setVisibility(View.VISIBLE);
                    List<AuditUserDto> levelGroup = new ArrayList<>();
                    List<AuditUserDto> auditUsers = new ArrayList<>();
                    for (int i = 0; i < resultDTO.getApprovers().size(); i++) {
                        AuditUserDto auditUser = new AuditUserDto();
                        auditUser.setAuditUserName(resultDTO.getApprovers().get(i).getName());
                        auditUser.setHeadImg(resultDTO.getApprovers().get(i).getHeadImg());
                        auditUser.setResoult(resultDTO.getApprovers().get(i).getResoult());
                        auditUser.setInfo(resultDTO.getApprovers().get(i).getInfo());
                        // The approver level arrives as text and must parse as an integer, or
                        // Integer.parseInt throws and the rest of this update is skipped.
                        auditUser.setLevel(Integer.parseInt(resultDTO.getApprovers().get(i).getApproverLevel()));
                        auditUser.setTime(resultDTO.getApprovers().get(i).getTime());
                        auditUser.setUserId(resultDTO.getApprovers().get(i).getUserId());
                        auditUsers.add(auditUser);
                    }
                    // A new list on every update, so groups from an earlier detail never carry
                    // over.
                    auditorList = new ArrayList<>();

                    //按审批级别分组
                    for (int i = 0; i < auditUsers.size(); i++) {
                        if (i == 0) {
                            levelGroup.add(auditUsers.get(i));
                            // A lone approver is flushed here, because the loop never reaches the
                            // else branch.
                            if (auditUsers.size() == 1) {
                                ApproveDto approveDto = new ApproveDto(true, levelGroup);
                                auditorList.add(approveDto);
                            }
                        } else {
                            if (levelGroup.get(0).getLevel() != auditUsers.get(i).getLevel()) {
                                ApproveDto approveDto = new ApproveDto(true, levelGroup);
                                auditorList.add(approveDto);
                                levelGroup = new ArrayList<>();
                                levelGroup.add(auditUsers.get(i));
                                // The last approver starting its own level must be flushed at
                                // once, since there is no next iteration to do it.
                                if (i == auditUsers.size() - 1) {
                                    approveDto = new ApproveDto(true, levelGroup);
                                    auditorList.add(approveDto);
                                }
                            } else {
                                levelGroup.add(auditUsers.get(i));

                                if (i == auditUsers.size() - 1) {
                                    ApproveDto approveDto = new ApproveDto(true, levelGroup);
                                    auditorList.add(approveDto);
                                }
                            }
                        }
                    }

                    //添加出行人
                    if (resultDTO.getTravelPersons() != null && resultDTO.getTravelPersons().size() > 0) {
                        binding.travelPersonsLayout.setVisibility(View.VISIBLE);
                        String persons = "";
                        for (TravelHotelDetailDto.ResultDTO.TravelPersonsDTO personsDTO : resultDTO.getTravelPersons()) {
                            // Names are joined with "、" the same way as the customers, e.g. "A、B".
                            if (persons.equals("")) {
                                persons += personsDTO.getUserName();
                            } else {
                                persons = persons + "、" + personsDTO.getUserName();
                            }

                        }
                        binding.travelPersonsText.setText(persons);
                    } else {
                        binding.travelPersonsLayout.setVisibility(View.GONE);
                    }
                    // Must run before the list is assembled, because it sets the show flag on the
                    // ApproveDto objects that the adapter receives.
                    inspectApprovers(auditorList, resultDTO);
                    // The creator becomes a one-member group placed ahead of all approver groups;
                    // getCreater() must be non-null.
                    List<AuditUserDto> creater = new ArrayList<>();
                    AuditUserDto auditUser = new AuditUserDto();
                    auditUser.setUserId(resultDTO.getCreater().getUserId());
                    auditUser.setAuditUserName(resultDTO.getCreater().getName());
                    auditUser.setTime(resultDTO.getCreater().getTime());
                    auditUser.setHeadImg(resultDTO.getCreater().getHeadImg());
                    creater.add(auditUser);
                    List<ApproveDto> list = new ArrayList<>();
                    list.add(new ApproveDto(true, creater));
                    list.addAll(auditorList);
                    // A new adapter is built for every update, with the current user from the
                    // model and the application status.
                    auditorAdapter = new ApproveAuditAdapter(getContext(), R.layout.item_approve_audit, list, viewModel.model.getUser(), resultDTO.getStatus());
                    binding.auditorListView.setAdapter(auditorAdapter);

                } else {
                    binding.auditorLayout.setVisibility(View.GONE);
                }
            }
        });
        // Each non-null policy rebuilds the dialog, replacing the one held in roomDetailDialog.
        viewModel.events.policy.observe(this, new Observer<HotelPolicyDto>() {
            @Override
            public void onChanged(HotelPolicyDto policyDto) {
                // The view model publishes null when the policy could not be read.
                if (policyDto != null) {
                    initDialog(policyDto);
                }
            }
        });

    }

    /**
     * 设置状态图标
     *
     * @param status 订单状态
     */
    public void setImage(int status) {
        if (status == 3) {
            binding.statusImage.setImageResource(R.mipmap.approve_list_status_apass);
            binding.statusImage.setVisibility(View.VISIBLE);
        } else if (status == 4) {
            binding.statusImage.setImageResource(R.mipmap.apply_list_status_finish);
            binding.statusImage.setVisibility(View.VISIBLE);
        } else if (status == 6) {
            binding.statusImage.setImageResource(R.mipmap.apply_list_status_approving);
            binding.statusImage.setVisibility(View.VISIBLE);
        } else if (status == 7) {
            binding.statusImage.setImageResource(R.mipmap.approve_list_status_arealdy);
            binding.statusImage.setVisibility(View.VISIBLE);
        } else if (status == 9) {
            binding.statusImage.setImageResource(R.mipmap.apply_list_status_untreated);
            binding.statusImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public HotelApplyDetailViewModel initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        // The factory is a shared instance from the application, and ViewModelProviders.of(this,
        // ...) scopes the view model to this fragment, so it survives configuration changes while
        // the fragment lives.
        return ViewModelProviders.of(this, factory).get(HotelApplyDetailViewModel.class);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_hotel_apply_detail;
    }

    /**
     * 初始化ViewModel的id
     *
     * @return BR的id
     */
    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
