/*
 * Event object carrying an integer type, as a public field and through getType.
 */
package event;

public class RefreshEvent {
    public int type;

    public RefreshEvent(int type) { this.type = type; }
    public int getType() { return type; }
}
