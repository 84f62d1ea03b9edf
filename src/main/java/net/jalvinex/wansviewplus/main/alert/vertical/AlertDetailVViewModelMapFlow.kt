/*
 * Flow that collects source through an AlertDetailVViewModelMapCollector, so each list is tagged
 * before it reaches the given collector.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import net.jalvinex.wansviewplus.support.core.bean.AlarmBean

/**
 * Passes each alarm list from [source] through [AlertDetailVViewModelMapCollector].
 */
class AlertDetailVViewModelMapFlow(@JvmField
    val source: Flow<List<AlarmBean>>) : Flow<List<AlarmBean>> {
    /**
     * Nothing runs until collect is called, and each collection collects source again.
     */
    override suspend fun collect(collector: FlowCollector<List<AlarmBean>>) {
        source.collect(AlertDetailVViewModelMapCollector(collector))
    }
}
