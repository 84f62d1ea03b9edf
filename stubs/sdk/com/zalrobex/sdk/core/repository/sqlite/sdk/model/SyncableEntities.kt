// Stand-in for the Weplan SDK's stored KPI event entities: each keeps the snapshot it was filled from.
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.GlobalThroughputSnapshot
import com.zalrobex.weplansdk.IndoorSnapshot
import com.zalrobex.weplansdk.LocationCellSnapshot
import com.zalrobex.weplansdk.NetworkDevicesSnapshot
import com.zalrobex.weplansdk.PhoneCallSnapshot
import com.zalrobex.weplansdk.PingSnapshot
import com.zalrobex.weplansdk.SpeedTestSnapshot
import com.zalrobex.weplansdk.SyncableSnapshot
import com.zalrobex.weplansdk.VideoSnapshot
import com.zalrobex.weplansdk.WebSnapshot

abstract class SyncableEntity<S : SyncableSnapshot> {
    var snapshot: S? = null
        private set

    fun update(snapshot: S) {
        this.snapshot = snapshot
    }
}

class GlobalThroughputEntity : SyncableEntity<GlobalThroughputSnapshot>()
class IndoorEntity : SyncableEntity<IndoorSnapshot>()
class LocationCellEntity : SyncableEntity<LocationCellSnapshot>()
class NetworkDevicesEntity : SyncableEntity<NetworkDevicesSnapshot>()
class PhoneCallEntity : SyncableEntity<PhoneCallSnapshot>()
class PingEntity : SyncableEntity<PingSnapshot>()
class SpeedTestEntity : SyncableEntity<SpeedTestSnapshot>()
class VideoEntity : SyncableEntity<VideoSnapshot>()
class WebEntity : SyncableEntity<WebSnapshot>()
