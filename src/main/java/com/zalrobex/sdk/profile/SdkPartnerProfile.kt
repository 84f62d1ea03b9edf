package com.zalrobex.sdk.profile

/**
 * Static settings of the partner SDK profile.
 */
internal object SdkPartnerProfile {
    val profileName: String = "partnersDefault"

    /**
     * Raw ISO Country List, comma-delimited (ie: "BO,US,ES")
     */
    private val limitedCountryISOList: String = ""

    /**
     * Whether to enable or disable [limitedCountryISOList]
     */
    val isCountryIsoListEnabled: Boolean = false

    /**
     * Resolves to Start.
     */
    private val defaultPartnerNotification: PartnerNotification = PartnerNotification.get("start")

    /**
     *  Enable/Disable Anonymous mode
     */
    val isAnonymousLocalModeEnabled: Boolean = false

    /**
     *  Enable/Disable Location less SDK Init
     */
    val isLocationLessInitEnabled: Boolean = false

    /**
     * An empty list string yields [""], one empty entry, not an empty list. "BO,US" yields ["BO",
     * "US"].
     */
    val limitedCountryIsoList: List<String> get() = limitedCountryISOList.split(",")
    val defaultNotification: PartnerNotification get() = defaultPartnerNotification
}
