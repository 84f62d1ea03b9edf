/*
 * hasUnread is false when the no-argument constructor is used.
 */
package event;

public class AlarmUnreadEvent {
    public boolean hasUnread;

    public AlarmUnreadEvent() {}
    public AlarmUnreadEvent(boolean hasUnread) { this.hasUnread = hasUnread; }
}
