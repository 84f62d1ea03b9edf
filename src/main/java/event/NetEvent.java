/*
 * Event object carrying one integer code in a public field, with no getter.
 */
package event;

public class NetEvent {
    public int code;

    public NetEvent(int code) { this.code = code; }
}
