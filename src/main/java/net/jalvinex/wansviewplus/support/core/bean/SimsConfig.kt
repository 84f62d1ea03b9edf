/*
 * Holds settings for two SIM slots as one mutable, Java-serializable record, with one field set
 * per slot, suffixed 1 or 2.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

/**
 * Both slots share the same defaults except tag, which starts as "Builtin" for slot 1 and "SIM1"
 * for slot 2.
 */
data class SimsConfig(
        var iccid1: String = "",
        var carrier1: String = "Unknown",
        var networkMode1: String = "4G",
        var enable1: Int = 0,
        var status1: Int = 0,
        var tag1: String = "Builtin",
        var supplier1: String = "",
        var webMgtUrl1: String = "",
        var src1: String = "",

        var iccid2: String = "",
        var carrier2: String = "Unknown",
        var networkMode2: String = "4G",
        var enable2: Int = 0,
        var status2: Int = 0,
        var tag2: String = "SIM1",
        var supplier2: String = "",
        var webMgtUrl2: String = "",
        var src2: String = "",
) : Serializable
