/*
 * Resets the view model's _isLoading flag to false, undoing what loadRecords sets at its start.
 */
package net.jalvinex.wansviewplus.main.device.replay

suspend fun AIReplayViewModel.hideLoadingOnRecordsDone(recordState: RecordListState) {
    _isLoading.value = false
}
