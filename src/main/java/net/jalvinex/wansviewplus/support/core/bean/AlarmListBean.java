/*
 * Holds the alarm entries of one answer in a public list with no default, so it stays null until
 * assigned.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;

public class AlarmListBean {
    public List<AlarmBean> alarms;
}
