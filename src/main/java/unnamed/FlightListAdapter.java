/*
 * Fills each row of the ticket-change flight list with times, airports, flight and price.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.SearchChangeDtoResult;

import java.util.List;

/** The flights offered for a ticket change: times, airports, flight and price. */
public class FlightListAdapter extends BaseListAdapter<SearchChangeDtoResult.ChangeFlightSegmentList> {

    public FlightListAdapter(Context context, int layoutId, List<SearchChangeDtoResult.ChangeFlightSegmentList> data) {
        super(context, layoutId, data);
    }

    /**
     * Each pair is joined as "start - end". The airline name and flight number are joined with no
     * space. The price is shown as given, after ¥.
     */
    @Override
    protected void convert(View view, SearchChangeDtoResult.ChangeFlightSegmentList item, int position) {
        ((TextView) view.findViewById(R.id.time_text)).setText(item.getDepartTime() + " - " + item.getArriveTime());
        ((TextView) view.findViewById(R.id.airport_text)).setText(item.getDepartAirport() + " - " + item.getArriveAirport());
        ((TextView) view.findViewById(R.id.flight_text)).setText(item.getAirlineName() + item.getFlightNo());
        ((TextView) view.findViewById(R.id.price_text)).setText("¥" + item.getPrice());
    }
}
