/*
 * Fills each stop row with number, station, arrival, departure and stopover time, all five in one
 * colour. The constructor scans the stops once for the boarding and arrival names and stores their
 * positions, and convert picks the colour by testing whether the row's position lies in that
 * closed range.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.TrainTimeTableDto;

import java.util.List;

/**
 * The stops of a train; the stops from the traveller's boarding station to the arrival station
 * are shown in blue, the others in grey.
 */
public class TrainTimeTableAdapter extends BaseListAdapter<TrainTimeTableDto.ResultDataDTO.TrainStopDetailsDTO> {
    /**
     * -1 means not found; while either index is -1 no row falls in the range, since positions
     * start at 0.
     */
    private int startIndex = -1;
    private int endIndex = -1;

    public TrainTimeTableAdapter(Context context, int layoutId, List<TrainTimeTableDto.ResultDataDTO.TrainStopDetailsDTO> data,
                                 String startStation, String toStation) {
        super(context, layoutId, data);
        // A name that appears more than once keeps its last match. Example: stops A, B, C, D with
        // start B and end C give startIndex 1 and endIndex 2, so rows 1 and 2 are highlighted; if
        // the start comes after the end, no row is.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getStationName() != null && data.get(i).getStationName().equals(startStation)) {
                startIndex = i;
            }
            if (data.get(i).getStationName() != null && data.get(i).getStationName().equals(toStation)) {
                endIndex = i;
            }
        }
    }

    @Override
    protected void convert(View view, TrainTimeTableDto.ResultDataDTO.TrainStopDetailsDTO stop, int position) {
        int color = ContextCompat.getColor(context, position >= startIndex && position <= endIndex
                ? R.color.approve_blue : R.color.approve_sub_text);
        setText(view, R.id.stop_no_text, stop.getStationNo(), color);
        setText(view, R.id.stop_station_text, stop.getStationName(), color);
        setText(view, R.id.stop_arrive_text, stop.getArriveTime(), color);
        setText(view, R.id.stop_start_text, stop.getStartTime(), color);
        setText(view, R.id.stop_stay_text, stop.getStopoverTime(), color);
    }

    /**
     * Looks up the view by id on every call; no holder caches it.
     */
    private static void setText(View row, int id, String text, int color) {
        TextView view = row.findViewById(id);
        view.setText(text);
        view.setTextColor(color);
    }
}
