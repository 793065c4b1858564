package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date helpers. Dates travel as "yyyy-MM-dd" strings (a longer date-time string is read by its
 * date part); the patterns below are what they are shown or compared in.
 */
public class DateUtils {
    /** Full dates, also the pattern day counts are taken in. */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DAY_RANGE_PATTERN = "yyyy-MM-dd";
    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** Month and day as shown on the search and booking screens. */
    public static final String DISPLAY_PATTERN = "MM月dd日";
    public static final String PATTERN_DISPLAY = "MM月dd日";
    public static final String dateFormat = "MM月dd日";
    public static final String SHORT_DATE_FORMAT = "MM-dd";

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** The date of a "yyyy-MM-dd…" string, or null when it is not one. */
    public static Date StrToDate(String date) {
        try {
            return format(DATE_FORMAT).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The date shown in another pattern; a text that is not a date is returned as it is. */
    public static String formatDate(String date, String pattern) {
        Date value = StrToDate(date);
        return value == null ? date : format(pattern).format(value);
    }

    /** Days from start to end, both read in the pattern (check-in to check-out = nights); 0 if unreadable. */
    public static int formatDateDays(String start, String end, String pattern) {
        try {
            long from = format(pattern).parse(start).getTime();
            long to = format(pattern).parse(end).getTime();
            return (int) Math.round((to - from) / (24.0 * 60 * 60 * 1000));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** The weekday of a date, "周一" … "周日"; "" when it is not a date. */
    public static String getWeekTime(String date) {
        Date value = StrToDate(date);
        if (value == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(value);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The day of a hotel stay as shown: 今天, 明天, 后天 or the weekday. */
    public static String hotelTime(String date) {
        int days = formatDateDays(getTodayStr(), date, DATE_FORMAT);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "明天";
        } else if (days == 2) {
            return "后天";
        }
        return getWeekTime(date);
    }

    public static String getTodayStr() {
        return format(DATE_FORMAT).format(new Date());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getTodayStrhMs() {
        return format(DATE_TIME_PATTERN).format(new Date());
    }

    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /** The day after a date. */
    public static String addOneday(String date) {
        return addDays(date, 1);
    }

    /** The date a number of days before a date. */
    public static String getBeforeDays(String date, int days) {
        return addDays(date, -days);
    }

    /** The days from start to end, both included, with their weekdays. */
    public static ArrayList<DateItem> getDateList(String start, String end, String pattern) {
        ArrayList<DateItem> days = new ArrayList<>();
        String day = start;
        for (int i = formatDateDays(start, end, pattern); i >= 0; i--) {
            days.add(new DateItem(day, getWeekTime(day)));
            day = addOneday(day);
        }
        return days;
    }

    /** The week around a date (three days before it to three after), the past days not to be chosen. */
    public static List<DaysModel> getWeek(String date) {
        List<DaysModel> days = new ArrayList<>();
        String today = getTodayStr();
        for (int i = -3; i <= 3; i++) {
            String day = addDays(date, i);
            days.add(new DaysModel(day, day.compareTo(today) >= 0 ? 1 : 0));
        }
        return days;
    }

    /** The day of a date read in the pattern. */
    public static DaysModel formatDate2Entity(String date, String pattern) {
        return new DaysModel(formatDate(date, pattern), 1);
    }

    private static String addDays(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(StrToDate(date));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(DATE_FORMAT).format(calendar.getTime());
    }

    /** A day or month number with two digits (5 → "05"). */
    public static String getValue(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /** The number of days of a month (month 1-12). */
    public static int getMonthOfDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
