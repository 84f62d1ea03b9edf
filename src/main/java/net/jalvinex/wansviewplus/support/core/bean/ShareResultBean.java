/*
 * Holds the result of sharing a device: the device id and a status string.
 */
package net.jalvinex.wansviewplus.support.core.bean;

public class ShareResultBean {
    public String deviceId;
    public String status;
}
