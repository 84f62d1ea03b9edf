/*
 * Event object carrying an integer state in a public field, with no getter.
 */
package event;

public class WindowChangeEvent {
    public int state;

    public WindowChangeEvent(int state) { this.state = state; }
}
