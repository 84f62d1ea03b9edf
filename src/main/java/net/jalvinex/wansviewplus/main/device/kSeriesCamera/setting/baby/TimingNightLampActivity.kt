/*
 * Android screen for editing a single timed night-lamp entry of a camera. It shows the entry held
 * in TimingSettingViewModel and lets the user change the lamp action, alarm switch, start time and
 * weekday repeat, then save or delete the entry. onMyCreate must call viewModel.initData before
 * initView and initListener, because both read viewModel.timing with !! and the lazy dialogs read
 * it when first touched. Dialog and switch listeners write edits straight into viewModel.timing,
 * and initView then redraws every label from it.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.baby

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ActivityTimingNightLampBinding
import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.support.core.bean.Timings
import net.jalvinex.wansviewplus.support.customview.dialog.ActionDialog
import net.jalvinex.wansviewplus.support.customview.dialog.TimePickerDialog
import net.jalvinex.wansviewplus.support.customview.dialog.WeekDayDialog
import app.util.TimeUtils
import net.jalvinex.wansviewplus.support.utils.ToastUtils

class TimingNightLampActivity : BaseAppActivity() {

    private lateinit var binding: ActivityTimingNightLampBinding

    companion object {
        private const val LOADING = "LOADING"
        /**
         * Puts the device id and the optional timing into the intent extras under the keys
         * "P_DEVICE_ID" and "P_TIMING"; timing may be null.
         */
        fun start(context: Context, deviceId: String, timing: Timings?) {
            context.startActivity(Intent(context, TimingNightLampActivity::class.java).putExtras(bundleOf(
                "P_DEVICE_ID" to deviceId,
                "P_TIMING" to timing
            )))
        }
    }

    val viewModel by viewModels<TimingSettingViewModel>()

    /**
     * startTime must begin with four digits, two for the hour and two for the minute; "0730..."
     * gives 7 and 30. A shorter or non-numeric value throws here.
     */
    private val timeDialog: TimePickerDialog by lazy {
        TimePickerDialog(this).apply {
            val hour = viewModel.timing!!.startTime!!.substring(0,2).toInt()
            val minute = viewModel.timing!!.startTime!!.substring(2, 4).toInt()
            setTime(hour, minute)
        }
    }

    private val weekDayDialog: WeekDayDialog by lazy {
        WeekDayDialog(this, viewModel.timing?.repeatWeekList)
    }

    /**
     * Width -1 with bottom gravity gives a full-width sheet. The click lambdas can refer to
     * actionDialog itself because they run only after the lazy value has been built.
     */
    private val actionDialog: ActionDialog by lazy {
        ActionDialog.ActionDialogBuilder(this).apply {
            setCancelable(false)
            setStyle(R.style.FullscreenDialog)
            setLayout(R.layout.dialog_timing_action)
            setWidth(-1)
            setGravity(Gravity.BOTTOM)
            addOnClickListener(R.id.text_on) {
                actionDialog.dismiss()
                // The strings "on" and "off" must match the check in initView that chooses the
                // label.
                viewModel.timing!!.state = "on"
                binding.textSwitch.text = binding.root.context.getString(R.string.play_light_on)
            }
            addOnClickListener(R.id.text_off) {
                actionDialog.dismiss()
                viewModel.timing!!.state = "off"
                binding.textSwitch.text = binding.root.context.getString(R.string.play_light_off)
            }
            addOnClickListener(R.id.text_cancel) {
                actionDialog.dismiss()
            }
        }.build()
    }

    override fun onMyCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        binding = ActivityTimingNightLampBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The title bar gets the status-bar height as top padding, and the root gets the side and
        // bottom insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.findViewById<ConstraintLayout>(R.id.layout_title).setPadding(0, systemBars.top, 0, 0)
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            insets
        }
        // This must run first, because every later step dereferences viewModel.timing.
        viewModel.initData(this, 0)
        initView()
        initListener()
    }

    private fun initListener() {
        lifecycleScope.launch {
            // Collection pauses whenever the screen leaves RESUMED and restarts with the latest
            // loading value when it returns.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.loading.collectLatest {
                    if (it) {
                        progressDialogManager.show(LOADING, this@TimingNightLampActivity)
                    } else {
                        progressDialogManager.dismiss(LOADING, 0)
                    }
                }
            }
        }

        binding?.let {
            it.textSave.setOnClickListener {
                // A non-empty callback string is treated as an error message and keeps the screen
                // open; an empty or null string closes the screen.
                viewModel.doAdd {
                    if (!TextUtils.isEmpty(it)) {
                        ToastUtils.show(it)
                    } else {
                        finish()
                    }
                }
            }

            it.imageBack.setOnClickListener {
                finish()
            }
            it.layoutSwitch.setOnClickListener {
                actionDialog.show()
            }
            it.switchNotification.setOnCheckedChangeListener { _, isChecked ->
                viewModel.timing!!.alarmSwitch = if (isChecked) "1" else "0"
            }
            it.layoutSwitchTime.setOnClickListener {
                // The time is read again on each tap, so the picker always opens on the current
                // start time.
                val hour = viewModel.timing!!.startTime!!.substring(0,2).toInt()
                val minute = viewModel.timing!!.startTime!!.substring(2, 4).toInt()
                timeDialog.setTime(hour, minute)
                timeDialog.show()
            }
            it.layoutRepeat.setOnClickListener {
                weekDayDialog.show()
            }
            it.textDelete.setOnClickListener {
                // A new entry has nothing stored to remove, so the screen only closes. An existing
                // entry closes even when the delete reports an error.
                if (viewModel.isNew) {
                    finish()
                } else {
                    viewModel.doDelete {
                        if (!TextUtils.isEmpty(it)) {
                            ToastUtils.show(it)
                        }
                        finish()
                    }
                }
            }
        }


        // Referring to timeDialog here forces the lazy dialog to be created during onMyCreate,
        // after initData has run.
        timeDialog.setOnTimeSetListener {
            viewModel.timing!!.startTime = it
            initView()
        }
        weekDayDialog.setOnWeekDaysSelectedListener {
            viewModel.timing!!.run {
                val actList = it ?: emptyList()
                repeatWeekList = actList
                // A null or empty selection turns the entry into a one-time entry; any selected
                // day makes it repeat.
                type = if (!actList.isNullOrEmpty()) "repeat" else "once"
            }
            initView()
        }
    }

    private fun initView() {
        binding?.let {
            it.switchNotification.isChecked = viewModel.timing!!.alarmSwitch == "1"
            binding!!.textSwitch.text = it.root.context.getString(if (viewModel.timing!!.state == "on")
                R.string.play_light_on else R.string.play_light_off)

            // Drop the last two digits of the start time and show it as HH:mm
            val hour = viewModel.timing!!.startTime!!.substring(0, viewModel.timing!!.startTime!!.length - 2)
            val timeSb = StringBuilder(hour)
            // Worked example: "073000" becomes "0730" and then "07:30". A start time shorter than
            // four characters throws.
            timeSb.insert(2, ":")
            it!!.textTime.text = timeSb
            val repeatSb = StringBuilder()
            when (viewModel.timing!!.type) {
                "once" -> repeatSb.append(it.root.context.getString(R.string.play_feed_time_once))
                else -> when {
                    // Seven or more entries are shown as every day. Otherwise the values are
                    // sorted and used as 1-based indexes into TimeUtils.weekDays, so [3, 1] shows
                    // weekDays[0] and then weekDays[2], each followed by a space.
                    viewModel.timing!!.repeatWeekList.count() >= 7 -> repeatSb.append(it.root.context.getString(R.string.set_everyday))
                    else -> viewModel.timing!!.repeatWeekList.sorted().also { dayArr ->
                        dayArr.forEach {
                            repeatSb.append(TimeUtils.weekDays[it-1])
                            repeatSb.append(" ")
                        }
                    }
                }
            }
            it.textRepeat.text = repeatSb.toString()
        }
    }

}
