/*
 * Holds a Serializable list of time zones, each a name paired with a value string.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.List;

public class TimezonesBean implements Serializable {
    public List<TimezoneInfo> timezones;

    public static class TimezoneInfo implements Serializable {
        public String tzName;
        public String tzValue;
    }
}
