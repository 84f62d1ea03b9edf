/*
 * Event object carrying one integer focus value, public and readable through getFocus.
 */
package event;

public class LsFocusEvent {
    public int focus;

    public LsFocusEvent(int focus) { this.focus = focus; }
    public int getFocus() { return focus; }
}
