/*
 * Holds the auto-hibernate setting, which is an enable string and a list of time policies, and can
 * be copied in depth.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.List;

public class AutoHibernateBean implements Serializable {
    public String enable; // "1" on
    public List<Policy> timePolicies;

    /**
     * Returns a copy made by serialization, so editing the copy leaves this bean untouched; the
     * result is null if copying fails, and callers must cast it.
     */
    public Object deepClone() {
        return SerialClone.copy(this);
    }
}
