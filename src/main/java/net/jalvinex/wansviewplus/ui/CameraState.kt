/*
 * Holds the displayable state of one camera, identified by the device id it is constructed with.
 * Most values live in Compose `mutableStateOf` holders, so a composable that reads them through
 * the getters recomposes when a setter changes them. The plain `var` fields (gateway URL, IPC
 * flag, battery flag, share flag, icon, cloud order) do not trigger recomposition when they
 * change. `updateFromCamera` is the main entry point: it copies and derives every value from one
 * `Camera` snapshot, and the getters expose the result.
 */
package net.jalvinex.wansviewplus.ui

import android.text.TextUtils
import androidx.compose.runtime.mutableStateOf
import app.cache.TimeZoneFormatter
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary

/**
 * `deviceId` is fixed for the life of the object and serves as the display name when the camera
 * has no alias.
 */
class CameraState(private val deviceId: String) {
    private var gatewayUrl: String? = null
    private var ipc = true
    private var batteryCamera: Boolean = false
    private var shared = false
    private var iconRes = R.mipmap.ic_model_default


    private val online = mutableStateOf(false)
    private val statusOnline = mutableStateOf(false)
    private val aliasName = mutableStateOf("")
    private val netLinkType = mutableStateOf<String?>(null)
    private val wifiRssi = mutableStateOf<String?>(null)
    private val ssid = mutableStateOf<String?>(null)
    private val wifiSignal = mutableStateOf<Int?>(null)
    private val cellularRssi = mutableStateOf<Int?>(null)
    private val cellularSignal = mutableStateOf<Int?>(null)
    private val charging = mutableStateOf(false)
    private val batteryCapacity = mutableStateOf<Int?>(null)
    private val showNewVersionHint = mutableStateOf(false)
    /**
     * Starts at 1, the same value `updateFromCamera` falls back to when the camera has no TF card
     * config.
     */
    private val tfcardStatus = mutableStateOf(1)
    private val timezone = mutableStateOf<String?>(null)

    private val motionDetected = mutableStateOf(false)
    private val localStorageEnabled = mutableStateOf(false)
    /**
     * Starts as true, but `updateFromCamera` overwrites it with false whenever `hibernateConfig`
     * is null.
     */
    private val hibernateEnabled = mutableStateOf(true)

    private val floodlightDual = mutableStateOf(false)
    private val wlanOnline = mutableStateOf(false)

    private val capabilityNewStorage = mutableStateOf(false)

    /**
     * Only ever assigned when a matching order is found, never reset to null, so an order matched
     * by an earlier update stays in place if a later update finds none.
     */
    private var cloudStorageOrder : CloudStorageOrderBean.CloudStorageOrder ?=  null

    fun setAliasName(aliasName: String) {
        this.aliasName.value = aliasName
    }

    fun setBatteryCapacity(batteryCapacity: Int?) {
        this.batteryCapacity.value = batteryCapacity
    }

    fun setCellularRssi(cellularRssi: Int?) {
        this.cellularRssi.value = cellularRssi
    }

    fun setCellularSignal(cellularSignal: Int?) {
        this.cellularSignal.value = cellularSignal
    }

    fun setCharging(charging: Boolean) {
        this.charging.value = charging
    }

    fun setOnline(online: Boolean) {
        this.online.value = online
    }

    fun setLocalStorageEnabled(localStorageEnabled: Boolean) {
        this.localStorageEnabled.value = localStorageEnabled
    }

    fun setMotionDetected(motionDetected: Boolean) {
        this.motionDetected.value = motionDetected
    }

    fun setNetLinkType(netLinkType: String?) {
        this.netLinkType.value = netLinkType
    }

    fun setShowNewVersionHint(showNewVersionHint: Boolean) {
        this.showNewVersionHint.value = showNewVersionHint
    }

    fun setHibernateEnabled(hibernateEnabled: Boolean) {
        this.hibernateEnabled.value = hibernateEnabled
    }

