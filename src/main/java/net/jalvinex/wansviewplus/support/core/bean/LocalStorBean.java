/*
 * Holds the local storage setting as enable and trigger mode strings; deepClone returns a separate
 * copy made by serialization, or null if copying fails.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;

public class LocalStorBean implements Serializable {
    public String enable;
    public String triggerMode;

    public String getEnable() {
        return enable;
    }

    public Object deepClone() {
        return SerialClone.copy(this);
    }
}
