/*
 * Passes each merged timeline list through LiveVerticalViewModelFlowMap4Collector, which adds gap
 * entries using the view model's calendar.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel

class LiveVerticalViewModelFlowMap4(private val upstream: Flow<ArrayList<TimelineModel>>, private val model: LiveVerticalViewModel): Flow<List<TimelineModel>> {
    override suspend fun collect(collector: FlowCollector<List<TimelineModel>>) {

        upstream.collect(LiveVerticalViewModelFlowMap4Collector(collector, model))

    }
}
