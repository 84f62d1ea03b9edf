package net.jalvinex.wansviewplus.main.alert.vertical

/**
 * Used as onCancellation for successful string lists. The cause is ignored.
 */
object ResumeErrorIgnorer : (Throwable) -> Unit{
    override fun invoke(p1: Throwable) {
        handle(p1)
    }

    private fun handle(p1: Throwable) {
        // Cancellation after resuming needs no cleanup.
    }
}
