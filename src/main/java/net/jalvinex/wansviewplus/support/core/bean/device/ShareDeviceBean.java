/*
 * Carries one share record between sender and receiver, with its statuses, creation timestamp,
 * permissions and extra device details in Ext.
 */
package net.jalvinex.wansviewplus.support.core.bean.device;

import java.io.Serializable;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.SharePermission;

public class ShareDeviceBean implements Serializable {
    public String deviceId;
    public String senderUid;
    public String senderName;
    public String receiverUid;
    public String receiverName;
    public String receiverType;
    public String sendStatus;
    public String rcvStatus;
    public String optStatus;
    public long createTs;
    public SharePermission shareCap;
    public Ext ext;

    /**
     * Ext implements Serializable as well, because Java serialization of a ShareDeviceBean also
     * writes a non-null ext.
     */
    public static class Ext implements Serializable {
        public String prodName;
        public String deviceMode;
        public String vendorCode;
        public String aliasName;
    }
}
