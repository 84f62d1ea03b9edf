/*
 * refresh defaults to true when the no-argument constructor is used.
 */
package event;

public class CloudStorageChangedEvent {
    public boolean refresh = true;

    public CloudStorageChangedEvent() {}
    public CloudStorageChangedEvent(boolean refresh) { this.refresh = refresh; }
    public boolean isRefresh() { return refresh; }
}
