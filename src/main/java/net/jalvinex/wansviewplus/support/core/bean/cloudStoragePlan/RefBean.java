/*
 * Serializable holder of three string fields, with no logic or validation.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan;

import java.io.Serializable;

public class RefBean implements Serializable {
    public String id;
    public String type;
    public String group;
}
