/*
 * Persists an expirable access token in the access_token table through ORMLite, linked by a
 * foreign key to one account_info row. A token is attached to its account by invoking it with an
 * AccountInfo, filled from another ExpirableToken by updateToken, and read back through the
 * ExpirableToken properties, with the expiry held as a millisecond Long.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.ExpirableToken
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "access_token")
internal class AccessToken: ExpirableToken, (AccountInfo) -> AccessToken {

    object Field {
        const val ID = "_id"
        const val ID_ACCOUNT_INFO = "id_account_info"
        const val TOKEN = "token"
        const val REFRESH_TOKEN = "refresh_token"
        const val EXPIRE_TIME = "expire_time"
        const val TYPE = "type"
    }

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = Field.ID)
    var id: Int = 0
        private set

    /**
     * The column is NOT NULL and ORMLite stores only the account's id in it, so invoke must set an
     * account before the row is inserted.
     */
    @DatabaseField(columnName = Field.ID_ACCOUNT_INFO, canBeNull = false, foreign = true)
    private var accountInfo: AccountInfo? = null

    @DatabaseField(columnName = Field.TOKEN)
    override var token: String? = null
        private set

    @DatabaseField(columnName = Field.REFRESH_TOKEN)
    override var refreshToken: String? = null
        private set

    @DatabaseField(columnName = Field.EXPIRE_TIME)
    private var expireTimeInMillis: Long = 0L

    @DatabaseField(columnName = Field.TYPE)
    override var type: String? = null
        private set

    /**
     * Built anew from the stored millis on each read; a token never passed to updateToken reports
     * WeplanDate(0).
     */
    override val expireTime: WeplanDate
        get() = WeplanDate(expireTimeInMillis)

    /**
     * Returns this, so creation and linking chain as in AccessToken()(account).
     */
    override fun invoke(accountInfo: AccountInfo): AccessToken {
        this.accountInfo = accountInfo
        return this
    }

    /**
     * Overwrites all four token values at once; the account link and row id stay unchanged.
     */
    fun updateToken(accessToken: ExpirableToken) {
        token = accessToken.token
        refreshToken = accessToken.refreshToken
        expireTimeInMillis = accessToken.expireTime.millis
        type = accessToken.type
    }
}
