package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.flow.FlowCollector

/** Shows or hides the replay controls of the full-screen player. */
internal suspend fun showReplayCollect(activity: AIReplayActivity, it: Boolean?) {
    activity.updateReplayLandscape(it == true)
}

/** Drives the player's loading animation from the view model's video-loading flag. */
internal fun videoLoadingCollector(activity: AIReplayActivity): FlowCollector<Boolean> =
    FlowCollector { activity.setLoading(it) }
