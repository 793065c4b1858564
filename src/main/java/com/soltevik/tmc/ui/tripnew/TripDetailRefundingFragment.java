/*
 * Shows the detail page of a flight-ticket refund, filled from an OrderDetailDto that the view
 * model emits on its orderDetailEvent. Arguments supply an order id and type, which initData hands
 * to the view model before asking it to load. When the event fires, the observer fills the header,
 * the passenger list, contact, project and refund status, and chooses which legs and insurance to
 * show. initGoTripView and initBackTripView then write flight fields into observable view model
 * properties that the layout binds to.
 */
package com.soltevik.tmc.ui.tripnew;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.App;
import com.soltevik.base.BaseFragment;
import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.OrderDetailDto;
import com.soltevik.tmc.utils.FlightUtils;
import com.soltevik.tmc.utils.ListViewUtils;
import com.soltevik.tmc.utils.MoneyUtils;

import java.util.ArrayList;

import unnamed.DateUtils;
import unnamed.FragmentTripDetailRefundingBinding;
import unnamed.ToastUtils;
import unnamed.TravelPersonsAdapter;
import unnamed.ViewModelFactory;

public class TripDetailRefundingFragment extends BaseFragment<FragmentTripDetailRefundingBinding, TripDetailRefundingViewModel> {
    /**
     * Created in initViewObservable with an empty list and refilled by replaceAll each time an
     * order detail arrives.
     */
    TravelPersonsAdapter travelPersonsAdapter;

    /**
     * Order id read from the "id" argument in initParam; stays 0 when the argument is absent.
     */
    public Long id = 0L;
    /**
     * Order type read from the "type" argument; defaults to 0 and is copied to
     * viewModel.orderType.
     */
    public Integer type = 0;


    /**
     * 返程
     *
     * @param rtFlightBean
     */
    private void initBackTripView(OrderDetailDto.RtFlightBean rtFlightBean) {
        // Overwrites the header city pair that the observer and initGoTripView may already have
        // set, so whichever leg runs last decides the header.
        binding.tripCities.setText(rtFlightBean.getDepartCityName() + "-" + rtFlightBean.getArriveCityName());
        String week = DateUtils.getWeekTime(rtFlightBean.getDepartTime());
        String date = DateUtils.formatDate(rtFlightBean.getDepartTime(), DateUtils.DATE_FORMAT);
        viewModel.backDateInfo.set(week + "  " + date + "  " + rtFlightBean.getDepartCityName() + "—" + rtFlightBean.getArriveCityName());
        viewModel.backFlightTime.set(rtFlightBean.getFlightTime());
        viewModel.backDepartTime.set(FlightUtils.getTime(rtFlightBean.getDepartTime()));
        // Any "+" in the arrival string turns on the next-day badge; this method only ever sets it
        // to VISIBLE and never hides it.
        if (rtFlightBean.getArriveTime().contains("+"))
            viewModel.backNextDayVisible.set(View.VISIBLE);
        viewModel.backArriveTime.set(FlightUtils.getTime(rtFlightBean.getArriveTime()));

        viewModel.airlineName.set(rtFlightBean.getAirlineName());
        // The flight number shown is the airline name joined directly to the flight number, with
        // no separator.
        viewModel.backFlightNo.set(rtFlightBean.getAirlineName() + rtFlightBean.getFlightNo());
        viewModel.backPlaneInfo.set( " | " + rtFlightBean.getPlaneCName());
        // The codeshare row appears only when the flight is shared and both the operating airline
        // name and number are non-null; unlike the outbound leg, nothing here hides it otherwise.
        if (rtFlightBean.getShared()) {
            if (rtFlightBean.getFactAirlineName() != null && rtFlightBean.getFactFlightNo() != null) {
                viewModel.backSharedVisible.set(View.VISIBLE);
                viewModel.backSharedFlightNo.set( rtFlightBean.getFactAirlineName() + rtFlightBean.getFactFlightNo());
                App.getImage().load(binding.backSharedAirlineLogo, rtFlightBean.getFactAirlinePic());
            }
        }
        if (rtFlightBean.getNonstop())
            viewModel.backStopInfo.set("经停");
        else
            viewModel.backStopInfo.set("直达");
        // The return leg shows the raw airport values, with no terminal and no
        // FlightUtils.getAirName lookup.
        viewModel.backDepartAirport.set(rtFlightBean.getDepartAirport());
        viewModel.backArriveAirport.set(rtFlightBean.getArriveAirport());

    }

