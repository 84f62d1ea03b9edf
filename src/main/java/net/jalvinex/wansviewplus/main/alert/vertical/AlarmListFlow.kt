/*
 * Wraps an upstream alarm-list flow so that each collection routes its emissions through
 * AlarmListCollector, which merges cloud data before the lists reach the caller.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean

class AlarmListFlow(
    private val flow: Flow<List<AlarmBean>>,
    private val model: AlertDetailVViewModel,
    private val key: String
) : Flow<List<AlarmBean>> {

    override suspend fun collect(collector: FlowCollector<List<AlarmBean>>) {
        flow.collect(AlarmListCollector(collector, model, key))
    }
}
