/*
 * Wraps deleteWholeDay on the activity as a no-argument function object.
 */
package net.jalvinex.wansviewplus.main.device.replay

class DeleteWholeDayAction(private val receiver: AIReplayActivity) : () -> Unit {

    override fun invoke() {
        receiver.deleteWholeDay()
    }
}
