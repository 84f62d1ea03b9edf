package event;

public class CloudAddEvent {
    /** The camera added to the plan: only its plan page acts on the event. */
    public final String deviceId;

    public CloudAddEvent(String deviceId) {
        this.deviceId = deviceId;
    }
}
