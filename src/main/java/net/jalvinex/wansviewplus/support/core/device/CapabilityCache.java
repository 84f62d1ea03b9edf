package net.jalvinex.wansviewplus.support.core.device;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.CapabilityBean;

/** Capabilities by device model, learnt from the devices of the account. */
public class CapabilityCache {
    private final Map<String, CapabilityBean> capabilities = new HashMap<>();

    public synchronized void put(String deviceMode, CapabilityBean capability) {
        if (deviceMode != null && capability != null) {
            capabilities.put(deviceMode, capability);
        }
    }

    /** The capability of a model; looked up among the cached devices when not yet known. */
    public synchronized CapabilityBean getCapability(String deviceMode) {
        CapabilityBean capability = capabilities.get(deviceMode);
        if (capability == null && deviceMode != null && MainApplication.getInstance().getDeviceCache() != null) {
            for (Camera c : MainApplication.getInstance().getDeviceCache().getAllDevices()) {
                if (c.capability != null && TextUtils.equals(deviceMode, c.deviceMode)) {
                    capability = c.capability;
                    capabilities.put(deviceMode, capability);
                    break;
                }
            }
        }
        return capability;
    }
}
