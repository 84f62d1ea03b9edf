package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import net.jalvinex.wansviewplus.databinding.LayoutLiveReplayVerticalBinding

/** Work started once the live timeline first gets data: bring "now" into view. */
suspend fun TimelineViewCoroutine(binding: LayoutLiveReplayVerticalBinding) = scrollTimelineToNow(binding)