    /**
     * 去程
     *
     * @param orderDetailDto
     */
    private void initGoTripView(OrderDetailDto orderDetailDto) {
        binding.tripCities.setText(orderDetailDto.getDepartCityName() + "-" + orderDetailDto.getArriveCityName());
        String week = DateUtils.getWeekTime(orderDetailDto.getDepartTime());
        String date = DateUtils.formatDate(orderDetailDto.getDepartTime(), DateUtils.DATE_FORMAT);
        viewModel.goDateInfo.set(week + "  " + date + "  " + orderDetailDto.getDepartCityName() + "—" + orderDetailDto.getArriveCityName());
        viewModel.goFlightTime.set(orderDetailDto.getFlightTime());
        viewModel.goDepartTime.set(FlightUtils.getTime(orderDetailDto.getDepartTime()));
        // A "+" anywhere in the arrival time marks an arrival on a later day; getArriveTime must
        // not be null.
        if (orderDetailDto.getArriveTime().contains("+"))
            viewModel.goNextDayVisible.set(View.VISIBLE);
        viewModel.goArriveTime.set(FlightUtils.getTime(orderDetailDto.getArriveTime()));
        viewModel.airlineName.set(orderDetailDto.getAirlineName());

        viewModel.goFlightNo.set(orderDetailDto.getAirlineName() + orderDetailDto.getFlightNo());
        // Unlike the return leg, the outbound plane info also lists meals from
        // FlightUtils.getMealsStr.
        viewModel.goPlaneInfo.set( " | " + orderDetailDto.getPlaneCName() + "| " + FlightUtils.getMealsStr(orderDetailDto.getMeals()));
        // A shared flight with a missing operating airline name or number leaves the codeshare row
        // as it was; a non-shared flight hides it.
        if (orderDetailDto.getShared()) {
            if (orderDetailDto.getFactAirlineName() != null && orderDetailDto.getFactFlightNo() != null) {
                viewModel.goSharedVisible.set(View.VISIBLE);
                viewModel.goSharedFlightNo.set( orderDetailDto.getFactAirlineName() + orderDetailDto.getFactFlightNo());
                App.getImage().load(binding.goSharedAirlineLogo, orderDetailDto.getFactAirlinePic());
            }
        } else
            viewModel.goSharedVisible.set(View.GONE);

        if (orderDetailDto.getNonstop())
            viewModel.goStopInfo.set("经停");
        else
            viewModel.goStopInfo.set("直达");
        // Airport names go through FlightUtils.getAirName with both city names, and the terminal
        // is appended with no space between.
        viewModel.goDepartAirport.set(FlightUtils.getAirName(orderDetailDto.getDepartAirport(), orderDetailDto.getDepartCityName(), orderDetailDto.getArriveCityName()) + orderDetailDto.getDepartTerminal());
        viewModel.goArriveAirport.set(FlightUtils.getAirName(orderDetailDto.getArriveAirport(), orderDetailDto.getDepartCityName(), orderDetailDto.getArriveCityName()) + orderDetailDto.getArriveTerminal());
    }


    @Override
    public void initParam() {
        super.initParam();
        // getArguments must not be null here, or the getLong call throws.
        Bundle bundle = getArguments();
        id = bundle.getLong("id", 0L);
        type = bundle.getInt("type", 0);

    }

