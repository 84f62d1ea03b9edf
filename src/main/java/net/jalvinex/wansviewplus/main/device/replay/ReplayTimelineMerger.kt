package net.jalvinex.wansviewplus.main.device.replay

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel
import net.jalvinex.wansviewplus.support.customview.timeline.toTimelineModel

/**
 * Joins a run of back-to-back recordings into timeline entries that play as one ("mixed"): each
 * entry spans at most alertMax ms for alert recordings and continuousMax ms for continuous ones
 * (recordType "2"); a single recording stays a plain entry.
 */
object ReplayTimelineMerger {

    fun merge(alertMax: Int, continuousMax: Int, run: List<GroupListBean.GroupInfo>): List<TimelineModel> =
        splitRecords(alertMax.toLong(), continuousMax.toLong(), run)

    fun splitRecords(alertMax: Long, continuousMax: Long, run: List<GroupListBean.GroupInfo>): List<TimelineModel> {
        val result = ArrayList<TimelineModel>()
        var chunk = ArrayList<GroupListBean.GroupInfo>()
        for (g in run) {
            val max = if (g.recordType == "2") continuousMax else alertMax
            if (chunk.isNotEmpty() && g.tsEnd - chunk.first().tsStart > max) {
                result.add(toModel(chunk))
                chunk = ArrayList()
            }
            chunk.add(g)
        }
        if (chunk.isNotEmpty()) result.add(toModel(chunk))
        return result
    }

    private fun toModel(chunk: List<GroupListBean.GroupInfo>): TimelineModel {
        val first = chunk.first().toTimelineModel()
        if (chunk.size == 1) return first
        val last = chunk.last()
        return first.copy(
            endTime = last.tsEnd,
            duration = last.tsEnd - first.startTime,
            tags = chunk.flatMap { it.toTimelineModel().tags }.distinct().toMutableList(),
            isMixed = true,
            mixedList = chunk.toList(),
        )
    }
}
