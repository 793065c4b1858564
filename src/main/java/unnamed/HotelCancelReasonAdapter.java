/*
 * Lists cancellation reasons as fixed-height, centred text rows and tracks one chosen index.
 * Tapping a row stores that row's current adapter position as chosen. It then redraws every row,
 * so only the chosen one is blue with white text and the rest white with dark text, and reports
 * the position to the click callback.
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

import com.soltevik.tmc.utils.DisplayUtils;

import com.soltevik.tmc.R;

import java.util.List;

/** The reasons to cancel a hotel order, one of which is chosen (shown in blue). */
public class HotelCancelReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClick {
        void onClick(int position);
    }

    private final Context context;
    private final List<String> reasons;
    private OnItemClick onItemClick;
    /**
     * -1 means nothing is chosen yet, so every row starts white.
     */
    private int chosen = -1;

    public HotelCancelReasonAdapter(Context context, List<String> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // Row height is 36 dp, converted to pixels by DisplayUtils; the width fills the parent.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 36)));
        text.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(reasons.get(position));
        text.setBackgroundResource(position == chosen ? R.drawable.bg_blue_button : R.drawable.bg_white_button);
        text.setTextColor(position == chosen ? Color.WHITE : 0xFF333333);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than from the bound position. It can be
                // RecyclerView.NO_POSITION (-1) while a layout is pending, which clears the
                // choice.
                chosen = holder.getAdapterPosition();
                // A full refresh, because both the previously chosen row and the new one must
                // repaint.
                notifyDataSetChanged();
                // onItemClick has no null check, so setOnItemClick must be called before any row
                // can be tapped.
                onItemClick.onClick(chosen);
            }
        });
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }
}
