/*
 * Starts or pauses playback on the model's player view. Nothing happens when the player reference
 * or its target is null.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import net.jalvinex.wansviewplus.support.customview.video.VVideoPlayView

internal fun playAndPause(isPlay: Boolean, model: AlertDetailVViewModel) {
    if (isPlay) {
        (model.player?.get() as VVideoPlayView?)?.playChannel(0, 0)
    } else {
        (model.player?.get() as VVideoPlayView?)?.pausePlayback()
    }
}
