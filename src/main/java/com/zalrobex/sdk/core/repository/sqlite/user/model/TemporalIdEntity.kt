/*
 * Maps a temporal_id row through ORMLite and presents it as a TemporalId, exposing the ulid as the
 * String id, plus the numeric rlp id and the creation time.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.TemporalId
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "temporal_id")
internal class TemporalIdEntity: TemporalId {

    object Field {
        const val ID = "_id"
        const val RLP_ID = "rlp_id"
        const val ULID = "ulid"
        const val CREATION_TIMESTAMP = "creation_timestamp"
    }

    // Numeric row id; the String id of TemporalId is the ulid
    @DatabaseField(columnName = Field.ID, generatedId = true, allowGeneratedIdInsert = true)
    @set:JvmName("setId")
    var rowId: Int = 0

    @DatabaseField(columnName = Field.RLP_ID)
    var idRlp: Int = 0

    @DatabaseField(columnName = Field.ULID)
    var ulid: String = ""

    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    var creationTimestamp: Long = 0L

    /**
     * Built on first access and then cached, so setting creationTimestamp after creationDate has
     * been read does not change the returned date.
     */
    private val lazyCreationDate = lazy {
        WeplanDate(creationTimestamp)
    }

    override val creationDate: WeplanDate
        get() = lazyCreationDate.value

    override val rlpId: Int
        get() = idRlp

    override val id: String
        get() = ulid

}
