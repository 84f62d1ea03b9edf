/*
 * Carries a device id, readable directly or through getDeviceId.
 */
package event;

public class DeviceAddedEvent {
    public String deviceId;

    public DeviceAddedEvent(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceId() { return deviceId; }
}
