/*
 * Lists time strings in a RecyclerView and colours the one equal to the selected string
 * differently. A click on a row stores that row's time as the new selection, rebinds every row so
 * the old mark disappears, and then reports the row's position to the optional listener. The
 * selection starts from the constructor argument and changes only through clicks.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;

import java.util.List;

/** The arrival times to pick from; the current one is marked. */
public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.Holder> {
    private final Context context;
    private final List<String> times;
    /**
     * Compared with equals, so a null selection marks no row and duplicate times are all marked.
     */
    private String selected;
    private OnTimeClickListener onTimeClickListener;

    /** Called with the position of the time picked. */
    public interface OnTimeClickListener {
        void onClick(int position);
    }

    public TimeAdapter(Context context, List<String> times, String selected) {
        this.context = context;
        this.times = times;
        this.selected = selected;
    }

    public void setOnTimeClick(OnTimeClickListener listener) {
        this.onTimeClickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_hotel_apply_time, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final String time = times.get(position);
        holder.text.setText(time);
        // The colour is set on every bind, not only for the selected row, because a recycled
        // holder keeps the colour of the row it showed before.
        holder.text.setTextColor(ContextCompat.getColor(context, time.equals(selected) ? R.color.approve_blue : R.color.approve_text));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time instead of using the bound position, since the holder may
                // have moved since it was bound.
                int position = holder.getAdapterPosition();
                selected = time;
                // Rebinds all rows so both the old and the new selection redraw with their colours
                // before the listener runs.
                notifyDataSetChanged();
                if (onTimeClickListener != null) {
                    onTimeClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = (TextView) view;
        }
    }
}
