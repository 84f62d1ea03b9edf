/*
 * Holds the network state of a device: link type, IP configuration and addresses, Wi-Fi and
 * cellular signal, MAC addresses and a probe URL. Wi-Fi signal values are strings, while the
 * cellular ones are ints that default to 0. deepClone returns a separate copy made by
 * serialization, or null if that fails, so callers must cast the result and check it.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;

public class NetworkInfoBean implements Serializable {
    public String netLinkType; // "wifi", "eth" or "cellular"
    public String ipConfigMode; // "auto" or "manual"
    public String localIp;
    public String localIpMask;
    public String gatewayIp;
    public String wanIp;
    public String ssid;
    public String wifiSignal;
    public String wifiRssi;
    public int cellularSignal;
    public int cellularRssi;
    public String wlanMac;
    public String ethMac;
    public String localDirectProbeUrl;

    public Object deepClone() {
        return SerialClone.copy(this);
    }
}
