/*
 * Holds the fixed UUIDs of the GATT service and of its write and notify characteristics, which
 * BleGattManager looks up after service discovery.
 */
package app.ble

import java.util.UUID

object BleUuids {
     val serviceUuid: UUID = UUID.fromString("0000fac1-0000-1000-8000-00805f9b34fb")
     val writeUuid: UUID = UUID.fromString("0000fac2-0000-1000-8000-00805f9b34fb")
     val notifyUuid: UUID = UUID.fromString("0000fac3-0000-1000-8000-00805f9b34fb")
}
