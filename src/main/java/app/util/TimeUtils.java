package app.util;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and times. A time value is epoch milliseconds or seconds (a number, or digits in a
 * string), or a digit string "yyyyMMdd", "yyyyMMddHHmmss" or "HHmmss" (separators ignored). A zone
 * is a zone id ("Asia/Shanghai") or an offset ("+08:00", hours, minutes or seconds); none means
 * the device zone. Day bounds come back in the unit they were given in. Dates read "yyyy-MM-dd",
 * times "HH:mm:ss". The name arrays are filled with localized names by LocaleUtil.
 */
public class TimeUtils {

    public static final String[] monthNames = new DateFormatSymbols().getShortMonths().clone();
    public static final String[] MONTHS = monthNames;
    /** Sunday at 0, one letter each. */
    public static final String[] firstWeekdayNames = {"S", "M", "T", "W", "T", "F", "S"};
    public static final String[] WEEK_DAYS = firstWeekdayNames;
    /** Monday at 0 (day 1 = Monday ... 7 = Sunday). */
    public static final String[] mondayFirstWeekdayNames = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    public static final String[] sundayFirstWeekdayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    public static final String[] weekNames = mondayFirstWeekdayNames;
    public static final String[] weekDays = mondayFirstWeekdayNames;
    public static final String[] WEEK_NAMES = mondayFirstWeekdayNames;
    public static final String[] WEEK_TITLES = mondayFirstWeekdayNames;

    private static final long SECONDS_LIMIT = 100_000_000_000L;

