/*
 * Downloads a chosen list of record groups in one call, clearing the loading flag and picking the
 * mode and port by record type.
 */
package net.jalvinex.wansviewplus.main.device.replay

import record.RecordDataFactory

import download.DownloadManager

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

fun downloadSelectedGroups(
    viewModel: AIReplayViewModel,
    downloadList: ArrayList<GroupListBean.GroupInfo>
) {
    viewModel._isLoading.value = false
    // downloadList must not be empty, because the key is read from element 0. Only the first
    // group's tsStart and tsEnd form the key, so tsStart 100 and tsEnd 200 give "100200".
    DownloadManager.getInstance().downloadGroups(
        downloadList,
        "${downloadList[0].tsStart}${downloadList[0].tsEnd}",
        if (viewModel.recordType.value == RecordDataFactory.LOCAL) 3 else 1,
        if (viewModel.recordType.value == RecordDataFactory.LOCAL) 0 else viewModel.localPort
    )
}
