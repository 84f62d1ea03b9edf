/*
 * Pairs a position with a plan type string; both fields are public.
 */
package event;

public class CloudServiceEvent {
    public int position;
    public String planType;

    public CloudServiceEvent(int position, String planType) { this.position = position; this.planType = planType; }
}
