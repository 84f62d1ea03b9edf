/*
 * added is set at construction but stays a public mutable field.
 */
package event;

public class CloudAddStateEvent {
    public boolean added;

    public CloudAddStateEvent(boolean added) { this.added = added; }
    public boolean isAdded() { return added; }
}
