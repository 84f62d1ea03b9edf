/*
 * Holds flood light settings: an on/off toggle kept as text, a brightness level, an optional
 * automatic policy and numbered time policies, with helpers that read these as booleans.
 */
package net.jalvinex.wansviewplus.support.core.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class FloodLightConfig(     toggle: String = "off",
                                   brightness: Int = 0,
                                   var autoPolicy: AutoPolicy? = null,
                                   var timePolicies: List<FloodLightTimePolicies>? = null
) : Serializable {
    /**
     * Only "on" counts as on for isToggle, and setToggle writes either "on" or "off".
     */
    var toggle = toggle

    // Clamped to 1..100 on read
    var brightness: Int = brightness
        get() {
            // The backing field keeps the raw value, so 0 reads as 1 and 150 reads as 100.
            var value = field
            if (value < 1) {
                value = 1
            } else if (value > 100) {
                value = 100
            }
            return value
        }

    val isToggle: Boolean
        get() = "on" == this.toggle

    val isAutoPolicyEnable: Boolean
        get() {
            autoPolicy?.let {
                if (it.enable == 1) {
                    return true
                }
            }
            return false
        }

    val isTimePolicyEnable: Boolean
        get() {
            // True if at least one policy has enable 1; a null or empty list gives false.
            timePolicies?.forEach {
                if (it.enable == 1) {
                    return true
                }
            }
            return false
        }

    fun setToggle(on: Boolean) {
        this.toggle = if (on) "on" else "off"
    }

    fun isTimePolicyEnable(no: Int): Boolean {
        timePolicies?.let { timePolicies_ ->
            return timePolicies_.filter {
                it.no == no
            }.run {
                if (isNotEmpty() && get(0).enable == 1) {
                    true
                } else {
                    false
                }
            }
        }
        return false
    }

    override fun toString(): String {
        return "FloodLightConfig(toggle='$toggle', brightness=$brightness, autoPolicy=$autoPolicy, timePolices=$timePolicies)"
    }


}
