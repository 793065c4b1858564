/*
 * Shows one row per person in the list handed in, inflating item_change_passenger for each and
 * filling its name, card, cabin and price. The cabin name and fare are fixed at construction and
 * are the same on every row. Only the type decides whether the fare is printed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.PlaneChangeAuditDetailDto;
import com.soltevik.tmc.utils.CardNoUtils;

import java.util.List;

/**
 * The passengers of a flight change application, under the booked flight (type 0, with the
 * booked fare) or under the new flight (type 1).
 */
public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.Holder> {
    private final Context context;
    private final List<PlaneChangeAuditDetailDto.ResultDataDTO.TravelPersonsDTO> persons;
    /**
     * 0 prints the fare on each row; any other value leaves the price blank.
     */
    private final int type;
    private final String cabinName;
    private final String seatPrice;

    public PassengerAdapter(Context context, List<PlaneChangeAuditDetailDto.ResultDataDTO.TravelPersonsDTO> persons,
                            int type, String cabinName, String seatPrice) {
        this.context = context;
        this.persons = persons;
        this.type = type;
        this.cabinName = cabinName;
        this.seatPrice = seatPrice;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_change_passenger, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PlaneChangeAuditDetailDto.ResultDataDTO.TravelPersonsDTO person = persons.get(position);
        holder.name.setText(person.getUserName());
        // An empty or null card number gives a blank line. Otherwise the number is passed through
        // CardNoUtils.getCardNoJM and prefixed with the ID-card label.
        holder.card.setText(TextUtils.isEmpty(person.getCardNo()) ? "" : "身份证：" + CardNoUtils.getCardNoJM(person.getCardNo()));
        holder.cabin.setText(cabinName);
        // Example: type 0 with seatPrice "980" shows "¥980", while type 1 shows an empty price.
        holder.price.setText(type == 0 ? "¥" + seatPrice : "");
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    /**
     * Holds the row's four text views, looked up once when the row is inflated and reused on each
     * rebind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView card;
        final TextView cabin;
        final TextView price;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.passenger_name_text);
            card = view.findViewById(R.id.passenger_card_text);
            cabin = view.findViewById(R.id.passenger_cabin_text);
            price = view.findViewById(R.id.passenger_price_text);
        }
    }
}
