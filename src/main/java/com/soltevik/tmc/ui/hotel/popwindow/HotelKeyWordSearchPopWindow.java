/*
 * Shows a popup listing keyword matches through HotelKeyWordAdapter and reports the tapped row's
 * position to KeyWordItemClickListener. The list given to the constructor goes to the adapter as
 * is, so the reported position indexes that same list.
 */
package com.soltevik.tmc.ui.hotel.popwindow;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.HotelKeyWordDto;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

import unnamed.HotelKeyWordAdapter;

public class HotelKeyWordSearchPopWindow extends PartShadowPopupView {

    private List<HotelKeyWordDto.ResultDTO> keyWords;

    private RecyclerView recyclerView;

    private HotelKeyWordAdapter adapter;

    KeyWordItemClickListener listener;


    public HotelKeyWordSearchPopWindow(@NonNull Context context, List<HotelKeyWordDto.ResultDTO> keyWords) {
        super(context);
        this.keyWords = keyWords;

    }

    @Override
    protected void onCreate() {
        super.onCreate();


        recyclerView = findViewById(R.id.keyWordRecyclerView);
        // keyWords may be the null list that HotelSearchViewModel posts when parsing fails; the
        // adapter receives it as given.
        adapter = new HotelKeyWordAdapter(getContext(), keyWords);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new HotelKeyWordAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                // Dismissal is requested before the listener runs, and a null listener still
                // closes the popup.
                dismiss();
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

    }


    /**
     * Receives the position of the tapped keyword within the list passed to the constructor.
     */
    public interface KeyWordItemClickListener {
        void onClick(int position);

    }

    public void setOnItemClick(KeyWordItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ppp_search;
    }

}
