/*
 * Sets the loading flag, then fetches a date's record groups, from getMixedData for the mixed
 * record type and otherwise from getRecordList.
 */
package net.jalvinex.wansviewplus.main.device.replay

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import record.RecordDataFactory

suspend fun AIReplayViewModel.loadRecords(date: String?, refreshWay: Int): List<GroupListBean.GroupInfo> {
    _isLoading.value = true
    return if (recordType.value.toInt() == RecordDataFactory.MIXED_RECORD_TYPE) {
        // A null date throws here on either branch.
        getMixedData(date!!)
    } else {
        getRecordList(date!!)
    }
}
