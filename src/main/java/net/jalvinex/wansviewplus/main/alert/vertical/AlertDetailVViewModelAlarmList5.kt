package net.jalvinex.wansviewplus.main.alert.vertical

import net.jalvinex.wansviewplus.support.core.bean.AlarmBean
import net.jalvinex.wansviewplus.support.customview.timeline.AITag

/** Combines the loaded alarms with the current type filter and AI tag filters. */
class AlertDetailVViewModelAlarmList5(private val list: List<AlarmBean>) :
    suspend (String?, List<AITag>) -> List<AlarmBean> {
    override suspend fun invoke(typeFilter: String?, tags: List<AITag>): List<AlarmBean> =
        filterAlarmsByTypeAndTags(list, typeFilter, tags)
}
