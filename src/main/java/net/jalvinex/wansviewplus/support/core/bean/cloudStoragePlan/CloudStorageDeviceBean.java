/*
 * Identifies a device covered by a cloud storage order, by device id.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan;

import java.io.Serializable;

public class CloudStorageDeviceBean implements Serializable {
    public String did;
}
