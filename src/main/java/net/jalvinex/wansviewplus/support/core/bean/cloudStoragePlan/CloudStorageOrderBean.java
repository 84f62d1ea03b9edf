/*
 * Holds a user's cloud storage orders, along with related device ids, the trials used, a coupon
 * deadline and a discount activity. Each order carries its status, level, cycle, device limit,
 * trial terms, validity range, product, covered devices and PayPal billing state. All nested
 * classes are Serializable so the whole tree can be passed on or copied.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan;

import java.io.Serializable;
import java.util.List;

public class CloudStorageOrderBean implements Serializable {
    public List<CloudStorageOrder> orders;
    public List<String> relDids;
    /**
     * usedTrials is a String here but an int in CloudStoragePlanBean, so the two cannot be
     * compared directly.
     */
    public String usedTrials;
    public String couponsDeadline;
    public ActivityPolicy activityPolicy;

    public static class CloudStorageOrder implements Serializable {
        public String _id;
        public String status; // "1" active, "2" unsubscribed, "3" expired
        public String level;
        public String cycleDays;
        public String limitDevices;
        public String trialPeriod;
        public String trialDays;
        public int devShareCount;
        public long validTsStart;
        public long validTsEnd;
        public Product product;
        public List<CloudStorageDeviceBean> devices;
        public PaypalInfo paypal;
        /**
         * This is kept as a string, so callers compare it with the text "true" rather than reading
         * a boolean.
         */
        public String alarmRek; // "true" when AI recognition is included
    }

    public static class Product implements Serializable {
        public String unit;
        public String buyMode;
        public Price price;
    }

    public static class PaypalInfo implements Serializable {
        public long nextBillingTs; // ms
        public String agreementState;
    }

    /**
     * This is a separate type from CloudStoragePlanBean.ActivityPolicy; the other one also has
     * combineWithTrial, so the two cannot be swapped.
     */
    public static class ActivityPolicy implements Serializable {
        public String subject;
        public int discountPercentage;
        public long startDate;
        public long endDate;
    }
}
