/*
 * Event object holding a share id, an inviter and a device name, all public strings with no
 * getters.
 */
package event;

public class ShareEvent {
    public String shareId;
    public String inviter;
    public String deviceName;

    public ShareEvent(String shareId, String inviter, String deviceName) { this.shareId = shareId; this.inviter = inviter; this.deviceName = deviceName; }
}
