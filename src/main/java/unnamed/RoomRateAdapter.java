/*
 * Binds one row per nightly rate in the list. Each row shows the rate's date next to the text
 * DateUtils.getWeekTime returns for it, and the member price next to the room count set at
 * construction. No total is computed: the row prints the two factors.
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
import com.soltevik.tmc.entity.res.HotelOrderDetailDto;

import java.util.List;

/** The nights of a hotel order, each night's price times the rooms. */
public class RoomRateAdapter extends RecyclerView.Adapter<RoomRateAdapter.Holder> {
    private final Context context;
    private final List<HotelOrderDetailDto.ResultDTO.HotelRoomVoDTO.RatePlansDTO.NightlyRatesDTO> rates;
    /**
     * The same for every night, and fixed once the adapter is built.
     */
    private final int rooms;

    public RoomRateAdapter(Context context, List<HotelOrderDetailDto.ResultDTO.HotelRoomVoDTO.RatePlansDTO.NightlyRatesDTO> rates, int rooms) {
        this.context = context;
        this.rates = rates;
        this.rooms = rooms;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_apply_detail_date, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HotelOrderDetailDto.ResultDTO.HotelRoomVoDTO.RatePlansDTO.NightlyRatesDTO rate = rates.get(position);
        // The date string is printed as given and also passed to DateUtils.getWeekTime, with one
        // space between the two.
        holder.date.setText(rate.getDate() + " " + DateUtils.getWeekTime(rate.getDate()));
        // Example: member 399 and 2 rooms give "¥399 × 2间", not a product.
        holder.price.setText("¥" + rate.getMember() + " × " + rooms + "间");
    }

    @Override
    public int getItemCount() {
        return rates.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView price;

        Holder(View view) {
            super(view);
            date = view.findViewById(R.id.date_text);
            price = view.findViewById(R.id.price_text);
        }
    }
}
