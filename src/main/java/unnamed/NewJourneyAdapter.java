/*
 * Builds each day card in onBindViewHolder. The date and weekday come from the first order's
 * departure date, and the header from the day's travel string. The weather comes from matching the
 * last order's arrival city against the live weather list. The day's order views are cleared and
 * inflated again on every bind, so a recycled card never shows another day's orders. Both lists
 * are held by reference, so after changing them the caller has to notify the adapter.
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

import com.amap.api.services.weather.LocalWeatherLive;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.MyOrderListDto;
import com.soltevik.tmc.utils.FlightUtils;

import java.util.List;

/**
 * The journey list: a card per day of travel (its date, "A前往B" and the live weather of where the
 * day ends) holding that day's orders. A tap on an order goes to the listener with the day's
 * position and the order's position in it.
 */
public class NewJourneyAdapter extends RecyclerView.Adapter<NewJourneyAdapter.DayHolder> {

    public interface OnItemClickListener {
        void onClick(int groupPosition, int childPosition);
    }

    private final Context context;
    private final List<MyOrderListDto.ResultDataDTO.OrderListVosDTO> days;
    /**
     * Searched in list order by weatherOf; the first match wins.
     */
    private final List<LocalWeatherLive> weatherLives;
    private OnItemClickListener onItemClickListener;

    public NewJourneyAdapter(Context context, List<MyOrderListDto.ResultDataDTO.OrderListVosDTO> days, List<LocalWeatherLive> weatherLives) {
        this.context = context;
        this.days = days;
        this.weatherLives = weatherLives;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(context).inflate(R.layout.item_journey_day, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final DayHolder holder, int position) {
        // Each day needs at least one order, since both the first and the last row are read.
        List<MyOrderListDto.ResultDataDTO.OrderListVosDTO.RowsDTO> rows = days.get(position).getRows();
        // Only the text before the first space is kept, so a value in the form "yyyy-MM-dd HH:mm"
        // becomes just the day part.
        String day = rows.get(0).getDepartDate().split(" ")[0];
        holder.dayText.setText(DateUtils.formatDate(day, DateUtils.DISPLAY_PATTERN) + " " + DateUtils.getWeekTime(day));
        holder.travelText.setText(days.get(position).getTravelString());
        // The weather is for the last order's arrival city, where the day ends; with no match the
        // text is blank.
        LocalWeatherLive weather = weatherOf(rows.get(rows.size() - 1).getArriveCityName());
        holder.weatherText.setText(weather == null ? "" : weather.getCity() + " " + weather.getWeather() + " " + weather.getTemperature() + "℃");
        // Clearing first is needed because a recycled holder still contains the previous day's
        // order views.
        holder.orderList.removeAllViews();
        for (int i = 0; i < rows.size(); i++) {
            MyOrderListDto.ResultDataDTO.OrderListVosDTO.RowsDTO row = rows.get(i);
            // Inflated with the parent for its layout params but not attached; addView below
            // attaches it.
            View item = LayoutInflater.from(context).inflate(R.layout.item_journey_order, holder.orderList, false);
            ((TextView) item.findViewById(R.id.type_text)).setText(typeName(row.getOrderType()));
            ((TextView) item.findViewById(R.id.product_text)).setText(row.getProductName());
            // The same route rule as in the order list: a null departure city shows the arrival
            // city alone.
            String route = row.getDepartCityName() == null ? row.getArriveCityName() : row.getDepartCityName() + " - " + row.getArriveCityName();
            ((TextView) item.findViewById(R.id.time_text)).setText(FlightUtils.getTime(row.getDepartDate()) + "  " + route);
            ((TextView) item.findViewById(R.id.status_text)).setText(row.getStatusName());
            // The loop index is copied into a final local so each click listener captures its own
            // order's position instead of the loop variable.
            final int childPosition = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The day position is read from the holder at tap time. The order position is
                    // fixed at bind time, which stays right because the child views are rebuilt on
                    // every bind. The listener must be set before the first tap.
                    onItemClickListener.onClick(holder.getAdapterPosition(), childPosition);
                }
            });
            holder.orderList.addView(item);
        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /** The weather found for the city ("上海" matches the weather's "上海市"), or null. */
    private LocalWeatherLive weatherOf(String city) {
        for (LocalWeatherLive weather : weatherLives) {
            // Matches in either direction: "上海" finds "上海市", and "上海市" finds "上海". A null city
            // throws NullPointerException.
            if (weather.getCity().contains(city) || city.contains(weather.getCity())) {
                return weather;
            }
        }
        return null;
    }

    /**
     * Turns an order type code into its kind label. 20, 21 and 22 all read 火车票, and any other
     * code, such as 3, reads 订单. Package-private so MyOrderListAdapter labels its cards the same
     * way.
     */
    static String typeName(int orderType) {
        switch (orderType) {
            case 0:
                return "机票";
            case 1:
                return "退票";
            case 2:
                return "改签";
            case 20:
            case 21:
            case 22:
                return "火车票";
            case 40:
                return "酒店";
            default:
                return "订单";
        }
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView dayText;
        final TextView weatherText;
        final TextView travelText;
        final LinearLayout orderList;

        DayHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.day_text);
            weatherText = itemView.findViewById(R.id.weather_text);
            travelText = itemView.findViewById(R.id.travel_text);
            orderList = itemView.findViewById(R.id.order_list);
        }
    }
}
