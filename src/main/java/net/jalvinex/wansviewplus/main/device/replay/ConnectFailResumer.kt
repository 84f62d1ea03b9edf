package net.jalvinex.wansviewplus.main.device.replay

// Nothing to release when the resumed continuation is cancelled.
object ConnectFailResumer : (Throwable) -> Unit {
    /**
     * The cause is ignored; nothing is undone on cancellation.
     */
    override fun invoke(cause: Throwable) {
    }
}
