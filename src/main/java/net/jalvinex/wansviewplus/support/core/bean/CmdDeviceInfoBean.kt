/*
 * Device id and type, with connection status defaulting to 1.
 */
package net.jalvinex.wansviewplus.support.core.bean

data class CmdDeviceInfoBean(
    val deviceId: String,
    val deviceType: Int,
    val conStatus: Int = 1,
    val conType: Int = 0,
    val is4g: Boolean = false
)
