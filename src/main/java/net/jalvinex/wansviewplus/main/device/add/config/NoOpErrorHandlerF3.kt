/*
 * Does nothing with the Throwable it gets; used when the bean's result is passed on.
 */
package net.jalvinex.wansviewplus.main.device.add.config

object NoOpErrorHandlerF3 : (Throwable) -> Unit {
    fun ignoreError(it: Throwable) = Unit

    override fun invoke(it: Throwable) = ignoreError(it)
}
