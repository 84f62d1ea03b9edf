/*
 * Turns one list of records into timeline models in a single pass. startIndex marks where the open
 * run of neighbouring records begins, and each record either extends that run, closes it, or
 * stands alone. A closed run of two or more goes to ReplayTimelineMerger.splitRecords with the
 * model's split times, and a run of one becomes a single model. Only list neighbours are compared,
 * so the output follows the input order.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.flow.FlowCollector

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel
import net.jalvinex.wansviewplus.support.customview.timeline.toTimelineModel

class TimelineRecordCollector(
    private val collector: FlowCollector<ArrayList<TimelineModel>>,
    private val model: AIReplayViewModel
) : FlowCollector<List<GroupListBean.GroupInfo>> {

    // Neighbouring records of the same type that are at most 3000 ms apart are grouped
    // and split together; all other records become single timeline models.
    override suspend fun emit(value: List<GroupListBean.GroupInfo>) {
        var startIndex = 0
        var i = 0
        val timelineModelList = ArrayList<TimelineModel>()
        val removeIndexList = mutableListOf<Int>()
        for (groupInfo in value) {
            // i advances in step with the loop, so value[i] is groupInfo; every branch that
            // continues must increment i itself.
            val previousInfo = if (i == 0) null else value[i - 1]
            val nextInfo = if (i == value.size - 1) null else value[i + 1]
            if (previousInfo == null && nextInfo == null) {
                removeIndexList.add(i)
                timelineModelList.add(groupInfo.toTimelineModel())
                i++
                startIndex = i
                continue
            } else if (previousInfo == null) {
                // A gap of exactly 3000 ms still joins, while a different type or a larger gap
                // makes the first record stand alone.
                if (groupInfo.recordType != nextInfo!!.recordType || nextInfo.tsStart - groupInfo.tsEnd > 3000) {
                    removeIndexList.add(i)
                    timelineModelList.add(groupInfo.toTimelineModel())
                    i++
                    startIndex = i
                    continue
                }
            } else if (nextInfo == null) {
                if (groupInfo.recordType != previousInfo.recordType || groupInfo.tsStart - previousInfo.tsEnd > 3000) {
                    // The run up to, but not including, the last record is flushed before the last
                    // one is added alone; if startIndex already equals the last index, this part
                    // is empty.
                    val subList = value.subList(startIndex, value.size - 1).toMutableList()
                    removeIndexList.addAll(subList.map { value.indexOf(it) })
                    if (subList.size > 1) {
                        val splitRecords = ReplayTimelineMerger.splitRecords(
                            model.alertSplitTime,
                            model.allTimeSplitTime,
                            subList
                        )
                        timelineModelList.addAll(splitRecords)
                    } else {
                        timelineModelList.addAll(subList.map { timelineInfo ->
                            timelineInfo.toTimelineModel()
                        })
                    }
                    removeIndexList.add(i)
                    timelineModelList.add(groupInfo.toTimelineModel())
                } else {
                    // The last record joins the open run, so the whole tail from startIndex is
                    // flushed together.
                    val subList = value.drop(startIndex)
                    removeIndexList.addAll(subList.map { value.indexOf(it) })
                    if (subList.size > 1) {
                        val splitRecords = ReplayTimelineMerger.splitRecords(
                            model.alertSplitTime,
                            model.allTimeSplitTime,
                            subList
                        )
                        timelineModelList.addAll(splitRecords)
                    } else {
                        timelineModelList.addAll(subList.map { it.toTimelineModel() })
                    }
                }
            } else {
                // && binds tighter than ||, so the record continues if it starts the run and is
                // close to the next one, or if it is close to the previous one.
                if (startIndex == i && groupInfo.recordType == nextInfo.recordType && nextInfo.tsStart - groupInfo.tsEnd <= 3000 || groupInfo.recordType == previousInfo.recordType && groupInfo.tsStart - previousInfo.tsEnd <= 3000) {
                    i++
                    continue
                } else if (startIndex != i) {
                    // E.g. A[0-1000], A[2000-5000], B[5500-6000], B[7000-8000]: at index 2 the
                    // type changes, so the first two are flushed and startIndex becomes 2; the
                    // last record then joins the B run and both B records are flushed together.
                    val subList = value.subList(startIndex, i).toMutableList()
                    removeIndexList.addAll(subList.map { value.indexOf(it) })
                    if (subList.size > 1) {
                        val splitRecords = ReplayTimelineMerger.splitRecords(
                            model.alertSplitTime,
                            model.allTimeSplitTime,
                            subList
                        )
                        timelineModelList.addAll(splitRecords)
                    } else {
                        timelineModelList.addAll(subList.map { timelineInfo ->
                            timelineInfo.toTimelineModel()
                        })
                    }
                    // The current record is not emitted yet and starts the next run; if the
                    // following record is not close, it is flushed as a run of one.
                    startIndex = i
                    i++
                    continue
                } else {
                    removeIndexList.add(i)
                    timelineModelList.add(groupInfo.toTimelineModel())
                    i++
                    startIndex = i
                    continue
                }
            }
            i++
        }
        // One list of models is emitted for each input list, and an empty input gives an empty
        // list.
        collector.emit(timelineModelList)
    }
}
