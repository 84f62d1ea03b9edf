// Stand-in for the Weplan SDK's base data source of syncable KPI events: keeps the entities in memory.
package com.zalrobex.sdk.core.repository.sqlite.sdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.weplansdk.SyncableSnapshot

abstract class SyncableEventSdkDataOrmLiteDataSource<ENTITY : SyncableEntity<SNAPSHOT>, SNAPSHOT : SyncableSnapshot>(
    context: Context,
    private val createModelInstance: () -> ENTITY
) {
    protected val context: Context = context.applicationContext
    private val entities = mutableListOf<ENTITY>()

    @Synchronized
    fun save(snapshot: SNAPSHOT): ENTITY = createModelInstance().also {
        it.update(snapshot)
        entities.add(it)
    }

    @Synchronized
    fun getData(): List<ENTITY> = entities.toList()

    @Synchronized
    fun deleteData(data: List<ENTITY>) {
        entities.removeAll(data)
    }
}
