/*
 * Builds the alarm-list flow for a key and enriches it with cloud data. Its upstream work runs on
 * the IO dispatcher, and every resulting list is forwarded into the given collector.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean

internal suspend fun specialAlarmFlow(
    model: AlertDetailVViewModel, collector: FlowCollector<List<AlarmBean>>, key: String
) {
    // The onStart and onCompletion hooks come after flowOn, so they run in the collecting
    // coroutine's context rather than on IO.
    flow<List<AlarmBean>> {
        emitAlarmList(this, model, key)
    }.let { AlarmListFlow(it, model, key) }
        .flowOn(Dispatchers.IO)
        .onStart { alarmListOnStart(model) }
        .onCompletion { alarmListOnCompletion(model) }
        .let { collector.emitAll(it) }
}
