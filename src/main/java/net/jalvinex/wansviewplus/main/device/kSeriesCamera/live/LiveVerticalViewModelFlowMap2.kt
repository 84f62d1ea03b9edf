/*
 * Passes every recording group list from the upstream flow through
 * LiveVerticalViewModelFlowMap2Collector, which uses the view model to fill defaults.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

class LiveVerticalViewModelFlowMap2(private val upstream: Flow<List<GroupListBean.GroupInfo>>, private val model: LiveVerticalViewModel): Flow<List<GroupListBean.GroupInfo>> {
    override suspend fun collect(collector: FlowCollector<in List<GroupListBean.GroupInfo>>) {

        // Each collect call builds a new collector, so every collection runs the upstream again
        // with its own wrapper.
        upstream.collect(LiveVerticalViewModelFlowMap2Collector(collector, model))

    }
}
