/*
 * Holds device details in a batch: each entry pairs a device id with a Camera object holding that
 * device's data.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class DevicesInfosBean {
    public List<DeviceInfoBean> infos;

    public static class DeviceInfoBean {
        public String did;
        public Camera info;
    }
}
