/*
 * Serializable humidity alarm switch, unit, thresholds and a current reading kept as text.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class HumidityConfig(
    var alarmSwitch: Int = 0,
    var unit: String = "%",
    var highThreshold: Int = 0,
    var lowThreshold: Int = 0,
    var current: String = ""//当前湿度
) : Serializable
