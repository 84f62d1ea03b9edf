/*
 * A cancellation handler for resume that ignores its Throwable, used on file-list failure.
 */
package net.jalvinex.wansviewplus.main.device.replay

internal object IgnoreFileFailHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) = Unit
}
