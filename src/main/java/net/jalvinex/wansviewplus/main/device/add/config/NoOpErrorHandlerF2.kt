/*
 * Does nothing with the Throwable it gets; used when notifyTs is "0".
 */
package net.jalvinex.wansviewplus.main.device.add.config

object NoOpErrorHandlerF2 : (Throwable) -> Unit {
    fun ignoreError(it: Throwable) = Unit

    override fun invoke(it: Throwable) = ignoreError(it)
}
