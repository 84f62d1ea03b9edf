/*
 * Flattens a cloud storage order into rows for one list: a head row that carries the device count,
 * one data row per device, and a foot row. Every row starts as a field-by-field copy of the order
 * made by copy, so the product and devices references are shared with the order rather than
 * duplicated. All rows built from one call share the same relDids list. A row with neither isHead
 * nor isFoot set is a device row.
 */
package net.jalvinex.wansviewplus.entity;

import java.util.List;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;

/** One row of the cloud order list: an order head, one of its devices, or its foot. */
public class CloudStorageOrderInfo extends CloudStorageOrderBean.CloudStorageOrder {
    /**
     * isHead and isFoot are both false on device rows; only getTittle and getFoot set them.
     */
    public boolean isHead;
    public boolean isFoot;
    public CloudStorageDeviceBean device;
    /**
     * Set only on head rows; other rows keep 0.
     */
    public int deviceNum;
    public List<String> relDids;

    public CloudStorageOrderInfo() {
    }

    /** A device row of the same order as the given row. */
    public CloudStorageOrderInfo(CloudStorageOrderInfo order, String did) {
        // copy does not touch device, isHead or isFoot, so the new row is a device row with a
        // fresh bean holding only the id, not the source row's device.
        copy(order, this);
        device = new CloudStorageDeviceBean();
        device.did = did;
        relDids = order.relDids;
    }

    public static CloudStorageOrderInfo getTittle(CloudStorageOrderBean.CloudStorageOrder order, List<String> relDids) {
        CloudStorageOrderInfo info = of(order, relDids);
        info.isHead = true;
        // A null devices list counts as 0 rather than failing; an order with 3 devices gives
        // deviceNum 3.
        info.deviceNum = order.devices == null ? 0 : order.devices.size();
        return info;
    }

    public static CloudStorageOrderInfo getData(CloudStorageOrderBean.CloudStorageOrder order, CloudStorageDeviceBean device, List<String> relDids) {
        CloudStorageOrderInfo info = of(order, relDids);
        info.device = device;
        return info;
    }

    public static CloudStorageOrderInfo getFoot(CloudStorageOrderBean.CloudStorageOrder order, List<String> relDids) {
        CloudStorageOrderInfo info = of(order, relDids);
        info.isFoot = true;
        return info;
    }

    private static CloudStorageOrderInfo of(CloudStorageOrderBean.CloudStorageOrder order, List<String> relDids) {
        CloudStorageOrderInfo info = new CloudStorageOrderInfo();
        copy(order, info);
        info.relDids = relDids;
        return info;
    }

    private static void copy(CloudStorageOrderBean.CloudStorageOrder from, CloudStorageOrderInfo to) {
        to._id = from._id;
        to.status = from.status;
        to.level = from.level;
        to.cycleDays = from.cycleDays;
        to.limitDevices = from.limitDevices;
        to.trialPeriod = from.trialPeriod;
        to.devShareCount = from.devShareCount;
        to.validTsStart = from.validTsStart;
        to.validTsEnd = from.validTsEnd;
        to.product = from.product;
        to.devices = from.devices;
        to.alarmRek = from.alarmRek;
        to.trialDays = from.trialDays;
    }
}
