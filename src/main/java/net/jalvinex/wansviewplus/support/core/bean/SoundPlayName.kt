/*
 * Serializable entry where name may be null and only type has a default.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class SoundPlayName(
    var type: Int = 0,
    var name: String?,
    var current: Int
) : Serializable
