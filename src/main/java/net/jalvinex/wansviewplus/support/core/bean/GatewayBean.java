package net.jalvinex.wansviewplus.support.core.bean;

/**
 * Holds one gateway entry: its SSID, a signal value and an int open flag.
 */
public class GatewayBean {
    public String ssid;
    public int signal;
    public int open;
}
