/*
 * Serializable proactive call flag kept as an integer, zero by default.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class ProactiveCallConfig(
    var enable: Int = 0
) : Serializable
