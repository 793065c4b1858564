/*
 * Drives a hotel booking form for one rate plan of one hotel. It reads the hotel detail, the
 * chosen room and rate indexes, the dates and the room limit from its arguments, fills the screen,
 * and lets the user set room count, arrival time, travellers, contact, payment and cost center.
 * Submission runs as a chain: local checks, an optional over-standard reason dialog, guest-name
 * collection, a validation request whose booking key arrives through hotelKeyEvent, then a price
 * check through checkPriceEvent. Only an OK price check sends the final order. View model events
 * for auditors, responsibility, project detail, criteria, city levels and cost centers fill fields
 * that the submit chain reads later, such as travelPersonList, cityPrice and costList. Two
 * passenger pickers report back through listener objects that replace the traveller list and can
 * shrink the room count.
 */
package com.soltevik.tmc.ui.hotel;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soltevik.base.BaseFragment;
import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.CreateOrderSearchVo;
import com.soltevik.tmc.entity.req.NewTripApplySubmitVo;
import com.soltevik.tmc.entity.req.RankManagerVo;
import com.soltevik.tmc.entity.req.ValidateSearchVo;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.CheckHotelApplyDto;
import com.soltevik.tmc.entity.res.CostCenterListDto;
import com.soltevik.tmc.entity.res.GetHotelKeyDto;
import com.soltevik.tmc.entity.res.HotelDetailDto;
import com.soltevik.tmc.entity.res.IsResponsibleDto;
import com.soltevik.tmc.entity.res.PersonPassengerDto;
import com.soltevik.tmc.entity.res.ProApplyDetailDto;
import com.soltevik.tmc.entity.res.TrainTravelCriteriaDto;
import com.soltevik.tmc.entity.res.TravelHotelcityLevelVo;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.base.bean.PersonBean;
import com.soltevik.tmc.ui.hotel.popwindow.HotelApplyDetailPopWindow;
import com.soltevik.tmc.ui.train.ChoiceTrainPassengerFragment;
import com.soltevik.tmc.ui.tripnew.CompanyPassengerFragment;
import com.soltevik.tmc.ui.tripnew.PassengerCallListener;
import com.soltevik.tmc.ui.tripnew.PassengerSourceCallListener;
import com.soltevik.tmc.utils.CardNoUtils;
import com.soltevik.tmc.utils.DeviceUtils;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SoftKeyboardHelper;
import com.soltevik.tmc.utils.ValidateUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AuditorAdapter;
import unnamed.CostCenterDialog;
import unnamed.CriteriaDialog;
import unnamed.DateUtils;
import unnamed.FragmentHotelApplyBinding;
import unnamed.PopupCallback;
import unnamed.RoomInfoAdapter;
import unnamed.TimeAdapter;
import unnamed.ToastUtils;
import unnamed.ViewModelFactory;

/**
 * Binds FragmentHotelApplyBinding to HotelApplyViewModel through BaseFragment. The view model
 * holds payMode, costCenter and costCenterName, which the listeners here set and initBookingInfo
 * copies into the submitted request.
 */
public class HotelApplyFragment extends BaseFragment<FragmentHotelApplyBinding, HotelApplyViewModel> {

