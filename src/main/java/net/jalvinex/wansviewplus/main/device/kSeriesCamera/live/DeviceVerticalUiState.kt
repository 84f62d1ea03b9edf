package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import net.jalvinex.wansviewplus.support.core.device.Camera

/** What the live timeline shows: the camera, live or not, the mode (1 = playback) and the playback position. */
data class DeviceVerticalUiState(
    val currentCamera: Camera,
    val isLive: Boolean = true,
    val mode: Int = 0,
    val playProgress: Long = 0L,
)
