/*
 * Function object that accepts a Throwable and does nothing with it.
 */
package net.jalvinex.wansviewplus.main.device.add.config

object NoOpErrorHandlerG2 : (Throwable) -> Unit {
    fun ignoreError(it: Throwable) = Unit

    override fun invoke(it: Throwable) = ignoreError(it)
}
