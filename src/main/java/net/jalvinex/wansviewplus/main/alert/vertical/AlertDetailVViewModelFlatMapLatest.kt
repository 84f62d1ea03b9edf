/*
 * For each alarm list received, streams that list combined with the latest filterOne and aiFilters
 * values, using an AlertDetailVViewModelAlarmList5 built around the list as the combining
 * function.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

import net.jalvinex.wansviewplus.support.core.bean.AlarmBean

/**
 * Emits the alarm list combined with the current filter and AI filters.
 */
class AlertDetailVViewModelFlatMapLatest(private val model: AlertDetailVViewModel) :
    suspend (FlowCollector<List<AlarmBean>>, List<AlarmBean>) -> Unit {
    override suspend operator fun invoke(
        coroutineScope: FlowCollector<List<AlarmBean>>,
        list: List<AlarmBean>
    ) {
        // emitAll suspends until the combined flow completes, and combine emits nothing until both
        // filter flows have produced a value.
        coroutineScope.emitAll(
            model.filterOne.combine(model.aiFilters, AlertDetailVViewModelAlarmList5(list))
        )
    }
}
