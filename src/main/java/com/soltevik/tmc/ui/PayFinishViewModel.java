/*
 * Holds the values that PayFinishActivity copies in from its intent and exposes two binding
 * commands for the buttons on the payment result screen. detailCommand uses type, payType and
 * either transactionId or payDto to pick an order id and a detail screen, then closes the screen.
 * mainCommand returns to NewTmcMainActivity. These fields must be filled before detailCommand
 * runs, because it reads them directly.
 */
package com.soltevik.tmc.ui;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.soltevik.tmc.entity.res.PayPretreatmentOrderDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.ui.tripnew.JourneyHotelDetailFragment;
import com.soltevik.tmc.ui.tripnew.JourneyTrainDetailFragment;
import com.soltevik.tmc.ui.tripnew.NewTripDetailFragment;
import com.soltevik.tmc.ui.tripnew.TripDetailChangFragment;

import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import unnamed.HotelModel;

public class PayFinishViewModel extends ToolbarViewModel<HotelModel> {

    /**
     * Category string taken from the "type" extra, which selects the detail screen. It must not be
     * null when detailCommand runs, since a switch on a null String throws NullPointerException.
     */
    public String type;
    /**
     * The value 4 marks an already-paid order, for which transactionId replaces payDto as the
     * source of the order id.
     */
    public int payType = 0;
    public Long transactionId;
    public PayPretreatmentOrderDto payDto;

    public BindingCommand<Integer> detailCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer data) {
            Bundle bundle = new Bundle();
            // For payType 4 the id comes from transactionId; for any other payType, for example 0,
            // it comes from payDto's transation order number, so payDto must be set.
            if(payType==4)
                bundle.putLong("id", transactionId);
            else
                bundle.putLong("id", payDto.getTransationOrderNo());
            // The "state" value of 0 goes to every detail screen alongside the id.
            bundle.putInt("state", 0);
            switch (type) {
                case "0":
                    startContainerActivity(JourneyTrainDetailFragment.class.getCanonicalName(), bundle);
                    break;
                case "1":
                   finish();
                    break;
                case "2":
                    bundle.putInt("type", 0);
                    startContainerActivity(NewTripDetailFragment.class.getCanonicalName(),bundle);
                    break;
                case "3"://改签
                    bundle.putInt("type", 2);
                    startContainerActivity(TripDetailChangFragment.class.getCanonicalName(), bundle);
                    break;
                case "4"://酒店
                    startContainerActivity(JourneyHotelDetailFragment.class.getCanonicalName(), bundle);
                    break;
            }
            // This finish runs after the switch for every type, so the screen closes once a detail
            // is opened. For "1", or any unmatched value, nothing opens and the screen simply
            // closes.
            finish();
        }
    });

    public BindingCommand<Integer> mainCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer data) {
            // Opens the main activity first, then closes this result screen.
            startActivity(NewTmcMainActivity.class);
                finish();
        }
    });

    public PayFinishViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
        new PlaceholderHolder();
    }

    /**
     * Called from PayFinishActivity.initData; it hides the toolbar's right-hand text and sets the
     * title.
     */
    public void initToolbar() {
        setRightTextVisible(View.GONE);
        setTitleText("支付完成");
    }

    public void initViewData() {

    }

    public class PlaceholderHolder {

    }

}
