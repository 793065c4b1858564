/*
 * Draws one group per row. For each ResultDTO it rebuilds a LinearLayout with FilterAdapter
 * helpers, adding one view per option and marking an option chosen when the filter list at the
 * same index holds it. A tap reports the row position and the option's index to the listener set
 * with setOnBusinessItemClick. setResultDTOS swaps the data and redraws every row, and filter is
 * kept by reference, so changes to it show on the next bind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.entity.res.HotelSearchDto;

import java.util.List;

/** Business districts and areas by group, hot ones first; those already chosen are marked. A tap reports the group and the option's index in it. */
public class BusinessCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<HotelSearchDto.ResultDTO> resultDTOS;
    private final List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> filter;
    private BusinessItemClickListener listener;

    public BusinessCircleAdapter(Context context, List<HotelSearchDto.ResultDTO> resultDTOS, List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> filter) {
        this.context = context;
        this.resultDTOS = resultDTOS;
        this.filter = filter;
    }

    public void setResultDTOS(List<HotelSearchDto.ResultDTO> resultDTOS) {
        this.resultDTOS = resultDTOS;
        notifyDataSetChanged();
    }

    public void setOnBusinessItemClick(BusinessItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row is a group view made by FilterAdapter.group; the anonymous holder only carries
        // it.
        return new RecyclerView.ViewHolder(FilterAdapter.group(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> options = FilterAdapter.options(resultDTOS.get(position));
        LinearLayout layout = (LinearLayout) holder.itemView;
        // Cleared first because a reused row may still hold another group's options.
        layout.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            final int itemPosition = i;
            // filter is matched by row position, so filter.get(k) must belong to the group at row
            // k. A null filter, or one shorter than the data, marks those rows with nothing
            // chosen.
            boolean chosen = filter != null && position < filter.size() && FilterAdapter.indexOf(filter.get(position), options.get(i)) >= 0;
            FilterAdapter.addOption(layout, resultDTOS.get(position).getName(), i, options.get(i).getName(), chosen).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is captured at bind time; setResultDTOS rebinds every row,
                        // which keeps it in step with the data.
                        listener.onClick(position, itemPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return resultDTOS.size();
    }

    public interface BusinessItemClickListener {
        void onClick(int position, int itemPosition);
    }
}
