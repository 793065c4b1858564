package unnamed;

/** A day of a stay: its date and weekday. */
public class DateItem {
    private final String date;
    private final String week;

    public DateItem(String date, String week) {
        this.date = date;
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }
}
