// Stand-in for the Weplan SDK's account, user, SIM and preference types.
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface AccountCredentials {
    val username: String?
    val password: String?
}

interface AccountExtra {
    val weplanAccountId: Int
    val relationWeplanDeviceId: Int
    val relationLinePlanId: Int
    val isOptIn: Boolean
}

interface WeplanAccountValidity {
    val creationDate: WeplanDate
}

interface SdkAccount {
    val isOptIn: Boolean
    val weplanAccountId: Int
    val activeSdkSubscriptionList: List<Subscription>

    interface Subscription {
        val relationLinePlanId: Int
        val relationWeplanDeviceId: Int
    }
}

interface ExpirableToken {
    val token: String?
    val refreshToken: String?
    val type: String?
    val expireTime: WeplanDate
}

interface TemporalId {
    val id: String
    val rlpId: Int
    val creationDate: WeplanDate
}

interface Gender {
    val value: Int

    enum class Default(override val value: Int) : Gender { Unknown(0), Male(1), Female(2), Other(3) }

    companion object {
        fun fromValue(value: Int): Gender = Default.values().firstOrNull { it.value == value } ?: Default.Unknown
    }
}

interface AgeRange {
    val value: Int

    enum class Default(override val value: Int) : AgeRange { Unknown(0), Under18(1), From18To24(2), From25To34(3), From35To44(4), From45To54(5), Over54(6) }

    companion object {
        fun fromValue(value: Int): AgeRange = Default.values().firstOrNull { it.value == value } ?: Default.Unknown
    }
}

interface UserInfo {
    val gender: Gender
    val ageRange: AgeRange
    val ageBirth: Int
}

interface UserInfoSource : UserInfo {
    fun hasBeenSent(): Boolean

    fun updateSyncStatus(sync: Boolean)

    fun update(gender: Gender, ageRange: AgeRange, birthday: Int)
}

enum class CoverageType(val value: Int) {
    COVERAGE_UNKNOWN(-1), COVERAGE_OFF(0), COVERAGE_ON(1), COVERAGE_LIMITED(2);

    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: COVERAGE_UNKNOWN
    }
}

interface SubscriptionCoverage {
    val networkCoverage: CoverageType
    val cellCoverage: CoverageType
}

interface SimInfo : AccountExtra, WeplanAccountValidity, SubscriptionCoverage {
    val mcc: Int
    val mnc: Int
    val countryIso: String
    val carrierName: String
    val displayName: String
    val iccId: String
    val subscriptionId: Int
}

interface SdkSimSettings {
    val isOptIn: Boolean

    object Provider {
        val Default: SdkSimSettings = object : SdkSimSettings {
            override val isOptIn = true
        }
    }
}

interface PreferencesManager {
    fun getStringPreference(key: String, default: String): String

    fun saveStringPreference(key: String, value: String)
}

interface AppStatsSettings {
    fun getDataMaxDays(): Int

    fun getUsageMaxDays(): Int

    fun getUsageMaxWeeks(): Int

    fun getUsageMaxMonths(): Int

    fun shouldGetFineGrainData(): Boolean

    object Empty : AppStatsSettings {
        override fun getDataMaxDays() = 0

        override fun getUsageMaxDays() = 0

        override fun getUsageMaxWeeks() = 0

        override fun getUsageMaxMonths() = 0

        override fun shouldGetFineGrainData() = false
    }
}

interface AppStatsDateRepository {
    val settings: AppStatsSettings
    val dataDaily: WeplanDate
    val usageDaily: WeplanDate
    val usageWeekly: WeplanDate
    val usageMonthly: WeplanDate

    fun saveDates(dataDaily: WeplanDate, usageDaily: WeplanDate, usageWeekly: WeplanDate, usageMonthly: WeplanDate)

    fun saveSettings(settings: AppStatsSettings)
}
