/*
 * Cells can be built with the static factories. getEmpty leaves type at 0 and every field at its
 * default. getData fills in a day cell, and getTittle reuses getData and then switches the type to
 * title. The getters only read the public fields, which callers can also change directly.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/** A cell of the record calendar: empty, month title or day. */
public class CalendarDayBean {
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_TITTLE = 1;
    public static final int TYPE_DATA = 2;
    public int type;
    public int year;
    public int month; // 0-based, as Calendar
    public int day;
    public boolean hasRecord;

    /**
     * A new bean's type is already TYPE_EMPTY, because int fields default to 0.
     */
    public static CalendarDayBean getEmpty() {
        return new CalendarDayBean();
    }

    /**
     * Goes through getData with hasRecord false, so a title cell carries its year, month and day
     * but never a record mark; for example, getTittle(y, 0, 1) gives type 1, month 0 and day 1.
     */
    public static CalendarDayBean getTittle(int year, int month, int day) {
        CalendarDayBean bean = getData(year, month, day, false);
        bean.type = TYPE_TITTLE;
        return bean;
    }

    public static CalendarDayBean getData(int year, int month, int day, boolean hasRecord) {
        CalendarDayBean bean = new CalendarDayBean();
        bean.type = TYPE_DATA;
        bean.year = year;
        bean.month = month;
        bean.day = day;
        bean.hasRecord = hasRecord;
        return bean;
    }

    public int getType() {
        return type;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isHasRecord() {
        return hasRecord;
    }
}
