package net.jalvinex.wansviewplus.main.device.add.bluetooth

import app.ble.BleUuids
import java.util.UUID

/** GATT service and characteristics of the camera's pairing peripheral. */
object GattUuids {
    fun serviceUuid(): UUID = BleUuids.serviceUuid
    fun writeCharacteristicUuid(): UUID = BleUuids.writeUuid
    fun notifyCharacteristicUuid(): UUID = BleUuids.notifyUuid
}
