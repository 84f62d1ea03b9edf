/*
 * Passes each value of the view model's isShowReplay flow, null included, to showReplayCollect
 * with the activity.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.flow.collectLatest

internal class AIReplayShowReplayObserver(
    private val activity: AIReplayActivity,
) {
    suspend fun observe() {
        // collectLatest cancels a handler that is still running when a newer value arrives.
        activity.viewModel.isShowReplay.collectLatest { it: Boolean? ->
            showReplayCollect(
                activity = activity,
                it = it,
            )
        }
    }
}
