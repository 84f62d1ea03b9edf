/*
 * Pairs a position with a visibility flag; both are public fields with getters, set only by the
 * constructor.
 */
package event;

public class CloudBottomBuyEvent {
    public int position;
    public boolean visible;

    public CloudBottomBuyEvent(int position, boolean visible) { this.position = position; this.visible = visible; }
    public int getPosition() { return position; }
    public boolean isVisible() { return visible; }
}
