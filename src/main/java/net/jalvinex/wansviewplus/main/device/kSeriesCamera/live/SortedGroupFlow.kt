/*
 * Re-emits each group list from the upstream flow sorted by GroupStartComparator, as a new list,
 * leaving the upstream list untouched.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

/**
 * 对上游的分组列表排序后发出
 */
internal class SortedGroupFlow(private val origin: Flow<List<GroupListBean.GroupInfo>>) :
    Flow<List<GroupListBean.GroupInfo>> {

    override suspend fun collect(collector: FlowCollector<List<GroupListBean.GroupInfo>>) {
        origin.collect {
            // sortedWith is stable, so groups the comparator ties keep their upstream order.
            collector.emit(
                it.sortedWith(
                    GroupStartComparator
                )
            )
        }
    }
}
