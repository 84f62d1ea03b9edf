/*
 * Suspending wrapper that returns the view model's getAlertDate result unchanged.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import net.jalvinex.wansviewplus.support.core.bean.AlarmBean

suspend fun LiveVerticalViewModel.fetchAlertDate(): List<AlarmBean> {
    return this.getAlertDate()
}
