/*
 * Shows or hides the play-area loading animation; GONE frees its layout space.
 */
package net.jalvinex.wansviewplus.main.device.replay

import android.view.View

suspend fun AIReplayActivity.setLoading(show:Boolean) {
    playAreaBinding.lavLoading.visibility = if (show) View.VISIBLE else View.GONE
}
