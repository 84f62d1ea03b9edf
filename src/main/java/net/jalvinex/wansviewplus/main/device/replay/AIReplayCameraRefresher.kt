/*
 * Runs one of two steps of a camera refresh on the replay screen, chosen by index.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.delay
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.device.Camera

internal class AIReplayCameraRefresher(
    private val activity: AIReplayActivity,
) {
    // 0 shows the progress dialog; 1 waits, reloads the camera from the cache and refreshes
    suspend fun refresh(index: Int) {
        // Any index other than 0 or 1 does nothing, and the dialog shown at 0 stays open until a
        // later call with 1 dismisses it.
        when (index) {
            0 -> {
                activity.progressDialogManager.show(activity.TAG, activity)
            }
            1 -> {
                // Waits two seconds, then replaces the view model's camera with the one cached
                // under its deviceId.
                delay(2000L)
                activity.viewModel.camera =
                    MainApplication.getApplication().deviceCache.get(activity.viewModel.deviceId)
                // Runs after the camera is replaced, so the refresh works from the reloaded
                // object.
                activity.viewModel.refreshAll()
                activity.progressDialogManager.dismiss()
            }
        }
    }
}
