/*
 * Passes each emitted list on as a new list sorted by AIReplayViewModel.GroupInfoComparator; the
 * incoming list is left unchanged and equal records keep their order.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.flow.FlowCollector

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

internal class SortedRecordCollector(
    private val collector: FlowCollector<List<GroupListBean.GroupInfo>>
) : FlowCollector<List<GroupListBean.GroupInfo>> {

    override suspend fun emit(value: List<GroupListBean.GroupInfo>) {
        collector.emit(value.sortedWith(comparator = AIReplayViewModel.GroupInfoComparator))
    }
}
