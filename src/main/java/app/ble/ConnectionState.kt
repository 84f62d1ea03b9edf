/*
 * Connection lifecycle published by BleGattManager: Connecting on connect(), Connected with the
 * device after discovery, Disconnected when Bluetooth is off, the deadline passes or retries run
 * out, and Idle after stop().
 */
package app.ble

import net.jalvinex.wansviewplus.main.device.add.bluetooth.MyBluetoothDevice

sealed class ConnectionState {
    class Connected(val device: MyBluetoothDevice) : ConnectionState()
    object Disconnected : ConnectionState()
    object Connecting : ConnectionState()  // 连接中

    object Idle : ConnectionState()
}
