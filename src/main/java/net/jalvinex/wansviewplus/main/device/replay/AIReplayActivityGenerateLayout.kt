/*
 * Stops the player's playback, or does nothing when player is null.
 */
package net.jalvinex.wansviewplus.main.device.replay

fun AIReplayActivity.stopPlayerView() {
    player?.stopPlayback()
}
