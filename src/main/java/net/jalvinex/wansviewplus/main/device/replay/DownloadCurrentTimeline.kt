/*
 * Starts a download of the view model's current timeline model as one group, clearing the loading
 * flag first.
 */
package net.jalvinex.wansviewplus.main.device.replay

import record.RecordDataFactory

import download.DownloadManager

import net.jalvinex.wansviewplus.support.customview.timeline.toGroupInfo

fun downloadCurrentTimeline(viewModel: AIReplayViewModel) {
    viewModel._isLoading.value = false
    // The key joins the start and end times, so 1000 and 2000 give "10002000". If currentModel is
    // null, the key is "nullnull". LOCAL records pass 3 and port 0; other records pass 1 and
    // localPort.
    DownloadManager.getInstance().downloadGroup(
        viewModel.currentModel?.toGroupInfo(),
        "${viewModel.currentModel?.startTime}${viewModel.currentModel?.endTime}",
        if (viewModel.recordType.value == RecordDataFactory.LOCAL) 3 else 1,
        if (viewModel.recordType.value == RecordDataFactory.LOCAL) 0 else viewModel.localPort
    )
}