    public static TimeZone zone(Object tz) {
        if (tz == null) return TimeZone.getDefault();
        if (tz instanceof Number) return offsetZone(((Number) tz).doubleValue());
        String s = tz.toString().trim();
        if (s.isEmpty() || s.equals("null")) return TimeZone.getDefault();
        if (s.matches("[+-]?\\d{1,2}:\\d{2}")) return TimeZone.getTimeZone("GMT" + (s.startsWith("-") || s.startsWith("+") ? s : "+" + s));
        try {
            return offsetZone(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return TimeZone.getTimeZone(s);
        }
    }

    private static TimeZone offsetZone(double v) {
        double a = Math.abs(v);
        long ms = (long) (a <= 14 ? v * 3600_000 : a <= 14 * 60 ? v * 60_000 : v * 1000);
        TimeZone z = TimeZone.getTimeZone("GMT");
        z.setRawOffset((int) ms);
        return z;
    }

    private static Calendar cal(Object tz) { return Calendar.getInstance(zone(tz)); }

    private static boolean isSeconds(Object t) {
        if (t instanceof Number) return Math.abs(((Number) t).longValue()) < SECONDS_LIMIT;
        if (t == null || t instanceof Date) return false;
        String d = t.toString().replaceAll("\\D", "");
        int n = d.length();
        if (n == 0 || n == 6 || n == 8 || n == 12 || n == 14) return false;
        return Long.parseLong(n > 18 ? d.substring(0, 18) : d) < SECONDS_LIMIT;
    }

    /** Epoch milliseconds of a time value, read in the given zone when it is a date string. */
    public static long millis(Object t, Object tz) {
        if (t == null) return 0;
        if (t instanceof Date) return ((Date) t).getTime();
        if (t instanceof Number) {
            long v = ((Number) t).longValue();
            return isSeconds(t) ? v * 1000 : v;
        }
        String d = t.toString().replaceAll("\\D", "");
        if (d.isEmpty()) return 0;
        Calendar c = cal(tz);
        if (d.length() == 8 || d.length() == 14 || d.length() == 12) {
            c.clear();
            c.set(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)) - 1, Integer.parseInt(d.substring(6, 8)));
            if (d.length() >= 12) {
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(d.substring(8, 10)));
                c.set(Calendar.MINUTE, Integer.parseInt(d.substring(10, 12)));
                if (d.length() == 14) c.set(Calendar.SECOND, Integer.parseInt(d.substring(12, 14)));
            }
            return c.getTimeInMillis();
        }
        if (d.length() == 6) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(d.substring(0, 2)));
            c.set(Calendar.MINUTE, Integer.parseInt(d.substring(2, 4)));
            c.set(Calendar.SECOND, Integer.parseInt(d.substring(4, 6)));
            c.set(Calendar.MILLISECOND, 0);
            return c.getTimeInMillis();
        }
        long v = Long.parseLong(d.length() > 18 ? d.substring(0, 18) : d);
        return v < SECONDS_LIMIT ? v * 1000 : v;
    }

    public static String format(Object t, String pattern, Object tz) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.getDefault());
        f.setTimeZone(zone(tz));
        return f.format(new Date(millis(t, tz)));
    }

    private static long dayBound(Object t, Object tz, boolean end) {
        Calendar c = cal(tz);
        c.setTimeInMillis(millis(t, tz));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long v = c.getTimeInMillis() + (end ? 86_400_000L - 1000 : 0);
        return isSeconds(t) ? v / 1000 : v;
    }

    public static long getDayStart(Object t, Object tz) { return dayBound(t, tz, false); }
    public static long getDayEnd(Object t, Object tz) { return dayBound(t, tz, true); }
    public static long dayStart(Object t, Object tz) { return getDayStart(t, tz); }
    public static long dayEnd(Object t, Object tz) { return getDayEnd(t, tz); }
    public static long getDayStartTime(Object t, Object tz) { return getDayStart(t, tz); }
    public static long getDayEndTime(Object t, Object tz) { return getDayEnd(t, tz); }
    public static long startOfDay(Object t, Object tz) { return getDayStart(t, tz); }
    public static long endOfDay(Object t, Object tz) { return getDayEnd(t, tz); }
    public static long getStartOfDay(Object t, Object tz) { return getDayStart(t, tz); }
    public static long getEndOfDay(Object t, Object tz) { return getDayEnd(t, tz); }
    public static long startOfDayMillis(Object t, Object tz) { return dayBound(millis(t, tz), tz, false); }
    public static long endOfDayMillis(Object t, Object tz) { return dayBound(millis(t, tz), tz, true); }

    public static boolean isSameDay(Object a, Object b) {
        return format(a, "yyyyMMdd", null).equals(format(b, "yyyyMMdd", null));
    }

    /** "yyyy-MM-dd" of a time value; a date string is just rewritten. */
    public static String formatDate(Object t) { return format(t, "yyyy-MM-dd", null); }
    public static String formatDate(Object t, Object tz) { return format(t, "yyyy-MM-dd", tz); }
    public static String formatDisplayDate(Object t) { return formatDate(t); }
    public static String formatDateTitle(Object t) { return formatDate(t); }
    public static String getDate(Object t) { return formatDate(t); }
    public static String getDateString(Object t) { return formatDate(t); }
    public static String toDateString(Object t) { return format(t, "yyyyMMdd", null); }
    public static String formatDay(Object t) { return toDateString(t); }
    public static String toDateParam(Object t) { return toDateString(t); }

    public static String formatTime(Object t) { return format(t, "HH:mm:ss", null); }
    public static String formatTime(Object t, Object tz) { return format(t, "yyyy-MM-dd HH:mm:ss", tz); }
    public static String getTime(Object t) { return formatTime(t); }
    public static String getTimeString(Object t) { return formatTime(t); }
    public static String formatAlertTime(Object t) { return format(t, "yyyy-MM-dd HH:mm:ss", null); }

    /** Today's time for today's items, the date and time for older ones. */
    public static String formatInboxTime(Object t) {
        return isSameDay(t, System.currentTimeMillis()) ? format(t, "HH:mm", null) : format(t, "yyyy-MM-dd HH:mm", null);
    }

    /** A file-name stamp, e.g. 2024-03-15-09h05m07s. */
    public static String formatFileTime(Object t) { return format(t, "yyyy-MM-dd-HH'h'mm'm'ss's'", null); }
    public static String formatRecordTime(Object t) { return formatFileTime(t); }
    public static String formatSnapshotTime(Object t) { return formatFileTime(t); }

    /** Turns a file-name stamp back into "yyyy-MM-dd HH:mm:ss"; other text comes back unchanged. */
    public static String formatTitle(String s) {
        if (s == null || !s.matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}h\\d{2}m\\d{2}s.*")) return s == null ? "" : s;
        return s.substring(0, 10) + " " + s.substring(11, 13) + ":" + s.substring(14, 16) + ":" + s.substring(17, 19);
    }

    /** "mm:ss", or "H:mm:ss" from an hour on, of a length in milliseconds. */
    public static String formatDuration(Object ms) {
        long s = ms == null ? 0 : Math.max(0, ((Number) ms).longValue() / 1000);
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String getTodayDate(Context c, Object tz) { return formatDate(System.currentTimeMillis(), tz); }
    public static String getToday(Context c, Object tz) { return getTodayDate(c, tz); }
    public static String getCurrentDate(Context c, Object tz) { return getTodayDate(c, tz); }
    public static String formatDateInZone(Context c, Object tz) { return getTodayDate(c, tz); }
    public static String defaultDate(Context c, Object tz) { return getTodayDate(c, tz); }
    public static String getCDate(Object t, Object tz) { return formatDate(t, tz); }

    /** The current time for today's date, the end of the day for another date. */
    public static String defaultTime(Object date) {
        return formatDate(date).equals(formatDate(System.currentTimeMillis())) ? formatTime(System.currentTimeMillis()) : "23:59:59";
    }

    /** The alarm paging cursor for a date: its last second ("HHmmss"). */
    public static String getInitialCtime(String cdate) { return "235959"; }

    public static long toMillis(Object date) { return millis(date, null); }
    public static long dateToTimestamp(Object date) { return millis(date, null); }

    /** The day after a "yyyy-MM-dd" date. */
    public static String getEndDate(Object date) { return formatDate(millis(date, null) + 86_400_000L); }

    public static int daysBetween(Object from, Object to) {
        return (int) Math.round((getDayStart(millis(to, null), null) - getDayStart(millis(from, null), null)) / 86_400_000.0);
    }

    /** The days from date to today, both counted (1 for today). */
    public static long daysSince(Object date) { return daysBetween(date, System.currentTimeMillis()) + 1; }

    /** True for a day after today; month is 0-based as in Calendar. */
    public static boolean isFutureDay(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTimeInMillis() > getDayStart(System.currentTimeMillis(), null);
    }

    public static boolean isInvalidDate(int year, int month, int day) { return isFutureDay(year, month, day); }
    public static boolean isValidDate(int year, int month, int day) { return !isFutureDay(year, month, day); }

    /** True when the date is today or later in that zone. */
    public static boolean isDateInTimeZone(Object date, Object tz) {
        return toDateString(date).compareTo(format(System.currentTimeMillis(), "yyyyMMdd", tz)) >= 0;
    }
}
