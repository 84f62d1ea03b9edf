/*
 * Calling run passes the stored path to the activity's addAnimationEffect.
 */
package net.jalvinex.wansviewplus.main.device.replay

internal class AIReplaySnapshotEffect(
    private val activity: AIReplayActivity,
    private val path: String,
) {
    suspend fun run() {
        activity.addAnimationEffect(path = path)
    }
}
