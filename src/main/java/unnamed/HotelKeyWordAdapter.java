/*
 * Shows hotel keyword suggestions as plain text rows built in code, each row showing its item's
 * name. setList swaps in a new list and redraws every row. A tap passes the row's position to the
 * click listener, if one is set.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.HotelKeyWordDto;

import java.util.List;

/** Keyword suggestions, one a row; a tap reports its position. */
public class HotelKeyWordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<HotelKeyWordDto.ResultDTO> list;
    private ItemClickListener listener;

    public HotelKeyWordAdapter(Context context, List<HotelKeyWordDto.ResultDTO> list) {
        this.context = context;
        // The list is kept by reference, not copied; changes made to it later show only after
        // setList or a notify call.
        this.list = list;
    }

    public void setList(List<HotelKeyWordDto.ResultDTO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is given in raw pixels, not dp, so it looks smaller on dense screens.
        view.setPadding(36, 30, 36, 30);
        view.setTextColor(context.getResources().getColor(R.color.hotel_text));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((TextView) holder.itemView).setText(list.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is captured when the row is bound. setList rebinds every row, so it
                    // matches the list that is current.
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list would throw here, so the constructor and setList both need a non-null list.
        return list.size();
    }

    public interface ItemClickListener {
        void onClick(int position);
    }
}
