/*
 * Models the settings screen's state as idle, unknown, or a camera state paired with its settings
 * state.
 */
package net.jalvinex.wansviewplus.ui

sealed interface CameraSettingItem {
    object CameraSettingIdle : CameraSettingItem
    data class CameraSetting(
        val cameraBaseInfo: CameraState,
        val cameraSettingConfig: CameraSettingsState,
    ) : CameraSettingItem

    object CameraSettingUnknown : CameraSettingItem
}
