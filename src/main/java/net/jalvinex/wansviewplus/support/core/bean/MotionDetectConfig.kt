/*
 * Keeps motion and PIR detection settings as nullable strings. The two aov fields default to null,
 * so callers may leave them out.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class MotionDetectConfig(
    var level: String?,
    var pirDetectRange: String?,
    var pirLingerDuration: String?,
    var susceptiveness: String?,
    var retriggerInterval: String?,
    var aovWorkInterval: String? = null,
    var aovWorkMinBattery: String? = null,
) : Serializable
