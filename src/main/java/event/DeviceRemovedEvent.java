/*
 * Event object carrying one device id, as a public field and through getDeviceId.
 */
package event;

public class DeviceRemovedEvent {
    public String deviceId;

    public DeviceRemovedEvent(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceId() { return deviceId; }
}
