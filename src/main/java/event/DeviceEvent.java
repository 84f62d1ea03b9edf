/*
 * Event object carrying one device id, as a public field and through getDeviceId.
 */
package event;

public class DeviceEvent {
    public String deviceId;

    public DeviceEvent(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceId() { return deviceId; }
}
