/*
 * Adapts the view model to a four-argument function type, forwarding every timeline model, offset,
 * size and index unchanged to onTimelinePositionChange.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel

class LiveTimelinePositionHandler(private val receiver: LiveVerticalViewModel): (TimelineModel?, Int, Float?, Int) -> Unit {
    override fun invoke(
        model: TimelineModel?,
        offset: Int,
        size: Float?,
        index: Int
    ) {
        receiver.onTimelinePositionChange(model, offset, size, index)
    }
}
