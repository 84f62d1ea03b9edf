package net.jalvinex.wansviewplus.support.core.bean;

/** Answer of a camera probed on the local network. */
public class LanProbeBean {
    public String deviceId;
    public String localIp;
}
