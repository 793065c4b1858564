/*
 * Shows hotel filter groups and tracks which options are chosen in each. The constructor seeds
 * selected, one list per group, from the caller's earlier choices. onBindViewHolder rebuilds a
 * group's box from options and addOption, and a tap edits that group's list in place. The tap then
 * rebinds the row and gives the listener a copy of the choice. cleanAll empties every group's list
 * and redraws.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.HotelSearchDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter groups, each a title over its options (hot ones first); a tap chooses or clears an
 * option and reports the group's whole choice. With {@code single} a group holds one option.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<HotelSearchDto.ResultDTO> groups;
    /**
     * Parallel to groups by index: entry i holds the chosen options of group i. It is filled once
     * in the constructor, so it has exactly groups.size() lists.
     */
    private final List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> selected = new ArrayList<>();
    private final boolean single;
    private ClickListener listener;

    public FilterAdapter(Context context, List<HotelSearchDto.ResultDTO> groups, List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> subFilterInfos, boolean single) {
        this.context = context;
        this.groups = groups;
        this.single = single;
        // Group i copies subFilterInfos entry i when there is one. A null outer list or a shorter
        // one leaves the rest empty. For example, 3 groups with 1 earlier choice list seed only
        // group 0. The new lists are the adapter's own, so taps do not change the caller's lists.
        for (int i = 0; i < groups.size(); i++) {
            selected.add(new ArrayList<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>());
            if (subFilterInfos != null && i < subFilterInfos.size()) {
                selected.get(i).addAll(subFilterInfos.get(i));
            }
        }
    }

    public void setOnBusinessItemClick(ClickListener listener) {
        this.listener = listener;
    }

    /** Clears every choice. */
    public void cleanAll() {
        for (List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> group : selected) {
            group.clear();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(group(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // chosen is the live list from selected, so the click handler below changes the adapter's
        // state directly.
        final List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> chosen = selected.get(position);
        final List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> options = options(groups.get(position));
        LinearLayout layout = (LinearLayout) holder.itemView;
        // A recycled holder still carries the previous group's title and rows. They must go,
        // because addOption appends to whatever the last child is.
        layout.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            final HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO option = options.get(i);
            // The index is fixed at bind time. It stays correct because every tap calls
            // notifyItemChanged, which rebinds the row and recomputes each index.
            final int index = indexOf(chosen, option);
            addOption(layout, groups.get(position).getName(), i, option.getName(), index >= 0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index >= 0) {
                        chosen.remove(index);
                    } else {
                        // In single mode, clearing before adding keeps at most one option per
                        // group. Tapping the chosen option still removes it, which leaves none.
                        if (single) {
                            chosen.clear();
                        }
                        chosen.add(option);
                    }
                    notifyItemChanged(position);
                    if (listener != null) {
                        // The listener gets a copy, so it cannot change the adapter's lists, and
                        // later taps do not change what it was given.
                        listener.onClick(position, new ArrayList<>(chosen));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /** A group's options: the hot ones, then the others. */
    public static List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> options(HotelSearchDto.ResultDTO group) {
        List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> options = new ArrayList<>();
        if (group.getSubHotelFilterInfos() != null) {
            options.addAll(group.getSubHotelFilterInfos());
        }
        if (group.getSubExceptHotHotelFilterInfos() != null) {
            options.addAll(group.getSubExceptHotHotelFilterInfos());
        }
        return options;
    }

    /**
     * Matches by filterId with equals, not by identity, so choices from the caller match option
     * objects from a fresh response. A null list or no match gives -1.
     */
    static int indexOf(List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> list, HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO option) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).getFilterId().equals(option.getFilterId())) {
                return i;
            }
        }
        return -1;
    }

    /** The vertical box of one group. */
    static LinearLayout group(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 12, 24, 12);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** Adds option number {@code index} of the group (three in a row, under the group's title) and returns it. */
    static TextView addOption(LinearLayout layout, String title, int index, String name, boolean chosen) {
        Context context = layout.getContext();
        // The title is added only before option 0, and only then, so a group with no options gets
        // no title either.
        if (index == 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(context.getResources().getColor(R.color.hotel_text));
            titleView.setPadding(0, 12, 0, 12);
            layout.addView(titleView);
        }
        // A new row starts at every third option. For example, index 4 gives 4 % 3 = 1 and joins
        // the row started at index 3. The title is added before the first row, so the last child
        // is always the current row.
        if (index % 3 == 0) {
            LinearLayout newRow = new LinearLayout(context);
            newRow.setWeightSum(3);
            layout.addView(newRow);
        }
        LinearLayout row = (LinearLayout) layout.getChildAt(layout.getChildCount() - 1);
        TextView option = new TextView(context);
        option.setText(name);
        option.setGravity(Gravity.CENTER);
        option.setPadding(6, 16, 6, 16);
        option.setTextColor(context.getResources().getColor(chosen ? R.color.blue : R.color.hotel_text));
        option.setBackgroundColor(context.getResources().getColor(chosen ? R.color.hotel_chosen_bg : R.color.hotel_item_bg));
        // Width 0 with weight 1 in a row of weight sum 3 gives each option a third of the row,
        // even when the last row holds fewer than three. Colours show the chosen state: blue on
        // hotel_chosen_bg when chosen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(8, 8, 8, 8);
        row.addView(option, params);
        return option;
    }

    public interface ClickListener {
        void onClick(int position, List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> selectedItems);
    }
}
