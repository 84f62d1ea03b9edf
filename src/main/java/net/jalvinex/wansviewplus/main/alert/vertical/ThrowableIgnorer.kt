package net.jalvinex.wansviewplus.main.alert.vertical

/**
 * A handler that discards any Throwable given to it.
 */
object ThrowableIgnorer : (Throwable) ->Unit {
    override fun invoke(p1: Throwable) {
        handle(p1)
    }

    private fun handle(p1: Throwable) {
        // Cancellation after resuming needs no cleanup.
    }
}
