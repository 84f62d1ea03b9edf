/*
 * Holds a price as three serializable string fields, with no parsing or checks.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan;

import java.io.Serializable;

public class Price implements Serializable {
    public String currency;
    public String curAmount;
    public String oriAmount;
}
