/*
 * Extends the refund-order screen with a change button for flight orders. initData lets the parent
 * build the screen, then adds the button to the root layout. A second observer on the same detail
 * event shows the status and decides whether the button is visible. Tapping the button registers a
 * callback with ChangFlightListFragment and then opens it for the order's day. A flight picked
 * there is sent as the order's change, and the order is reloaded afterwards.
 */
package com.soltevik.tmc.ui.tripnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.OrderDetailDto;
import com.soltevik.tmc.entity.res.SearchChangeDtoResult;

import unnamed.RxSchedulers;
import unnamed.ToastUtils;

/**
 * 机票订单详情: the flight order "id" (its order number, "type" 0) shown as the refund order is,
 * with the order's state; a ticketed order is changed to a flight picked in
 * {@link ChangFlightListFragment}.
 */
public class NewTripDetailFragment extends TripDetailRefundingFragment {
    /**
     * Inflated once in initData. Its visibility and listener are reset each time a detail arrives.
     */
    private View changeButton;

    @Override
    public void initData() {
        // The parent's setup runs first; the title set afterwards replaces any title it set.
        super.initData();
        viewModel.setTitleText("订单详情");
        // Inflated against the root for its layout parameters, then added as the root's last
        // child.
        changeButton = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_change, (ViewGroup) binding.getRoot(), false);
        ((ViewGroup) binding.getRoot()).addView(changeButton);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Runs alongside any observer the parent registers on the same event.
        viewModel.uiChange.orderDetailEvent.observe(this, new Observer<OrderDetailDto>() {
            @Override
            public void onChanged(final OrderDetailDto order) {
                binding.refundStatus.setText(order.getStatusName());
                // Shown only for type 0 and the exact status text "已出票". A change order, type 2,
                // or any other status hides the button.
                changeButton.setVisibility(type == 0 && "已出票".equals(order.getStatusName()) ? View.VISIBLE : View.GONE);
                // Replaced on every detail, so a tap always uses the order that was loaded last.
                changeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        change(order);
                    }
                });
            }
        });
    }

    /** Opens the flights of the order's day; the one picked becomes the order's flight. */
    private void change(OrderDetailDto order) {
        // Registered before the list opens, so the choice made there reaches this order. A later
        // change() replaces the callback.
        ChangFlightListFragment.setFragmentCallListener(new FlightSelectCallback() {
            @Override
            public void onBack(SearchChangeDtoResult.ChangeFlightSegmentList segment) {
                // Sends the stored order id with the chosen flight number and date.
                viewModel.model.orderChange(id, segment.getFlightNo(), segment.getFlightDate(), viewModel.model.getToken())
                        .compose(RxSchedulers.<String>schedulersTransformer())
                        .subscribe(new HttpObserver<String>() {
                            @Override
                            public void onResult(String message) {
                                ToastUtils.showShort(message);
                                // Reloads the order after the change succeeds, so the status and
                                // button follow the new state.
                                viewModel.initViewData();
                            }
                        });
            }
        });
        Bundle bundle = new Bundle();
        bundle.putLong(ChangFlightListFragment.ORDER_ID, id);
        // Keeps only the text before the first space of the departure time, the day without the
        // clock time.
        bundle.putString(ChangFlightListFragment.CHANGETIME, order.getDepartTime().split(" ")[0]);
        bundle.putString(ChangFlightListFragment.VOYAGEID, "1");
        // The list's title is the departure city and arrival city joined by a dash.
        bundle.putString(ChangFlightListFragment.TITLESTR, order.getDepartCityName() + "-" + order.getArriveCityName());
        bundle.putInt(ChangFlightListFragment.CODE, 1);
        // Opened by class name in a container activity, with the bundle as its arguments.
        startContainerActivity(ChangFlightListFragment.class.getCanonicalName(), bundle);
    }
}
