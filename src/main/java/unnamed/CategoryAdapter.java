/*
 * Lists the filter group names as centred TextViews built in code, one per entry of groups, and
 * tracks one marked position. Binding gives the marked row the highlight text colour on white and
 * every other row the normal colour on a transparent background. A tap moves the mark through
 * setClick, which redraws every row, and then passes the position to the listener if one is set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.HotelSearchDto;

import java.util.List;

/** The names of the filter groups; the one shown beside is marked. */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<HotelSearchDto.ResultDTO> groups;
    /**
     * Starts at 0, so the first group is marked before any tap.
     */
    private int clicked;
    private ClickListener listener;

    public CategoryAdapter(Context context, List<HotelSearchDto.ResultDTO> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnItemClick(ClickListener listener) {
        this.listener = listener;
    }

    /** Marks the group at this position. */
    public void setClick(int position) {
        clicked = position;
        // A full redraw is needed so the previously marked row loses its highlight as well as the
        // new one gaining it.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // The row height is 44 dp converted to pixels by the screen density; at a density of 2.0
        // this gives 88 px.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * context.getResources().getDisplayMetrics().density)));
        view.setGravity(Gravity.CENTER);
        // The subclass body is empty because RecyclerView.ViewHolder is abstract, and the row
        // needs no extra fields.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(groups.get(position).getName());
        view.setTextColor(context.getResources().getColor(position == clicked ? R.color.blue : R.color.hotel_text));
        view.setBackgroundColor(position == clicked ? Color.WHITE : Color.TRANSPARENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClick(position);
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public interface ClickListener {
        void onClick(int position);
    }
}
