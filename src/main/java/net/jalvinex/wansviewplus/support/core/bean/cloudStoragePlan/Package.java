/*
 * Holds one billing option of a plan: price, unit, service months, allowed buy modes, and plan
 * text with references. deepClone returns a copy made by serialization, or null on failure, so
 * callers must cast the result and check it.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan;

import java.io.Serializable;
import java.util.List;
import net.jalvinex.wansviewplus.support.core.bean.SerialClone;

public class Package implements Serializable {
    public Price price;
    public String unit; // "yearly", "quarterly" or "monthly"
    public String serviceMonths;
    public List<String> buyModes;
    public Plan plan;

    public static class Plan implements Serializable {
        public String name;
        public String description;
        public List<RefBean> refs;
    }

    public Object deepClone() {
        return SerialClone.copy(this);
    }
}