    private Dialog arriveTimeDialog;//入住时间
    private Dialog roomDetailDialog;//房间详情
    /**
     * Created only on the first initArriveTimeDialog call and kept after that.
     */
    private TimeAdapter arriveTimeAdapter;
    /**
     * Arrival slots in display order, filled by initArriveTimeDialog; the time adapter reports a
     * position that indexes this list, so the two must stay in step.
     */
    private List<String> timeList = new ArrayList<>();
    private String cityCode = "", depTime, arrTime, dataKey, dataFrom;//用于比较的cityCode、 入离日期、數據來源,dataKey
    private long pId;//用于判断是否显示审批人和创建行程过来的值
    private boolean isBuyOthers = false;//是否为代订人
    /**
     * Set by responsibleEvent; without a project it decides whether choosePerson opens the company
     * picker.
     */
    private boolean isResponsible = false;//是否为责任人
    private int price, travelPersonNumber = 0, dataSource = -1;//差旅人数、数据来源：0个人，1公司
    private Dialog moneyDetailDialog;
    private int fatherPosition, sonPosition, stok = 5;//房源充足默认可订房间数为5
    private HotelApplyDetailPopWindow hotelApplyDetailPopWindow;
    /**
     * Hotel detail passed in as a Serializable argument. It must be non-null and hold a room at
     * fatherPosition with a rate plan at sonPosition, because initData, updatePrice and both
     * request builders index it without checks.
     */
    private HotelDetailDto.ResultDTO resultDTO;
    private AuditorAdapter auditorAdapter;
    private RoomInfoAdapter hotelApplyRoomInfoAdapter;
    /**
     * Auditors grouped by level, one inner list per run of equal levels, built in the auditor
     * observer and handed to AuditorAdapter.
     */
    private List<List<AuditUserDto>> auditorList;
    /**
     * Traveller beans passed to the company passenger picker as its current selection; rebuilt by
     * the responsible observer and by both no-project callbacks.
     */
    private List<PersonBean> personBeanList = new ArrayList<>();
    /**
     * Follows the pay checkbox after each tap; only the tap listener writes it.
     */
    private boolean haveApproe = false;
    /**
     * orderNames holds one guest name per room in room order, set by orderHotel and sent as the
     * customers. choiceReasonList holds the reasons from the criteria dialog and, once non-empty,
     * marks the request as over standard on every later submit.
     */
    private List<String> orderNames, choiceReasonList;
    /**
     * Built by initCheckInfo. The hotel key observer later writes the booking key onto this same
     * object before the price check, so it must exist before that event fires.
     */
    private ValidateSearchVo validateSearchVo;
    /**
     * Booking key from the hotel key response, reused as the order's booking key in
     * initBookingInfo.
     */
    private String key;
    /**
     * People travelling, sent as the request's persons. CheckCB multiplies the city price by its
     * size, so it must be set before an over-standard check once a city price is known.
     */
    private List<UserDto> travelPersonList;
    /**
     * Built by initCriteriaDialog when criteria with allowed sits arrive; the submit listener
     * shows it when the total is over standard.
     */
    private CriteriaDialog criteriaDialog;
    private List<TravelHotelcityLevelVo> cityLevels;
    /**
     * Maximum price of the city level that lists cityCode. Zero means no standard was found, and
     * CheckCB then skips the comparison.
     */
    private BigDecimal cityPrice = new BigDecimal(0);
    /**
     * Rooms left, as passed in; it caps the add button and sets stok.
     */
    private int roomLimit = 0;
    private CostCenterDialog costCenterDialog;
    /**
     * Index into costList of the last chosen cost center, used to preselect it when the dialog
     * opens again.
     */
    private int costPosition = 0;
    private Dialog noticeDialog;
    /**
     * Cost centers from costCenterEvent. The dialog lists their names in this order, so a picked
     * position is also an index into this list.
     */
    private List<CostCenterListDto.ResultDataDTO.CenterDtosDTO> costList = new ArrayList<>();

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_hotel_apply;
    }


    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * Reads the arguments, sets visibility by project and public mode, starts view model requests,
     * fills the room summary and wires every listener. The room adapter is created just before the
     * first updatePrice call because that method reads its item count.
     */
    @Override
    public void initData() {
        super.initData();
        // The toolbar becomes the activity's action bar. The host must be both an
        // AppCompatActivity and a ContainerActivity, or these casts throw ClassCastException.
        initTopBlackColor();
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.titleLayout.toolbar);
        ((ContainerActivity) getActivity()).initStanusBar();
        viewModel.initTitle();
        // getArguments() must be non-null. Missing keys read as Bundle defaults: 0 for numbers and
        // null for strings, so a missing pId reads as 0 and takes the project branch.
        pId = getArguments().getLong("pId");
        cityCode = getArguments().getString("cityCode");
        roomLimit = getArguments().getInt("roomLimit");
        dataKey = getArguments().getString("dataKey");
        dataFrom = getArguments().getString("dataFrom");
        // More than five rooms left shows the plenty label and caps stok at 5. Otherwise the exact
        // count is shown: roomLimit 3 shows three rooms left and sets stok to 3.
        if (roomLimit > 5) {
            binding.roomStock.setText("房源充足");//剩余房间
            stok = 5;
        } else {
            binding.roomStock.setText("剩余" + roomLimit + "间");//剩余房间
            stok = roomLimit;
        }

        if (pId == -1) {//无项目
            binding.projectLayout.setVisibility(View.GONE);
            // When isPublic is set, cost centers, approvers, responsibility and travel criteria
            // are requested; their results arrive later through the observers in
            // initViewObservable.
            if (NewTmcMainActivity.instance.isPublic) {
                viewModel.getList();
                // Cost center state 0 hides the row and its divider here. costCenterEvent later
                // sets the row's visibility again from whether any centers came back.
                if (viewModel.model.getCostCenterState() == 0) {
                    binding.costCenterLayout.setVisibility(View.GONE);
                    binding.costCenterLine.setVisibility(View.GONE);
                } else {
                    binding.costCenterLine.setVisibility(View.VISIBLE);
                    binding.costCenterLayout.setVisibility(View.VISIBLE);
                }

                viewModel.selectApproveList(0);
                viewModel.isResponsible();
                viewModel.getTravelCriteria();
                binding.auditorLayout.setVisibility(View.VISIBLE);

            } else {
                // Outside public mode the pay box is locked unchecked, payMode is fixed at 1, and
                // traveller choice and auditors are hidden.
                binding.costCenterLayout.setVisibility(View.GONE);
                binding.payCheck.setChecked(false);
                binding.payCheck.setEnabled(false);
                viewModel.payMode = 1;
                binding.choosePerson.setVisibility(View.GONE);
                binding.auditorLayout.setVisibility(View.GONE);//非公无审批人
            }
        } else {//有项目
            viewModel.getList();
            if (viewModel.model.getCostCenterState() == 0) {
                binding.costCenterLayout.setVisibility(View.GONE);
            } else {
                binding.costCenterLayout.setVisibility(View.VISIBLE);
            }
            binding.auditorLayout.setVisibility(View.VISIBLE);
            viewModel.getTravelCriteria();
            // Registers through a static setter the callback that ChoiceTrainPassengerFragment
            // uses to return the travellers picked for the project. It is set here, before
            // choosePerson can open that picker.
            ChoiceTrainPassengerFragment.setFragmentCallListener(passengerCallListener);
            binding.projectLayout.setVisibility(View.VISIBLE);
            // Project detail arrives through proDetailEvent and decides the pay mode and whether
            // travellers can be chosen.
            viewModel.selectProDetail(pId);
        }
        arrTime = getArguments().getString("arrTime");
        depTime = getArguments().getString("depTime");
        // From here on resultDTO is read without null checks.
        resultDTO = (HotelDetailDto.ResultDTO) getArguments().getSerializable("result");
        // Only the first notice is shown, and its text also builds noticeDialog. Without notices
        // the dialog stays null and the tap listener below does nothing.
        if (resultDTO.getNoticesVos() != null && resultDTO.getNoticesVos().size() > 0) {
            binding.notice.setText(resultDTO.getNoticesVos().get(0).getValue());
            binding.notice.setVisibility(View.VISIBLE);
            initDialog(resultDTO.getNoticesVos().get(0).getValue());
        } else {
            binding.notice.setVisibility(View.GONE);
        }

        binding.notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noticeDialog != null) {
                    noticeDialog.show();
                }

            }
        });
        // fatherPosition picks the room and sonPosition picks the rate plan inside that room;
        // every later lookup of price, cancel rule, keys and ids uses this pair.
        fatherPosition = getArguments().getInt("fatherPosition");
        sonPosition = getArguments().getInt("sonPosition");
        // The invoice hint appears only when the rate plan's invoice mode is exactly Hotel; null
        // or any other mode hides it.
        String invoiceMode = resultDTO.getRooms().get(fatherPosition).getRatePlans().get(sonPosition).getInvoiceMode();
        if (invoiceMode != null && invoiceMode.equals("Hotel")) {
            binding.invoiceText.setText("请到酒店前台索取发票，可提供普票");
            binding.invoiceLayout.setVisibility(View.VISIBLE);
        } else {
            binding.invoiceLayout.setVisibility(View.GONE);
        }
        binding.hotelName.setText(resultDTO.getHotelName());
        String window;
        // Window type 1 is shown as partly windowed, 0 as windowed, and every other value as no
        // window.
        switch (resultDTO.getRooms().get(fatherPosition).getWindowTypeId()) {
            case 1:
                window = "部分有窗";
                break;
            case 0:
                window = "有窗";
                break;
            default:
                window = "无窗";
        }
        // A breakfast count of 0 shows no breakfast; any other count shows breakfast included.
        if (resultDTO.getRooms().get(fatherPosition).getRatePlans().get(sonPosition).getBreakfastSum() == 0) {
            binding.roomInfo.setText(resultDTO.getRooms().get(fatherPosition).getName()
                    + " | 无早 | " + window);
        } else {
            binding.roomInfo.setText(resultDTO.getRooms().get(fatherPosition).getName()
                    + " | 含早 | " + window);

        }

        binding.arriveDate.setText(DateUtils.formatDate(arrTime, DateUtils.PATTERN_DISPLAY));
        binding.arriveWeek.setText(DateUtils.hotelTime(arrTime));
        binding.leaveDate.setText(DateUtils.formatDate(depTime, DateUtils.PATTERN_DISPLAY));
        binding.leaveWeek.setText(DateUtils.hotelTime(depTime));
        // The night count is the day difference between arrival and departure; updatePrice uses
        // the same call, so the label and the total agree.
        binding.nightCount.setText("共" + DateUtils.formatDateDays(arrTime, depTime, DateUtils.PATTERN_DATE) + "晚");
        // Cancellable rates show the rate's cancel time as the free-cancel limit; others show that
        // the booking cannot be cancelled.
        if (resultDTO.getRooms().get(fatherPosition).getRatePlans().get(sonPosition).isCanCancel()) {
            binding.cancelRule.setText(resultDTO.getRooms().get(fatherPosition).getRatePlans().get(sonPosition).getCancelTime() + "前免费取消");
        } else {
            binding.cancelRule.setText("不可取消");
        }
        // Builds the arrival-time dialog once, before its click listener can show it.
        initArriveTimeDialog();
        binding.arriveTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Width and bottom gravity are applied after show, making the sheet span the
                // screen width at the bottom.
                arriveTimeDialog.show();
                WindowManager.LayoutParams params = arriveTimeDialog.getWindow().getAttributes();
                params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                params.gravity = Gravity.BOTTOM;
                arriveTimeDialog.getWindow().setAttributes(params);
            }
        });

        binding.roomDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new room-policy dialog is built on every tap from the same room and rate
                // indexes.
                initDialog(resultDTO, fatherPosition, sonPosition);
            }
        });

        binding.roomAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = hotelApplyRoomInfoAdapter.getItemCount();
                // Adding stops at five rooms and at roomLimit, whichever is lower. With roomLimit
                // 3 and three rooms already shown, the tap only shows the shortage toast. Each
                // accepted change resizes the guest rows and reprices.
                if (number < 5) {//最大可订5间
                    if (number < roomLimit) {
                        number++;
                        hotelApplyRoomInfoAdapter.setSize(number);
                        updatePrice();
                    } else {
                        ToastUtils.showLong("房间数量不足");
                    }
                } else {
                    ToastUtils.showLong("房间数量不足");
                }
            }
        });

        binding.roomReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = hotelApplyRoomInfoAdapter.getItemCount();
                // At least one room always remains; at one room the tap does nothing.
                if (number > 1) {
                    number--;
                    hotelApplyRoomInfoAdapter.setSize(number);
                    updatePrice();
                }
            }
        });

        binding.roomList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Starts with one guest row. The row count is the room count used for price, validation
        // and the order.
        hotelApplyRoomInfoAdapter = new RoomInfoAdapter(getActivity(), 1);
        binding.roomList.setAdapter(hotelApplyRoomInfoAdapter);
        // First price, for one room.
        updatePrice();
        binding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: contact name, phone, phone
                // format, cost center, then travellers in public mode.
                if (binding.contactName.getText().toString().equals("")) {
                    ToastUtils.showShort("请输入联系人姓名");
                    return;
                }

                if (binding.contactPhone.getText().toString().equals("")) {
                    ToastUtils.showShort("请输入联系人电话");
                    return;
                }
                if (!ValidateUtils.validatePhone(binding.contactPhone.getText().toString())) {
                    ToastUtils.showLong("手机号格式不正确");
                    return;
                }
                // A cost center is required only when centers were loaded, public mode is on, the
                // cost center state is 1 and no center has been chosen yet.
                if (viewModel.uiEvents.costCenterEvent.getValue() != null && viewModel.uiEvents.costCenterEvent.getValue().getCenterDtos() != null && viewModel.uiEvents.costCenterEvent.getValue().getCenterDtos().size() > 0
                        && NewTmcMainActivity.instance.isPublic)
                    if (viewModel.model.getCostCenterState()==1&&binding.costCenterText.getText().toString().equals("")) {
                        ToastUtils.showLong("请选择成本中心");
                        return;
                    }
                if (NewTmcMainActivity.instance.isPublic) {
                    // In public mode at least one traveller must be set before the standard check,
                    // which divides the standard by travellers.
                    if (travelPersonList == null || travelPersonList.size() <= 0) {
                        ToastUtils.showLong("请选择出差人");
                        return;
                    }
                }

                // Within standard the order continues at once. Over standard, the criteria dialog
                // collects reasons, and its submit handler calls orderHotel directly.
                if (!CheckCB()) {//不超标
                    orderHotel();
                } else {//超标
                    criteriaDialog.show();//超标窗口提示填写原因其他不变
                }
            }
        });
        binding.choosePerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a project, only a responsible user in public mode can open the company
                // picker. The no-project callback is registered first so the picker can report
                // back, and the bundle carries the current source, the room cap stok and the
                // current selection.
                if (pId == -1) {
                    if (NewTmcMainActivity.instance.isPublic) {
                        if (isResponsible) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "train");
                            bundle.putInt("source", dataSource);
                            bundle.putInt("stok", stok);
                            bundle.putSerializable("data", (Serializable) personBeanList);
                            CompanyPassengerFragment.setNoProjectPassengerCallListener(noProjectPassengerCallListener);
                            viewModel.startContainerActivity(CompanyPassengerFragment.class.getCanonicalName(), bundle);
                        }
                    }

                } else {
                    // With a project, the picker gets the project id and the current travellers;
                    // its result returns through passengerCallListener.
                    Bundle bundle = new Bundle();
                    bundle.putLong("pid", pId);
                    bundle.putSerializable("data", (Serializable) travelPersonList);
                    viewModel.startContainerActivity(ChoiceTrainPassengerFragment.class.getCanonicalName(), bundle);
                }
            }
        });
        binding.payCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // haveApproe mirrors the box, which the tap has already toggled. Checked gives
                // payMode 0 and shows the approve layout. Unchecked gives payMode 1.
                haveApproe = binding.payCheck.isChecked();
                binding.payCheck.setChecked(haveApproe);
                if (haveApproe) {
                    binding.approveLayout.setVisibility(View.VISIBLE);
                    viewModel.payMode = 0;
                } else {
                    binding.approveLayout.setVisibility(View.GONE);
                    viewModel.payMode = 1;
                }
            }
        });
        binding.priceDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping price detail toggles the popup: a shown popup is dismissed; otherwise a
                // new one is built with the current room count and price.
                if (hotelApplyDetailPopWindow == null) {
                    showPartShadow(binding.bottomLayout);

                } else {
                    if (hotelApplyDetailPopWindow.isShow()) {
                        hotelApplyDetailPopWindow.dismiss();
                    } else {
                        showPartShadow(binding.bottomLayout);
                    }
                }
            }
        });
        //键盘
        new SoftKeyboardHelper(binding.rootLayout, getActivity()).addSoftKeyboardStateListener(new SoftKeyboardHelper.OnSoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                // The bottom bar is hidden while the soft keyboard is open and shown again once it
                // closes.
                binding.bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                binding.bottomLayout.setVisibility(View.VISIBLE);
            }
        });

        binding.costCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh cost center dialog is built on each tap so it lists the current costList
                // and the last pick.
                initCostCenterDialog();
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        //GetHotelKey
        viewModel.uiEvents.hotelKeyEvent.observe(this, new Observer<GetHotelKeyDto.ResultDTO>() {
            @Override
            public void onChanged(@Nullable GetHotelKeyDto.ResultDTO hotelKey) {
                // Second step of submission: the key is stored for the order and put on the
                // pending validation request, then the price check is sent. The value is used
                // without a null check.
                key = hotelKey.getBookingKey();
                validateSearchVo.setBookingKey(hotelKey.getBookingKey());
                viewModel.checkPrice(validateSearchVo);

            }
        });

        //CheckPrice
        viewModel.uiEvents.checkPriceEvent.observe(this, new Observer<CheckHotelApplyDto.ResultDTO>() {
            @Override
            public void onChanged(@Nullable CheckHotelApplyDto.ResultDTO priceCheck) {
                // Only result code OK builds and sends the order. Any other code shows the error
                // message, and a null code does nothing.
                if (priceCheck.getResultCode() != null) {
                    if (priceCheck.getResultCode().equals("OK")) {
                        initBookingInfo();
                    } else {
                        ToastUtils.showShort(priceCheck.getErrorMessage());
                    }
                }
            }
        });

        //审批人列表
        viewModel.uiEvents.auditorEvent.observe(this, new Observer<List<AuditUserDto>>() {
            @Override
            public void onChanged(@Nullable List<AuditUserDto> resultDtoList) {
                // A null or empty list hides the auditor section.
                if (resultDtoList != null && resultDtoList.size() > 0) {
                    Glide.with(getActivity()).load(viewModel.model.getUser().getHeadImg()).into(binding.applicantHead);//将头像地址赋值记录
                    auditorList = new ArrayList<>();
                    // Groups adjacent auditors by level. Levels 1, 1, 2 for a, b, c give
                    // [[a,b],[c]]: a starts a group, b joins it, c differs so [a,b] is closed, and
                    // since c is last [c] is added too. Equal levels that are not adjacent end up
                    // in separate groups.
                    List<AuditUserDto> levelGroup = new ArrayList<>();
                    for (int i = 0; i < resultDtoList.size(); i++) {
                        if (i == 0) {
                            levelGroup.add(resultDtoList.get(i));
                            if (resultDtoList.size() == 1) {
                                auditorList.add(levelGroup);
                            }

                        } else {
                            if (levelGroup.get(0).getLevel() != resultDtoList.get(i).getLevel()) {
                                auditorList.add(levelGroup);
                                levelGroup = new ArrayList<>();
                                levelGroup.add(resultDtoList.get(i));
                                if (i == resultDtoList.size() - 1) {
                                    auditorList.add(levelGroup);
                                }
                            } else {
                                levelGroup.add(resultDtoList.get(i));
                                if (i == resultDtoList.size() - 1) {
                                    auditorList.add(levelGroup);
                                }
                            }

                        }
                    }

                    auditorAdapter = new AuditorAdapter(getContext(), R.layout.item_approve_audit, auditorList, viewModel.model.getUser());
                    binding.auditorRecycler.setAdapter(auditorAdapter);
                } else {
                    binding.auditorLayout.setVisibility(View.GONE);
                }

            }
        });


        //是否是预定人
        viewModel.uiEvents.responsibleEvent.observe(this, new Observer<IsResponsibleDto.ResultDTO>() {
            @Override
            public void onChanged(@Nullable IsResponsibleDto.ResultDTO responsible) {
                if (responsible != null) {
                    // A responsible user may book for others: the chooser and room buttons appear,
                    // and the user becomes the only starting traveller.
                    isResponsible = responsible.isWhether();
                    if (isResponsible) {//责任人可以为代订人
                        // When the user can pay, the box starts unchecked with payMode 1 and the
                        // approve layout hidden; otherwise the box is hidden and payMode is left
                        // as it was.
                        if (responsible.isCanPay()) {
                            binding.payCheck.setChecked(false);
                            viewModel.payMode = 1;
                            binding.approveLayout.setVisibility(View.GONE);
                            binding.payCheck.setVisibility(View.VISIBLE);
                        } else {
                            binding.payCheck.setVisibility(View.GONE);
                        }
                        binding.choosePerson.setVisibility(View.VISIBLE);
                        binding.choosePersonArrow.setVisibility(View.VISIBLE);
                        binding.roomAdd.setVisibility(View.VISIBLE);
                        binding.roomReduce.setVisibility(View.VISIBLE);
                        // Sets card type, card number, name and user id on the model's user object
                        // and clears its department before using it as the first traveller.
                        // personBeanList gets the same person as the picker's starting selection.
                        UserDto userDto = viewModel.model.getUser();
                        userDto.setCardType("NI");
                        userDto.setCardNo(viewModel.model.getUser().getIdNo());
                        userDto.setUserName(viewModel.model.getUser().getName());
                        userDto.setDeptId(null);
                        userDto.setDeptName(null);
                        userDto.setUserId(viewModel.model.getUser().getId());
                        travelPersonList = new ArrayList<>();
                        travelPersonList.add(userDto);
                        personBeanList = new ArrayList<>();
                        personBeanList.addAll(CardNoUtils.StaffsToPersonS(travelPersonList));
                        binding.travelPerson.setText(viewModel.model.getUser().getName());
                    } else {
                        // For a user who is not responsible, the pay box shows, checked, only when
                        // the model's online pay state is not 0. The traveller is fixed to the
                        // user and the chooser is made not clickable.
                        if (viewModel.model.getPayOnlineState() == 0) {
                            binding.payCheck.setVisibility(View.GONE);

                        } else {
                            binding.payCheck.setChecked(true);
                            binding.payCheck.setVisibility(View.VISIBLE);
                        }
                        binding.choosePerson.setVisibility(View.GONE);
                        binding.choosePersonArrow.setVisibility(View.GONE);
                        isBuyOthers = false;
                        UserDto userDto = viewModel.model.getUser();
                        userDto.setCardType("NI");
                        userDto.setCardNo(viewModel.model.getUser().getIdNo());
                        userDto.setUserName(viewModel.model.getUser().getName());
                        userDto.setDeptId(null);
                        userDto.setDeptName(null);
                        userDto.setUserId(viewModel.model.getUser().getId());
                        travelPersonList = new ArrayList<>();
                        travelPersonList.add(userDto);
                        binding.travelPerson.setText(viewModel.model.getUser().getName());
                        binding.choosePerson.setClickable(false);
                    }
                }
            }
        });

        viewModel.uiEvents.proDetailEvent.observe(this, new Observer<ProApplyDetailDto>() {
            @Override
            public void onChanged(@Nullable ProApplyDetailDto proDetail) {
                // Project pay online 1 gives payMode 1 with a visible, unchecked box. Any other
                // value forces payMode 0 with the box checked and hidden.
                if (proDetail.getPayOnline() == 1) {
                    viewModel.payMode = 1;
                    binding.payCheck.setChecked(false);
                    binding.payCheck.setVisibility(View.VISIBLE);
                    binding.approveLayout.setVisibility(View.GONE);
                } else {
                    viewModel.payMode = 0;
                    binding.payCheck.setChecked(true);
                    binding.payCheck.setVisibility(View.GONE);
                }

                if (proDetail.getProName() != null && !"".equals(proDetail.getProName())) {
                    binding.projectLayout.setVisibility(View.VISIBLE);
                    binding.projectName.setText(proDetail.getProName());
                } else {
                    binding.projectLayout.setVisibility(View.GONE);
                }
                // buyOthers 0 fixes the traveller to the current user and makes the chooser not
                // clickable; any other value marks booking for others and leaves the choice open.
                if (proDetail.getBuyOthers() == 0) {
                    isBuyOthers = false;
                    UserDto userDto = viewModel.model.getUser();
                    userDto.setCardType("NI");
                    userDto.setCardNo(viewModel.model.getUser().getIdNo());
                    userDto.setUserName(viewModel.model.getUser().getName());
                    userDto.setDeptId(null);
                    userDto.setDeptName(null);
                    userDto.setUserId(viewModel.model.getUser().getId());
                    travelPersonList = new ArrayList<>();
                    travelPersonList.add(userDto);
                    binding.travelPerson.setText(viewModel.model.getUser().getName());
                    binding.choosePerson.setClickable(false);
                } else {
                    isBuyOthers = true;
                }
            }
        });


        //标准与差旅限额
        viewModel.uiEvents.criteriaEvent.observe(this, new Observer<TrainTravelCriteriaDto.ResultDTO>() {
            @Override
            public void onChanged(@Nullable TrainTravelCriteriaDto.ResultDTO criteria) {
                if (criteria != null) {
                    // The criteria content is JSON parsed into RankManagerVo. Only when it lists
                    // allowed sits are city levels requested and the over-standard dialog built;
                    // otherwise criteriaDialog stays unset.
                    RankManagerVo rankManagerVo = GsonUtils.gsonToBean(criteria.getContent(), RankManagerVo.class);
                    if (rankManagerVo != null && rankManagerVo.getAllowSit() != null && rankManagerVo.getAllowSit().getSits() != null && rankManagerVo.getAllowSit().getSits().size() > 0) {
                        viewModel.getCityCode(rankManagerVo.getAllowSit().getSits());
                        initCriteriaDialog(rankManagerVo);
                    }
                }
            }
        });

        viewModel.uiEvents.cityLevelEvent.observe(this, new Observer<List<TravelHotelcityLevelVo>>() {
            @Override
            public void onChanged(@Nullable List<TravelHotelcityLevelVo> resultDtoList) {
                // The list must be non-null. Any level whose city ids contain cityCode sets
                // cityPrice to that level's maximum, and with several matches the last one wins.
                // contains is a substring test on the id string.
                for (TravelHotelcityLevelVo travelHotelcityLevelVo : resultDtoList
                ) {
                    for (TravelHotelcityLevelVo.TravelCriteriaHotelcityVo travelCriteriaHotelcityVo : travelHotelcityLevelVo.getList()
                    ) {
                        if (travelCriteriaHotelcityVo.getCityId().contains(cityCode)) {//一档有这个城市
                            cityPrice = travelHotelcityLevelVo.getMaxPrice();
                        }
                    }
                }
                // The levels are kept as received; only cityPrice feeds CheckCB.
                cityLevels = resultDtoList;
            }
        });

        //Cost
        viewModel.uiEvents.costCenterEvent.observe(this, new Observer<CostCenterListDto.ResultDataDTO>() {
            @Override
            public void onChanged(@Nullable CostCenterListDto.ResultDataDTO costCenters) {
                // Non-empty centers are appended to costList and show the row; a null result or an
                // empty list hides it.
                if (costCenters != null) {
                    if (costCenters.getCenterDtos() != null && costCenters.getCenterDtos().size() > 0) {
                        binding.costCenterLayout.setVisibility(View.VISIBLE);
                        costList.addAll(costCenters.getCenterDtos());
                    } else {
                        binding.costCenterLayout.setVisibility(View.GONE);
                    }
                } else {
                    binding.costCenterLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public HotelApplyViewModel initViewModel() {
        // The view model is scoped to this fragment and built through the app's ViewModelFactory.
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(HotelApplyViewModel.class);

    }


    //选择入住时间
    private void initArriveTimeDialog() {
        // Fills timeList with sixteen hourly slots from 14:00 to 05:00 the next day, shown three
        // per row. A picked slot is written to the arrival time text and closes the dialog. Each
        // call appends the slots again, and the adapter is only created and attached on the first
        // call.
        timeList.add("14:00");
        timeList.add("15:00");
        timeList.add("16:00");
        timeList.add("17:00");
        timeList.add("18:00");
        timeList.add("19:00");
        timeList.add("20:00");
        timeList.add("21:00");
        timeList.add("22:00");
        timeList.add("23:00");
        timeList.add("次日00:00");
        timeList.add("次日01:00");
        timeList.add("次日02:00");
        timeList.add("次日03:00");
        timeList.add("次日04:00");
        timeList.add("次日05:00");
        arriveTimeDialog = new Dialog(getActivity(), R.style.dialog_normal);
        View viewRule = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hotel_apply_time, null);
        ImageView dialogHotelApplyTimeClose = viewRule.findViewById(R.id.iv_close);
        dialogHotelApplyTimeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arriveTimeDialog.dismiss();
            }
        });
        RecyclerView timeRecyclerView = viewRule.findViewById(R.id.time_recycler);
        timeRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        if (arriveTimeAdapter == null) {
            arriveTimeAdapter = new TimeAdapter(getActivity(), timeList, binding.arriveTime.getText().toString());
            arriveTimeAdapter.setOnTimeClick(new TimeAdapter.OnTimeClickListener() {
                @Override
                public void onClick(int position) {
                    binding.arriveTime.setText(timeList.get(position));
                    arriveTimeDialog.dismiss();
                }
            });
            timeRecyclerView.setAdapter(arriveTimeAdapter);
        }
        arriveTimeDialog.setContentView(viewRule);
    }

    //房间详情
    private void initDialog(HotelDetailDto.ResultDTO resultDTO, int fatherPosition, int sonPosition) {
        // Builds a new room-policy dialog for the room at fatherPosition and its rate at
        // sonPosition, then shows it at the bottom at screen width. The hotel's policy object must
        // be non-null; its guest, check-in, check-out and pet parts may each be null.
        HotelDetailDto.ResultDTO.RoomsDTO room = resultDTO.getRooms().get(fatherPosition);
        roomDetailDialog = new Dialog(getActivity(), R.style.dialog_normal);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hotel_room_policy, null);
        ImageView dialogHotelRoomDetailClose = view.findViewById(R.id.iv_close);
        dialogHotelRoomDetailClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomDetailDialog.dismiss();
            }
        });

        TextView hotelOrder = view.findViewById(R.id.tv_guest);
        LinearLayout nameDetailLinear = view.findViewById(R.id.ll_guest);
        if (resultDTO.getPolicy().getGuestPolicy() == null || resultDTO.getPolicy().getGuestPolicy().getGuestType() == null) {
            nameDetailLinear.setVisibility(View.GONE);
        } else {
            hotelOrder.setText(resultDTO.getPolicy().getGuestPolicy().getGuestType().getName());
            nameDetailLinear.setVisibility(View.VISIBLE);
        }
        TextView hotelCheckInAfter = view.findViewById(R.id.check_in_start);
        if (resultDTO.getPolicy().getCheckInPolicy() != null)
            hotelCheckInAfter.setText(resultDTO.getPolicy().getCheckInPolicy().getStart() + "后");
        TextView hotelCheckInBefore = view.findViewById(R.id.check_in_end);
        if (resultDTO.getPolicy().getCheckInPolicy() != null && resultDTO.getPolicy().getCheckInPolicy().getEnd() != null) {
            // An end value of 0 and a missing end both show no limit.
            if (resultDTO.getPolicy().getCheckInPolicy().getEnd().equals("0")) {
                hotelCheckInBefore.setText("无限制");
            } else {
                hotelCheckInBefore.setText(resultDTO.getPolicy().getCheckInPolicy().getEnd() + "前");
            }
        } else {
            hotelCheckInBefore.setText("无限制");
        }
        TextView hotelCheckOut = view.findViewById(R.id.check_out);
        if (resultDTO.getPolicy().getCheckOutPolicy() != null && resultDTO.getPolicy().getCheckOutPolicy().getEnd() != null)
            hotelCheckOut.setText(resultDTO.getPolicy().getCheckOutPolicy().getEnd() + "前");
        TextView petTex = view.findViewById(R.id.tv_pet);
        if (resultDTO.getPolicy().getPetPolicy() != null) {
            // Values 3 and 1 allow pets, 2 means pets carry a charge, and 0, any other value or a
            // missing pet policy mean no pets.
            switch (resultDTO.getPolicy().getPetPolicy().getAllowed()) {
                case 3://3是携带宠物
                    petTex.setText("允许携带宠物");
                    break;
                case 2:
                    petTex.setText("携带宠物收费");
                    break;
                case 1:
                    petTex.setText("允许携带宠物");
                    break;
                case 0:
                    petTex.setText("不允许携带宠物");
                    break;
                default:
                    petTex.setText("不允许携带宠物");
            }
        } else {
            petTex.setText("不允许携带宠物");
        }
        TextView cancelRuleTex = view.findViewById(R.id.tv_cancel_time);
        TextView cancelIcon = view.findViewById(R.id.tv_cancel_free);
        // Cancellable rates show the free tag and the deadline; others hide the tag.
        if (resultDTO.getRooms().get(fatherPosition).getRatePlans().get(sonPosition).isCanCancel()) {
            cancelIcon.setVisibility(View.VISIBLE);
            cancelRuleTex.setText(room.getRatePlans().get(sonPosition).getCancelTime() + "前可免费取消");
        } else {
            cancelIcon.setVisibility(View.GONE);
            cancelRuleTex.setText("不可取消");
        }


        roomDetailDialog.setContentView(view);
        roomDetailDialog.show();
        roomDetailDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = roomDetailDialog.getWindow().getAttributes();
        //设置dialog的宽度为当前手机屏幕的宽度
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        roomDetailDialog.getWindow().setAttributes(params);

    }

    private void initMoneyDetailDialog() {
        moneyDetailDialog = new Dialog(getActivity(), R.style.dialog_normal);
        View viewRule = LayoutInflater.from(getActivity()).inflate(2131558823, null);

        moneyDetailDialog.setContentView(viewRule);
    }

    /**
     * The total is the first nightly rate's member price times rooms times nights: 300 per night,
     * 2 rooms and 3 nights show 1800. The first night's rate is used for every night. CheckCB
     * parses the total label and initBookingInfo sends it as the estimate, so it must stay a plain
     * number.
     */
    private void updatePrice() {
        price = resultDTO.getRooms().get(fatherPosition).getRatePlans().get(sonPosition).getNightlyRates().get(0).getMember();
        binding.totalPrice.setText((price * hotelApplyRoomInfoAdapter.getItemCount() * DateUtils.formatDateDays(arrTime, depTime, DateUtils.PATTERN_DATE)) + "");
        binding.roomCount.setText((hotelApplyRoomInfoAdapter.getItemCount()) + "间房");
        binding.roomNightCount.setText("共" + hotelApplyRoomInfoAdapter.getItemCount() + "间" + DateUtils.formatDateDays(arrTime, depTime, DateUtils.PATTERN_DATE) + "晚");
    }

    /**
     * Collects one non-empty guest name per room from the room list's child rows, in order, then
     * starts validation. The first blank row stops with a toast naming its room, so a blank second
     * row names room 2.
     */
    private void orderHotel() {
        orderNames = new ArrayList<>();
        for (int i = 0; i < hotelApplyRoomInfoAdapter.getItemCount(); i++) {
            EditText name = binding.roomList.getChildAt(i).findViewById(R.id.room_guest_name);
            if (name.getText().toString().equals("")) {
                ToastUtils.showShort("请填写房间" + (i + 1) + "的预定人员");
                return;
            }

            orderNames.add(name.getText().toString());
        }
        initCheckInfo();
    }

    /**
     * Last step, run only after a price check returns OK: combines the form, the stored key and
     * guest names, and the hotel detail into the order and trip request, then sends it.
     */
    private void initBookingInfo() {
        CreateOrderSearchVo createOrderSearchVo = new CreateOrderSearchVo();
        String arrivalTime = arrTime + " " + binding.arriveTime.getText().toString();
        // A next-day slot is stored as the arrival date plus one day: the prefix is removed, the
        // text is parsed as yyyy-MM-dd HH:mm and one calendar day is added, so date D with the
        // next-day 01:00 slot becomes D+1 01:00. If parsing fails, the time stays on the arrival
        // date.
        if (binding.arriveTime.getText().toString().contains("次日")) {
            arrivalTime = arrTime + " " + binding.arriveTime.getText().toString().replace("次日", "");

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date date = format.parse(arrivalTime);
                Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
                ca.setTime(date);
                ca.add(Calendar.DATE, 1);//天数加1
                arrivalTime = format.format(ca.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        createOrderSearchVo.setArrivalTime(arrivalTime);
        createOrderSearchVo.setOwner(AppApplication.owner);
        createOrderSearchVo.setArrivalDate(arrTime);
        createOrderSearchVo.setBookingKey(key);
        createOrderSearchVo.setCityId(resultDTO.getCity());
        createOrderSearchVo.setCityName(resultDTO.getCityName());
        createOrderSearchVo.setContactName(binding.contactName.getText().toString());
        createOrderSearchVo.setContactPhone(binding.contactPhone.getText().toString());
        createOrderSearchVo.setCustomers(orderNames);
        createOrderSearchVo.setDepartureDate(depTime);
        createOrderSearchVo.setDetailKey(resultDTO.getRooms().get(fatherPosition).getRatePlans().get(sonPosition).getDetailKey());
        createOrderSearchVo.setHotelId(resultDTO.getHotelId());
        createOrderSearchVo.setHotelName(resultDTO.getHotelName());
        createOrderSearchVo.setContactPhone(binding.contactPhone.getText().toString());
        createOrderSearchVo.setContactName(binding.contactName.getText().toString());
        createOrderSearchVo.setNumberOfRooms(hotelApplyRoomInfoAdapter.getItemCount());
        createOrderSearchVo.setPhone(resultDTO.getPhone());

        createOrderSearchVo.setRatePlanId(resultDTO.getRooms().get(fatherPosition).getRatePlans().get(sonPosition).getRatePlanId());
        createOrderSearchVo.setRoomName(resultDTO.getRooms().get(fatherPosition).getName());
        createOrderSearchVo.setRoomTypeId(resultDTO.getRooms().get(fatherPosition).getRatePlans().get(sonPosition).getRoomTypeId());
        NewTripApplySubmitVo newTripApplySubmitVo = new NewTripApplySubmitVo();
        List<PersonBean> persons = new ArrayList<>();
        // Each traveller becomes a PersonBean; a null card type is sent as NI.
        if (travelPersonList != null && travelPersonList.size() > 0) {
            for (int i = 0; i < travelPersonList.size(); i++) {
                PersonBean personBean = new PersonBean();
                personBean.setUserName(travelPersonList.get(i).getUserName());
                personBean.setCardNo(travelPersonList.get(i).getCardNo());
                if (travelPersonList.get(i).getCardType() != null) {
                    personBean.setCardType(travelPersonList.get(i).getCardType());
                } else {
                    personBean.setCardType("NI");
                }

                personBean.setUserId(travelPersonList.get(i).getUserId());
                personBean.setHeadImg(travelPersonList.get(i).getHeadImg());
                personBean.setDeptName(travelPersonList.get(i).getDeptName());
                personBean.setPhone(travelPersonList.get(i).getPhone());
                personBean.setBirthDate(travelPersonList.get(i).getBirthdate());
                persons.add(personBean);
            }
        }
        newTripApplySubmitVo.setPersons(persons);
        newTripApplySubmitVo.setHotelBookVo(createOrderSearchVo);
        newTripApplySubmitVo.setTravelWay(2);
        // The estimate is the total label text that updatePrice wrote.
        newTripApplySubmitVo.setEstimatePrice(binding.totalPrice.getText().toString());
        newTripApplySubmitVo.setVersion("1.0");
        // Without project detail, buyOthers is 0 and the project name is empty. proId is still
        // sent, as -1 when there is no project.
        if (viewModel.uiEvents.proDetailEvent.getValue() != null) {
            newTripApplySubmitVo.setProName(viewModel.uiEvents.proDetailEvent.getValue().getProName());
            newTripApplySubmitVo.setBuyOthers(viewModel.uiEvents.proDetailEvent.getValue().getBuyOthers());
        } else {
            newTripApplySubmitVo.setBuyOthers(0);
            newTripApplySubmitVo.setProName("");
        }
        newTripApplySubmitVo.setOwner(AppApplication.owner);
        newTripApplySubmitVo.setLinkPhone(binding.contactPhone.getText().toString());
        newTripApplySubmitVo.setLinkName(binding.contactName.getText().toString());
        newTripApplySubmitVo.setProId(pId + "");
        // payMode is sent as both the pay way and the pay online flag.
        newTripApplySubmitVo.setPayWay(viewModel.payMode);
        newTripApplySubmitVo.setPayOnline(viewModel.payMode);
        newTripApplySubmitVo.setCostCenter(viewModel.costCenter);
        newTripApplySubmitVo.setCostCenterName(viewModel.costCenterName);
        if (viewModel.uiEvents.criteriaEvent.getValue() != null) {
            newTripApplySubmitVo.setCriteria(viewModel.uiEvents.criteriaEvent.getValue().getContent());
        } else {
            newTripApplySubmitVo.setCriteria("");
        }
        // Reasons from the criteria dialog mark the trip as over standard with 1 and are sent as
        // RankManagerVo JSON holding only the allowed-sit reasons; with none, standard is 0.
        if (choiceReasonList != null && choiceReasonList.size() > 0) {
            RankManagerVo.AllowSitDTO allowSitDTO = new RankManagerVo.AllowSitDTO(choiceReasonList);// 封装理由
            newTripApplySubmitVo.setStandard(1);
            newTripApplySubmitVo.setCriteriaReasons(GsonUtils.toJsonString(new RankManagerVo(allowSitDTO, null, null)));
        } else {
            newTripApplySubmitVo.setStandard(0);
        }
        NewTripApplySubmitVo.MemberInfoDTO memberInfoDTO = new NewTripApplySubmitVo.MemberInfoDTO();
        memberInfoDTO.setIp(DeviceUtils.getIP(getActivity()));
        memberInfoDTO.setUtmmedium("android");
        // Latitude and longitude come from the arguments and read as 0 when absent.
        memberInfoDTO.setLatitude(getArguments().getDouble("latitude"));
        memberInfoDTO.setLongitude(getArguments().getDouble("longitude"));
        newTripApplySubmitVo.setMemberInfo(memberInfoDTO);

        // Public mode sends travel type 1 through Upload; otherwise travel type 0 goes through
        // bookPublicHotel.
        if (NewTmcMainActivity.instance.isPublic) {
            newTripApplySubmitVo.setTravelType(1);
            viewModel.Upload(newTripApplySubmitVo);
        } else {
            newTripApplySubmitVo.setTravelType(0);
            viewModel.bookPublicHotel(newTripApplySubmitVo);
        }
    }

    //创建行程选人
    PassengerCallListener passengerCallListener = new PassengerCallListener() {

        @Override
        public void onBack(List<UserDto> list) {
            // Replaces the travellers with the picker's list. The room count only shrinks to match
            // a shorter list and never grows: 3 rooms and 2 people give 2 rooms and a new price.
            // An empty list clears the travellers but leaves the label and rooms as they were.
            travelPersonList = new ArrayList<>();
            travelPersonList.addAll(list);
            travelPersonNumber = list.size();
            if (list.size() > 0) {
                int number = hotelApplyRoomInfoAdapter.getItemCount();
                if (list.size() < number) {
                    hotelApplyRoomInfoAdapter.setSize(list.size());
                    updatePrice();
                }
                if (list.size() == 1) {
                    binding.travelPerson.setText(list.get(0).getUserName());
                } else {
                    binding.travelPerson.setText(list.get(0).getUserName() + "等" + list.size() + "人");
                }
            }
        }

    };

    // 非项目选人列表回调
    PassengerSourceCallListener noProjectPassengerCallListener = new PassengerSourceCallListener() {
        @Override
        public void onCompanyBack(List<IsResponsibleDto.ResultDTO.ResponsibleListVosDTO.UserVosDTO> list) {
            // Company picks set source 1, which the picker gets back the next time it opens. A
            // null or empty list changes nothing else.
            dataSource = 1;
            if (list != null && list.size() > 0) {
                int number = hotelApplyRoomInfoAdapter.getItemCount();
                if (list.size() < number) {
                    hotelApplyRoomInfoAdapter.setSize(list.size());
                    updatePrice();
                }
                if (list.size() == 1) {
                    binding.travelPerson.setText(list.get(0).getUserName());
                } else {
                    binding.travelPerson.setText(list.get(0).getUserName() + "等" + list.size() + "人");
                }

                // personBeanList is cleared and refilled in place as the working list, then copied
                // into fresh lists for the travellers and for the picker's next selection. A user
                // id that is not a decimal number throws NumberFormatException.
                List<PersonBean> dataS = personBeanList;
                if (dataS == null) {
                    dataS = new ArrayList<>();
                } else {
                    dataS.clear();
                }

                for (int i = 0; i < list.size(); i++) {
                    PersonBean bean = new PersonBean();
                    bean.setUserName(list.get(i).getUserName());
                    bean.setCardNo(list.get(i).getCardNo());
                    bean.setCardType(list.get(i).getCardType());
                    bean.setUserId(Long.parseLong(list.get(i).getUserId()));
                    bean.setPhone(list.get(i).getPhone());
                    bean.setBirthDate(list.get(i).getBirthdate());
                    dataS.add(bean);
                }

                travelPersonList = new ArrayList<>();
                travelPersonList.addAll(CardNoUtils.personSToStaffs(dataS));
                personBeanList = new ArrayList<>();
                personBeanList.addAll(dataS);
            }

        }

        //非项目个人列表
        @Override
        public void onPersonalBack(List<PersonPassengerDto.ResultDTO.RowsDTO> list) {
            // Personal picks set source 0 and follow the same steps as company picks, reading name
            // and id from the row and adding the passenger type from its age type.
            dataSource = 0;
            if (list != null && list.size() > 0) {
                int number = hotelApplyRoomInfoAdapter.getItemCount();
                if (list.size() < number) {
                    hotelApplyRoomInfoAdapter.setSize(list.size());
                    updatePrice();
                }
                if (list.size() == 1) {
                    binding.travelPerson.setText(list.get(0).getName());
                } else {
                    binding.travelPerson.setText(list.get(0).getName() + "等" + list.size() + "人");
                }

                List<PersonBean> dataS = personBeanList;
                if (dataS == null) {
                    dataS = new ArrayList<>();
                } else {
                    dataS.clear();
                }

                for (int i = 0; i < list.size(); i++) {
                    PersonBean bean = new PersonBean();
                    bean.setUserName(list.get(i).getName());
                    bean.setCardNo(list.get(i).getCardNo());
                    bean.setCardType(list.get(i).getCardType());
                    bean.setUserId(Long.parseLong(list.get(i).getId()));
                    bean.setPhone(list.get(i).getPhone());
                    bean.setBirthDate(list.get(i).getBirthdate());
                    bean.setPassengerType(list.get(i).getAgeType());
                    dataS.add(bean);
                }
                travelPersonList = new ArrayList<>();
                travelPersonList.addAll(CardNoUtils.personSToStaffs(dataS));
                personBeanList = new ArrayList<>();
                personBeanList.addAll(dataS);
            }
        }

    };

    private void showPartShadow(View view) {
        // Builds a popup anchored to the bottom bar that opens above it, given the dates, current
        // room count and nightly price as text; its show and dismiss callbacks do nothing.
        hotelApplyDetailPopWindow = (HotelApplyDetailPopWindow) new XPopup.Builder(getContext())
                .atView(view)
                .isViewMode(true)
                .popupPosition(PopupPosition.Top)
                .autoOpenSoftInput(Boolean.FALSE)
                .setPopupCallback(new PopupCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(new HotelApplyDetailPopWindow(getContext(), arrTime, depTime, hotelApplyRoomInfoAdapter.getItemCount(), price + ""));
        hotelApplyDetailPopWindow.show();
    }

    //超标
    public boolean CheckCB() {
        // A city price above zero enables the check: the standard is the city price times the
        // traveller count, compared with the total label. A city price of 500 with 2 travellers
        // gives 1000, so a total of 1200 returns true. With no city price the result is false.
        if (cityPrice.compareTo(new BigDecimal(0)) > 0) {
            BigDecimal standard = cityPrice.multiply(new BigDecimal(travelPersonList.size()));
            return new BigDecimal(binding.totalPrice.getText().toString()).compareTo(standard) > 0;//里面数大就是超标
        }
        return false;
    }

    private void initCriteriaDialog(RankManagerVo rankManagerVo) {
        // The dialog gets the allowed-sit exceed options and a prompt. Its submit stores the
        // picked reasons, with a null or empty pick giving an empty list, and resubmits through
        // orderHotel, which does not run CheckCB again.
        criteriaDialog = new CriteriaDialog(getActivity(), R.style.dialog_normal, rankManagerVo.getAllowSit().getExceed(), "您预订的酒店价格超过所以出差人员差旅标准总和，如需预订请告知原因");
        criteriaDialog.setOnSubmitClick(new CriteriaDialog.OnCriteriaSubmitListener() {
            @Override
            public void onClick(List<String> reason) {
                choiceReasonList = new ArrayList<>();
                if (reason != null && reason.size() > 0) {
                    choiceReasonList.addAll(reason);
                }
                orderHotel();
            }
        });
    }

    private void initCheckInfo() {
        // Builds the validation request for the chosen rate, with prepay type and the current room
        // count, then asks for a hotel key; the key observer continues the chain.
        validateSearchVo = new ValidateSearchVo();
        validateSearchVo.setArrivalDate(arrTime);
        validateSearchVo.setDepartureDate(depTime);

        validateSearchVo.setHotelId(resultDTO.getHotelId());
        validateSearchVo.setDataFrom(resultDTO.getHotelId());
        validateSearchVo.setDataKey(resultDTO.getHotelId());
        validateSearchVo.setHotelCode(resultDTO.getRooms().get(fatherPosition).getRatePlans().get(sonPosition).getHotelCode());
        validateSearchVo.setOwner(AppApplication.owner);
        validateSearchVo.setPaymentType("Prepay");
        validateSearchVo.setNumberOfRooms(hotelApplyRoomInfoAdapter.getItemCount());
        validateSearchVo.setRatePlanId(resultDTO.getRooms().get(fatherPosition).getRatePlans().get(sonPosition).getRatePlanId());
        validateSearchVo.setRoomId(resultDTO.getRooms().get(fatherPosition).getRoomId());
        validateSearchVo.setRoomTypeId(resultDTO.getRooms().get(fatherPosition).getRatePlans().get(sonPosition).getRoomTypeId());
        ValidateSearchVo.MemberInfoDTO memberInfoDTO = new ValidateSearchVo.MemberInfoDTO();
        memberInfoDTO.setIp(DeviceUtils.getIP(getActivity()));
        memberInfoDTO.setUtmmedium("android");
        memberInfoDTO.setLatitude(getArguments().getDouble("latitude"));
        memberInfoDTO.setLongitude(getArguments().getDouble("longitude"));
        validateSearchVo.setMemberInfo(memberInfoDTO);
        // These argument values replace the hotel id set above for data key and data source, so
        // the request carries the caller's values.
        validateSearchVo.setDataKey(dataKey);
        validateSearchVo.setDataFrom(dataFrom);
        viewModel.getHotelKey(validateSearchVo);
    }


    private void initDialog(String content) {
        // The notice dialog is built from the first notice's text; its button only dismisses it.
        noticeDialog = new Dialog(getActivity(), R.style.dialog_normal);
        View viewRule = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hotel_notice, null);
        TextView noticeContent = viewRule.findViewById(R.id.content);
        noticeContent.setText(content);
        TextView noticeContentKnow = viewRule.findViewById(R.id.tv_cancel_time);
        noticeContentKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });
        noticeDialog.setContentView(viewRule);

    }

    /**
     * Lists cost center names in costList order and opens a bottom dialog at screen width.
     */
    private void initCostCenterDialog() {
        List<String> costCenterNames = new ArrayList<>();
        for (int i = 0; i < costList.size(); i++) {
            costCenterNames.add(costList.get(i).getCostCenterName());
        }
        // With no center chosen yet, the dialog opens with no preselection; otherwise costPosition
        // is preselected.
        if (binding.costCenterText.getText().toString().equals("")) {
            costCenterDialog = new CostCenterDialog(getActivity(), R.style.dialog_normal, "选择成本", costCenterNames, false, 0);

        } else {
            costCenterDialog = new CostCenterDialog(getActivity(), R.style.dialog_normal, "选择成本", costCenterNames, true, costPosition);
        }
        costCenterDialog.setOnSubmitClick(new CostCenterDialog.OnSubmitClickListener() {
            @Override
            public void onClick(String info, int possition) {
                binding.costCenterText.setText(info);
                // costPosition keeps the pick so it is preselected the next time the dialog opens.
                costPosition = possition;
                viewModel.costCenterName = info;
                // The center's name and its code are taken from the same index.
                viewModel.costCenter = costList.get(possition).getCostCenter();
            }
        });
        // Bottom gravity, the dialog background and screen width are applied before show.
        costCenterDialog.getWindow().setGravity(Gravity.BOTTOM);
        costCenterDialog.getWindow().getDecorView().setBackgroundResource(R.drawable.bg_dialog);
        WindowManager.LayoutParams params = costCenterDialog.getWindow().getAttributes();
        //设置dialog的宽度为当前手机屏幕的宽度
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        costCenterDialog.getWindow().setAttributes(params);
        costCenterDialog.show();
    }
}
