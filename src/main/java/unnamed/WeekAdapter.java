package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.R;

import java.util.List;

/** The week strip of the flight change: weekday and day of each date, the chosen one in blue, past days grey. */
public class WeekAdapter extends BaseListAdapter<DaysModel> {
    private String selected = "";

    public WeekAdapter(Context context, int layoutId, List<DaysModel> data) {
        super(context, layoutId, data);
    }

    /** Marks the day as chosen. */
    public void setselectedPositionDate(DaysModel day, String text) {
        selected = day.date;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(View view, DaysModel item, int position) {
        TextView week = view.findViewById(R.id.week_text);
        TextView day = view.findViewById(R.id.day_text);
        week.setText(DateUtils.getWeekTime(item.date));
        day.setText(item.date.substring(5));
        int color = item.date.equals(selected) ? 0xFF2F6BFF : item.status == 1 ? 0xFF333333 : 0xFFBBBBBB;
        week.setTextColor(color);
        day.setTextColor(color);
    }
}
