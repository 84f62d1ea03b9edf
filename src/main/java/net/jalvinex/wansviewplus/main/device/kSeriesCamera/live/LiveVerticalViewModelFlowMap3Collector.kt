/*
 * Splits a list of recording groups into runs of neighbours that share recordType and have at most
 * 3000 ms from one end to the next start, then emits one timeline list per input. Runs of two or
 * more go through ReplayTimelineMerger.merge, and single items go through toRecordModel. The index
 * start marks where the open run begins. A run is flushed when an item breaks from its left
 * neighbour, and the last item flushes whatever remains.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.flow.FlowCollector
import net.jalvinex.wansviewplus.main.device.replay.ReplayTimelineMerger
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel
import net.jalvinex.wansviewplus.support.customview.timeline.toRecordModel

class LiveVerticalViewModelFlowMap3Collector(private val collector: FlowCollector<ArrayList<TimelineModel>>): FlowCollector<List<GroupListBean.GroupInfo>> {
    override suspend fun emit(value: List<GroupListBean.GroupInfo>) {
        return collector.emit(arrayListOf<TimelineModel>().apply {
            // Largest gap in milliseconds that still joins two groups into one run.
            val diff = 3000
            // 30 minutes in milliseconds; merge receives it and eight times it, which is 4 hours.
            val maxDuration = 30 * 60 * 1000
            var start = 0
            val deleteList = ArrayList<Int>()
            value.forEachIndexed { index, item ->
                val left = if (index == 0) null else value[index - 1]
                val right = if (index == value.lastIndex) null else value[index + 1]

                if (left == null && right == null) {  // 如果左右都为null，说明只有当前一个数据
                    this.add(item.toRecordModel())
                    deleteList.add(index)
                } else if (left == null) {   //如果左为null，则右一定不为null（不然会走上面的逻辑），判断右
                    // The first item stands alone when the second differs in type or starts more
                    // than 3000 ms after it ends; the next run then begins at index 1.
                    if (item.recordType != right!!.recordType || (right.tsStart - item.tsEnd) > diff) {
                        this.add(item.toRecordModel())
                        deleteList.add(index)
                        start = index + 1
                    }
                } else if (right == null) { //如果右为null，则左一定不为null（不然会走上面的逻辑），判断左
                    if (item.recordType != left.recordType || (item.tsStart - left.tsEnd) > diff) {
                        // The last item breaks from its left, so the run from start up to but not
                        // including it is flushed, then the last item is added alone. Example:
                        // A(type 1, 0–1000), B(type 1, 2000–5000), C(type 2, 5000–6000) give
                        // subList(0, 2) = [A, B] for merge, then C.
                        val before = value.subList(start, value.lastIndex).toMutableList()
                        deleteList.addAll(before.map { value.indexOf(it) })
                        if (before.size > 1) {
                            this.addAll(ReplayTimelineMerger.merge(maxDuration, maxDuration * 8, before))
                        } else {
                            this.addAll(before.map { it.toRecordModel() })
                        }
                        deleteList.add(index)
                        this.add(item.toRecordModel())
                    } else {  // 合并剩余的值
                        // The last item continues its run, so everything from start to the end is
                        // flushed together.
                        val before = value.drop(start)
                        deleteList.addAll(before.map { value.indexOf(it) })
                        if (before.size > 1) {
                            this.addAll(ReplayTimelineMerger.merge(maxDuration, maxDuration * 8, before))
                        } else {
                            this.addAll(before.map { it.toRecordModel() })
                        }
                    }
                } else { // 左右都不为null
                    // A break from the left neighbour closes the open run.
                    if (item.recordType != left.recordType || (item.tsStart - left.tsEnd) > diff) {
                        // Nothing is pending before this item and it also breaks from the next one,
                        // so it is emitted alone and the next run starts after it.
                        if (start == index && (item.recordType != right.recordType || (right.tsStart - item.tsEnd) > diff)) {  // 如果之前暂时存的索引也为当前索引，则不合并
                            this.add(item.toRecordModel())
                            deleteList.add(index)
                            start = index + 1
                        } else {
                            // Flushes items start..index-1 and opens a new run at this item.
                            val before = value.subList(start, index).toMutableList()
                            deleteList.addAll(before.map { value.indexOf(it) })
                            start = index
                            if (before.size > 1) {
                                this.addAll(ReplayTimelineMerger.merge(maxDuration, maxDuration * 8, before))
                            } else {
                                this.addAll(before.map { it.toRecordModel() })
                            }
                        }
                    }
                }
            }
        })

    }
}
