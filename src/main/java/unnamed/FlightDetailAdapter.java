/*
 * Lists the cabins of a round-trip flight in two rows: the outbound leg at position 0 and the
 * return leg at position 1. Choosing a cabin stores it in the row's slot of chosen and redraws.
 * Once both slots are filled, each choice sends the pair to cheickPrice. A cabin's rule link sends
 * ruleGet a pair built from that cabin and the other leg's cabin, with the rule text. Both
 * callbacks build their data through entry, under the search entity's project id.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.SearchCabinRTDto;
import com.soltevik.tmc.ui.trip.TripFlightRTDetailViewModel;
import com.soltevik.tmc.ui.trip.entity.FlightApplySumitEntity;
import com.soltevik.tmc.ui.trip.entity.FlightRTDetailEntity;
import com.soltevik.tmc.ui.trip.entity.FlightRuleEntity;
import com.soltevik.tmc.utils.GsonUtils;

import java.util.List;

/**
 * The cabins of a round trip: row 0 the outbound flight's, row 1 the return flight's. Once a cabin
 * of each is chosen, the pair goes to the listener's price check; a cabin's rule link asks for its
 * refund and change rule.
 */
public class FlightDetailAdapter extends BaseListAdapter<List<SearchCabinRTDto>> {
    private final FlightRTDetailEntity entity;
    /**
     * Slot i holds the cabin chosen in row i (0 outbound, 1 return), compared by reference. Both
     * stay null until tapped.
     */
    private final SearchCabinRTDto[] chosen = new SearchCabinRTDto[2];
    /**
     * Optional. While it is null, choices and rule taps only redraw or do nothing.
     */
    private OnCallbackListener callbackListener;

    public interface OnCallbackListener {
        void cheickPrice(FlightApplySumitEntity entry);

        void ruleGet(FlightApplySumitEntity entry, FlightRuleEntity ruleEntity);
    }

    public FlightDetailAdapter(Context context, TripFlightRTDetailViewModel viewModel, int layoutId, FlightRTDetailEntity entity,
                               List<List<SearchCabinRTDto>> data) {
        super(context, layoutId, data);
        this.entity = entity;
    }

    public void setCallbackListener(OnCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * position picks both the leg title and which slot of chosen this row reads and writes.
     */
    @Override
    protected void convert(View view, List<SearchCabinRTDto> cabins, final int position) {
        ((TextView) view.findViewById(R.id.leg_title)).setText(position == 0 ? "去程舱位" : "返程舱位");
        ViewGroup cabinLay = view.findViewById(R.id.cabin_lay);
        // A recycled row still holds the cabin lines of its earlier use, so they are cleared
        // before the lines are rebuilt.
        cabinLay.removeAllViews();
        for (final SearchCabinRTDto cabin : cabins) {
            View line = LayoutInflater.from(context).inflate(R.layout.item_flight_rtdetail_cabin, cabinLay, false);
            ((TextView) line.findViewById(R.id.cabin_text)).setText(cabin.getCabin() + "(" + cabin.getCabinNo() + ") ¥"
                    + cabin.getSealPrice().intValue() + "  " + cabin.getDiscount() + "折  余" + cabin.getSeatNum() + "张");
            TextView choose = line.findViewById(R.id.choose_text);
            // Only the cabin object stored in the slot shows 已选. Equal but different objects show
            // 选择.
            choose.setText(cabin == chosen[position] ? "已选" : "选择");
            choose.setBackgroundColor(context.getResources().getColor(cabin == chosen[position] ? R.color.trip_chosen : R.color.trip_accent));
            choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new cabin replaces any earlier choice for this leg. The redraw moves 已选
                    // to it.
                    chosen[position] = cabin;
                    notifyDataSetChanged();
                    // The check waits for both legs. After that, each further choice on either leg
                    // sends a new pair to cheickPrice.
                    if (chosen[0] != null && chosen[1] != null && callbackListener != null) {
                        callbackListener.cheickPrice(entry(chosen[0], chosen[1]));
                    }
                }
            });
            line.findViewById(R.id.rule_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the fare shown with the rule is the pair's: this cabin with the other leg's chosen (or first) one
                    SearchCabinRTDto other = chosen[1 - position] != null ? chosen[1 - position] : getItem(1 - position).get(0);
                    if (callbackListener != null) {
                        // The pair keeps outbound-then-return order whichever row was tapped. The
                        // rule text is the return text and the change text joined by a full-width
                        // semicolon.
                        callbackListener.ruleGet(position == 0 ? entry(cabin, other) : entry(other, cabin),
                                new FlightRuleEntity(cabin.getCabin(), cabin.getReturnText() + "；" + cabin.getChangeText()));
                    }
                }
            });
            cabinLay.addView(line);
        }
    }

    /** The chosen pair, under the search's project; the outbound cabin's class is the one checked. */
    private FlightApplySumitEntity entry(SearchCabinRTDto go, SearchCabinRTDto back) {
        FlightApplySumitEntity entry = new FlightApplySumitEntity();
        entry.setProId(entity.getProId());
        // The cabin level is taken from the outbound cabin only.
        entry.setCabinLevel(go.getCabinLevel());
        entry.setCabinJson(GsonUtils.toJsonString(go));
        entry.setCabinJson_b(GsonUtils.toJsonString(back));
        return entry;
    }
}
