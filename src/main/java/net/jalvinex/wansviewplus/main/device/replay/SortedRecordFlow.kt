/*
 * A flow that collects the source through a new SortedRecordCollector on each collection, so the
 * given collector receives every upstream list in sorted order.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

internal class SortedRecordFlow(
    private val source: Flow<List<GroupListBean.GroupInfo>>
) : Flow<List<GroupListBean.GroupInfo>> {

    override suspend fun collect(collector: FlowCollector<List<GroupListBean.GroupInfo>>) {
        source.collect(SortedRecordCollector(collector))
    }
}
