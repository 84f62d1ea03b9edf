/*
 * show is set by the constructor; type stays 0 until setType is called.
 */
package event;

public class AccountChangedEvent2 {
    public boolean show;
    public int type;

    public AccountChangedEvent2(boolean show) { this.show = show; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