    fun setStatusOnline(statusOnline: Boolean) {
        this.statusOnline.value = statusOnline
    }

    fun setWifiSignal(wifiSignal: Int?) {
        this.wifiSignal.value = wifiSignal
    }

    fun setSsid(ssid: String?) {
        this.ssid.value = ssid
    }

    fun setFloodlightDual(floodlightDual: Boolean) {
        this.floodlightDual.value = floodlightDual
    }

    fun setCapabilityNewStorage(isSupport: Boolean) {
        this.capabilityNewStorage.value = isSupport
    }

    fun setTfcardStatus(tfcardStatus: Int) {
        this.tfcardStatus.value = tfcardStatus
    }

    fun setWlanOnline(wlanOnline: Boolean) {
        this.wlanOnline.value = wlanOnline
    }

    fun setWifiRssi(wifiRssi: String?) {
        this.wifiRssi.value = wifiRssi
    }


    fun setTimezone(timezone: String?) {
        this.timezone.value = timezone
    }

    /**
     * 依据`Camera`实例刷新状态数据
     */
    fun updateFromCamera(camera: Camera) {
        // Several fields are assigned directly rather than through setters because they are plain
        // fields, not Compose state.
        gatewayUrl = camera.gatewayUrl
        ipc = camera.isIPC
        setOnline(!camera.isOffline)
        // True only when `onlineStatus` is exactly 2. This is tracked separately from `online`,
        // which is derived from `isOffline`.
        setStatusOnline(camera.onlineStatus == 2)
        shared = camera.isShare
        // A null alias falls back to the device id, so the name is never null.
        setAliasName(camera.aliasName ?: deviceId)
        iconRes = DeviceInfoDictionary.getIconByType(camera.prodName, camera.deviceMode, camera.vendorCode)

        // 网络配置
        setNetLinkType(camera.networkConfig?.netLinkType)
        setSsid(camera.networkConfig?.ssid)
        setWifiRssi(camera.networkConfig?.wifiRssi)
        setCellularRssi(camera.networkConfig?.cellularRssi)
        // When `networkConfig` is null, every network value becomes null, including this converted
        // signal.
        setWifiSignal(camera.networkConfig?.wifiSignal?.toInt())
        setCellularSignal(camera.networkConfig?.cellularSignal)

        batteryCamera = camera.isBatteryCamera
        setCharging(camera.isCharging)
        // This must run after `setCharging`, because `isCharging()` reads the value just stored.
        // While charging, capacity is hidden (null) unless `showChargingCapacity` equals "1". For
        // example, charging with flag "0" gives null, while not charging always passes
        // `batteryCapacity` through.
        setBatteryCapacity(if (isCharging() && !TextUtils.equals("1", camera.capability.showChargingCapacity)) {
            null
        } else {
            camera.batteryCapacity
        })
        setShowNewVersionHint(camera.showNewVersionHint())
        // A null TF card config maps to status 1.
        setTfcardStatus(camera.tfcardConfig?.status ?: 1)

        // On new-timezone cameras, `tzDistrict` is preferred and `tzName` is used only when it is
        // null, and the result is passed through `TimeZoneFormatter`. Other cameras store the raw
        // `tzName`.
        val timezoneTz = if (camera.isSupportNewtz) {
            TimeZoneFormatter.format(camera.timeConfig?.tzDistrict ?: camera.timeConfig?.tzName)
        } else {
            camera.timeConfig?.tzName
        }
        setTimezone(timezoneTz)

        //移动侦测
        setMotionDetected(if (camera.isIPC) {
            // IPC cameras compare the move-monitor flag as the integer 1.
            camera.moveMonitorConfig?.enable == 1
        } else {
            // Non-IPC cameras without new-storage support read the action-detect flag, compared as
            // the string "1". Those with new-storage support use the integer move-monitor flag, as
            // IPC cameras do.
            if (!camera.capability.isSupportNewStorage) {
                camera.actionDetectConfig?.enable == "1"
            } else {
                camera.moveMonitorConfig?.enable == 1
            }
        })

        // 本地存储配置
        setLocalStorageEnabled(camera.localStorConfig?.getEnable() == "1")

        // 休眠相关配置
        setHibernateEnabled(camera.hibernateConfig?.enable() == true)
        setFloodlightDual(camera.isSupportFloodlightDual)

        // Requires both that the camera is online and that `wlanOnlineSet` equals 1.
        setWlanOnline(camera.isOnline && camera.capability?.wlanOnlineSet == 1)

        // IPC cameras always report new-storage capability. Non-IPC cameras use the capability
        // flag, or false when it is null.
        setCapabilityNewStorage(if (!camera.isIPC) {
            camera.capability?.isSupportNewStorage ?: false
        } else {
            true
        })

        // 匹配云存储服务订单
        val bean = MainApplication.instance.getAnalyticsHelper()?.getCloudStorageOrderBean()
        // If the helper, the bean, or its order list is null, `cloudStorageOrder` is left
        // unchanged.
        if (bean != null) {
            val orders = bean.orders
            if (orders != null) {
                for (o in orders) {
                    for (d in o.devices) {
                        if (d.did == camera.deviceId) {
                            cloudStorageOrder = o;
                            // `break` leaves only the inner device loop, so the scan continues
                            // through the remaining orders. The last order that lists this device
                            // wins.
                            break
                        }
                    }
                }
            }
        }

    }