    @Override
    public void initData() {
        // Toggles the passenger list between shown and hidden, switching the arrow icon and label
        // text to match the new state.
        binding.togglePassengers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.passengerList.getVisibility() == View.VISIBLE) {
                    binding.passengerList.setVisibility(View.GONE);
                    binding.toggleArrow.setImageResource(R.mipmap.ic_open);
                    binding.toggleText.setText("展开");
                } else {
                    binding.passengerList.setVisibility(View.VISIBLE);
                    binding.toggleArrow.setImageResource(R.mipmap.ic_stow_up);
                    binding.toggleText.setText("收起");
                }
            }
        });
        // Hands the fragment manager to the view model before any of its other setup runs.
        viewModel.fragmentManager = getFragmentManager();

        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbarLayout.toolbar);
        ((ContainerActivity) getActivity()).initStanusBar();
        viewModel.initToolbar();
        binding.toolbarLayout.backIcon.setImageResource(R.mipmap.icon_back_black);

        // Copies the ids read in initParam into the view model before initViewData is called.
        viewModel.orderId = id;
        viewModel.orderType = type;
        viewModel.initViewData();

        binding.copyOrderNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the visible order-number text, which includes the "订单号: " prefix set by
                // the observer, not only the bare number.
                ClipData clip = ClipData.newPlainText("Label", binding.orderNo.getText().toString());
                cmb.setPrimaryClip(clip);
                ToastUtils.showShort("已复制到粘贴板");
            }
        });

    }

    @Override
    public void initViewObservable() {
        // The adapter is attached before the observer is registered, so the first emitted detail
        // always has an adapter to fill.
        travelPersonsAdapter = new TravelPersonsAdapter(getContext(), R.layout.item_view_travel_persons, new ArrayList<>());
        binding.passengerList.setAdapter(travelPersonsAdapter);
        // Each emission redraws the whole page from the new OrderDetailDto, and its layouts switch
        // from the loading state to the content.
        viewModel.uiChange.orderDetailEvent.observe(this, new Observer<OrderDetailDto>() {
            @Override
            public void onChanged(OrderDetailDto orderDetailDto) {
                binding.description.setText(orderDetailDto.getDescription());
                binding.descriptionLayout.setVisibility(View.VISIBLE);
                binding.hiddenOnLoadLayout.setVisibility(View.GONE);
                binding.orderNo.setText("订单号: " + orderDetailDto.getRno());
                binding.tripCities.setText(orderDetailDto.getDepartCityName() + "-" + orderDetailDto.getArriveCityName());
                // The list holds only the refund passengers, while the insurance count below uses
                // the booked passengers.
                travelPersonsAdapter.replaceAll(orderDetailDto.getRefusePassengers());  //退票乘机人

                binding.refundReason.setText(orderDetailDto.getReason());
                // Runs after replaceAll so the list height is measured from the rows just loaded.
                ListViewUtils.setListViewHeightBasedOnChildren(binding.passengerList);
                binding.contactName.setText(orderDetailDto.getContacts());
                binding.contactPhone.setText(orderDetailDto.getLinkTel());

                // The project row is shown only when the order carries a project application, and
                // it is hidden otherwise.
                if (orderDetailDto.getProApplyVo() != null) {
                    binding.projectName.setText(orderDetailDto.getProApplyVo().getProName());
                    binding.projectLayout.setVisibility(View.VISIBLE);
                } else
                    binding.projectLayout.setVisibility(View.GONE);


                // Codes 5 and 6 share one label; any code not listed leaves the status text as the
                // layout set it. getRstatus must not be null, or the switch throws.
                switch (orderDetailDto.getRstatus()) {
                    case "2":
                        binding.refundStatus.setText("已取消退票申请");
                        break;
                    case "5":
                    case "6":
                        binding.refundStatus.setText("退票处理中");
                        break;
                    case "7":
                        binding.refundStatus.setText("退款成功");
                        break;
                    case "4":
                        binding.refundStatus.setText("退票已被拒绝");
                        break;
                    default:
                        break;
                }


                // Voyage type 2 is the only branch that reads getRtFlight, which must then be
                // non-null; every branch reads getBookPassengers().get(0), so the booked list must
                // not be empty.
                if (orderDetailDto.getVoyageType() == 2) {
                    // When both the outbound and return legs are refunded, both legs and the
                    // divider are shown.
                    if (orderDetailDto.getRefund() && orderDetailDto.getRtFlight().getRefund()) {
                        if (orderDetailDto.getBookPassengers().get(0).getPretium() != null) {
                            binding.insuranceLayout.setVisibility(View.VISIBLE);
                            binding.insuranceName.setText(orderDetailDto.getBookPassengers().get(0).getInsName());
                            // The first passenger's premium is parsed and doubled for the two
                            // legs, e.g. "30" becomes 60.0, shown as the formatted 60 followed by
                            // "*3人" for three booked passengers. A premium that is not numeric
                            // throws NumberFormatException.
                            binding.insurancePrice.setText("￥" + MoneyUtils.changeMoney(Double.parseDouble(orderDetailDto.getBookPassengers().get(0).getPretium())*2 + "") +
                                    "*" + orderDetailDto.getBookPassengers().size() + "人");
                        } else
                            binding.insuranceLayout.setVisibility(View.GONE);
                        binding.goTripLayout.setVisibility(View.VISIBLE);
                        binding.backTripLayout.setVisibility(View.VISIBLE);
                        binding.tripDivider.setVisibility(View.VISIBLE);
                        initGoTripView(orderDetailDto);
                        initBackTripView(orderDetailDto.getRtFlight());
                    } else {
                        // With only one leg refunded, the premium is shown once, without doubling.
                        if (orderDetailDto.getBookPassengers().get(0).getPretium() != null) {
                            binding.insuranceLayout.setVisibility(View.VISIBLE);
                            binding.insuranceName.setText(orderDetailDto.getBookPassengers().get(0).getInsName());
                            binding.insurancePrice.setText("￥" + MoneyUtils.changeMoney(orderDetailDto.getBookPassengers().get(0).getPretium()) +
                                    "*" + orderDetailDto.getBookPassengers().size() + "人");
                        } else
                            binding.insuranceLayout.setVisibility(View.GONE);
                        // An outbound refund shows only the outbound leg; otherwise only the
                        // return leg is shown and the divider is hidden.
                        if (orderDetailDto.getRefund()) {
                            binding.goTripLayout.setVisibility(View.VISIBLE);
                            binding.backTripLayout.setVisibility(View.GONE);
                            initGoTripView(orderDetailDto);
                        } else {
                            binding.tripDivider.setVisibility(View.GONE);
                            binding.goTripLayout.setVisibility(View.GONE);
                            binding.backTripLayout.setVisibility(View.VISIBLE);
                            initBackTripView(orderDetailDto.getRtFlight());
                        }
                    }
                } else {
                    // Any voyage type other than 2 shows only the outbound leg, with the single
                    // premium, and hides the remark layout.
                    if (orderDetailDto.getBookPassengers().get(0).getPretium() != null) {
                        binding.insuranceLayout.setVisibility(View.VISIBLE);
                        binding.insuranceName.setText(orderDetailDto.getBookPassengers().get(0).getInsName());
                        binding.insurancePrice.setText("￥" + MoneyUtils.changeMoney(orderDetailDto.getBookPassengers().get(0).getPretium()) +
                                "*" + orderDetailDto.getBookPassengers().size() + "人");
                    } else
                        binding.insuranceLayout.setVisibility(View.GONE);
                    binding.remarkLayout.setVisibility(View.GONE);
                    binding.goTripLayout.setVisibility(View.VISIBLE);
                    binding.backTripLayout.setVisibility(View.GONE);
                    initGoTripView(orderDetailDto);
                }
            }
        });
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout inflated for this fragment; its bindings supply every view used above.
        return R.layout.fragment_trip_detail_refunding;
    }

    @Override
    public int initVariableId() {
        // Binding variable id under which BaseFragment binds the view model to the layout.
        return BR.viewModel;
    }

    @Override
    public TripDetailRefundingViewModel initViewModel() {
        // The view model comes from the shared ViewModelFactory and is scoped to this fragment, so
        // it is kept when the fragment's configuration changes.
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory)
                .get(TripDetailRefundingViewModel.class);
    }

}
