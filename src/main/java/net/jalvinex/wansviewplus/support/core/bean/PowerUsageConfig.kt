/*
 * Serializable power usage setting kept as an integer mode, zero by default.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class PowerUsageConfig(
    var mode: Int = 0
) : Serializable
