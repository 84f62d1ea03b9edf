/*
 * Holds a bind status answer: a return code, the device id and type, and a context string.
 */
package net.jalvinex.wansviewplus.support.core.bean;

public class BindStatusBean {
    public int retCode;
    public String deviceId;
    public String deviceType;
    public String context;
}
