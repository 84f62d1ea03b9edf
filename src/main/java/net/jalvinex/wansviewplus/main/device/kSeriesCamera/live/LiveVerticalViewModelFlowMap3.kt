/*
 * Turns each list of recording groups from the upstream flow into a list of timeline models by
 * routing it through LiveVerticalViewModelFlowMap3Collector.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel

class LiveVerticalViewModelFlowMap3(private val upstream: Flow<List<GroupListBean.GroupInfo>>): Flow<ArrayList<TimelineModel>> {
    override suspend fun collect(collector: FlowCollector<ArrayList<TimelineModel>>) {

        // A new collector is made for each collection, so nothing carries over from one collection
        // to the next.
        upstream.collect(LiveVerticalViewModelFlowMap3Collector(collector))

    }
}
