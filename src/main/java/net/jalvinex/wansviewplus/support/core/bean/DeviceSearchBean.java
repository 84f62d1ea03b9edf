package net.jalvinex.wansviewplus.support.core.bean;

/** A device found on the local network while adding devices. */
public class DeviceSearchBean {
    public String deviceID;
    public byte[] deviceIDBytes;
    public String szIpAddr;
    public String szProductName;
    public String deviceModel;
    public String vendorCode;
    public int pairStatus; // 1 when paired
    public String masterId; // base station it belongs to
    public boolean isSelected;

    public String getDeviceID() { return deviceID; }
}
