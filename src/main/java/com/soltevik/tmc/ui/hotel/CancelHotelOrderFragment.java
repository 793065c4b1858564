/*
 * Hotel order cancellation screen: it shows the fee, nights and free-cancellation deadline passed
 * in its arguments, lets the user pick one of five fixed reasons from a grid and, on confirm,
 * passes the order id and reason to CancelHotelOrderViewModel.cancel. The chosen reason lives only
 * in reasonString, which the adapter's click callback overwrites and the confirm button checks
 * before sending.
 */
package com.soltevik.tmc.ui.hotel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.soltevik.base.BaseFragment;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentCancelHotelOrderBinding;
import unnamed.ToastUtils;
import unnamed.HotelCancelReasonAdapter;
import unnamed.ViewModelFactory;

public class CancelHotelOrderFragment extends BaseFragment<FragmentCancelHotelOrderBinding, CancelHotelOrderViewModel> {

    private List<String> cancelReasonList;
    /**
     * Starts empty, which the confirm button treats as no reason chosen.
     */
    private String reasonString = "";

    private HotelCancelReasonAdapter hotelCancelReasonAdapter;
    private Long id;
    private String cancelTime;

    @Override
    public void initData() {
        super.initData();
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.includeToolbar.toolbar);
        initTopBlackColor();
        viewModel.setTitle();

        // getLong returns 0 when the id argument is absent.
        id = getArguments().getLong("id");
        binding.moneyText.setText(getArguments().getString("money"));
        binding.nightText.setText(getArguments().getString("night"));
        cancelTime = getArguments().getString("time");

        // The deadline appears twice: free change or cancellation before it, the full room charge
        // as a penalty after it.
        binding.cancelRuleText.setText("您可以在" + cancelTime + "前免费取消或变更订单；在" + cancelTime
                + "之后变更或取消，将收取全额房费作为违约费用。");
        cancelReasonList = new ArrayList<>();

        cancelReasonList.add("其他平台更便宜");
        cancelReasonList.add("行程有变");
        cancelReasonList.add("信息填错了");
        cancelReasonList.add("误买了");
        cancelReasonList.add("其他");

        // Three columns lay the five reasons out in two rows, three then two.
        binding.reasonList.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        hotelCancelReasonAdapter = new HotelCancelReasonAdapter(getActivity(), cancelReasonList);
        binding.reasonList.setAdapter(hotelCancelReasonAdapter);

        hotelCancelReasonAdapter.setOnItemClick(new HotelCancelReasonAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // Each click replaces the earlier choice; the position indexes the same list the
                // adapter shows.
                reasonString = cancelReasonList.get(position);
            }
        });
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a choice a toast asks for a reason and no request is sent.
                if (reasonString.equals("")) {
                    ToastUtils.showLong("请选择退房原因");
                } else {
                    viewModel.cancel(id, reasonString);
                }
            }
        });

    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_cancel_hotel_order;

    }

    @Override
    public CancelHotelOrderViewModel initViewModel() {
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(CancelHotelOrderViewModel.class);
    }
}
