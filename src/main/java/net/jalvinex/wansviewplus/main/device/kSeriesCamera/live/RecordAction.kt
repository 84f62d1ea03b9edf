/*
 * Starts or stops recording on the live player's media, together with the view model's timer;
 * recordings are written to the current account's record directory.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import account.AccountManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.jalvinex.wansviewplus.main.application.MainApplication

suspend fun LiveVerticalViewModel.recordLoop(isRecord: Boolean, anim: Boolean) {
    if (isRecord) {
        startTimer()
        // Only startRecord is switched to the main dispatcher; stopRecord runs on the caller's
        // context.
        withContext(Dispatchers.Main) {
            player?.get()?.customMedia?.startRecord(
                MainApplication.fileIO.recordDir(AccountManager.instance.account)
            )
        }
    } else {
        stopTimer()
        // 停止录像时截取临时截图
        if (anim) {
            snapshot(true)
        }
        player?.get()?.customMedia?.stopRecord()
    }
}
