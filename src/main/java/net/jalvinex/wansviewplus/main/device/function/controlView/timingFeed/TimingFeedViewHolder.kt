/*
 * Draws one feeding timing row and lets its switch turn that timing on or off on the device. bind
 * fills the texts and re-registers the listeners. Toggling calls updateTimingEnable, which copies
 * the cached config, edits the matching timing and sends the whole list through DeviceApiUnit.
 * Only on success is the copy written back into the device cache. A loading dialog keyed "LOADING"
 * is opened before the request and closed in both callbacks.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.timingFeed

import android.annotation.SuppressLint
import android.view.View
import android.widget.CompoundButton
import androidx.compose.runtime.internal.StabilityInferred
import app.dialog.DialogManager
import app.util.TimeUtils
import util.ToastUtil
import java.util.Calendar
import java.util.TimeZone
import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.LayoutTimingFeedItemBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.FeedTimeSettingActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.FeedTiming

@StabilityInferred(parameters = 0)
class TimingFeedViewHolder(
    private val binding: LayoutTimingFeedItemBinding,
    private val deviceId: String,
    private val deviceApiUnit: DeviceApiUnit
) : ViewBindingViewHolder<FeedTiming>(binding) {

    @SuppressLint("SetTextI18n")
    override fun bind(data: FeedTiming, position: Int) {
        // The listener is cleared first so that setting isChecked for a recycled row does not fire
        // a toggle for the new data.
        binding.feedTimeSwitch.setOnCheckedChangeListener(null)
        binding.feedTimeSwitch.isChecked = data.enable == 1
        if ("once" == data.type){
            val calendar = Calendar.getInstance(TimeZone.getTimeZone(data.tzName))
            // onceTimestamp is in seconds, so it is multiplied by 1000; hour and minute are then
            // read in the timing's own zone, with minute 5 shown as "05".
            calendar.timeInMillis = data.onceTimestamp * 1000
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val minute = if (calendar[Calendar.MINUTE] < 10) "0" + calendar[Calendar.MINUTE] else calendar[Calendar.MINUTE].toString()
            binding.feedTimeText.text = binding.root.context.getString(R.string.play_feed_time) + hour + ":" + minute
            binding.repeatText.text = binding.root.context.getString(R.string.play_feed_time_once)
        }else{
            if (null == data.startTime) data.startTime = "000000"
            binding.feedTimeText.text = binding.root.context.getString(R.string.play_feed_time) +
                    StringBuilder(data.startTime!!.substring(0, data.startTime!!.length - 2)).insert(2, ":")
            // Seven or more repeat days show the everyday label; otherwise the days are sorted and
            // each 1-based day picks WEEK_TITLES[day - 1], so [3, 1] gives titles 0 then 2, each
            // followed by a space.
            binding.repeatText.text = if (data.repeatWeekList.size >= 7) binding.root.context.getString(R.string.set_everyday) else {
                val builder = StringBuilder()
                val weekdays = data.repeatWeekList.sorted()
                weekdays.forEach {builder.append(TimeUtils.WEEK_TITLES[it - 1]).append(" ")}
                builder.toString()
            }
        }
        binding.feedAmountText.text = binding.root.context.getString(R.string.play_feed_amount) + ":" + data.feedQuantity
        binding.root.setOnClickListener { onItemClick( data, it) }
        binding.feedTimeSwitch.setOnCheckedChangeListener{ p0, p1 -> onToggleChanged(data, p0, p1) }
    }

    private fun onItemClick( data: FeedTiming, view: View) {
        FeedTimeSettingActivity.start(binding.root.context, deviceId, data.no)
    }

    private fun onToggleChanged( data: FeedTiming, buttonView: CompoundButton?, isChecked: Boolean) {
        updateTimingEnable(data, isChecked)
    }

    private fun updateTimingEnable(timing: FeedTiming, enable: Boolean){
        DialogManager.getInstance().show("LOADING", binding.root.context)
        // The cached config for this device is copied and the entry with the same no is edited; if
        // no entry matches, the list is sent as it was.
        var config = MainApplication.getApplication().deviceCache[deviceId].feedTimingConfig.copy()
        config.timings?.find { it.no == timing.no }?.let {
            it.enable = if (enable) 1 else 0
            //一次投食的时间今天已过则顺延到明天
            if ("once" == timing.type){
                val timingCalendar = Calendar.getInstance(TimeZone.getTimeZone(timing.tzName))
                timingCalendar.timeInMillis = timing.onceTimestamp * 1000
                val todayCalendar = Calendar.getInstance(TimeZone.getTimeZone(timing.tzName))
                todayCalendar.set(Calendar.HOUR_OF_DAY, timingCalendar[Calendar.HOUR_OF_DAY])
                todayCalendar.set(Calendar.MINUTE, timingCalendar[Calendar.MINUTE])
                todayCalendar.set(Calendar.SECOND, timingCalendar[Calendar.SECOND])
                // If the stored hour, minute and second have already passed today, the time moves
                // to tomorrow; a 08:00 once timing switched on at 09:15 becomes 08:00 the next
                // day.
                if (todayCalendar.timeInMillis < System.currentTimeMillis()){
                    todayCalendar.add(Calendar.DAY_OF_MONTH, 1)
                }
                // Converted back to seconds to match the stored format.
                it.onceTimestamp = (todayCalendar.timeInMillis / 1000)
            }
        }
        config.timings?.let {
            deviceApiUnit.updateFeedTimings(deviceId, it, object: ApiCallback<Any>{
                // On failure the cache keeps the old config and the server message is shown as a
                // toast.
                override fun onFail(code: Int, msg: String?) {
                    DialogManager.getInstance().close("LOADING", 0)
                    ToastUtil.show(binding.root, msg)
                }

                override fun onSuccess(data: Any?) {
                    DialogManager.getInstance().close("LOADING", 0)
                    //同时更新设备缓存
                    MainApplication.getApplication().deviceCache[deviceId].feedTimingConfig = config
                }
            })
        }
    }
}
