/*
 * Carries one coupon code, stored without any checks.
 */
package event;

public class CouponDeadlineEvent {
    public String couponCode;

    public CouponDeadlineEvent(String couponCode) { this.couponCode = couponCode; }
}
