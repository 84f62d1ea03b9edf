/*
 * deviceId is stored without checks, so it may be null.
 */
package event;

public class BindDeviceEvent {
    public String deviceId;

    public BindDeviceEvent(String deviceId) { this.deviceId = deviceId; }
}
