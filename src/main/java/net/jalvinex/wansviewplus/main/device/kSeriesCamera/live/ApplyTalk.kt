package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

/**
 * Every player call is skipped when player or the value from player?.get() is null.
 */
suspend fun LiveVerticalViewModel.applyTalk(isTalk: Boolean) {
	if (isTalk) {
		// In talk mode 0 the speaker is muted while talking
		if (_uiState.value.talkMode() == 0) {
			player?.get()?.customMedia?.setMute(true)
		}
		player?.get()?.customMedia?.startTalk()
	} else {
		// Restore the user's mute setting after talking
		if (_uiState.value.talkMode() == 0) {
			player?.get()?.customMedia?.setMute(_uiState.value.isMute())
		}
		// In other talk modes, mute is left untouched in both branches.
		player?.get()?.customMedia?.stopTalk()
	}
}
