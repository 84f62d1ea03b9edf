package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

/**
 * pet detect config
 */
data class Pet(
    var enable: String
) : Serializable
