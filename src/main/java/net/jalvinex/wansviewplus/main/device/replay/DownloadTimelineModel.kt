/*
 * Downloads a single timeline model through the same multi-group path used for selections,
 * clearing the loading flag first.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlin.collections.listOf

import record.RecordDataFactory

import download.DownloadManager

import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel
import net.jalvinex.wansviewplus.support.customview.timeline.toGroupInfo

fun downloadTimelineModel(
    viewModel: AIReplayViewModel,
    model: TimelineModel
) {
    viewModel._isLoading.value = false
    // The model is converted and wrapped in a one-element list. The key concatenates startTime and
    // endTime, so 1000 and 2000 give "10002000", and LOCAL records use mode 3 with port 0.
    DownloadManager.getInstance().downloadGroups(
        listOf(model.toGroupInfo()),
        "${model.startTime}${model.endTime}",
        if (viewModel.recordType.value == RecordDataFactory.LOCAL) 3 else 1,
        if (viewModel.recordType.value == RecordDataFactory.LOCAL) 0 else viewModel.localPort
    )
}
