package net.jalvinex.wansviewplus.main.alert.vertical

/**
 * Used as onCancellation for failed string lists. The cause is ignored.
 */
object CancelErrorIgnorer : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        handle(p1)
    }

    private fun handle(p1: Throwable) {
        // Cancellation after resuming needs no cleanup.
    }

}
