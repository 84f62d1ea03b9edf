/*
 * Event object carrying one integer focus value, public and readable through getFocus.
 */
package event;

public class LensFocusEvent {
    public int focus;

    public LensFocusEvent(int focus) { this.focus = focus; }
    public int getFocus() { return focus; }
}
