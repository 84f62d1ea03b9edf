/*
 * Delegates straight to getAlertDate and returns the alarms it gives for the date string.
 */
package net.jalvinex.wansviewplus.main.device.replay

import net.jalvinex.wansviewplus.support.core.bean.AlarmBean

suspend fun AIReplayViewModel.loadAlertDate(date: String): List<AlarmBean> {
    return getAlertDate(date)
}
