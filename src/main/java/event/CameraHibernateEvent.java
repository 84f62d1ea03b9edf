/*
 * Holds a device id and a state, which are public fields that can also be read through getters.
 */
package event;

public class CameraHibernateEvent {
    public String deviceId;
    public int state;

    public CameraHibernateEvent(String deviceId, int state) { this.deviceId = deviceId; this.state = state; }
    public String getDeviceId() { return deviceId; }
    public int getState() { return state; }
}
