/*
 * Outcome of the Wi-Fi configuration command as published by BleGattManager: Sending when queued
 * or after stop(), then Success or Failed from the command callback.
 */
package app.ble

sealed class CmdState {
    object Sending : CmdState()  // 待发送
    object Success : CmdState()   // 发送成功
    object Failed : CmdState()     // 发送失败
}
