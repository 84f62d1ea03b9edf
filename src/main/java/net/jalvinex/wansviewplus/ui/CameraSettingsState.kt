/*
 * Holds Compose-observable flags that decide which camera setting entries apply, grouped by
 * derived states that turn true when any flag in their group is set. All flags start false until
 * applyCamera fills them from a Camera, using the account preferences and the cloud storage orders
 * held by the application. For a shared camera (isShare true), sharedFlag is the only flag that
 * applyCamera sets to true.
 */
package net.jalvinex.wansviewplus.ui

import app.cache.SigninManager
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil
import java.util.Locale

class CameraSettingsState {
    /**
     * derivedStateOf runs its lambda only when read, so it may use properties declared after it,
     * and it recomputes when any of them changes.
     */
    val anySettingActive: Boolean by derivedStateOf {
        this.onOffSwitch || this.notShareAccess || this.notShareStatus || this.localAccess || this.privateProtocol || this.floodlightAvailable
    }
    var onOffSwitch by mutableStateOf(false)
    var notShareAccess by mutableStateOf(false)
    var notShareStatus by mutableStateOf(false)
    var localAccess by mutableStateOf(false)
    var privateProtocol by mutableStateOf(false)
    var floodlightAvailable by mutableStateOf(false)
    val anyOtherSetting: Boolean by derivedStateOf {
        this.newStorage || this.cloudAccess || this.cloudInService || this.tfCardTab || this.floodlightDualOrNight || this.defaultHidden || this.soundDetect
    }
    var newStorage by mutableStateOf(false)
    var cloudAccess by mutableStateOf(false)
    var cloudInService by mutableStateOf(false)
    var tfCardTab by mutableStateOf(false)
    var floodlightDualOrNight by mutableStateOf(false)
    var defaultHidden by mutableStateOf(false)
    var soundDetect by mutableStateOf(false)
    /**
     * Mirrors manualNight alone.
     */
    val manualNightState: Boolean by derivedStateOf {
        this.manualNight
    }
    var manualNight by mutableStateOf(false)
    val anyConnectionSetting: Boolean by derivedStateOf {
        this.singleCameraFlag || this.cellularCamera || this.deprecatedFlag || this.notSharedView
    }
    var singleCameraFlag by mutableStateOf(false)
    var cellularCamera by mutableStateOf(false)
    var deprecatedFlag by mutableStateOf(false)
    var notSharedView by mutableStateOf(false)
    /**
     * Belongs to no derived group.
     */
    var sharedFlag by mutableStateOf(false)

    /**
     * Overwrites every flag on each call, so a second camera leaves nothing over from the first.
     */
    fun applyCamera(camera: Camera) {
        notShareAccess = !camera.isShare
        notShareStatus = !camera.isShare

        cloudAccess = !camera.isShare
        notSharedView = !camera.isShare
        sharedFlag = camera.isShare

        // An own IPC on a non-CN server gives true; the same camera on a CN server gives false.
        floodlightAvailable = !camera.isShare && (camera.isSingleCamera || camera.isIPC)
                && !ServiceConfig.isCnServer()
        // The account must have cloud storage and one of its orders must cover this device
        cloudInService = if (!camera.isShare) {
            // The preference key is built from the logged-in username and defaults to false when
            // missing.
            val hasCloud = SPUtil
                .getInstance(MainApplication.getInstance(), "ACCOUNT")
                .get(
                    "ACCOUNT_HAS_CLOUD_${SigninManager.getInstance().getLoginUsername()}",
                    false
                ) as Boolean
            // A null orders list gives false through the elvis, as does a list in which no order
            // holds this deviceId.
            hasCloud && camera.isCloudInService
                    && MainApplication.getInstance().getAnalyticsHelper().getCloudStorageOrderBean().orders?.any { (it.devices.any { it.did == camera.deviceId }) } ?: false
        } else false

        singleCameraFlag = !camera.isShare && (camera.isSingleCamera || camera.isIPC)
        cellularCamera = !camera.isShare && camera.is4GCamera()
        tfCardTab = !camera.isShare && (camera.isSingleCamera || camera.isIPC)
                && camera.isShowTfCardTab
        // An own camera with manual night and floodlight support but no dual floodlight sets
        // manualNight and clears floodlightDualOrNight; with dual support the two flip.
        manualNight = !camera.isShare && camera.capability.isSupportManualNight
                && camera.isSupportFloodlight && !camera.isSupportFloodlightDual
        floodlightDualOrNight = !camera.isShare
                && (camera.isSupportFloodlightDual || (camera.capability.isSupportManualNight && !camera.isSupportFloodlight))
        localAccess = if (!camera.isShare) {
            // A null networkConfig or netLinkType compares unequal to "cellular", so the
            // capability check still runs.
            if (camera.networkConfig?.netLinkType?.lowercase(Locale.getDefault()) != "cellular") {
                camera.capability?.onvif == 1 || camera.capability?.localRtsp == 1
            } else {
                false
            }
        } else {
            false
        }
        privateProtocol = if (!camera.isShare) {
            // An IPC counts privateBase only; other cameras also accept privateRegion.
            if (camera.isIPC) {
                camera.capability?.privateBase == "1"
            } else {
                camera.capability?.privateBase == "1" || camera.capability?.privateRegion == "1"
            }
        } else {
            false
        }
        // For an IPC this needs privateBase other than "1", so onOffSwitch and privateProtocol are
        // never both true.
        onOffSwitch = if (!camera.isShare && camera.isIPC) {
            (camera.capability?.privateBase != "1") && camera.supportOnOff()
        } else {
            false
        }
        soundDetect = !camera.isShare && camera.isSupportSoundDetect
        // Both are cleared on every call, so anyOtherSetting and anyConnectionSetting never rest
        // on them.
        defaultHidden = false
        deprecatedFlag = false
        newStorage = if (!camera.isShare) {
            camera.isIPC
                    || camera.deviceType == 6
                    || camera.deviceType == 5
                    || camera.capability.isSupportNewStorage
        } else {
            false
        }
    }
}
