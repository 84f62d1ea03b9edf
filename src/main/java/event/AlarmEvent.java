package event;

/** Posted when the alarm count or selection changes; carries the value. */
public class AlarmEvent {
    public final int value;

    public AlarmEvent(int value) { this.value = value; }

    public int getValue() { return value; }
}
