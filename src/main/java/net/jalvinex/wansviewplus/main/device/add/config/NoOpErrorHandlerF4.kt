/*
 * Does nothing with the Throwable it gets; used when the bean is null.
 */
package net.jalvinex.wansviewplus.main.device.add.config

object NoOpErrorHandlerF4 : (Throwable) -> Unit {
    fun ignoreError(it: Throwable) = Unit

    override fun invoke(it: Throwable) = ignoreError(it)
}
