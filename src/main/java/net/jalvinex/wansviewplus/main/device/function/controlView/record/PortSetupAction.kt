/*
 * Runs after a connection succeeds. For battery cameras played through VlcMedia, it releases and
 * re-prepares the local TF port through LocalTfManager and hands the new port to the player.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record

import app.connect.LocalTfManager
import kotlin.jvm.internal.Lambda
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia

internal class PortSetupAction(private val view: RecordControlWebView) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        if (view.getCamera().isBatteryCamera && view.getMedia() is VlcMedia) {
            val manager: LocalTfManager = LocalTfManager
            manager.release(view.getCamera().deviceId)
            manager.prepare(view.getCamera().deviceId)
            val vlcMedia: VlcMedia = view.getMedia() as VlcMedia
            vlcMedia.setLocalTFPort(manager.getPort(view.getCamera().deviceId))
        }
        // Runs on every path, blocking this background thread for half a second before the
        // calendar request.
        Thread.sleep(500L)
        view.requestCalendar()
    }

}
