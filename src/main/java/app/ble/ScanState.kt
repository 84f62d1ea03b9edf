/*
 * Models the stages and results of a device scan as a closed set of states. Found carries the
 * devices in a map keyed by string, and ScanError keeps its message private, so code outside the
 * class cannot read it.
 */
package app.ble

import net.jalvinex.wansviewplus.main.device.add.bluetooth.MyBluetoothDevice

sealed class ScanState {
    object Idle : ScanState()
    object Scanning : ScanState()
    object Started : ScanState()
    object Stopped : ScanState()
    object Cancelled : ScanState()
    class Found(val scanResults:  Map<String, MyBluetoothDevice>) : ScanState()
    class ScanError(private val message: String) : ScanState()
}
