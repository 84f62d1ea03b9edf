/*
 * Shows or hides the full-screen time actions for replay mode and tints the replay icon to match.
 */
package net.jalvinex.wansviewplus.main.device.replay

import android.view.View
import ext.setTintedImage
import net.jalvinex.wansviewplus.R

suspend fun AIReplayActivity.updateReplayLandscape(isReplay: Boolean) {
    playAreaBinding.groupActionsTimeFull.visibility = if (isReplay) View.VISIBLE else View.GONE
    playAreaBinding.imageReplayLandscape.setTintedImage(if (isReplay) R.color.colorPrimary else R.color.day_white, R.drawable.ic_replay)
    // The portrait timeline state is copied into the full-screen timeline only when entering
    // replay while nothing is playing.
    if (isReplay && !viewModel.isPlay.value){
        playAreaBinding.timelineFull.synchronizeData(binding.timeline.getMidTime(),
            binding.timeline.getCurrentTimelineModel(), binding.timeline.getCurrentOffset())
    }
}
