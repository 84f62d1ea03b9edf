/*
 * A flow that collects the source through a new DecoratedRecordCollector on each collection, so
 * every list reaches the given collector already filled in and capped.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

internal class DecoratedRecordFlow(
    private val source: Flow<List<GroupListBean.GroupInfo>>,
    private val model: AIReplayViewModel
) : Flow<List<GroupListBean.GroupInfo>> {

    override suspend fun collect(collector: FlowCollector<List<GroupListBean.GroupInfo>>) {
        source.collect(DecoratedRecordCollector(collector, model))
    }
}
