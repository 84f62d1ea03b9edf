package net.jalvinex.wansviewplus.support.core.bean.device;

/** General facts of a device, as the device list returns them. */
public class DeviceGeneralsBean {
    public String deviceId;
    public int deviceType;
    public String aliasName;
    public String prodName;
    public String deviceMode;
    public String vendorCode;
    public String fwVersion;
    public String snapshotUrl;
    public long activeTime; // ms
}
