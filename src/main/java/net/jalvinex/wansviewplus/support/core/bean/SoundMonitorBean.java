/*
 * Holds the sound detection setting: an enable flag, a sensitivity value and time policies. It is
 * compared by value and can be copied in depth.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class SoundMonitorBean implements Serializable {
    public int enable;
    public int susceptiveness;
    public List<Policy> policies;

    public Object deepClone() {
        return SerialClone.copy(this);
    }

    @Override
    public boolean equals(Object o) {
        // There is no same-instance check first; null fails instanceof and returns false.
        if (!(o instanceof SoundMonitorBean)) {
            return false;
        }
        SoundMonitorBean b = (SoundMonitorBean) o;
        // Policies are compared through Policy.equals, so a copy made with deepClone equals the
        // original until either one is edited.
        return enable == b.enable && susceptiveness == b.susceptiveness && Objects.equals(policies, b.policies);
    }

    @Override
    public int hashCode() {
        return Objects.hash(enable, susceptiveness, policies);
    }
}
