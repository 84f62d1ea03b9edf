/*
 * Holds a camera's motion-detection settings together with its schedule slots, each slot having an
 * on flag, a start and end time and a list of week days. deepClone returns a copy made through
 * SerialClone, and initPolicies fills in a default schedule only when none exists.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionDetectBean implements Serializable {
    public String enable; // "1" on
    public int susceptiveness; // 1 to 5
    public int retriggerTime; // seconds
    public int clipLength; // seconds
    public int clipEndMode; // 1 ends the clip early
    public int respondMode;
    public long expireAt; // seconds, -1 none
    public int genAlarmThumb;
    public String backupToLocalStor;
    public List<Policy> policies;

    public static class Policy implements Serializable {
        public String no;
        public String enable;
        public String startTime;
        public String endTime;
        public List<Integer> weekDays;
    }

    /**
     * The nested Policy also implements Serializable, which this serialization-based copy needs.
     */
    public Object deepClone() {
        return SerialClone.copy(this);
    }

    /** Fills the three default slots (all day, then two empty ones) when there are none. */
    public void initPolicies() {
        // An empty but non-null list is kept as is; only null is replaced.
        if (policies != null) {
            return;
        }
        policies = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Policy p = new Policy();
            p.no = String.valueOf(i);
            // Slot 1 is on from 000000 to 235959 on days 1 to 7; slots 2 and 3 are off, 000000 to
            // 000000, with no days.
            p.enable = i == 1 ? "1" : "0";
            p.startTime = "000000";
            p.endTime = i == 1 ? "235959" : "000000";
            p.weekDays = new ArrayList<>();
            if (i == 1) {
                for (int d = 1; d <= 7; d++) {
                    p.weekDays.add(d);
                }
            }
            policies.add(p);
        }
    }
}
