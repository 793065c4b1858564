/*
 * Lists hotel rooms in a RecyclerView as one row per room, with one child row inside it for each
 * of the room's rate plans. Each bind rebuilds the plan rows from the room's data, so the adapter
 * keeps no per-row state beyond the room list and the two listeners. Both a plan row and its
 * booking view report the pair (room position, plan position). A listener left null makes that tap
 * do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.HotelDetailDto;

import java.util.List;

/**
 * The rooms of a hotel (the first {@link #setSize} of them), each with its rate plans: breakfast,
 * cancelling, the first night's price and a booking button. A tap on a plan reports the room and
 * plan positions to the item listener, its button to the order listener.
 */
public class HotelRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<HotelDetailDto.ResultDTO.RoomsDTO> rooms;
    /**
     * Caps the count: with the default 4 and 10 rooms, only 4 show; with 2 rooms, 2 show.
     */
    private int size = 4;
    private OnOrderClickListener onOrderClickListener;
    private OnRoomItemClickListener onRoomItemClickListener;

    public HotelRoomAdapter(Context context, List<HotelDetailDto.ResultDTO.RoomsDTO> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    /** How many rooms are shown. */
    public void setSize(int size) {
        // No redraw is requested here; the new cap applies the next time the list asks for its
        // item count.
        this.size = size;
    }

    public void setOnHotelOrderClick(OnOrderClickListener onOrderClickListener) {
        this.onOrderClickListener = onOrderClickListener;
    }

    public void setOnItemClick(OnRoomItemClickListener onRoomItemClickListener) {
        this.onRoomItemClickListener = onRoomItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A plain holder with no cached views, so onBindViewHolder looks up each view by id on
        // every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hotel_room, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The info line joins bed type, area and capacity; for example, 大床, 30 and 2 give "大床
        // 30平方米 2人".
        HotelDetailDto.ResultDTO.RoomsDTO room = rooms.get(position);
        ((TextView) holder.itemView.findViewById(R.id.room_name_tv)).setText(room.getName());
        ((TextView) holder.itemView.findViewById(R.id.room_info_tv)).setText(room.getBedType() + " " + room.getArea() + "平方米 " + room.getCapcity() + "人");
        LinearLayout plans = holder.itemView.findViewById(R.id.rate_plans_ll);
        // Holders are reused, so the plan rows of the room bound before must be cleared, or they
        // would pile up under this one.
        plans.removeAllViews();
        for (int i = 0; i < room.getRatePlans().size(); i++) {
            final int sonPosition = i;
            HotelDetailDto.ResultDTO.RoomsDTO.RatePlansDTO plan = room.getRatePlans().get(i);
            // Breakfast 0 shows 无早 and 2 shows 2份早餐, followed by 可取消 or 不可取消.
            View row = LayoutInflater.from(context).inflate(R.layout.item_hotel_rate_plan, plans, false);
            ((TextView) row.findViewById(R.id.plan_name_tv)).setText(plan.getRatePlanName());
            ((TextView) row.findViewById(R.id.plan_info_tv)).setText((plan.getBreakfastSum() == 0 ? "无早" : plan.getBreakfastSum() + "份早餐")
                    + " " + (plan.isCanCancel() ? "可取消" : "不可取消"));
            // Only the first night's member price is shown; with no nightly rates, the price view
            // keeps what the newly inflated layout holds.
            if (plan.getNightlyRates() != null && plan.getNightlyRates().size() > 0) {
                ((TextView) row.findViewById(R.id.plan_price_tv)).setText("¥" + plan.getNightlyRates().get(0).getMember());
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRoomItemClickListener != null) {
                        // The position reported is the one captured when this row was bound.
                        onRoomItemClickListener.onClick(position, sonPosition);
                    }
                }
            });
            row.findViewById(R.id.plan_book_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOrderClickListener != null) {
                        onOrderClickListener.onClick(position, sonPosition);
                    }
                }
            });
            plans.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return Math.min(size, rooms.size());
    }

    public interface OnOrderClickListener {
        void onClick(int fatherPosition, int sonPosition);
    }

    public interface OnRoomItemClickListener {
        void onClick(int fatherPosition, int sonPosition);
    }
}
