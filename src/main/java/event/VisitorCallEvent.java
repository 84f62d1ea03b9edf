/*
 * Event object carrying a device id, an avatar string and a send time in milliseconds, all public
 * fields.
 */
package event;

public class VisitorCallEvent {
    public String deviceId;
    public String avatar;
    public long sentTime;

    /**
     * When no time is given, stamps the event with the current System.currentTimeMillis() value.
     */
    public VisitorCallEvent(String deviceId, String avatar) { this(deviceId, avatar, System.currentTimeMillis()); }
    public VisitorCallEvent(String deviceId, String avatar, long sentTime) { this.deviceId = deviceId; this.avatar = avatar; this.sentTime = sentTime; }
}
