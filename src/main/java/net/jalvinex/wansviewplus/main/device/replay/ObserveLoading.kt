/*
 * Feeds each loading flag from the view model to onLoadingChanged, suspending while collecting.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.flow.collectLatest

internal suspend fun AIReplayActivity.observeLoading() {
    viewModel.isLoading().collectLatest { onLoadingChanged(it) }
}
