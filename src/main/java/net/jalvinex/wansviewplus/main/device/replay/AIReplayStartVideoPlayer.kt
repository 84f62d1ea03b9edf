/*
 * Starts media playback on the activity with two URLs held in Ref.ObjectRef holders.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlin.jvm.internal.Ref

internal class AIReplayStartVideoPlayer(
    private val activity: AIReplayActivity,
    private val url1: Ref.ObjectRef<String>,
    private val url2: Ref.ObjectRef<String>,
) {
    suspend fun run() {
        // The elements are read only when run is called, so the values played are whatever the
        // refs hold at that moment.
        activity.onMediaPlay(url1 = url1.element, url2 = url2.element)
    }
}
