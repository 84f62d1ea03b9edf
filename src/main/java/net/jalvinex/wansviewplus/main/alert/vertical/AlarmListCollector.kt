/*
 * Enriches each emitted alarm list with cloud video data from the model, then forwards the list
 * downstream.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import kotlinx.coroutines.flow.FlowCollector
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean

class AlarmListCollector<T>(
    private val collector: FlowCollector<List<AlarmBean>>,
    private val model: AlertDetailVViewModel,
    private val key: String
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        val alarms = value as List<AlarmBean>
        // Refetched on every emission and stored on the model. An empty result leaves the alarms
        // unchanged.
        model.cloudDataList = model.getCloudList(key)
        if (model.cloudDataList.isNotEmpty()) {
            alarms.forEach { alarm ->
                model.cloudDataList.firstOrNull { it.tsStart == alarm.tsStart }?.let { cloud ->
                    alarm.duration = cloud.duration.toLong()
                    alarm.realVideoUrl = cloud.m3u8Url
                    alarm.realVideoUrl2 = cloud.m3u8Url2
                    alarm.avs.find { it.tags == "video" }?.url = cloud.m3u8Url
                    alarm.avs2.find { it.tags == "video" }?.url = cloud.m3u8Url2
                }
            }
        }
        collector.emit(alarms)
    }
}
