/*
 * Compares two strings lexicographically by char values through String.compareTo; FileListCallback
 * uses it to order file names.
 */
package net.jalvinex.wansviewplus.main.device.replay

internal object StringComparator : (String, String) -> Int {
    override fun invoke(o1: String, o2: String): Int = o1.compareTo(o2)
}
