/*
 * Event object carrying one device id in a public field, with no getter.
 */
package event;

public class HttpReadyEvent {
    public String deviceId;

    public HttpReadyEvent(String deviceId) { this.deviceId = deviceId; }
}
