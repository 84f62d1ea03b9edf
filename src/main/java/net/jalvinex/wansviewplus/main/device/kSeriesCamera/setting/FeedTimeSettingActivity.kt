/*
 * Edits one feeding-schedule entry of a camera, then sends the whole updated schedule list back to
 * the device. The entry number and device id come in through the intent. initData finds an
 * existing entry or a free slot, and turns its time into a six-digit HHmmss string kept in
 * startTime. Three picker dialogs change that entry and call refreshUi. Pressing back or delete
 * runs saveTiming, which builds a new list and writes it to the cache only after the server
 * reports success; the screen closes either way. initListener attaches listeners to dialogs that
 * initData creates, so initData has to run first.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import app.dialog.CommonPickerDialog
import app.dialog.DialogManager
import app.dialog.FeedTypeDialog
import app.dialog.TimePickerDialog
import util.DateUtil
import util.ToastUtil
import java.util.Calendar
import java.util.TimeZone
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ActivityFeedTimeSettingBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.FeedTiming
import net.jalvinex.wansviewplus.support.core.bean.FeedTimingConfig
import net.jalvinex.wansviewplus.support.core.device.Camera

/**
 * Feed time setting: add, edit or delete a feed timing
 */
class FeedTimeSettingActivity: BaseTittleActivity() {
    companion object{
        /**
         * JvmOverloads also gives Java callers a two-argument form. Leaving no as null puts a null
         * value in the bundle, and getIntExtra then returns its default of -1, which means "add a
         * new entry".
         */
        @JvmOverloads
        fun start(context: Context, deviceId: String, no: Int? = null) {
            val intent = Intent(context, FeedTimeSettingActivity::class.java)
                .putExtras(bundleOf("FEED_TIME_NO" to no, "DEVICE_ID" to deviceId))
            context.startActivity(intent)
        }
    }

    // view binding
    private lateinit var binding: ActivityFeedTimeSettingBinding

    // dialog
    private lateinit var timeDialog: TimePickerDialog
    private lateinit var amountDialog: CommonPickerDialog
    private lateinit var weekDayDialog: FeedTypeDialog

    // camera Data
    private var deviceId : String? = null
    private var camera: Camera? = null
    /**
     * Kept as six digits, hours, minutes and seconds. Every substring and subSequence call below
     * depends on that length.
     */
    private lateinit var startTime: String

    // feed value
    private lateinit var feedTiming: FeedTiming

