/*
 * Swaps the portrait and landscape play button icons to follow the view model's playing state.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.flow.collectLatest
import net.jalvinex.wansviewplus.R

suspend fun AIReplayActivity.observePlay() {
    viewModel.isPlay.collectLatest {
        // While playing, both buttons show the stop icon; otherwise they show the play icon.
        if (it) {
            binding.imagePlay.setImageResource(R.drawable.ic_stop)
            playAreaBinding.imagePlayLandscape.setImageResource(R.drawable.ic_stop)
        } else {
            binding.imagePlay.setImageResource(R.drawable.ic_play)
            playAreaBinding.imagePlayLandscape.setImageResource(R.drawable.ic_play)
        }
    }
}
