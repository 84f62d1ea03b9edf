/*
 * Wraps the given record UI mode in a new RecordListState and emits it to the collector.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.flow.FlowCollector
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE

suspend fun emitRecordListState(collector: FlowCollector<RecordListState>, mode: RECORD_UI_MODE) {
    collector.emit(RecordListState(mode))
}
