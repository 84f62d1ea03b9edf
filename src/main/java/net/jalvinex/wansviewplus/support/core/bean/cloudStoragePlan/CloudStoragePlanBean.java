/*
 * Holds the plans offered for purchase, with the trials used and two discount policies. Each plan
 * has an SKU, level, cycle, device limit and trial days, plus up to three Package options for
 * yearly, quarterly and monthly billing, any of which may be null.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan;

import java.io.Serializable;
import java.util.List;

public class CloudStoragePlanBean implements Serializable {
    public int usedTrials;
    public List<CloudStoragePlan> plans;
    public ActivityPolicy activityPolicy;
    public PricePolicy pricePolicy;

    public static class CloudStoragePlan implements Serializable {
        public String sku;
        public String level;
        public String cycleDays;
        public String limitDevices;
        public String trialDays;
        public Package yearly;
        public Package quarterly;
        public Package monthly;
    }

    public static class ActivityPolicy implements Serializable {
        public String subject;
        public long startDate;
        public long endDate;
        public int discountPercentage;
        public boolean combineWithTrial;
    }

    public static class PricePolicy implements Serializable {
        public int discountPercentage;
    }
}
