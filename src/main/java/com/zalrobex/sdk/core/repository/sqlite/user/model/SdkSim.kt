/*
 * Stores a SIM's identity, operator data and coverage state in the sdk_sim table through ORMLite,
 * together with the account, device and line-plan ids it belongs to. A new row is filled by
 * invoking the object with a SimInfo, which copies each value the row keeps. Narrow update methods
 * then change coverage, subscription id or carrier name alone. Coverage is kept as the Int value
 * of CoverageType and turned back into the enum on read, and the creation time is kept as millis.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CoverageType
import com.zalrobex.weplansdk.SimInfo
import com.zalrobex.weplansdk.SdkSimSettings
import com.zalrobex.weplansdk.SubscriptionCoverage
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "sdk_sim")
internal class SdkSim
    : SimInfo,
    (SimInfo) -> SdkSim {

    object Field {
        const val ID = "_id"
        const val ID_WEPLAN_ACCOUNT = "id_weplan_account"
        const val ID_RELATION_WEPLAN_DEVICE = "id_relation_weplan_device"
        const val ID_RELATION_LINE_PLAN = "id_relation_line_plan"

        const val CREATION_TIMESTAMP = "creation_timestamp"
        const val MCC = "mcc"
        const val MNC = "mnc"
        const val COUNTRY_ISO = "country_iso"
        const val CARRIER_NAME = "carrier_name"
        const val DISPLAY_NAME = "display_name"
        const val ICC_ID = "icc_id"
        const val SUBSCRIBER_ID = "subscriber_id"
        const val SUBSCRIPTION_ID = "subscription_id"

        const val NETWORK_COVERAGE = "network_coverage"
        const val CELL_COVERAGE = "cell_coverage"
    }

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = Field.ID)
    var id: Int = 0

    @DatabaseField(columnName = Field.ID_WEPLAN_ACCOUNT)
    override var weplanAccountId: Int = 0
        private set

    @DatabaseField(columnName = Field.ID_RELATION_WEPLAN_DEVICE)
    override var relationWeplanDeviceId: Int = 0
        private set

    @DatabaseField(columnName = Field.ID_RELATION_LINE_PLAN)
    override var relationLinePlanId: Int = 0
        private set

    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    private var creationTimestamp: Long = 0L

    @DatabaseField(columnName = Field.MCC)
    override var mcc: Int = 0
        private set

    @DatabaseField(columnName = Field.MNC)
    override var mnc: Int = 0
        private set

    @DatabaseField(columnName = Field.COUNTRY_ISO)
    override var countryIso: String = ""
        private set

    @DatabaseField(columnName = Field.CARRIER_NAME)
    override var carrierName: String = ""
        private set

    @DatabaseField(columnName = Field.DISPLAY_NAME)
    override var displayName: String = ""
        private set

    @DatabaseField(columnName = Field.ICC_ID)
    override var iccId: String = ""
        private set

    @DatabaseField(columnName = Field.SUBSCRIBER_ID)
    private var subscriberId: String = ""

    // Holds -1 until invoke or updateSubscriptionId writes a value.
    @DatabaseField(columnName = Field.SUBSCRIPTION_ID)
    override var subscriptionId: Int = -1
        private set

    // Both coverage columns start with the stored value of COVERAGE_UNKNOWN until invoke or
    // updateSubscriptionCoverageInfo writes them.
    @DatabaseField(columnName = Field.NETWORK_COVERAGE)
    private var networkCoverageValue: Int = CoverageType.COVERAGE_UNKNOWN.value

    @DatabaseField(columnName = Field.CELL_COVERAGE)
    private var cellCoverageValue: Int = CoverageType.COVERAGE_UNKNOWN.value

    override val creationDate: WeplanDate
        get() = WeplanDate(creationTimestamp)

    // Converted from the stored Int by CoverageType.fromValue on each read; networkCoverage below
    // works the same way.
    override val cellCoverage: CoverageType
        get() = CoverageType.fromValue(cellCoverageValue)

    override val networkCoverage: CoverageType
        get() = CoverageType.fromValue(networkCoverageValue)

    // Not stored in the row: every SdkSim returns whatever SdkSimSettings.Provider.Default reports
    // at read time.
    override val isOptIn: Boolean
        get() = SdkSimSettings.Provider.Default.isOptIn

    // Copies every stored SimInfo value but leaves the row id unchanged, then returns this;
    // isOptIn is not copied because this class has no column for it.
    override fun invoke(sim: SimInfo): SdkSim {
        weplanAccountId = sim.weplanAccountId
        relationLinePlanId = sim.relationLinePlanId
        relationWeplanDeviceId = sim.relationWeplanDeviceId

        // The date is flattened to millis here and rebuilt by creationDate.
        creationTimestamp = sim.creationDate.millis
        mcc = sim.mcc
        mnc = sim.mnc
        countryIso = sim.countryIso

        carrierName = sim.carrierName
        displayName = sim.displayName
        iccId = sim.iccId
        subscriptionId = sim.subscriptionId

        // Enums are stored as their Int value so they can be turned back through fromValue.
        networkCoverageValue = sim.networkCoverage.value
        cellCoverageValue = sim.cellCoverage.value
        return this
    }

    // Changes only the two coverage columns; identity and operator fields stay as they were.
    fun updateSubscriptionCoverageInfo(subscriptionCoverage: SubscriptionCoverage) {
        networkCoverageValue = subscriptionCoverage.networkCoverage.value
        cellCoverageValue = subscriptionCoverage.cellCoverage.value
    }

    // Because the setters are private, this and updateCarrierName are the only ways to change a
    // single identity field after invoke, and each touches no other column.
    fun updateSubscriptionId(subscriptionId: Int) {
        this.subscriptionId = subscriptionId
    }

    fun updateCarrierName(carrierName: String) {
        this.carrierName = carrierName
    }
}
