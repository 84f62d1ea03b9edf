package net.jalvinex.wansviewplus.main.device.add.config

/** One device of the account's device list as the pairing steps read it (child cameras name their master). */
data class CameraListBean(
    val deviceId: String? = null,
    val deviceType: String? = null,
    val masterDeviceId: String? = null,
    val masterDeviceType: String? = null,
)
