/*
 * Relays each view-model video-loading flag into one collector built for this activity.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.flow.collectLatest

internal suspend fun AIReplayActivity.observeVideoLoading() {
    val collector = videoLoadingCollector(this)
    viewModel.isVideoLoading().collectLatest { collector.emit(it) }
}
