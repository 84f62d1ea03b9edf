package net.jalvinex.wansviewplus.main.device.add.bluetooth

/** Outcome of the Wi-Fi settings sent over GATT: Idle while queued, then Success or Failure. */
sealed class CmdState {
    object Idle : CmdState()
    object Success : CmdState()
    object Failure : CmdState()
}
