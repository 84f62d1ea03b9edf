/*
 * Counts down a playback length one second at a time and writes the remaining seconds into the
 * owning fragment's time label as 00:SS. It writes the full length back when it finishes, or when
 * the fragment calls onFinish after cancelling it.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedTone.fragment

import android.os.CountDownTimer
import logging.Logger

class PlayCountDownTimer(private val totalTime: Long, private val fragment: FeedToneRecordFragment) :
    CountDownTimer(totalTime, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        Logger.debug("", "==倒计时中")
        // Example: 4300 ms left gives 4, shown as "00:04"; 100 seconds or more prints three
        // digits.
        fragment.binding.tvTime.text = String.format("00:%02d", millisUntilFinished/1000)
    }

    override fun onFinish() {
        Logger.debug("", "==倒计时结束")
        fragment.binding.tvTime.text = String.format("00:%02d", totalTime/1000)
    }
}
