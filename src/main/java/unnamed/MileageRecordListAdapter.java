/*
 * Shows trip records grouped by month; each row is one MileageRecordCalDto. A row has a heading
 * with the month's total distance, a line with flight and train counts, and all of the month's
 * trips joined into one multi-line text. The list is held by reference and swapped by setList,
 * which does not notify the adapter, so the caller must call a notify method afterwards for the
 * new list to show.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.MileageRecordCalDto;
import com.soltevik.tmc.entity.res.MileageRecordListDto;

import java.util.List;

/** The trips by month: the month's distance and counts, then each trip of it. */
public class MileageRecordListAdapter extends RecyclerView.Adapter<MileageRecordListAdapter.Holder> {
    private final Activity activity;
    private List<MileageRecordCalDto> list;

    public MileageRecordListAdapter(Activity activity, List<MileageRecordCalDto> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setList(List<MileageRecordCalDto> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_mileage_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MileageRecordCalDto month = list.get(position);
        // The month text, two spaces, then the total: a total of 1200 ends the heading with
        // "1200公里".
        holder.month.setText(month.getTime() + "  " + month.getTotalTravel() + "公里");
        holder.counts.setText("飞机" + month.getPlaneTravelNumber() + "次  火车" + month.getTrainTravelNumber() + "次");
        StringBuilder trips = new StringBuilder();
        // Trips are joined with a newline before each one except the first. A type of "0" reads
        // 飞机, and any other value, null included, reads 火车. For example, time T, type "0", 上海 to
        // 北京, 1100 gives "T  飞机  上海-北京  1100公里".
        for (MileageRecordListDto.ResultDTO trip : month.getList()) {
            trips.append(trips.length() > 0 ? "\n" : "").append(trip.getTime()).append("  ").append("0".equals(trip.getType()) ? "飞机" : "火车")
                    .append("  ").append(trip.getDepCity()).append("-").append(trip.getArrCity()).append("  ").append(trip.getMileage()).append("公里");
        }
        // A month with an empty trip list leaves this text blank.
        holder.trips.setText(trips);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView month;
        final TextView counts;
        final TextView trips;

        Holder(View view) {
            super(view);
            month = view.findViewById(R.id.record_month);
            counts = view.findViewById(R.id.record_counts);
            trips = view.findViewById(R.id.record_trips);
        }
    }
}
