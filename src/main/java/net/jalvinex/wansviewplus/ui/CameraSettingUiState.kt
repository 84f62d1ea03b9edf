package net.jalvinex.wansviewplus.ui

/** The settings screen's state: loading, unknown device, or the device's info and setting switches. */
sealed interface CameraSettingUiState {
    object CameraSettingIdle : CameraSettingUiState

    object CameraSettingUnknown : CameraSettingUiState

    sealed interface CameraSettingsData : CameraSettingUiState {
        val cameraBaseInfo: CameraBaseInfo
        val cameraSettingConfig: CameraSettings
    }

    data class CameraSetting(
        override val cameraBaseInfo: CameraBaseInfo,
        override val cameraSettingConfig: CameraSettings
    ) : CameraSettingsData
}

/** The setting switches shown for a camera. */
typealias CameraSettings = CameraSettingsState
