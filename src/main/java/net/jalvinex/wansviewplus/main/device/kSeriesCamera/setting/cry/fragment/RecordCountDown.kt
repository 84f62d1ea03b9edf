/*
 * Counts playback down in one-second ticks and shows the remaining whole seconds in the fragment's
 * tvTime as 00:SS; on finish it shows the full length again.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cry.fragment

import android.os.CountDownTimer
import logging.Logger

/**
 * 录音播放计时器
 */
class RecordCountDown(private val totalTime: Long, private val fragment: SoothingSoundRecordFragment) :
    CountDownTimer(totalTime, 1000) { //总时间 间隔时间

    override fun onTick(millisUntilFinished: Long) { // 计时过程显示
        Logger.debug("", "==倒计时中")
        // Seconds are truncated, e.g. 4999 ms left gives 00:04.
        fragment.binding.tvTime.text = String.format("00:%02d", millisUntilFinished / 1000)
    }


    override fun onFinish() { // 计时结束
        Logger.debug("", "==倒计时结束")
        fragment.binding.tvTime.text = String.format("00:%02d", totalTime /1000)
    }
}
