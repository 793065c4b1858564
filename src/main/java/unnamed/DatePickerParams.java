/*
 * Shows DAYS consecutive days starting from today as DateUtils parses it, and lets the user pick
 * dates. The picked list holds the marked dates: index 0 shows startText, and any later index
 * shows endText. Type 0 records a start on the first tap and finishes when a later day is tapped,
 * handing two CalendarDay values to succeed. Any other type finishes on the first tap with one
 * CalendarDay.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltevik.base.BasePopFragment;
import com.soltevik.tmc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The calendar pop-up: the days from today on. Type 1 picks one day (marked with the start text);
 * type 0 picks a start and a later end day (the two texts, e.g. 入住/离店). The given dates are
 * marked when it opens. The picked days go to the callback.
 */
public class DatePickerParams extends BasePopFragment<CalendarDay> {
    /**
     * Gives today plus the following 179 days.
     */
    private static final int DAYS = 180;
    private final String title;
    private final String startText;
    private final String endText;
    private final int type;
    private final List<Date> picked = new ArrayList<>();

    public DatePickerParams(String title, String startText, String endText, int type) {
        this(title, startText, endText, type, new Date[0]);
    }

    public DatePickerParams(String title, String startText, String endText, int type, Date[] dates) {
        this.title = title;
        this.startText = startText;
        this.endText = endText;
        this.type = type;
        // Null dates are skipped and the order is kept, so the first non-null date becomes the
        // start mark.
        for (Date date : dates) {
            if (date != null) {
                picked.add(date);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_normal);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_date_picker, container, false);
        ((TextView) view.findViewById(R.id.date_picker_title)).setText(title);
        final List<Date> days = new ArrayList<>();
        // Each step adds one calendar day, so month and year boundaries are handled by Calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.StrToDate(DateUtils.getTodayStr()));
        for (int i = 0; i < DAYS; i++) {
            days.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        final SimpleDateFormat format = new SimpleDateFormat("MM月dd日 E", Locale.CHINA);
        ListView list = view.findViewById(R.id.date_picker_list);
        final ArrayAdapter<Date> adapter = new ArrayAdapter<Date>(getContext(), R.layout.item_date_picker_day, days) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // indexOf compares with Date.equals, which is exact to the millisecond, so a
                // preset date is marked only if it equals a generated day exactly. A result of -1
                // means unmarked, 0 means the start, and higher values mean the end.
                int mark = picked.indexOf(days.get(position));
                row.setText(format.format(days.get(position)) + (mark < 0 ? "" : "  " + (mark == 0 ? startText : endText)));
                row.setBackgroundColor(mark < 0 ? Color.WHITE : getResources().getColor(R.color.date_picked));
                row.setTextColor(mark < 0 ? getResources().getColor(R.color.date_text) : Color.WHITE);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Date day = days.get(position);
                // A range completes only when type is 0, exactly one day is already picked, and
                // the tapped day is strictly later. Example: start on day 3, then tap day 5, and
                // both go to succeed. Tapping day 3 again or day 1 instead makes that day the new
                // start. If the picker opened with two preset dates, the first tap restarts the
                // range.
                if (type == 0 && picked.size() == 1 && day.after(picked.get(0))) {
                    picked.add(day);
                    succeed(Arrays.asList(new CalendarDay(picked.get(0)), new CalendarDay(day)));
                    return;
                }
                picked.clear();
                picked.add(day);
                if (type == 0) {
                    // The redraw moves the marks: the new start appears and any old marks
                    // disappear.
                    adapter.notifyDataSetChanged();
                } else {
                    succeed(Arrays.asList(new CalendarDay(day)));
                }
            }
        });
        return view;
    }

    /**
     * Closes the pop-up even if its state has already been saved, where a plain dismiss would
     * throw.
     */
    public void closeDialog() {
        dismissAllowingStateLoss();
    }
}
