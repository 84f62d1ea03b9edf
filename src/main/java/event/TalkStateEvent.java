/*
 * Event object giving the talk state of a device and a sub-device. It holds two id strings and a
 * talking flag, all public fields with getters, and isTalking reads the flag.
 */
package event;

public class TalkStateEvent {
    public String deviceId;
    public String subDeviceId;
    public boolean talking;

    public TalkStateEvent(String deviceId, String subDeviceId, boolean talking) { this.deviceId = deviceId; this.subDeviceId = subDeviceId; this.talking = talking; }
    public String getDeviceId() { return deviceId; }
    public String getSubDeviceId() { return subDeviceId; }
    public boolean isTalking() { return talking; }
}
