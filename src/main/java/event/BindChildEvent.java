/*
 * Both values are set at construction and stay mutable public fields.
 */
package event;

public class BindChildEvent {
    public boolean isChild;
    public int type;

    public BindChildEvent(boolean isChild, int type) { this.isChild = isChild; this.type = type; }
}
