package com.soltevik.tmc.ui.tripnew;

import androidx.lifecycle.Observer;

import com.soltevik.tmc.entity.res.OrderDetailDto;

/**
 * 机票订单详情: the flight order "id" (its order number, "type" 0) shown as the refund order is,
 * with the order's state.
 */
public class NewTripDetailFragment extends TripDetailRefundingFragment {

    @Override
    public void initData() {
        super.initData();
        viewModel.setTitleText("订单详情");
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.uiChange.orderDetailEvent.observe(this, new Observer<OrderDetailDto>() {
            @Override
            public void onChanged(OrderDetailDto order) {
                binding.refundStatus.setText(order.getStatusName());
            }
        });
    }
}
