/*
 * Event object carrying one device id, as a public field and through getDeviceId.
 */
package event;

public class DeviceCloudEvent {
    public String deviceId;

    public DeviceCloudEvent(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceId() { return deviceId; }
}
