/*
 * Serializable wrapper holding a nullable, mutable list of peripheral entries.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class PeripheralHwiConfig(
    var items: MutableList<PeripheralHwi>?
) : Serializable
