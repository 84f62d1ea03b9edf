/*
 * A cancellation handler for resume that ignores its Throwable, used on record-mode success.
 */
package net.jalvinex.wansviewplus.main.device.replay

internal object IgnoreSuccessHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) = Unit
}
