/*
 * Suspending wrapper returning the view model's getRecordList group list unchanged.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

suspend fun LiveVerticalViewModel.fetchRecordList(): List<GroupListBean.GroupInfo> {
    return this.getRecordList()
}
