/*
 * Suspends until the view model returns the record groups for the given date, then returns them
 * unchanged.
 */
package net.jalvinex.wansviewplus.main.device.replay

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

suspend fun fetchRecordList(
    viewModel: AIReplayViewModel,
    date: String
): List<GroupListBean.GroupInfo> {
    return viewModel.getRecordList(date)
}
