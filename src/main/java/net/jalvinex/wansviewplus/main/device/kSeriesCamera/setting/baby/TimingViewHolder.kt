/*
 * Shows one Timings entry as a list row: its time, its repeat days, and either a light on/off
 * action or a note, depending on the type passed in (0 for the night light, anything else for
 * feeding). Tapping the row opens the matching edit screen. Flipping the switch by hand calls
 * changeTimingFeed. That method rolls a one-shot time forward to its next occurrence and checks
 * for conflicts when enabling. It then sends the device's whole timing list with the matched entry
 * changed, and puts the edited config into the device cache only after the API reports success.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.baby

import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import java.util.Calendar
import java.util.TimeZone
import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.LayoutBabyTimingItemBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.BabyFeedConfig
import net.jalvinex.wansviewplus.support.core.bean.NightlightConfig
import net.jalvinex.wansviewplus.support.core.bean.Timings
import net.jalvinex.wansviewplus.support.core.device.Camera
import app.dialog.DialogManager as ProgressDialogManager
import app.util.TimeUtils
import net.jalvinex.wansviewplus.support.utils.ToastUtils

class TimingViewHolder(
    private val binding: LayoutBabyTimingItemBinding,
    private val deviceId: String,
    private val type: Int,
    private val deviceApiUnit: DeviceApiUnit
) : ViewBindingViewHolder<Timings>(binding) {

    /**
     * One key is used both to show and to hide the progress dialog, so hide finds the dialog that
     * show opened.
     */
    companion object {
        private const val LOADING = "LOADING"
    }

    /**
     * Edits the entry whose no matches data.no in a copy of the cached config, then uploads that
     * copy's full timing list; the cache takes the copy only in onSuccess.
     */
    private fun changeTimingFeed(type: Int, camera: Camera, data: Timings, enable: Boolean) {
        ProgressDialogManager.getInstance().show(LOADING, binding.root.context)
        if ("once" == data.type) {
            // A one-shot entry keeps only its hour, minute and second, moved onto today's date in
            // the camera's time zone. For example, a stored 07:30:00 with the camera clock at
            // 09:00 is already past today, so it becomes 07:30:00 tomorrow.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone(camera.timeConfig.tzName)).apply {
                timeInMillis = data.onceTimestampSeconds * 1000L
            }
            val newCalendar = Calendar.getInstance(TimeZone.getTimeZone(camera.timeConfig.tzName)).apply {
                set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY))
                set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
                set(Calendar.SECOND, calendar.get(Calendar.SECOND))
            }
            if (newCalendar.timeInMillis < System.currentTimeMillis()) {
                newCalendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            // The new seconds value is stored on data so the matched entry in the copied list can
            // take it below.
            data.onceTimestamp = (newCalendar.timeInMillis / 1000L).toString()
        }
        // Only enabling can create a clash, so a disable skips the check.
        val isConflict = if (enable) TimingConflictChecker.hasConflict(type, deviceId, data) else false
        if (isConflict) {
            ProgressDialogManager.getInstance().hide(LOADING, 0)
            // The user's flip is refused, so the switch is set back to off; the isPressed guard
            // keeps this from starting another update.
            binding.switchBabyTiming.isChecked = false
            ToastUtils.showToast(R.string.set_time_duplicate)
            return
        }
        if (type == 0) {
            val copy = MainApplication.application.deviceCache.get(deviceId).nightlightConfig.copy()
            val timings = copy.timings
            // If no entry has a matching no, the list is sent without that change.
            timings?.find {
                it.no == data.no
            }?.apply {
                this.enable = if (enable) 1 else 0
                this.onceTimestamp = data.onceTimestamp
            }
            if (timings != null) {
                // The night light request also carries the copy's current state alongside the
                // timings.
                deviceApiUnit.updateNightlightTimings(
                    camera.gatewayUrl,
                    deviceId,
                    copy.state,
                    timings,
                    object : ApiCallback<Any> {
                        override fun onFail(code: Int, msg: String?) {
                            ProgressDialogManager.getInstance().hide(LOADING, 0)
                            ToastUtils.showMessage(binding.root, msg)
                        }

                        override fun onSuccess(bean: Any?) {
                            ProgressDialogManager.getInstance().hide(LOADING, 0)
                            MainApplication.application.deviceCache.get(deviceId).nightlightConfig = copy
                        }
                    }
                )
            }
        } else {
            val copy = MainApplication.application.deviceCache.get(deviceId).babyFeedConfig.copy()
            val timings = copy.timings
            timings?.find {
                it.no == data.no
            }?.apply {
                this.enable = if (enable) 1 else 0
                this.onceTimestamp = data.onceTimestamp
            }
            if (timings != null) {
                // The feeding request sends only the timings, with no state value.
                deviceApiUnit.updateFeedTimings(
                    camera.gatewayUrl,
                    deviceId,
                    timings,
                    object : ApiCallback<Any> {
                        override fun onFail(code: Int, msg: String?) {
                            ProgressDialogManager.getInstance().hide(LOADING, 0)
                            ToastUtils.showMessage(binding.root, msg)
                        }

                        override fun onSuccess(bean: Any?) {
                            ProgressDialogManager.getInstance().hide(LOADING, 0)
                            MainApplication
                                .application
                                .deviceCache
                                .get(deviceId).babyFeedConfig = copy
                        }
                    }
                )
            }
        }
    }

    /**
     * Fills the row from data and wires the tap and switch handlers; camera comes from the device
     * cache and is reused in the switch handler.
     */
    @SuppressLint("SetTextI18n")
    override fun bindData(data: Timings, position: Int) {
        val camera = MainApplication.application.deviceCache.get(deviceId)
        binding.switchBabyTiming.isChecked = data.enable == 1
        binding.textBabyTimingTips.text = if (type == 0) {
            ContextCompat.getString(binding.root.context, R.string.set_actuation_switch) +
                ":" +
                if ("on" == data.state) {
                    ContextCompat.getString(binding.root.context, R.string.play_light_on)
                } else {
                    ContextCompat.getString(binding.root.context, R.string.play_light_off)
                }
        } else {
            ContextCompat.getString(binding.root.context, R.string.set_remakes) + ":" + data.note
        }

        // A one-shot entry shows its timestamp as HH:mm in the camera's time zone, zero-padded; 7
        // h 5 min becomes "07:05".
        if ("once" == data.type) {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone(camera.timeConfig.tzName)).apply {
                timeInMillis = (data.onceTimestampSeconds * 1000L)
            }
            val hour = if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                "0${calendar.get(Calendar.HOUR_OF_DAY).toString()}"
            } else {
                calendar.get(Calendar.HOUR_OF_DAY).toString()
            }
            val minutes = if (calendar.get(Calendar.MINUTE) < 10) {
                "0${calendar.get(Calendar.MINUTE).toString()}"
            } else {
                calendar.get(Calendar.MINUTE).toString()
            }

            binding.textBabyTimingTime.text = "$hour:$minutes"
            binding.textBabyTimingRepeat.text =  ContextCompat.getString(
                binding.root.context,
                R.string.play_feed_time_once
            )
        } else {
            // startTime is read as HHmmss, with "000000" when absent: the last two characters are
            // dropped and a colon is inserted after the hour, so "073000" becomes "07:30".
            if (data.startTime == null) {
                data.startTime = "000000"
            }
            val startTime = data.startTime!!
            val timeStr = StringBuilder(startTime.substring(0, startTime.length - 2))
            binding.textBabyTimingTime.text = timeStr.insert(2, ":").toString()

            // Seven or more listed days show the everyday label. Otherwise each sorted day number
            // n picks WEEK_NAMES[n - 1], followed by a space; for example, days 3 and 1 give the
            // names at index 0 and then index 2.
            val repeadWeek = if (data.repeatWeekList.size >= 7) {
                ContextCompat.getString(binding.root.context, R.string.set_everyday)
            } else {
                val sb = StringBuilder()
                for (i in data.repeatWeekList.sorted()) {
                    sb.append(TimeUtils.WEEK_NAMES[i.toInt() - 1])
                    sb.append(" ")
                }
                sb.toString()
            }
            binding.textBabyTimingRepeat.text = repeadWeek
        }
        binding.root.setOnClickListener {
            if (type == 0) {
                TimingNightLampActivity.start(binding.root.context, deviceId, data)
            } else {
                TimingFeedActivity.start(binding.root.context, deviceId, data)
            }
        }
        binding.switchBabyTiming.setOnCheckedChangeListener { v, isChecked ->
            if (v.isPressed) {
                changeTimingFeed(type, camera!!, data, isChecked)
            }
        }
    }
}
