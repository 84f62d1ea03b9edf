/*
 * Serializable holder pairing a nullable BluetoothDevice with its vendor, product name and device
 * id.
 */
package net.jalvinex.wansviewplus.main.device.add.bluetooth

import android.bluetooth.BluetoothDevice
import java.io.Serializable

class MyBluetoothDevice : Serializable {
    var device: BluetoothDevice? = null
    var v = 0
    var vendor = ""
    var prodName = ""
    var deviceId = ""
}
