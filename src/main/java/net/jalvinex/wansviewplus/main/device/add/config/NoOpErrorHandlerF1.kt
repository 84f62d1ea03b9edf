/*
 * Does nothing with the Throwable it gets; used on failure resumes below.
 */
package net.jalvinex.wansviewplus.main.device.add.config

object NoOpErrorHandlerF1 : (Throwable) -> Unit {
    fun ignoreError(it: Throwable) = Unit

    override fun invoke(it: Throwable) = ignoreError(it)
}
