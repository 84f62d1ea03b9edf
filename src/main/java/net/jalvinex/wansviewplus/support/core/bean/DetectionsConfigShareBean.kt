/*
 * Holds detection settings (name, sensitivity level, full-viewport flag and area strings) with
 * value equality over all four fields.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

class DetectionsConfigShareBean : Serializable {
    var name = "share"
    var susceptiveness = "2"
        get() {
            try {
                Integer.parseInt(field)
            } catch (e: Exception) {
                return "2"
            }
            return field
        }
    var fullViewport = "1"
    var areas = arrayListOf("0, 0, 10000, 10000")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != DetectionsConfigShareBean::class.java) return false
        val bean = other as DetectionsConfigShareBean
        if (name != bean.name) return false
        // This compares through the getter, so two unparsable values both count as "2" and match.
        if (susceptiveness != bean.susceptiveness) return false
        if (fullViewport != bean.fullViewport) return false
        if (areas != bean.areas) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + susceptiveness.hashCode()
        result = 31 * result + fullViewport.hashCode()
        result = 31 * result + areas.hashCode()
        return result
    }
}
