/*
 * Shows one row per traveller with name, masked card number and ticket text. The seat name and
 * price are given once to the constructor, so every row shows the same seat and price. Rows are
 * inflated from item_view_travel_persons.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.TrainTravelAuditorDetailDto;
import com.soltevik.tmc.utils.CardNoUtils;
import com.soltevik.tmc.utils.MoneyUtils;

import java.util.List;

/** The travellers of a train travel application: name, masked card number, the seat and its price. */
public class TravelPersonAdapter extends RecyclerView.Adapter<TravelPersonAdapter.Holder> {
    private final Context context;
    private final List<TrainTravelAuditorDetailDto.ResultDTO.TravelPersonsDTO> persons;
    private final String seatName;
    private final String seatPrice;

    public TravelPersonAdapter(Context context, List<TrainTravelAuditorDetailDto.ResultDTO.TravelPersonsDTO> persons,
                               String seatName, String seatPrice) {
        this.context = context;
        this.persons = persons;
        this.seatName = seatName;
        this.seatPrice = seatPrice;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_view_travel_persons, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TrainTravelAuditorDetailDto.ResultDTO.TravelPersonsDTO person = persons.get(position);
        ((TextView) holder.itemView.findViewById(R.id.passenger_name)).setText(person.getUserName());
        // A null or empty card number leaves the card line blank instead of going to CardNoUtils.
        // The ticket line is seatName alone unless seatPrice is non-empty, in which case a space,
        // the currency sign and MoneyUtils.changeMoney of the price follow.
        String cardNo = person.getCardNo();
        ((TextView) holder.itemView.findViewById(R.id.passenger_card)).setText(
                cardNo != null && !cardNo.isEmpty() ? "身份证 " + CardNoUtils.getCardNoJM(cardNo) : "");
        ((TextView) holder.itemView.findViewById(R.id.passenger_ticket)).setText(
                seatName + (seatPrice == null || seatPrice.isEmpty() ? "" : " ￥" + MoneyUtils.changeMoney(seatPrice)));
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    /**
     * The holder stores no view references, so each bind searches its row by id.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
