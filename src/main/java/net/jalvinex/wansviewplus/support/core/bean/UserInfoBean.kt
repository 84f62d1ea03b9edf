/*
 * Immutable record of a user's account, app, locale and token details and their device list.
 */
package net.jalvinex.wansviewplus.support.core.bean

data class UserInfoBean(
    val username: String,
    val appName: String,
    val appVersion: String,
    val appVendorCode: String,
    val appCountryCode: String,
    val locale: String,
    val localtz: Int,
    val accessToken: String,
    val signToken: String,
    val cloudStorAgreementUrl: String,
    val devices: List<CmdDeviceInfoBean>,
    val orderStatus: Int,
    val node: String = "us",
    val regTime: String
)
