/*
 * Shows as many rows as the current count and numbers them from one. The count is a plain number,
 * not a list, so no per-room data is kept here, and this class sets no view in
 * item_hotel_apply_room other than the label.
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

/** The rooms of a booking, one row each with its guest's name to fill in. */
public class RoomInfoAdapter extends RecyclerView.Adapter<RoomInfoAdapter.Holder> {
    private final Context context;
    private int size;

    public RoomInfoAdapter(Context context, int size) {
        this.context = context;
        this.size = size;
    }

    /** Shows this many rooms. */
    public void setSize(int size) {
        // notifyDataSetChanged rebinds every row, since no single insert or removal is reported.
        this.size = size;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_hotel_apply_room, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Example: position 0 shows "房间1" and position 2 shows "房间3".
        holder.label.setText("房间" + (position + 1));
    }

    @Override
    public int getItemCount() {
        return size;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(View view) {
            super(view);
            label = view.findViewById(R.id.room_label);
        }
    }
}
