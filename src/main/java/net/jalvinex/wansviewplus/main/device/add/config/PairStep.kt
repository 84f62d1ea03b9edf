/*
 * Names the pairing steps, from checking the token through to pairing complete.
 */
package net.jalvinex.wansviewplus.main.device.add.config

enum class PairStep{
    CheckToken,
    DeviceList,
    DeviceUrl,
    DeviceInfo,
    DeviceOnline,
    CameraList,
    PairComplete
}
