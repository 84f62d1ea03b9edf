/*
 * Holds one Wi-Fi entry: its SSID, an int signal and an int open flag.
 */
package net.jalvinex.wansviewplus.support.core.bean;

public class WifiBean {
    public String ssid;
    public int signal;
    public int open;
}
