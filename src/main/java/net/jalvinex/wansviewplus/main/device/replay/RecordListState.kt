package net.jalvinex.wansviewplus.main.device.replay

import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel

/** The replay timeline's content: a state (NORMAL, or why there is nothing) and the entries. */
data class RecordListState(val uiMode: RECORD_UI_MODE, val records: MutableList<TimelineModel> = mutableListOf()) {
    val mode: RECORD_UI_MODE get() = uiMode
    val list: List<TimelineModel> get() = records
}
