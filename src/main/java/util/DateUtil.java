package util;

import app.util.TimeUtils;

/** Feed times: weekday names (day 1 = Monday) and a clock time in a zone. */
public class DateUtil {
    public static final String[] weekDayNames = TimeUtils.mondayFirstWeekdayNames;

    public static String getTimeString(String tzName, long millis) {
        return TimeUtils.format(millis, "HH:mm", tzName);
    }
}
