/*
 * Orders two strings lexicographically, for use as a sort comparator.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record

import kotlin.jvm.internal.Lambda

internal object NameComparator : Lambda<Int>(2), (String, String) -> Int {
    override fun invoke(obj: String, s: String): Int {
        return obj.compareTo(s)
    }

}
