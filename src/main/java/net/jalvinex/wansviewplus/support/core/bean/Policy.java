/*
 * Holds a schedule slot that is compared by value. equals and hashCode use all five fields, so two
 * slots match only when the number, enable flag, both times and the weekday lists are all equal.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/** One time slot of a detection schedule. */
public class Policy implements Serializable {
    public String no; // slot "1" to "3"
    public int enable;
    public String startTime; // HHmmss
    public String endTime; // HHmmss
    public List<Integer> weekDays; // 1 to 7

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Policy)) {
            return false;
        }
        Policy p = (Policy) o;
        // Objects.equals treats two nulls as equal. weekDays are compared as lists, so order
        // counts: [1, 2] does not equal [2, 1].
        return enable == p.enable && Objects.equals(no, p.no) && Objects.equals(startTime, p.startTime)
                && Objects.equals(endTime, p.endTime) && Objects.equals(weekDays, p.weekDays);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so slots that are equal also hash the same.
        return Objects.hash(no, enable, startTime, endTime, weekDays);
    }
}
