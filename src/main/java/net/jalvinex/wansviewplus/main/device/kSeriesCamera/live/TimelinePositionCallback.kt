/*
 * Turns timeline scroll positions into mode changes and seeks. Positions older than now select
 * mode 1 and seek into the data segment, or pass nulls where none exists. Recent positions select
 * mode 0.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import android.view.View

import androidx.compose.runtime.State

import net.jalvinex.wansviewplus.support.customview.timeline.OnTimelinePositionListener
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel

class TimelinePositionCallback(
    private val  onModeChange: (Int) -> Unit,
    private val  onSeek: (TimelineModel?, Int, Float?, Int) -> Unit,
    private val  mode: State<Int>
): OnTimelinePositionListener {
    override fun onPositionChange(
        view: View,
        time: Long,
        data: TimelineModel,
        position: Float?
    ) {
        // Positions more than two seconds before now switch to mode 1, others to mode 0
        if (time / 1000 + 2 < System.currentTimeMillis() / 1000) {
            if (mode.value != 1) {
                onModeChange(1)
            }
            if (data.isData) {
                val (offset, size, index) = data.getTimelinePosition(position)
                onSeek(data, offset, size, index)
            } else {
                onSeek(null, 0, null, 0)
            }
        } else {
            if (mode.value != 0) {
                onModeChange(0)
            }
        }
    }
}
