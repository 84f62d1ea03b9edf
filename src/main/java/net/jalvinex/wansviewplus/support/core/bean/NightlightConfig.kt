/*
 * Serializable night light settings; isToggle maps the string state to a Boolean, and default()
 * builds an off configuration.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class NightlightConfig(
    var state: String? = "off",
    var workMode: String? = "timing",
    var brightness: Int = 50,
    var timings: MutableList<Timings>?
) : Serializable {
    /**
     * Only the exact string "on" reads as true, so null or any other value reads as false.
     */
    var isToggle: Boolean
        get() = state == "on"
        set(value) {
            state = if(value) "on" else "off"
        }

    companion object {
        fun default(): NightlightConfig {
            return NightlightConfig(
                state = "off",
                workMode = "timing",
                brightness = 50,
                timings = arrayListOf(Timings.defaultLight())
            )
        }
    }
}
