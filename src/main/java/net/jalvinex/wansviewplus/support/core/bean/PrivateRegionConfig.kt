package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

/**
 * private region
 */
data class PrivateRegionConfig(
    var enable: String,
    var deviceId: String,
    var name: String,
    var areas: ArrayList<String> = arrayListOf("0, 0, 10000, 10000")
) : Serializable
