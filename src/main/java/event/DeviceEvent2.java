/*
 * Event object carrying one device id, as a public field and through getDeviceId.
 */
package event;

public class DeviceEvent2 {
    public String deviceId;

    public DeviceEvent2(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceId() { return deviceId; }
}
