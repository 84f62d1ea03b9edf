/*
 * Event object carrying one device id, as a public field and through getDeviceId.
 */
package event;

public class DeviceChangedEvent {
    public String deviceId;

    public DeviceChangedEvent(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceId() { return deviceId; }
}
