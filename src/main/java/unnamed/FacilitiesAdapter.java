/*
 * Lists a hotel's facility names, one centred text cell each. The cells are built in code rather
 * than inflated.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;

/** A hotel's facilities, one name a cell. */
public class FacilitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final String[] facilities;

    public FacilitiesAdapter(Context context, String[] facilities) {
        this.context = context;
        this.facilities = facilities;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The TextView itself is the item view. Padding is 8 pixels above and below, and the text
        // takes the hotel_hint colour.
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 8, 0, 8);
        view.setTextColor(context.getResources().getColor(R.color.hotel_hint));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(facilities[position]);
    }

    @Override
    public int getItemCount() {
        // One cell per array entry, in array order.
        return facilities.length;
    }
}
