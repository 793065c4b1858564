/*
 * Shows a hotel order awaiting payment, with a per-second countdown, the amount, a room summary
 * and a bottom pop-up of booking details. initParam reads the order id, initData passes it to the
 * view model's initViewData, and the detail it publishes drives the observer that fills the screen
 * and starts the timer. The timer thread sends message 200 to handler each second; handler, on the
 * main thread, counts lastTime down, updates the text and writes the value into remainingTime,
 * which the view model's pay command checks. When the view model publishes a pay pretreatment
 * result, goWXPay passes it to PayFinishActivity and closes this screen.
 */
package com.soltevik.tmc.ui.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.base.ContainerActivity;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.HotelOrderDetailDto;
import com.soltevik.tmc.entity.res.PayPretreatmentOrderDto;
import com.soltevik.tmc.ui.PayFinishActivity;
import com.soltevik.tmc.utils.FlightUtils;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.BottomPopupWindow;
import unnamed.DateUtils;
import unnamed.HotelPayBinding;
import unnamed.RoomRateAdapter;
import unnamed.ViewModelFactory;

public class HotelPayFragment extends BaseFragment<HotelPayBinding, HotelPayViewModel> implements BottomPopupWindow.ChildViewCallback {

    /**
     * Remaining time from the order detail, lowered by 1 on each 1000 ms timer tick in handler.
     */
    int lastTime = 0;

    TimerTask task;
    Timer timer;

    public Long id = 0L;
    public String cmoney = null;

    @Override
    public void initParam() {
        super.initParam();
        Bundle bundle = this.getArguments();
        // Falls back to 0 when the "id" argument is missing.
        id = bundle.getLong("id",0L);
    }

