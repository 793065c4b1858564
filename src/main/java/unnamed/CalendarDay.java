package unnamed;

import java.util.Calendar;
import java.util.Date;

/** A day picked in the calendar: its month as "yyyy-MM" and its day of the month. */
public class CalendarDay {
    private final Calendar calendar = Calendar.getInstance();

    public CalendarDay(Date date) {
        calendar.setTime(date);
    }

    public String getMonthStr() {
        return calendar.get(Calendar.YEAR) + "-" + DateUtils.getValue(calendar.get(Calendar.MONTH) + 1);
    }

    public String getDay() {
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }
}
