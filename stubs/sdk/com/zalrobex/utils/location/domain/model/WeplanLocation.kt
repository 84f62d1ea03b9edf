// Stand-in for the Weplan utils' location model: a location, its settings, results and callbacks.
package com.zalrobex.utils.location.domain.model

import com.zalrobex.utils.date.WeplanDate

interface WeplanLocation {
    val client: String
    val latitude: Double
    val longitude: Double
    val accuracy: Float
    val date: WeplanDate
}

interface WeplanLocationCallback {
    fun onLatestLocationAvailable(location: WeplanLocation?)
}

interface WeplanLocationResultReadable {
    val settings: WeplanLocationSettings
    val lastLocation: WeplanLocation?
    val locationList: List<WeplanLocation>
}

interface WeplanLocationSettings {
    val priority: LocationPriority
    val intervalInMillis: Long
    val minIntervalInMillis: Long
    val maxIntervalInMillis: Long
    val maxEvents: Int
    val expirationDurationInMillis: Long

    fun toJsonString(): String =
        "{\"priority\":\"$priority\",\"interval\":$intervalInMillis,\"minInterval\":$minIntervalInMillis," +
            "\"maxInterval\":$maxIntervalInMillis,\"maxEvents\":$maxEvents,\"expiration\":$expirationDurationInMillis}"

    enum class LocationPriority { HighAccuracy, BalancedPowerAccuracy, LowPower, NoPower }
}