    @Override
    public void initData() {
        viewModel.fragmentManager = getFragmentManager();
        ((ContainerActivity) getActivity()).initStanusBar();
        //初始化Toolbar
        viewModel.initToolbar();
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbarInclude.toolbar);
        binding.toolbarInclude.backIcon.setImageResource(R.mipmap.icon_back_nromal);
        binding.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the detail pop-up needs the order's detail
                if (viewModel.orderLiveData.orderDetailData.getValue() != null) {
                    showContentWindow();
                }
            }
        });
        viewModel.initViewData(id);
        // The timer is created here but scheduled only when order detail arrives with lastTime >
        // 0. Once lastTime reaches 0, the task cancels its own timer; onDestroyView cancels it
        // too.
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                // Runs on the Timer's background thread, so it only sends message 200; handler
                // makes the view changes on the main thread.
                if (lastTime > 0){
                    handler.sendEmptyMessage(200);
                }else {
                    timer.cancel();
                }
            }
        };

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks so handler no longer writes to the binding after the view is destroyed.
        timer.cancel();
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        viewModel.orderLiveData.payOrderData.observe(this, new Observer<PayPretreatmentOrderDto>() {
            @Override
            public void onChanged(PayPretreatmentOrderDto s) {
                // Fires when the view model's pay pretreatment call returns status 1.
                goWXPay(s);
            }
        });

        viewModel.orderLiveData.orderDetailData.observe(this, new Observer<HotelOrderDetailDto.ResultDTO>() {
            @Override
            public void onChanged(HotelOrderDetailDto.ResultDTO s) {
                binding.countdownLayout.setVisibility(View.VISIBLE);

                // Copied into the field so the timer and handler count down from the server's
                // value.
                lastTime = s.getLastTime();
                if (s.getLastTime() > 0) {
                    // Shown at once; the first tick, with delay 0, then shows lastTime - 1.
                    binding.countdownText.setText("" + FlightUtils.gethhMM(lastTime));
                    // A TimerTask can be scheduled only once, so this schedules it for the first
                    // detail that has time left.
                    timer.schedule(task, 0, 1000);


                } else {
                    // With no time left the countdown is hidden and a cancelled notice shown;
                    // payCommand refuses payment because getLastTime() is not above 0.
                    binding.countdownText.setVisibility(View.GONE);
                    viewModel.countdownVisibility.set(View.GONE);
                    binding.cancelText.setText("超时订单已取消");
                }
                binding.priceText.setText("" + s.getAmount());

                String roomStr = "";
                // Only the first rate plan is read: a breakfast count of 0 gives "无早", any other
                // value "含早".
                if (s.getHotelRoomVo().getRatePlans().get(0).getBreakfastSum() == 0) {
                    roomStr = ""+ s.getHotelName() +  " | "  + s.getRoomName() + " | " + "无早";
                } else {
                    roomStr = ""+ s.getHotelName() +  " | "  + s.getRoomName() + " | " + "含早";
                }
                binding.roomInfoText.setText(roomStr);
            }

        });


    }

    @Override
    public HotelPayViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(HotelPayViewModel.class);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_hotel_pay;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                // Trace from lastTime 3: ticks show 2, then 1, then the timeout text while
                // lastTime drops to 0; the next tick sees 0 and the task cancels the timer.
                if (lastTime -1 > 0) {
                    binding.countdownText.setText("" + FlightUtils.gethhMM(lastTime -1));
                } else {
                    binding.countdownText.setText("超时自动取消");
                    viewModel.countdownVisibility.set(View.GONE);
                }
                lastTime--;
                // Keeps the view model's check in step with the visible countdown; payCommand
                // refuses once this is below 1.
                viewModel.orderLiveData.remainingTime.setValue(lastTime);
            }
        }
    };

    private void showContentWindow() {
        // Passes this fragment as the BottomPopupWindow.ChildViewCallback, whose getChildView
        // fills the pop-up layout.
        BottomPopupWindow.newBuilder()
                .setView(R.layout.layout_hotel_pay_detail)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setBackgroundDarkEnable(true).setBackgroundAlpha(0.7f)
                .setViewOnClickListener(this)
                .setBackgroundDrawable(new ColorDrawable(999999))
                .build(getContext()).showContent(binding.getRoot());
    }

    /**
     * 开始微信支付
     */
    private void goWXPay(final PayPretreatmentOrderDto sendWxBean) {

        // PRICE is read from priceText before the lines below set it again from the detail's
        // amount.
        Intent intent = new Intent(getContext(), PayFinishActivity.class);
        intent.putExtra(PayFinishActivity.SENDWX, sendWxBean);
        intent.putExtra(PayFinishActivity.PRICE, binding.priceText.getText().toString());
        intent.putExtra("type", "4");
        // Needs orderDetailData to be set; payCommand reaches the pay request only when it is.
        binding.priceText.setText(viewModel.orderLiveData.orderDetailData.getValue().getAmount() + "");
        startActivity(intent);
        // Closes this pay screen after PayFinishActivity is started, so the user does not come
        // back to it.
        viewModel.finish();
    }

    @Override
    public void getChildView(PopupWindow popupWindow, View view, int layoutResId) {

        // Null until the detail request succeeds, so the pay button opens the popup only then.
        HotelOrderDetailDto.ResultDTO hotelOrderDetailDto = viewModel.orderLiveData.orderDetailData.getValue();

        ((TextView) view.findViewById(R.id.hotel_name)).setText(hotelOrderDetailDto.getHotelName());

        TextView date = view.findViewById(R.id.date);
        // Only the text before the first space of each date is used, so any time part is dropped;
        // the number of nights comes from formatDateDays on those two dates.
        String[] arrival = hotelOrderDetailDto.getArrivalDate().split(" ");
        String[] departure =  hotelOrderDetailDto.getDepartureDate().split(" ");
        String s =  arrival[0] + " " + DateUtils.hotelTime(arrival[0]) + " - " + departure[0] + " " + DateUtils.hotelTime(departure[0]) + " 共" + DateUtils.formatDateDays(arrival[0], departure[0], DateUtils.DATE_FORMAT) + "晚";
        date.setText(s);

        ((TextView) view.findViewById(R.id.room_name)).setText(hotelOrderDetailDto.getHotelRoomVo().getRatePlans().get(0).getRatePlanName());

        RecyclerView room_rate = view.findViewById(R.id.room_rate);

        room_rate.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets the first rate plan's nightly rates together with the number of rooms.
        room_rate.setAdapter(new RoomRateAdapter(getActivity(),
                hotelOrderDetailDto.getHotelRoomVo().getRatePlans().get(0).getNightlyRates(), hotelOrderDetailDto.getNumberOfRooms()));
        ((TextView) view.findViewById(R.id.people_name)).setText(hotelOrderDetailDto.getGuestName());
        ((TextView) view.findViewById(R.id.phone)).setText(hotelOrderDetailDto.getLinkTel());
        ((TextView) view.findViewById(R.id.price_text)).setText("" + hotelOrderDetailDto.getAmount());
        view.findViewById(R.id.close_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

}
