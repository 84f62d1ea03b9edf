/*
 * Event object holding a from id, a to id and a boolean status, each a public field with a
 * matching getter.
 */
package event;

public class HangUpEvent {
    public String fromId;
    public String toId;
    public boolean status;

    public HangUpEvent(String fromId, String toId, boolean status) { this.fromId = fromId; this.toId = toId; this.status = status; }
    public String getFromId() { return fromId; }
    public String getToId() { return toId; }
    public boolean getStatus() { return status; }
}
