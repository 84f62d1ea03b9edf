/*
 * Builds one picker row either from a server time-zone entry or from a district. Each constructor
 * fills tzUtc and tzGmt with the same label and districtName and en with the same name. The first
 * constructor turns the minute offset into a GMT label; the second derives the minute offset from
 * the zone id. selected is the only field with a setter.
 */
package net.jalvinex.wansviewplus.support.core.bean.timezone;

import java.util.Locale;
import java.util.TimeZone;
import net.jalvinex.wansviewplus.support.core.bean.TimezonesBean;

/** A row of the time-zone picker. */
public class TimeZoneInfoBean {
    public String tzName;
    public String tzValue; // offset from UTC in minutes
    public String tzUtc;
    public String tzGmt;
    public String districtName;
    public String en;
    public boolean selected;

    public TimeZoneInfoBean(TimezonesBean.TimezoneInfo info) {
        tzName = info.tzName;
        tzValue = info.tzValue;
        int minutes = 0;
        try {
            minutes = Integer.parseInt(info.tzValue);
        } catch (Exception ignored) {
        }
        // Example: tzValue "-330" gives minutes -330 and abs 330, which is 05:30, so the label is
        // "GMT-05:30"; a null or unparsable tzValue leaves 0, giving "GMT+00:00".
        tzUtc = tzGmt = String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
        districtName = en = info.tzName;
    }

    public TimeZoneInfoBean(String utc, TzDistrictModel district) {
        tzName = district.tzName;
        // getRawOffset is in milliseconds and leaves out daylight saving, so dividing by 60000
        // gives minutes: 28800000 becomes "480". An unknown id falls back to GMT and gives "0".
        tzValue = String.valueOf(TimeZone.getTimeZone(district.tzName).getRawOffset() / 60000);
        tzUtc = tzGmt = utc;
        districtName = en = district.en;
    }

    public String getTzName() {
        return tzName;
    }

    public String getTzValue() {
        return tzValue;
    }

    public String getTzUtc() {
        return tzUtc;
    }

    public String getTzGmt() {
        return tzGmt;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getEn() {
        return en;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
