/*
 * Holds mutable crying-detection settings; every field has a default, so a no-argument constructor
 * exists.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class CryingDetectConfig(
    var enable: Int = 0,

    var susceptiveness: Int = 0,

    var alarmMode: Int = 0,

    var playTimes: Int = 0,

    var playSound: String = ""

): Serializable
