package util;

import app.util.TimeUtils;

/** Feed times: weekday names (day 1 = Monday) and a clock time (HHmmss, as feed timings keep it) in a zone. */
public class DateUtil {
    public static final String[] weekDayNames = TimeUtils.mondayFirstWeekdayNames;

    public static String getTimeString(String tzName, long millis) {
        return TimeUtils.format(millis, "HHmmss", tzName);
    }
}
