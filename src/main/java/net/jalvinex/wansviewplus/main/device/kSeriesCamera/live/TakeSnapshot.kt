/*
 * Captures a player frame into the device's temporary directory or the account's snapshot
 * directory; on success with anim set, the newest file there becomes albumLatestFile in the UI
 * state.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import account.AccountManager
import java.io.File
import kotlinx.coroutines.flow.update
import net.jalvinex.wansviewplus.main.application.MainApplication

suspend fun LiveVerticalViewModel.takeSnapshot(tmp: Boolean, anim: Boolean) {
    val snapshotDir = if (tmp) {
        File(MainApplication.fileIO.deviceSnapshotDir(deviceId))
    } else {
        File(MainApplication.fileIO.snapshotDir(AccountManager.instance.account))
    }
    if (!snapshotDir.exists()) {
        snapshotDir.mkdirs()
    }
    // Without a player or media, returns after the directory is created but before any capture.
    val customMedia = player?.get()?.customMedia ?: return
    if (customMedia.takeSnapShot(
            snapshotDir.absolutePath + File.separator,
            player?.get()?.videoWidth ?: 0,
            player?.get()?.videoHeight ?: 0
        ) && anim
    ) {
        val latestFile = getLatestFile(snapshotDir.absolutePath)
        _uiState.update { state -> state.copy(albumLatestFile = latestFile) }
    }
}
