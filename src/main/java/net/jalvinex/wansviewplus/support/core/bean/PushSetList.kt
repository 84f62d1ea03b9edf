/*
 * Serializable wrapper around a mutable list of per-device push settings.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class PushSetList(
    var settings:MutableList<PushSetBean>
): Serializable