    fun getAliasName(): String {
        return aliasName.value
    }

    fun getIconRes(): Int {
        // Stays the default model icon until `updateFromCamera` resolves it from product name,
        // device mode and vendor code.
        return iconRes
    }

    fun getBatteryCapacity(): Int? {
        return batteryCapacity.value
    }

    fun getCellularRssi(): Int? {
        return cellularRssi.value
    }

    fun getCellularSignal(): Int? {
        return cellularSignal.value
    }

    fun getDeviceId(): String {
        return deviceId
    }

    /**
     * Null until `updateFromCamera` has run, and it may also be null on the camera itself.
     */
    fun getGatewayUrl(): String? {
        return gatewayUrl
    }

    fun isLocalStorageEnabled(): Boolean {
        return localStorageEnabled.value
    }

    fun isMotionDetected(): Boolean {
        return motionDetected.value
    }

    fun getNetLinkType(): String? {
        return netLinkType.value
    }

    fun isShowNewVersionHint(): Boolean {
        return showNewVersionHint.value
    }

    fun isHibernateEnabled(): Boolean {
        return hibernateEnabled.value
    }

    /**
     * May return an order matched during an earlier update; see the field comment.
     */
    fun getCloudStorageOrder(): CloudStorageOrderBean.CloudStorageOrder? {
        return cloudStorageOrder
    }


    fun getWifiSignal(): Int? {
        return wifiSignal.value
    }

    fun getSsid(): String? {
        return ssid.value
    }

    fun getTfcardStatus(): Int {
        return tfcardStatus.value
    }

    fun getTimezone(): String? {
        return timezone.value
    }

    fun getWifiRssi(): String? {
        return wifiRssi.value
    }

    fun isBatteryCamera(): Boolean {
        return batteryCamera
    }

    /**
     * `updateFromCamera` also reads this to decide whether battery capacity is hidden.
     */
    fun isCharging(): Boolean {
        return charging.value
    }

    fun isOnline(): Boolean {
        return online.value
    }

    fun isIpc(): Boolean {
        return ipc
    }

    /**
     * Not interchangeable with `isOnline()`: the two come from different camera fields and can
     * disagree.
     */
    fun isStatusOnline(): Boolean {
        return statusOnline.value
    }

    fun isFloodlightDual(): Boolean {
        return floodlightDual.value
    }

    fun isCapabilityNewStorage(): Boolean {
        return capabilityNewStorage.value
    }

    /**
     * Because the value is derived, it is false whenever the camera is offline, even if the
     * capability is set.
     */
    fun isWlanOnline(): Boolean {
        return wlanOnline.value
    }
}
