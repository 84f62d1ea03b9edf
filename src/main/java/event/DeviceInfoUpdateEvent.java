/*
 * Event object carrying one device id, as a public field and through getDeviceId.
 */
package event;

public class DeviceInfoUpdateEvent {
    public String deviceId;

    public DeviceInfoUpdateEvent(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceId() { return deviceId; }
}