    /**
     * Set only by the delete button. saveTiming reads it to remove the entry instead of adding or
     * replacing it.
     */
    private var isDeleting = false
    private lateinit var deviceApiUnit: DeviceApiUnit
    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        deviceId = intent.getStringExtra("DEVICE_ID")
        val no = intent.getIntExtra("FEED_TIME_NO", -1)
        camera = MainApplication.instance.deviceCache.get(deviceId)
        val oldConfig = MainApplication.instance.deviceCache.get(deviceId).feedTimingConfig
        // Works on a copy, or on an empty config if the device has none yet, so the cached config
        // is left as it is until a save succeeds.
        val result = oldConfig?.copy() ?: FeedTimingConfig(arrayListOf())
        if (deviceId.isNullOrEmpty()) {
            ToastUtil.showOnView(rootView, R.string.common_error)
            return
        }
        deviceApiUnit = DeviceApiUnit(this)
        // get feeding value
        feedTiming = if (no == -1) {
            val feeds = result.timings
            val empty = feeds.isNullOrEmpty()
            // Takes the lowest number from 1 to 4 that no entry uses, and 5 when all four are
            // taken. For example, existing numbers 1 and 3 give 2.
            val maxNo = if (!empty) {
                when {
                    feeds!!.firstOrNull { it.no == 1 } == null -> 1
                    feeds.firstOrNull { it.no == 2 } == null -> 2
                    feeds.firstOrNull { it.no == 3 } == null -> 3
                    feeds.firstOrNull { it.no == 4 } == null -> 4
                    else -> 5
                }
            } else {
                1
            }
            FeedTiming.initFeedTiming(maxNo)
        } else {
            // Uses the entry with the requested number if there is one, otherwise starts a fresh
            // entry under that number.
            result.timings?.firstOrNull { it.no == no } ?: FeedTiming.initFeedTiming(no)
        }
        // format value according to type
        startTime = if (feedTiming.type == "once") {
            // One-time entries store Unix seconds, so the value is scaled to milliseconds and
            // formatted in the camera's time zone. The result is then read as HHmmss.
            DateUtil.getTimeString(camera?.timeConfig?.tzName, feedTiming.onceTimestamp * 1000)
        } else {
            feedTiming.startTime ?: "000000"
        }
        // refresh ui value
        refreshUi()
        timeDialog = TimePickerDialog(this).apply {
            // "073000" gives hour 7 and minute 30.
            setSelectedTime(startTime.substring(0,2).toInt(), startTime.substring(2, 4).toInt())
        }
        amountDialog = CommonPickerDialog(this, 1, 10)
        // The picker index starts at zero, so quantity 3 selects index 2. The listener below adds
        // 1 back.
        amountDialog.setSelectedValue(feedTiming.feedQuantity - 1)
        weekDayDialog = FeedTypeDialog(this, feedTiming.repeatWeekList)
    }

    override fun initListener() {
        // switch
        binding.switchFeed.setOnCheckedChangeListener { _, isChecked ->
            feedTiming.enable = if (isChecked) 1 else 0
        }
        // time
        binding.layoutFeedTime.setOnClickListener {
            // Loads the dialog again from the current startTime each time it opens, so it shows
            // the last confirmed choice.
            timeDialog.setSelectedTime(startTime.substring(0,2).toInt(), startTime.substring(2, 4).toInt())
            timeDialog.show()
        }
        // amount
        binding.layoutFeedAmount.setOnClickListener{
            amountDialog.setSelectedValue(feedTiming.feedQuantity - 1)
            amountDialog.show()
        }
        // date
        binding.layoutFeedRepeat.setOnClickListener {
            weekDayDialog.show()
        }
        // delete
        binding.btnDelete.setOnClickListener {
            isDeleting = true
            // Delete goes through the same back path, so removal is saved by the same request as
            // an edit.
            onBackPressed()
        }
        // callback
        timeDialog.setListener {
            startTime = it
            refreshUi()
        }
        amountDialog.setListener {
            feedTiming.feedQuantity = it + 1
            refreshUi()
        }
        weekDayDialog.setListener {
            feedTiming.repeatWeekList = it ?: emptyList()
            // Choosing no days turns the entry into a one-time feed. Choosing any days makes it
            // repeating.
            feedTiming.type = if (!it.isNullOrEmpty()) "repeat" else "once"
            refreshUi()
        }
    }

    override fun initView() {
        toolbar.setTittle(resources.getString(R.string.play_timing_feed))
        toolbar.setLeftImg(R.mipmap.ic_back)
    }

    /**
     * super is not called. The screen closes only when saveTiming's callback calls finish().
     */
    override fun onBackPressed() {
       saveTiming()
    }

    override fun setBackgroundColor(): Int {
        return resources.getColor(R.color.blue_light)
    }

    override fun setContentView(inflater: LayoutInflater): View {
        binding = ActivityFeedTimeSettingBinding.inflate(inflater)
        return binding.root
    }

    /**
     * save timing
     */
    private fun saveTiming() {
        DialogManager.getInstance().show("LOADING", this)
        // Sets today's date in the camera's time zone to the chosen time. If that moment has
        // already passed, it moves to the next day; for example, at 14:00 a pick of 08:00:00
        // becomes 08:00 tomorrow. The result is stored in seconds.
        if (feedTiming.type == "once") {
            val cal: Calendar = Calendar.getInstance(TimeZone.getTimeZone(camera?.timeConfig?.tzName))
            val hour: Int = startTime.subSequence(0, 2).toString().toInt()
            val minutes: Int = startTime.subSequence(2, 4).toString().toInt()
            val seconds: Int = startTime.subSequence(4, 6).toString().toInt()
            cal.apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minutes)
                set(Calendar.SECOND, seconds)
            }
            if (cal.timeInMillis < System.currentTimeMillis()) {
                // time already passed today, schedule it for the next day
                cal.add(Calendar.DAY_OF_MONTH, 1)
            }
            feedTiming.onceTimestamp = cal.timeInMillis / 1000
        } else {
            // Repeating entries keep the HHmmss string itself, not a timestamp.
            feedTiming.startTime = startTime
        }
        val oldConfig = MainApplication.instance.deviceCache.get(deviceId).feedTimingConfig
        val result = oldConfig?.copy() ?: FeedTimingConfig(arrayListOf())
        // copy() is shallow: the list is copied too, so the cached one changes only on success.
        result.timings = ArrayList(result.timings ?: arrayListOf())
        // Position of the entry with the same number, or -1 if it has never been saved.
        val no = result.timings!!.indexOfFirst { it.no == feedTiming.no }
        if (isDeleting) {
            // Deleting an entry that was never saved leaves the list unchanged, but the list is
            // still sent.
            if (no != -1) {
                result.timings!!.removeAt(no)
            }
        } else {
            if (no == -1) {
                result.timings!!.add(feedTiming)
            } else {
                // Replaces the entry where it stands, so the other entries keep their order.
                result.timings!!.removeAt(no)
                result.timings!!.add(no, feedTiming)
            }
        }
        // The device gets the full list, not just the changed entry.
        deviceApiUnit.setFeedTimings(deviceId, result.timings, object : ApiCallback<Any> {
            override fun onFail(code: Int, msg: String?) {
                // On failure the cache keeps its old config and the screen still closes, so the
                // unsaved edits are lost.
                DialogManager.getInstance().close("LOADING", 0)
                ToastUtil.show(msg)
                finish()
            }
            override fun onSuccess(data: Any?) {
                DialogManager.getInstance().close("LOADING", 0)
                // Only a successful request replaces the cached config with the new one.
                MainApplication.instance.deviceCache.get(deviceId).feedTimingConfig = result
                finish()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun refreshUi() {
        binding.switchFeed.isChecked = (feedTiming.enable == 1)
        // Drops the seconds and adds a colon, so "073000" becomes "0730" and then "07:30".
        binding.tvFeedTime.text = StringBuilder(startTime.substring(0, startTime.length - 2)).insert(2, ":")
        binding.tvFeedAmount.text = feedTiming.feedQuantity.toString()
        val dayText = when {
            feedTiming.type == "once" -> {
                binding.root.context.getString(R.string.play_feed_time_once)
            }
            // Seven or more selected days are shown as every day, not as a list of names.
            feedTiming.repeatWeekList.size >= 7 -> {
                binding.root.context.getString(R.string.set_everyday)
            }
            else -> {
                StringBuilder().apply {
                    // Day numbers start at 1, so day 1 maps to weekDayNames[0]. Each name is
                    // followed by a space.
                    feedTiming.repeatWeekList.toList().forEach { append(DateUtil.weekDayNames[it - 1]).append(" ")}
                }.toString()
            }
        }
        binding.tvFeedRepeat.text = dayText
    }
}
