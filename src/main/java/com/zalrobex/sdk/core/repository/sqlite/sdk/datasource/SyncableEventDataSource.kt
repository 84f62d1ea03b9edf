/*
 * Groups the ORMLite-backed data sources for syncable SDK events into one sealed hierarchy. Each
 * nested class fixes an entity type and its matching snapshot type, then hands the base class a
 * lambda that builds an empty entity of that type. Seven nested classes are final and need only a
 * Context to construct. LocationCell and Ping are abstract and add the LatestLocationCellSource
 * and EntityCollector contracts on top of the shared storage behaviour.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SyncableEventSdkDataOrmLiteDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.NetworkDevicesEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SpeedTestEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.weplansdk.Connection
import com.zalrobex.weplansdk.EntityCollector
import com.zalrobex.weplansdk.GlobalThroughputSnapshot
import com.zalrobex.weplansdk.IndoorSnapshot
import com.zalrobex.weplansdk.LatestLocationCellSource
import com.zalrobex.weplansdk.LocationCellResult
import com.zalrobex.weplansdk.LocationCellSnapshot
import com.zalrobex.weplansdk.NetworkDevicesSnapshot
import com.zalrobex.weplansdk.PhoneCallSnapshot
import com.zalrobex.weplansdk.PingSnapshot
import com.zalrobex.weplansdk.SpeedTestSnapshot
import com.zalrobex.weplansdk.SyncableSnapshot
import com.zalrobex.weplansdk.VideoSnapshot
import com.zalrobex.weplansdk.WebSnapshot

/**
 * The bound ENTITY : SyncableEntity<SNAPSHOT> ties each entity to exactly one snapshot type, so a
 * subclass cannot pair, for example, PingEntity with WebSnapshot. Because the class is sealed, its
 * direct subclasses must sit in the same module and package.
 */
sealed class SyncableEventDataSource<ENTITY : SyncableEntity<SNAPSHOT>, SNAPSHOT : SyncableSnapshot>(
    context: Context,
    createModelInstance: () -> ENTITY
) : SyncableEventSdkDataOrmLiteDataSource<ENTITY, SNAPSHOT>(context, createModelInstance) {

    /**
     * Like the other final cases below, this adds no members. Its lambda builds a new
     * GlobalThroughputEntity on every call rather than sharing one instance.
     */
    class GlobalThroughput(
        context: Context
    ) : SyncableEventDataSource<GlobalThroughputEntity, GlobalThroughputSnapshot>(
        context, { GlobalThroughputEntity() }
    )

    class Indoor(
        context: Context
    ) : SyncableEventDataSource<IndoorEntity, IndoorSnapshot>(
        context, { IndoorEntity() }
    )

    class NetworkDevices(
        context: Context
    ) : SyncableEventDataSource<NetworkDevicesEntity, NetworkDevicesSnapshot>(
        context, { NetworkDevicesEntity() }
    )

    class PhoneCall(
        context: Context
    ) : SyncableEventDataSource<PhoneCallEntity, PhoneCallSnapshot>(
        context, { PhoneCallEntity() }
    )

    class Video(
        context: Context
    ) : SyncableEventDataSource<VideoEntity, VideoSnapshot>(
        context, { VideoEntity() }
    )

    class Web(
        context: Context
    ) : SyncableEventDataSource<WebEntity, WebSnapshot>(
        context, { WebEntity() }
    )

    class SpeedTest(
        context: Context
    ) : SyncableEventDataSource<SpeedTestEntity, SpeedTestSnapshot>(
        context, { SpeedTestEntity() }
    )

    /**
     * This class is abstract, so it is usable only through a subclass that supplies getLatest.
     * Storage of LocationCellEntity comes from the base class.
     */
    abstract class LocationCell(
        context: Context
    ) : SyncableEventDataSource<LocationCellEntity, LocationCellSnapshot>(
        context, { LocationCellEntity() }
    ), LatestLocationCellSource {

        // Re-declaring the interface method as abstract forces every concrete LocationCell
        // subclass to implement it. The nullable return type permits a null result.
        abstract override fun getLatest(
            connection: Connection,
            start: Long,
            end: Long,
            threshold: Long,
            key: String
        ): LocationCellResult?
    }

    /**
     * With no body of its own, a subclass must implement whatever EntityCollector<PingEntity>
     * requires that the base class does not already provide.
     */
    abstract class Ping(
        context: Context
    ) : SyncableEventDataSource<PingEntity, PingSnapshot>(
        context, { PingEntity() }
    ), EntityCollector<PingEntity>
}
