/*
 * Switches the replay screen between portrait and full-screen layouts whenever the view model's
 * full-screen flag changes. Each switch hides or shows the portrait view and tells the player. It
 * then copies the mid time, model and offset from the timeline being left to the one being shown,
 * so playback position carries across.
 */
package net.jalvinex.wansviewplus.main.device.replay

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun AIReplayActivity.observeFullScreen() {
    viewModel.isFull.collectLatest {
        if (it){
            showPortraitView(false)
            player?.onEnterFullScreen()
            // The portrait timeline is the source when entering full screen, so the full-screen
            // timeline opens at the same spot.
            playAreaBinding.timelineFull.synchronizeData(binding.timeline.getMidTime(),
                binding.timeline.getCurrentTimelineModel(), binding.timeline.getCurrentOffset())
            if (playAreaBinding.layoutAiTagAccurateSmall.visibility == View.VISIBLE)
                playAreaBinding.layoutAiTagAccurateSmall.visibility = View.GONE
        }else{
            showPortraitView(true)
            player?.onExitFullScreen()
            // This mirrors the entering branch in the other direction, copying the full-screen
            // timeline state back to the portrait timeline.
            binding.timeline.synchronizeData(playAreaBinding.timelineFull.getMidTime(),
                playAreaBinding.timelineFull.getCurrentTimelineModel(), playAreaBinding.timelineFull.getCurrentOffset())
        }
        // This runs in lifecycleScope, not inside collectLatest's block, so a later flag change
        // does not cancel it. The player is stopped on the main thread about 100 ms after either
        // switch.
        lifecycleScope.launch {
            delay(100)
            withContext(Dispatchers.Main) {
                player?.stop()
            }
        }
    }
}
