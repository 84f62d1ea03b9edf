/*
 * Exposes toFilterTextRes as a function object that maps a mode string to its Int result.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

internal object ToFilterTextResRef : (String) -> Int {
    override fun invoke(mode: String): Int {
        return toFilterTextRes(mode)
    }
}
