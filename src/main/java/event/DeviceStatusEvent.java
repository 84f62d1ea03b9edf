/*
 * Event object pairing a device id with an integer status, both public fields that also have
 * getters.
 */
package event;

public class DeviceStatusEvent {
    public String deviceId;
    public int status;

    public DeviceStatusEvent(String deviceId, int status) { this.deviceId = deviceId; this.status = status; }
    public String getDeviceId() { return deviceId; }
    public int getStatus() { return status; }
}
