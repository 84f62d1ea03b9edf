/*
 * Tracks the state of one connection attempt to a device: status, result code, connection type,
 * LAN and HTTP flags, a timestamp and the callback to notify. The constructor and reset both put
 * the record into a fresh, valid state with status 0, so one instance can be reused across
 * attempts by calling reset with a new callback. Only the callback's getter and setter are
 * synchronized; the other fields are read and written without locking.
 */
package net.jalvinex.wansviewplus.support.core.bean;

public class LinkInfo {
    private String deviceId;
    private int status;
    private int resultCode;
    private long timestamp;
    private MessageCallback connectCallback;
    private boolean isValid;
    private int connectType;//连接模式
    private boolean isLan;
    private boolean httpReady;//设备HTTP中转已就绪


    /**
     * Unlike reset, the constructor leaves connectType at its default 0, and resultCode, httpReady
     * and timestamp at their defaults.
     */
    public LinkInfo(String deviceId, MessageCallback connectCallback) {
        this.deviceId = deviceId;
        this.status = 0;
        this.isValid = true;
        this.connectCallback = connectCallback;
    }


    public synchronized MessageCallback  getConnectCallback() {
        return connectCallback;
    }

    public int getConnectType() {
        return connectType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isLan() {
        return isLan;
    }

    public boolean isValid() {
        return isValid;
    }

    /**
     * Clears status and result code, marks the record valid, sets connectType to 1 and clears
     * httpReady; deviceId, isLan and timestamp are kept.
     */
    public void reset(MessageCallback connectCallback) {
        this.status = 0;
        this.resultCode = 0;
        this.connectType = 1;
        this.isValid = true;
        this.httpReady = false;
        this.connectCallback = connectCallback;
    }

    public boolean isHttpReady() {
        return httpReady;
    }

    public void setHttpReady(boolean httpReady) {
        this.httpReady = httpReady;
    }

    public synchronized void setConnectCallback(MessageCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public void setLan(boolean isLan) {
        this.isLan = isLan;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }


    public interface MessageCallback {

        void onConnectFail(String deviceId, int code);

        void onConnectSuccess(LinkInfo linkInfo);
    }

    /**
     * Adds an onConnecting notification on top of the fail and success callbacks.
     */
    public interface MessageAdvancedCallback extends MessageCallback {

        void onConnecting(String deviceId);
    }
}
