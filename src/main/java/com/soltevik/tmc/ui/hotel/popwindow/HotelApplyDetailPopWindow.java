/*
 * Shows a part-shadow popup listing consecutive dates in a vertical RecyclerView, with one entry
 * marked through DateAdapter's selected date and position. The constructor only stores its
 * arguments. The list is built in onCreate, after the pop_apply_detail_date layout supplies the
 * RecyclerView.
 */
package com.soltevik.tmc.ui.hotel.popwindow;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;

import unnamed.DateAdapter;
import unnamed.DateItem;
import unnamed.DateUtils;

public class HotelApplyDetailPopWindow extends PartShadowPopupView {

    private DateAdapter adapter;

    private String startDate;

    private String endDate;

    private String selectedDate;

    private int selectedPosition;

    private RecyclerView recyclerView;

    public HotelApplyDetailPopWindow(@NonNull Context context, String startDate, String endDate, int selectedPosition, String selectedDate) {
        super(context);
        this.startDate = startDate;
        this.endDate = endDate;
        this.selectedDate = selectedDate;
        this.selectedPosition = selectedPosition;

    }

    @Override
    protected void onCreate() {
        super.onCreate();


        recyclerView = findViewById(R.id.recyclerView);
        // The end bound handed to getDateList is endDate moved back one day, not endDate itself.
        String beforeDays = DateUtils.getBeforeDays(endDate, 1);
        ArrayList<DateItem> data = DateUtils.getDateList(startDate, beforeDays, DateUtils.DATE_FORMAT);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // selectedDate and selectedPosition pass to the adapter unchanged; this popup keeps no
        // selection state of its own.
        adapter = new DateAdapter(getContext(), data, selectedDate, selectedPosition);
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_apply_detail_date;
    }

}
