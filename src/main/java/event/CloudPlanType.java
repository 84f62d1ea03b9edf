/*
 * planType is a free string: the three constants are named values, but the constructor accepts any
 * string.
 */
package event;

public class CloudPlanType {
    public static final String DEFAULT = "default";
    public static final String JOIN = "join";
    public static final String PROTECTION_PLAN = "protection_plan";
    public String planType;

    public CloudPlanType(String planType) { this.planType = planType; }
    public String getPlanType() { return planType; }
}
