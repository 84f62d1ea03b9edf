// Stand-in for the Weplan SDK's KPI snapshot types and the sources that read them.
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface SyncableSnapshot {
    val date: WeplanDate
}

interface GlobalThroughputSnapshot : SyncableSnapshot
interface IndoorSnapshot : SyncableSnapshot
interface LocationCellSnapshot : SyncableSnapshot
interface NetworkDevicesSnapshot : SyncableSnapshot
interface PhoneCallSnapshot : SyncableSnapshot
interface PingSnapshot : SyncableSnapshot
interface SpeedTestSnapshot : SyncableSnapshot
interface VideoSnapshot : SyncableSnapshot
interface WebSnapshot : SyncableSnapshot

enum class Connection { UNKNOWN, WIFI, MOBILE, ROAMING }

interface LocationCellResult {
    val snapshot: LocationCellSnapshot
}

interface LatestLocationCellSource {
    fun getLatest(connection: Connection, start: Long, end: Long, threshold: Long, key: String): LocationCellResult?
}

interface EntityCollector<T> {
    fun collect(): List<T>
}
