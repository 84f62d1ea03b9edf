package net.jalvinex.wansviewplus.main.alert.vertical

/**
 * Used as onCancellation for successful group lists. The cause is ignored.
 */
object GroupResumeIgnorer : (Throwable) -> Unit  {
    override fun invoke(p1: Throwable) {
        handle(p1)
    }

    private fun handle(it: Throwable) {
        // Cancellation after resuming needs no cleanup.
    }

}
