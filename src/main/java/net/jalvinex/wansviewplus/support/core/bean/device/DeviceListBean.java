/*
 * Carries device links and general device facts as two separate lists; each entry holds its own
 * deviceId.
 */
package net.jalvinex.wansviewplus.support.core.bean.device;

import java.util.List;

public class DeviceListBean {
    public List<ConDeviceBean> conDevices;
    public List<DeviceGeneralsBean> devGenerals;
}
