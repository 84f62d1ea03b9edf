/*
 * Event object carrying one device id, as a public field and through getDeviceId.
 */
package event;

public class DeviceSelectedEvent {
    public String deviceId;

    public DeviceSelectedEvent(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceId() { return deviceId; }
}
