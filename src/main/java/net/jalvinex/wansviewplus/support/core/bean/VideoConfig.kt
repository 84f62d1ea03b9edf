/*
 * Serializable holder for video settings, carrying only the adaptive frame-rate flag as text.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class VideoConfig(
    var adaptiveFps: String = "0", //0：非自适应  1：自适应
) : Serializable
