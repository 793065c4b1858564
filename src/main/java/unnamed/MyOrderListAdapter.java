/*
 * Shows the user's orders as item_my_order cards, one per order row. Taps on a card or on its
 * delete button go to two separately set listeners, with the holder's position read at tap time.
 * The kind label comes from NewJourneyAdapter.typeName, so it matches the journey list. The Holder
 * and its show method are also used by MyOrderTeamListAdapter. setList swaps the list without
 * notifying, so callers must notify after it.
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
import com.soltevik.tmc.entity.res.MyOrderListDto;

import java.util.List;

/** My orders: a card per order (kind, product, time and route, state) with its delete button. */
public class MyOrderListAdapter extends RecyclerView.Adapter<MyOrderListAdapter.Holder> {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnItemDeleteListener {
        void onClick(int position);
    }

    private final Context context;
    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<MyOrderListDto.ResultDataDTO.OrderListVosDTO.RowsDTO> list;
    private OnItemClickListener onItemClickListener;
    private OnItemDeleteListener onItemDeleteListener;

    public MyOrderListAdapter(Context context, List<MyOrderListDto.ResultDataDTO.OrderListVosDTO.RowsDTO> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<MyOrderListDto.ResultDataDTO.OrderListVosDTO.RowsDTO> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_my_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        MyOrderListDto.ResultDataDTO.OrderListVosDTO.RowsDTO row = list.get(position);
        // A null departure city leaves only the arrival city, as "北京"; otherwise both are shown,
        // as "上海 - 北京".
        String route = row.getDepartCityName() == null ? row.getArriveCityName() : row.getDepartCityName() + " - " + row.getArriveCityName();
        // The time line is the departure date, two spaces, then the route.
        holder.show(NewJourneyAdapter.typeName(row.getOrderType()), row.getProductName(), row.getDepartDate() + "  " + route, row.getStatusName());
        // Listeners are set again on every bind because a recycled holder still carries the ones
        // bound for its previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the position stays right after rows
                // above it are added or removed. setOnItemClickListener must be called before the
                // first tap.
                onItemClickListener.onClick(holder.getAdapterPosition());
            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemDeleteListener must be called before the first tap on delete.
                onItemDeleteListener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return list == null ? 0 : list.size();
    }

    /** A row of item_my_order (shared with the team list). */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView typeText;
        final TextView productText;
        final TextView timeText;
        final TextView statusText;
        final View deleteText;

        Holder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.type_text);
            productText = itemView.findViewById(R.id.product_text);
            timeText = itemView.findViewById(R.id.time_text);
            statusText = itemView.findViewById(R.id.status_text);
            deleteText = itemView.findViewById(R.id.delete_text);
        }

        /**
         * Sets all four texts in one call, so the order and team adapters fill the shared card the
         * same way.
         */
        void show(String type, String product, String time, String status) {
            typeText.setText(type);
            productText.setText(product);
            timeText.setText(time);
            statusText.setText(status);
        }
    }
}
