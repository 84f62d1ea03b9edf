/*
 * Fills missing fields of each recording group in place, caps the last group's end at today
 * 23:59:59 local time, then forwards the same list downstream.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import java.util.Calendar
import kotlinx.coroutines.flow.FlowCollector
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

class LiveVerticalViewModelFlowMap2Collector(private val collector: FlowCollector<List<GroupListBean.GroupInfo>>, private val model: LiveVerticalViewModel): FlowCollector<List<GroupListBean.GroupInfo>> {
    override suspend fun emit(value: List<GroupListBean.GroupInfo>) {
        value.onEach {
            it.apply {
                if (duration == null) {
                    // Duration becomes the millisecond span as text, e.g. tsStart 1000 and tsEnd
                    // 4000 give "3000".
                    duration = (tsEnd - tsStart).toString()
                }
                if (did == null) {
                    // Groups without a device id take the id of the view model's camera.
                    did = model.camera.deviceId
                }
            }
        }.lastOrNull()?.apply {
            // the last record may not end later than today 23:59:59
            val calendar = Calendar.getInstance()
            calendar[Calendar.HOUR_OF_DAY] = 23
            calendar[Calendar.MINUTE] = 59
            calendar[Calendar.SECOND] = 59
            // Zeroing the milliseconds makes the cap exactly 23:59:59.000 in the default time
            // zone; an empty list skips this block because lastOrNull returns null.
            calendar[Calendar.MILLISECOND] = 0
            if (tsEnd > calendar.timeInMillis) {
                tsEnd = calendar.timeInMillis
            }
        }
        // The list emitted is the same one received, with its items changed in place.
        this@LiveVerticalViewModelFlowMap2Collector.collector.emit(value)

    }
}
