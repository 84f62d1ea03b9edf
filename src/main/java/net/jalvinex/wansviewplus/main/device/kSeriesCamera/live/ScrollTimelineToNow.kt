/*
 * Waits half a second, then scrolls the binding's timeline to the current wall-clock time on the
 * main dispatcher.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import net.jalvinex.wansviewplus.databinding.LayoutLiveReplayVerticalBinding

suspend fun scrollTimelineToNow(binding: LayoutLiveReplayVerticalBinding) {
    delay(500L)
    withContext(Dispatchers.Main) {
        binding.timeline.scrollTimeNow(System.currentTimeMillis())
    }
}
