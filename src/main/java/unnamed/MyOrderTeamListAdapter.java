/*
 * Shows team applications in the same item_my_order card and MyOrderListAdapter.Holder as the
 * order list. The kind is fixed to 团队, and statusName turns the state code into its label. Taps on
 * a card or its delete button go to two listeners, with the holder's position read at tap time.
 * Unlike the order list, setList notifies the adapter itself, so a new list shows at once.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.TemaListDto;

import java.util.List;

/** The team tab of my orders: a card per team application (route, dates, headcount, state) with its delete button. */
public class MyOrderTeamListAdapter extends RecyclerView.Adapter<MyOrderListAdapter.Holder> {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnItemDeleteListener {
        void onClick(int position);
    }

    private final Context context;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<TemaListDto.Rows> list;
    private OnItemClickListener onItemClickListener;
    private OnItemDeleteListener onItemDeleteListener;

    public MyOrderTeamListAdapter(Context context, List<TemaListDto.Rows> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<TemaListDto.Rows> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    @NonNull
    @Override
    public MyOrderListAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyOrderListAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_my_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyOrderListAdapter.Holder holder, int position) {
        TemaListDto.Rows row = list.get(position);
        // A null or empty return date leaves only the departure date; otherwise it reads "A 至 B".
        // The time line then appends two spaces and the headcount, as "A 至 B  3人".
        String dates = row.getToDate() == null || row.getToDate().isEmpty() ? row.getFromDate() : row.getFromDate() + " 至 " + row.getToDate();
        holder.show("团队", row.getFromCity() + " - " + row.getToCity(), dates + "  " + row.getAdtSum() + "人", statusName(row.getStatus()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners must be set before the first tap; the position is read from the
                // holder when tapped.
                onItemClickListener.onClick(holder.getAdapterPosition());
            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemDeleteListener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /** The state of a team application as its detail screen names it. */
    private static String statusName(String status) {
        // Codes "1" and "2" both read 待受理, and any code not listed, such as "5", reads 已取消. A null
        // status throws NullPointerException, because a switch on a String dereferences it.
        switch (status) {
            case "1":
            case "2":
                return "待受理";
            case "3":
                return "已受理";
            case "4":
                return "已拒绝";
            case "9":
                return "已完成";
            default:
                return "已取消";
        }
    }
}
