/*
 * A suspend function object that ignores its coroutine scope and only calls updateVisibleRegion on
 * the player it was given.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import kotlinx.coroutines.CoroutineScope
import net.jalvinex.wansviewplus.support.customview.video.VVideoPlayView

internal class UpdateVisibleRegionLambda(private val player: VVideoPlayView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        player.updateVisibleRegion()
    }
}
