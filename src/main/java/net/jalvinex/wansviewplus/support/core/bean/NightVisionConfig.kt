/*
 * Keeps the night mode and colour-when-off settings as strings, both defaulting to "0".
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class NightVisionConfig(
    var nightMode: String = "0",
    var colorWhenOff: String = "0"
) : Serializable
