/*
 * Fills the empty stretches of a day's timeline. A gap model goes between each pair of
 * neighbouring items. Leading and trailing gaps pad out to the start and end of the day held in
 * the view model's calendar and its time zone. An empty input yields an empty list.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.flow.FlowCollector
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel
import net.jalvinex.wansviewplus.support.customview.timeline.createGapModel
import net.jalvinex.wansviewplus.support.customview.timeline.createLeadingGapModel
import net.jalvinex.wansviewplus.support.customview.timeline.createTrailingGapModel
import app.util.TimeUtils

class LiveVerticalViewModelFlowMap4Collector(private val collector: FlowCollector<List<TimelineModel>>, private val model: LiveVerticalViewModel): FlowCollector<ArrayList<TimelineModel>> {
    override suspend fun emit(value: ArrayList<TimelineModel>) {
        return collector.emit(arrayListOf<TimelineModel>().apply {
            if (value.isNotEmpty()) {
                for (index in value.indices) {
                    val item = value[index]
                    this.add(item)
                    if (index < value.lastIndex) {
                        // Gap from this item to the next one's startTime; n items give n-1 gaps,
                        // so 3 items become 5 entries before padding.
                        val timelineModel = createGapModel(item, value[index + 1].startTime)
                        this.add(timelineModel)
                    }
                }
                val start = TimeUtils.getDayStartTime(model.calendar.timeInMillis, model.calendar.timeZone.id)
                // A leading gap is inserted at index 0 only when the first item starts more than
                // 3000 after the day begins.
                if (value.first().startTime - start > 3000) {
                    this.add(0, createLeadingGapModel(value.first(), start))
                }

                val end = TimeUtils.getDayEndTime(model.calendar.timeInMillis, model.calendar.timeZone.id)
                // The same rule applies at the end of the day, and the trailing gap is appended
                // after the last item.
                if (end - value.last().endTime > 3000) {
                    this.add(createTrailingGapModel(value.last(), end))
                }
            }


        })

    }
}
