/*
 * Mirrors the view model's mute flag onto the portrait and landscape speaker icons and saves each
 * value to the DEVICE preferences.
 */
package net.jalvinex.wansviewplus.main.device.replay

import account.AccountManager
import kotlinx.coroutines.flow.collectLatest
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.utils.preference.PreferenceHelper

suspend fun AIReplayActivity.observeMute() {
    // Runs on every emission: the icons are set first, then the value is saved under a key such as
    // DEVICE_REPLAY_MUTE_u1_d9 for user u1 and device d9.
    viewModel.isMute.collectLatest {
        if (it) {
            binding.imageMute.setImageResource(R.drawable.ic_speaker_off)
            playAreaBinding.imageMuteLandscape.setImageResource(R.drawable.ic_speaker_off)
        } else {
            binding.imageMute.setImageResource(R.drawable.ic_speaker_on)
            playAreaBinding.imageMuteLandscape.setImageResource(R.drawable.ic_speaker_on)
        }
        // Mute state is stored per account and device
        PreferenceHelper.getInstance(this@observeMute, "DEVICE")
            .put(String.format("DEVICE_REPLAY_MUTE_%1\$s_%2\$s", AccountManager.current().userId, viewModel.deviceId), it)
    }
}
