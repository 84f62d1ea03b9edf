/*
 * Event object carrying one device id in a public field, with no getter.
 */
package event;

public class DeviceRefreshEvent {
    public String deviceId;

    public DeviceRefreshEvent(String deviceId) { this.deviceId = deviceId; }
}
