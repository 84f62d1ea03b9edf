/*
 * Maps one account_info row through ORMLite, holding login credentials, a creation time and the
 * ids that link the account to a device and a line plan. An instance gets its creation date by
 * being invoked with a WeplanDate. It is then filled by updateCredentials, updateAccountInfo or
 * updateExtra, and each of these overwrites only its own group of columns. The stored Long and Int
 * columns are exposed through the AccountCredentials, AccountExtra and WeplanAccountValidity
 * interfaces.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AccountCredentials
import com.zalrobex.weplansdk.AccountExtra
import com.zalrobex.weplansdk.SdkAccount
import com.zalrobex.weplansdk.WeplanAccountValidity
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "account_info")
internal class AccountInfo
    : AccountCredentials,
    AccountExtra,
    WeplanAccountValidity,
    (String, String, WeplanDate) -> AccountInfo,
    (WeplanDate) -> AccountInfo {

    object Field {
        const val ID = "_id"
        const val USERNAME = "username"
        const val PASSWORD = "password"

        const val CREATION_TIMESTAMP = "creation_timestamp"
        const val ID_WEPLAN_ACCOUNT = "id_weplan_account"
        const val ID_RELATION_WEPLAN_DEVICE = "id_relation_weplan_device"
        const val ID_RELATION_LINE_PLAN = "id_relation_line_plan"
        const val OPT_IN = "opt_in"
    }

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = Field.ID)
    var id: Int = 0

    @DatabaseField(columnName = Field.USERNAME)
    override var username: String? = null
        private set

    @DatabaseField(columnName = Field.PASSWORD)
    override var password: String? = null
        private set

    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    private var creationTimestamp: Long = 0L

    @DatabaseField(columnName = Field.ID_WEPLAN_ACCOUNT)
    override var weplanAccountId: Int = 0
        private set

    @DatabaseField(columnName = Field.ID_RELATION_WEPLAN_DEVICE)
    override var relationWeplanDeviceId: Int = 0
        private set

    @DatabaseField(columnName = Field.ID_RELATION_LINE_PLAN)
    override var relationLinePlanId: Int = 0
        private set

    // Defaults to true, so a row never given account data reads as opted in.
    @DatabaseField(columnName = Field.OPT_IN)
    override var isOptIn: Boolean = true
        private set

    // Rebuilt from the stored millis on every read.
    override val creationDate: WeplanDate
        get() = WeplanDate(creationTimestamp)

    @Deprecated("Do not use. Only remains for database migration retrocompatibility")
    override fun invoke(username: String, password: String, creationDate: WeplanDate): AccountInfo {
        this.username = username
        this.password = password
        creationTimestamp = creationDate.millis
        return this
    }

    // Stamps only the creation time and returns this, leaving credentials and ids untouched.
    override fun invoke(date: WeplanDate): AccountInfo {
        creationTimestamp = date.millis
        return this
    }

    fun updateCredentials(accountInfo: AccountCredentials) {
        username = accountInfo.username
        password = accountInfo.password
    }

    // Takes the link ids from the first active subscription only. With an empty list,
    // relationLinePlanId and relationWeplanDeviceId keep their previous values, while opt-in and
    // the account id still change.
    fun updateAccountInfo(sdkAccount: SdkAccount) {
        isOptIn = sdkAccount.isOptIn
        weplanAccountId = sdkAccount.weplanAccountId
        sdkAccount.activeSdkSubscriptionList.firstOrNull()?.let {
            relationLinePlanId = it.relationLinePlanId
            relationWeplanDeviceId = it.relationWeplanDeviceId
        }
    }

    // Unlike updateAccountInfo, this overwrites all four extra fields from the given source with
    // no condition.
    fun updateExtra(accountExtra: AccountExtra) {
        weplanAccountId = accountExtra.weplanAccountId
        relationLinePlanId = accountExtra.relationLinePlanId
        relationWeplanDeviceId = accountExtra.relationWeplanDeviceId
        isOptIn = accountExtra.isOptIn
    }

}
