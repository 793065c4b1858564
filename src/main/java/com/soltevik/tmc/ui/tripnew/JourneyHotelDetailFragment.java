/*
 * Loads a hotel order by its id, shows it, and picks between the cancel and refund buttons from
 * the order's state. initData stores the id in the view model and wires the buttons, and onResume
 * asks the view model to load. Two observers then fill in the order texts and, when present, the
 * hotel policy. The policy observer also replaces cancelTime, which the refund screen receives.
 */
package com.soltevik.tmc.ui.tripnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.HotelOrderDetailDto;
import com.soltevik.tmc.entity.res.HotelPolicyDto;
import com.soltevik.tmc.ui.hotel.CancelHotelOrderFragment;

import unnamed.DateUtils;
import unnamed.FragmentJourneyHotelDetailBinding;
import unnamed.ViewModelFactory;

/**
 * 酒店订单详情: the hotel order "id" (its order number) with its state; an unpaid order can be
 * cancelled here, a paid one is refunded through {@link CancelHotelOrderFragment}. Reloads when
 * shown again, so a refund shows its new state.
 */
public class JourneyHotelDetailFragment extends BaseFragment<FragmentJourneyHotelDetailBinding, JourneyHotelDetailViewModel> {
    /**
     * The default last-cancel text passed to the refund screen; it is replaced with the policy's
     * check-in end once a policy arrives.
     */
    private String cancelTime = "入住当天18:00";

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_journey_hotel_detail;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public JourneyHotelDetailViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(JourneyHotelDetailViewModel.class);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing id reads as 0 from the bundle.
        viewModel.orderId = getArguments().getLong("id");
        viewModel.initTitle();
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.cancel();
            }
        });
        binding.refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount, the nights and the cancel time for the refund screen come from the
                // last order the view model loaded.
                HotelOrderDetailDto.ResultDTO order = viewModel.liveData.orderDetailLive.getValue();
                Bundle bundle = new Bundle();
                bundle.putLong("id", viewModel.orderId);
                bundle.putString("money", "¥" + order.getAmount());
                bundle.putString("night", nights(order) + "晚");
                bundle.putString("time", cancelTime);
                startContainerActivity(CancelHotelOrderFragment.class.getCanonicalName(), bundle);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.initViewData();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.liveData.orderDetailLive.observe(this, new Observer<HotelOrderDetailDto.ResultDTO>() {
            @Override
            public void onChanged(HotelOrderDetailDto.ResultDTO order) {
                // A status name from the server takes priority; without one, the paid flag chooses
                // between the two local labels.
                String status = order.getStatusName() != null ? order.getStatusName() : order.getPaid() ? "已支付" : "待支付";
                binding.statusText.setText(status);
                binding.hotelName.setText(order.getHotelName());
                binding.roomText.setText(order.getRoomName() + "  " + order.getNumberOfRooms() + "间");
                // Only the part of each date before its first space is shown, which drops any time
                // part.
                binding.dateText.setText(order.getArrivalDate().split(" ")[0] + " 至 " + order.getDepartureDate().split(" ")[0]
                        + "  共" + nights(order) + "晚");
                binding.guestText.setText("入住人：" + order.getGuestName() + "  " + order.getLinkTel());
                binding.amountText.setText("订单金额：¥" + order.getAmount());
                binding.orderNoText.setText("订单号：" + order.getSaleOrderNo());
                // Cancelled and refunding orders show neither button. Otherwise an unpaid order
                // gets cancel and a paid one gets refund, so at most one of the two is visible.
                boolean open = !"已取消".equals(status) && !"退订中".equals(status);
                binding.cancelButton.setVisibility(open && !order.getPaid() ? View.VISIBLE : View.GONE);
                binding.refundButton.setVisibility(open && order.getPaid() ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.liveData.policyLive.observe(this, new Observer<HotelPolicyDto>() {
            @Override
            public void onChanged(HotelPolicyDto policy) {
                // Without a policy nothing changes: the policy text is left as it is and
                // cancelTime keeps its previous value.
                if (policy == null || policy.getResult().getPolicy() == null) {
                    return;
                }
                HotelPolicyDto.ResultDTO result = policy.getResult();
                // Only the check-in end time goes into cancelTime, after the check-in-day label.
                cancelTime = "入住当天" + result.getPolicy().getCheckInPolicy().getEnd();
                binding.policyText.setText("入住时间：" + result.getPolicy().getCheckInPolicy().getStart() + "以后  离店时间："
                        + result.getPolicy().getCheckOutPolicy().getEnd() + "以前");
                binding.policyText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Passes the date parts of the arrival and departure dates to DateUtils.formatDateDays with
     * the yyyy-MM-dd pattern; its result is shown as the night count here and on the refund
     * screen.
     */
    private static int nights(HotelOrderDetailDto.ResultDTO order) {
        return DateUtils.formatDateDays(order.getArrivalDate().split(" ")[0], order.getDepartureDate().split(" ")[0], "yyyy-MM-dd");
    }
}
