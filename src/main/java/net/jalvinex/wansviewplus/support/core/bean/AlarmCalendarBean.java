package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;

public class AlarmCalendarBean {
    public List<String> cdates; // dates with alarms, yyyyMMdd
}
