/*
 * Fills in a missing duration and device id on each record, caps the end time of the last record,
 * and passes the same list, changed in place, to the wrapped collector.
 */
package net.jalvinex.wansviewplus.main.device.replay

import java.util.Calendar

import kotlinx.coroutines.flow.FlowCollector

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

internal class DecoratedRecordCollector(
    private val collector: FlowCollector<List<GroupListBean.GroupInfo>>,
    private val model: AIReplayViewModel
) : FlowCollector<List<GroupListBean.GroupInfo>> {

    override suspend fun emit(value: List<GroupListBean.GroupInfo>) {
        for (groupInfo in value) {
            if (groupInfo.duration == null) {
                // Duration is stored as the text of end minus start, e.g. tsStart 1000 and tsEnd
                // 4000 give "3000".
                groupInfo.duration = "${groupInfo.tsEnd - groupInfo.tsStart}"
            }
            if (groupInfo.did == null) {
                groupInfo.did = model.deviceId
            }
        }

        // The last record may not end later than 23:59:59 of the current day
        val lastGroupInfo = value.lastOrNull()
        if (lastGroupInfo != null) {
            // This is today in the default time zone, so the cap depends on the day the list is
            // emitted.
            val endCalendar = Calendar.getInstance()
            endCalendar[Calendar.HOUR_OF_DAY] = 23
            endCalendar[Calendar.MINUTE] = 59
            endCalendar[Calendar.SECOND] = 59
            endCalendar[Calendar.MILLISECOND] = 0
            val endInMillis = endCalendar.timeInMillis
            if (lastGroupInfo.tsEnd > endInMillis) {
                lastGroupInfo.tsEnd = endInMillis
            }
        }

        collector.emit(value)
    }
}
