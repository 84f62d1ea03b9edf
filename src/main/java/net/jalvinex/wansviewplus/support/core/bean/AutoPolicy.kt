/*
 * Serializable policy settings: an enable flag, a lighting duration defaulting to 15, and a
 * nullable list of trigger strings.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class AutoPolicy(
    var enable: Int,
    var lightingDur: Int = 15,
    var triggersOn: List<String>?
) : Serializable {
    companion object {
        const val POLICY_TIMING = "timing"
        const val POLICY_INFRARED = "infrared"
        const val POLICY_ACTION_DETECT = "action-detect"
        const val POLICY_NIGHT_MODE = "night-mode"
    }

}
