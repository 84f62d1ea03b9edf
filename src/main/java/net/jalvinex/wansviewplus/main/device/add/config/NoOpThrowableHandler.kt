/*
 * Throwable handler function object that ignores whatever it receives.
 */
package net.jalvinex.wansviewplus.main.device.add.config

internal object NoOpThrowableHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
