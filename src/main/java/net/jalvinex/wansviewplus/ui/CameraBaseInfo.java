package net.jalvinex.wansviewplus.ui;

import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * A camera's display state for the settings screen, over CameraState (whose values are Compose
 * state). Java getters, so Kotlin callers may read them as properties or call them.
 */
public class CameraBaseInfo {

    private final CameraState state;

    public CameraBaseInfo(String deviceId) {
        state = new CameraState(deviceId);
    }

    public CameraState getState() { return state; }

    public void applyCamera(Camera camera) { state.updateFromCamera(camera); }

    public String getDeviceId() { return state.getDeviceId(); }
    public boolean isOnline() { return state.isOnline(); }
    public boolean isStatusOnline() { return state.isStatusOnline(); }
    public boolean isBatteryCamera() { return state.isBatteryCamera(); }
    public boolean isIpc() { return state.isIpc(); }
    public boolean isCharging() { return state.isCharging(); }
    public boolean isBatteryCharging() { return state.isCharging(); }
    public boolean isHibernateEnabled() { return state.isHibernateEnabled(); }
    public boolean isShowNewVersionHint() { return state.isShowNewVersionHint(); }
    public int getTfcardStatus() { return state.getTfcardStatus(); }
    public void setTfcardStatus(int status) { state.setTfcardStatus(status); }
    public String getNetLinkType() { return state.getNetLinkType(); }
    public Integer getBatteryCapacity() { return state.getBatteryCapacity(); }
    public Integer getWifiSignal() { return state.getWifiSignal(); }
    public String getWifiRssi() { return state.getWifiRssi(); }
    public Integer getCellularSignal() { return state.getCellularSignal(); }
    public Integer getCellularRssi() { return state.getCellularRssi(); }
    public String getTimezone() { return state.getTimezone(); }
    public String getSsid() { return state.getSsid(); }
    public String getAliasName() { return state.getAliasName(); }
    public int getIconRes() { return state.getIconRes(); }
    public String getGatewayUrl() { return state.getGatewayUrl(); }
    public int getTfCardStatus() { return state.getTfcardStatus(); }
    public boolean getShowRedDot() { return state.isShowNewVersionHint(); }
    /** Wired (IPC) cameras. */
    public boolean isKSeriesCamera() { return state.isIpc(); }
    /** Battery cameras on the new storage scheme, which share the wired cameras' screens. */
    public boolean isWiredBSeriesCamera() { return !state.isIpc() && state.isCapabilityNewStorage(); }
    /** A dual floodlight has a white light; others are infrared only. */
    public boolean getHasWhiteLight() { return state.isFloodlightDual(); }
    public CloudStorageOrderBean.CloudStorageOrder getCloudStorageOrder() { return state.getCloudStorageOrder(); }
}
