package net.jalvinex.wansviewplus.support.customview.timeline

import android.view.View

/**
 * Told where the timeline's middle line now is: the time, the entry under it and, for a data
 * entry after a user scroll, the fraction (0..1) into that entry (else null).
 */
interface OnTimelinePositionListener {
    fun onPositionChange(view: View, time: Long, data: TimelineModel, position: Float?)
}
