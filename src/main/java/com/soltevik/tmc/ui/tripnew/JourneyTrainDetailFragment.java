/*
 * Shows one train order. initData passes the order id from the arguments to
 * JourneyTrainDetailViewModel and starts the load. When the detail arrives, the observer fills the
 * header texts and rebuilds the passenger list. Every row in that list comes from line(), which
 * inflates a text row. A row that carries data becomes a link: tapping it opens
 * TrainRefundTicketDetailFragment in a container activity, with the row's type, data and onLine
 * value in the bundle.
 */
package com.soltevik.tmc.ui.tripnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.RefundDetailVosDTO;
import com.soltevik.tmc.entity.res.RefusePassengersDTO;
import com.soltevik.tmc.entity.res.TrainOrderDetailDto;
import com.soltevik.tmc.ui.train.TrainRefundTicketDetailFragment;

import java.io.Serializable;

import unnamed.FragmentJourneyTrainDetailBinding;
import unnamed.ViewModelFactory;

/**
 * 火车票订单详情: the train order "id" (its order number) with its passengers; each change and
 * refund opens its fee detail ({@link TrainRefundTicketDetailFragment}: type 1 a change, 0 a
 * refund, 2 a passenger's refund).
 */
public class JourneyTrainDetailFragment extends BaseFragment<FragmentJourneyTrainDetailBinding, JourneyTrainDetailViewModel> {

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout that the generated FragmentJourneyTrainDetailBinding is bound to; its
        // statusText, trainText and passengerList views are filled below.
        return R.layout.fragment_journey_train_detail;
    }

    @Override
    public int initVariableId() {
        // Binds the view model to the layout's viewModel variable, so bound fields such as the
        // toolbar title reach the views.
        return BR.viewModel;
    }

    @Override
    public JourneyTrainDetailViewModel initViewModel() {
        // Uses the shared ViewModelFactory, so the view model is built with the application and
        // the HotelModel its constructor needs.
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(JourneyTrainDetailViewModel.class);
    }

    @Override
    public void initData() {
        super.initData();
        // Set after super.initData, so this title replaces any title set there.
        viewModel.setTitleText("订单详情");
        // getLong returns 0 when "id" is missing. orderId has to be set before initViewData, which
        // reads it to pick the order.
        viewModel.orderId = getArguments().getLong("id");
        // Starts the request; the screen is filled later, from the observer registered in
        // initViewObservable.
        viewModel.initViewData();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Called on each successful load, so a reload rewrites every text and the whole list.
        viewModel.uiChange.detailEvent.observe(this, new Observer<TrainOrderDetailDto.ResultDataDTO>() {
            @Override
            public void onChanged(TrainOrderDetailDto.ResultDataDTO order) {
                binding.statusText.setText(order.getStatusName());
                // Train number and stations on one line, for example "G1  A - B".
                binding.trainText.setText(order.getTrainNo() + "  " + order.getFromStation() + " - " + order.getToStation());
                binding.timeText.setText(order.getFromDate() + "  " + order.getFromTime() + " - " + order.getToTime());
                // Seat class followed by the price with a yuan sign.
                binding.seatText.setText(order.getSeatName() + "  ¥" + order.getPrice());
                binding.orderNoText.setText("订单号：" + order.getSaleOrderNo());
                // Clearing first keeps a second load from adding its rows under the rows of the
                // first.
                binding.passengerList.removeAllViews();
                // Each booked passenger gets a plain row, plus a change row when they have change
                // details, in list order.
                for (TrainOrderDetailDto.ResultDataDTO.BookPassengersDTO passenger : order.getBookPassengers()) {
                    // Type -1 with null data gives a row with no click handler.
                    line(passenger.getName() + "  " + passenger.getSeatNo() + "  " + passenger.getCardNo(), -1, null, 0);
                    // Only passengers with change details get the second, clickable row.
                    if (passenger.getChangeDetailVos() != null) {
                        // Type 1 sends the passenger's change details. Only this row carries the
                        // order's onLine value; the refund rows send 0.
                        line(passenger.getName() + " 改签费用详情", 1, passenger.getChangeDetailVos(), order.getOnLine());
                    }
                }
                // One clickable row per refund record, placed after every passenger row and
                // showing the refund amount.
                for (RefundDetailVosDTO refund : order.getRefundDetailVos()) {
                    line("退款详情 ¥" + refund.getRefundAmount(), 0, refund, 0);
                }
                // Passengers who returned their tickets come last, each opening their own refund
                // detail as type 2.
                for (RefusePassengersDTO refused : order.getRefusePassengers()) {
                    line(refused.getName() + "（已退票） 退款详情", 2, refused, 0);
                }
            }
        });
    }

    /** Adds a line; one with data opens the fee detail of that type. */
    private void line(String text, final int type, final Serializable data, final int onLine) {
        // Inflated against the list so it gets the list's layout parameters, but not attached;
        // addView at the end attaches it.
        TextView line = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_order_line, binding.passengerList, false);
        line.setText(text);
        // Rows without data stay plain text; only rows with data get the link colour and the
        // listener.
        if (data != null) {
            // Opaque blue marks the row as a link.
            line.setTextColor(0xFF2F6BFF);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh bundle on each tap, holding the three values final-captured when the
                    // row was built.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    bundle.putSerializable("data", data);
                    bundle.putInt("onLine", onLine);
                    startContainerActivity(TrainRefundTicketDetailFragment.class.getCanonicalName(), bundle);
                }
            });
        }
        // Rows are appended, so the list keeps the order in which line() was called.
        binding.passengerList.addView(line);
    }
}
