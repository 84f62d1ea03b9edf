package net.jalvinex.wansviewplus.support.core.bean.device;

import java.util.List;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.SharePermission;

/** A device linked to the account, as the device list returns it. */
public class ConDeviceBean {
    public String deviceId;
    public String master;
    public String masterUid;
    public List<String> slaves;
    public int conType;
    public int conStatus;
    public boolean share;
    public String shareStatus;
    public SharePermission sharePermission;
    /** Pinned to the top of this account's device list. */
    public boolean pinned;
}
