/*
 * Shows a PopFlightPriceBean as one block of text in a titleless pop-up styled with dialog_normal.
 * The view is a single TextView built in code rather than inflated from a layout.
 */
package com.soltevik.tmc.ui.base.pop.price;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltevik.base.BasePopFragment;
import com.soltevik.tmc.R;

/** The price of a flight for one passenger: the route, the fare lines and the total. */
public class PopFlightPriceFragment extends BasePopFragment<Object> {
    private final PopFlightPriceBean bean;

    public PopFlightPriceFragment(PopFlightPriceBean bean) {
        this.bean = bean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because a dialog's style has to be chosen before its window
        // and view are made.
        setStyle(STYLE_NO_TITLE, R.style.dialog_normal);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView text = new TextView(getContext());
        text.setBackgroundResource(R.drawable.bg_dialog);
        // The padding is in pixels, so it does not scale with screen density.
        text.setPadding(40, 40, 40, 40);
        // The text has six lines: route, start time, passenger, fares, insurance and total. With
        // salePrice "800", fuelFee "50" and taxFee "50", the fares line reads "票价 ￥800  燃油 ￥50  机建
        // ￥50".
        text.setText(bean.airName + "\n" + bean.starTime
                + "\n" + bean.passengerName + " " + bean.passengerSex + " " + bean.passengerCardNo + " " + bean.passengerPhone
                + "\n票价 ￥" + bean.salePrice + "  燃油 ￥" + bean.fuelFee + "  机建 ￥" + bean.taxFee
                + "\n" + bean.insName + " ￥" + bean.insNameprice
                + "\n合计 ￥" + bean.allPrice);
        return text;
    }
}
