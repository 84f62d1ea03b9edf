/*
 * Describes one peripheral whose current value is matched by position against parallel
 * comma-separated lists of state values and state names.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class PeripheralHwi(
    var id: String,
    var name: String,
    var type: String,
    var curState: String?,
    var stateNames: String?,
    var stateValues: String?
) : Serializable {

    val curStateName: String?
        get() {
            try {
                // If curState is not in the list, indexOf gives -1, get throws, and null is
                // returned; for example, values "on,off", names "On,Off" and curState "off" give
                // "Off".
                val index = this.stateValues?.split(",")?.indexOf(this.curState) ?: 0
                return this.stateNames?.split(",")?.get(index)
            } catch (e: Exception) {

            }
            return null
        }

    // "on,off" - 状态取值范围的第二个，若不存在，表示没有相反状态
    val oppositeState: String?
        get() {
            try {
                val offState = this.stateValues?.split(",")?.get(0)
                val onState = this.stateValues?.split(",")?.get(1)
                // Fewer than two values makes get(1) throw, so null is returned; any state other
                // than the first value yields the first value.
                return if (this.curState == offState) onState else offState
            } catch (e: Exception) {
                return null
            }
        }

    // "on,off" - 状态取值范围的第二个，若不存在，表示没有相反状态
    val oppositeStateName: String?
        get() {
            try {
                val index = this.stateValues?.split(",")?.indexOf(this.curState) ?: 0
                // Any index but 0, including -1 when curState is missing, picks the first name.
                return this.stateNames?.split(",")?.get(if (index == 0) 1 else 0)
            } catch (e: Exception) {

            }
            return null
        }


    companion object {
        const val BUTTON_TYPE_SINGLE  = "single"
        const val BUTTON_TYPE_DOUBLE  = "double"
    }

}
