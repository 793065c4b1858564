/*
 * Renders one row per DateItem, showing the date and weekday and the same price line on every row.
 * The price text and room count are fixed at construction. Each row therefore reads "¥" + price +
 * " × " + rooms plus a unit. For example, price "300" and rooms 2 give ¥300 × 2 on every night. No
 * total is computed.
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

import java.util.List;

/** The nights of a stay, each with the night's price times the rooms booked. */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.Holder> {
    private final Context context;
    private final List<DateItem> days;
    /**
     * Stored as text and printed as given; it is never parsed or multiplied.
     */
    private final String price;
    private final int rooms;

    public DateAdapter(Context context, List<DateItem> days, String price, int rooms) {
        this.context = context;
        this.days = days;
        this.price = price;
        this.rooms = rooms;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout must contain date_text and price_text, or Holder gets null views.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_apply_detail_date, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DateItem day = days.get(position);
        holder.date.setText(day.getDate() + " " + day.getWeek());
        holder.price.setText("¥" + price + " × " + rooms + "间");
    }

    @Override
    public int getItemCount() {
        return days.size();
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
