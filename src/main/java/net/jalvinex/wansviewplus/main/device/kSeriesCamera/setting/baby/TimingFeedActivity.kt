/*
 * Screen for creating or editing one feeding timing entry that lives in TimingSettingViewModel.
 * onMyCreate lays out the view, asks the view model to initialise its data, then calls initView to
 * copy viewModel.timing into the widgets and initListener to wire the widgets back to it. Each
 * switch, text edit and dialog writes straight into that same timing object, and the dialog
 * callbacks call initView again to refresh the labels. Save and delete go through view model
 * callbacks that pass back a message, where an empty message means success. initData has to run
 * first, because later code dereferences timing with !!.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.baby

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ActivityTimingFeedBinding
import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.support.core.bean.Timings
import net.jalvinex.wansviewplus.support.customview.dialog.TimePickerDialog
import net.jalvinex.wansviewplus.support.customview.dialog.WeekDayDialog
import net.jalvinex.wansviewplus.support.utils.ToastUtils
import app.util.TimeUtils

class TimingFeedActivity : BaseAppActivity() {

    private lateinit var binding: ActivityTimingFeedBinding
    private val viewModel: TimingSettingViewModel by viewModels()


    override fun onMyCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        binding = ActivityTimingFeedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top inset pads only the title bar and the other three pad the root, so the
            // title's background can sit under the status bar; the insets are returned so that
            // child views still receive them.
            v.findViewById<ConstraintLayout>(R.id.layout_title).setPadding(0, systemBars.top, 0, 0)
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            insets
        }
        viewModel.initData(this, 1)
        initView()
        initListener()
    }

    /**
     * Built lazily on first access, which is the setOnTimeSetListener call in initListener and so
     * comes after initData. startTime begins with two hour digits and then two minute digits, so
     * "083000" seeds the picker at 8 and 30.
     */
    private val timeDialog: TimePickerDialog by lazy {
        TimePickerDialog(this).apply {
            setTime(
                viewModel.timing!!.startTime!!.substring(0, 2).toInt(),
                viewModel.timing!!.startTime!!.substring(2, 4).toInt()
            )
        }
    }

    /**
     * The repeat list is captured once, when the dialog is first created.
     */
    private val weekDayDialog: WeekDayDialog by lazy {
        WeekDayDialog(this, viewModel.timing?.repeatWeekList)
    }

    private fun initListener() {
        // Loading updates are collected only while the screen is resumed, and collectLatest drops
        // a stale state when a newer one arrives.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.loading.collectLatest { loading ->
                    if (loading) {
                        progressDialogManager.show(LOADING, this@TimingFeedActivity)
                    } else {
                        progressDialogManager.hide(LOADING, 0)
                    }
                }
            }
        }
        binding.textSave.setOnClickListener {
            // The remarks field holds an error while the note is over 50 bytes, and this blocks
            // saving.
            if (binding.editTextRemarks.error == null) {
                // A non-empty message is an error to show, and an empty one means the save worked,
                // so the screen closes.
                viewModel.doAdd {
                    if (!TextUtils.isEmpty(it)) {
                        ToastUtils.showToast(it)
                    } else {
                        finish()
                    }
                }
            }
        }
        binding.imageBack.setOnClickListener {
            finish()
        }
        binding.switchFeedActive.setOnCheckedChangeListener { _, isChecked ->
            viewModel.timing!!.enable = if (isChecked) 1 else 0
        }
        binding.switchNotification.setOnCheckedChangeListener { _, isChecked ->
            viewModel.timing!!.alarmSwitch = if (isChecked) "1" else "0"
        }
        binding.layoutRemindTime.setOnClickListener {
            // The picker is seeded again from the current startTime, because the lazy block set it
            // only once.
            timeDialog.setTime(
                viewModel.timing!!.startTime!!.substring(0, 2).toInt(),
                viewModel.timing!!.startTime!!.substring(2, 4).toInt()
            )
            timeDialog.show()
        }
        binding.layoutRepeat.setOnClickListener {
            weekDayDialog.show()
        }
        binding.editTextRemarks.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.timing!!.note = s.toString()
                // This counts encoded bytes, not characters, so a character that takes 3 bytes
                // reaches the limit after 17 of them (51 bytes). The note has already been stored
                // above, even when it is too long.
                val length = s.toString().toByteArray().size
                if (length > 50) {
                    binding.editTextRemarks.error =
                        ContextCompat.getString(this@TimingFeedActivity, R.string.set_word_exceeded_tips)
                    return
                }
                binding.editTextRemarks.error = null
            }

        })
        binding.textDelete.setOnClickListener {
            // A new entry has nothing on the device to delete.
            if (viewModel.isNew) {
                finish()
                return@setOnClickListener
            }
            // Unlike save, delete closes the screen even after showing an error.
            viewModel.doDelete {
                if (!TextUtils.isEmpty(it)) {
                    ToastUtils.showToast(it)
                }
                finish()
            }
        }
        timeDialog.setOnTimeSetListener { timeStr ->
            viewModel.timing!!.startTime = timeStr
            initView()
        }
        weekDayDialog.setOnWeekDaysSelectedListener { weeks ->
            viewModel.timing!!.repeatWeekList = weeks ?: emptyList()
            // A null or empty selection stores an empty list and makes the entry one-off.
            viewModel.timing!!.type = if (weeks == null || weeks.isEmpty()) "once" else "repeat"
            initView()
        }
    }

    private fun initView() {
        binding.switchFeedActive.isChecked = viewModel.timing!!.enable == 1
        binding.switchNotification.isChecked = viewModel.timing!!.alarmSwitch == "1"
        // This drops the last two characters and inserts a colon, so "083000" becomes "0830" and
        // then "08:30".
        binding.textReminderTime.text =
            StringBuilder(viewModel.timing!!.startTime!!.substring(0, viewModel.timing!!.startTime!!.length - 2)). insert(2, ":")
        binding.textRepeatTime.text =
            if ("once" == viewModel.timing!!.type) binding.root.context.getString(R.string.play_feed_time_once)
            else {
                // Seven or more days show the every-day label. Fewer days are sorted and read as
                // 1-based indexes into WEEK_NAMES, so [3, 1] gives the first name and then the
                // third, each followed by a space.
                if (viewModel.timing!!.repeatWeekList.size >= 7) binding.root.context.getString(R.string.set_everyday)
                else {
                    val weekBuilder = StringBuilder()
                    viewModel.timing!!.repeatWeekList.sorted().forEach { w ->
                        weekBuilder.append(TimeUtils.WEEK_NAMES[w - 1])
                        weekBuilder.append(" ")
                    }
                    weekBuilder.toString()
                }
            }
        viewModel.timing?.note?.let {
            // setText fires afterTextChanged, which writes the same note back and checks the
            // length limit again.
            binding.editTextRemarks.setText(it)
        }
    }

    companion object {
        private const val LOADING = "LOADING"
        /**
         * The device id and the timing are packed as extras under "P_DEVICE_ID" and "P_TIMING". A
         * null timing is put in as a null extra.
         */
        fun start(context: Context, deviceId: String, timing: Timings?) {
            context.startActivity(
                Intent(
                    context,
                    TimingFeedActivity::class.java
                ).putExtras(bundleOf("P_DEVICE_ID" to deviceId, "P_TIMING" to timing))
            )
        }
    }
}
