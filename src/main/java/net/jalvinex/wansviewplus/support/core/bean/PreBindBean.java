/*
 * Carries the single token returned before binding a device.
 */
package net.jalvinex.wansviewplus.support.core.bean;

public class PreBindBean {
    public String token;
}
