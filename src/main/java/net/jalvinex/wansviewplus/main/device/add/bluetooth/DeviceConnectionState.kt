package net.jalvinex.wansviewplus.main.device.add.bluetooth

/** Link state of the camera being paired over Bluetooth. */
sealed class DeviceConnectionState {
    class Connected(val device: MyBluetoothDevice) : DeviceConnectionState()
    object Connecting : DeviceConnectionState()
    object Disconnected : DeviceConnectionState()

    /** After stopServe(); not a failure. */
    object Idle : DeviceConnectionState()
}
