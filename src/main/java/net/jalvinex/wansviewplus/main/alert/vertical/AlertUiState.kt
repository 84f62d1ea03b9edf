/*
 * Holds the whole alert screen state as one immutable value; a change means copying it with new
 * fields. create looks the device up in the app's device cache. The camera is therefore null for a
 * null id or for an id the cache does not hold.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean
import net.jalvinex.wansviewplus.support.core.device.Camera

/** State of a camera's alert screen: the selected alert and the player around it. */
data class AlertUiState(
    val camera: Camera? = null,
    val selectedAlarm: AlarmBean? = null,
    val toast: StringBuilder? = null,
    val loading: Boolean = false,
    val alarmListLoading: Boolean = false,
    val noMoreData: Boolean = false,
    val fullScreen: Boolean = false,
    val mute: Boolean = true,
    val buffering: Boolean = false,
    val showSnapshot: Boolean = true,
    val snapshot: String? = null,
    val playAndPauseClick: Boolean = false,
    val progress: Float = 0f,
    val imgPath: String? = null,
) {
    /**
     * Another name for selectedAlarm that reads the same field, not a separate value.
     */
    val alarmBean: AlarmBean?
        get() = selectedAlarm

    companion object {
        fun create(deviceId: String?): AlertUiState =
            AlertUiState(camera = deviceId?.let { MainApplication.getInstance().deviceCache.get(it) })
    }
}
