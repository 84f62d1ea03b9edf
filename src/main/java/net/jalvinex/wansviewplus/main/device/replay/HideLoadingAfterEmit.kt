/*
 * Clears the view model's _isLoading flag; the given record state does not change this.
 */
package net.jalvinex.wansviewplus.main.device.replay

suspend fun AIReplayViewModel.hideLoadingAfterEmit(recordState: RecordListState) {
    _isLoading.value = false
}
