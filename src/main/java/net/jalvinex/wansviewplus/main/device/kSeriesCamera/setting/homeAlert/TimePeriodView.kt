/*
 * Builds and drives one settings row for a time-period Policy: an on/off switch, a start time, an
 * end time and a set of repeat weekdays. The constructor inflates the layout, looks up the views,
 * fills them from the Policy and then attaches listeners, in that order. Every user edit writes
 * straight into the shared Policy object and then calls refreshTimeViews, which both normalizes
 * the stored strings and redraws the labels. Callers place getRootView in their layout, call
 * validate before saving the policy, and can hear switch changes through EnableChangeListener.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import app.dialog.TimePickerDialog
import app.dialog.WeekdayDialog
import app.util.TimeUtils

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.support.core.bean.Policy

class TimePeriodView : View.OnClickListener {

    @SuppressLint("InflateParams")
    private val rootView: View
    private var context: Activity
    private lateinit var mTitle: TextView
    private lateinit var mSwitchTime: SwitchCompat
    private lateinit var mSelectBottom: LinearLayout
    private lateinit var mItemStart: RelativeLayout
    private lateinit var mStartTime: TextView
    private lateinit var mItemEnd: RelativeLayout
    private lateinit var mEndTime: TextView
    private lateinit var mItemRepeat: RelativeLayout
    private lateinit var mRepeatTime: TextView

    private var startPicker: TimePickerDialog? = null
    private var endPicker: TimePickerDialog? = null
    private var weekDaysDialog: WeekdayDialog? = null

    private var policy: Policy
    private var listener: EnableChangeListener?=null

    /**
     * The order matters: findViews must run before anything touches the lateinit views, and
     * initTitleAndDays creates weekDaysDialog before bindListeners dereferences it with !!.
     * Because the switch listener is attached last, the initial isChecked set by refreshTimeViews
     * does not call onSwitchChecked.
     */
    constructor(context: Activity, policy: Policy) {
        this.context = context
        this.policy = policy
        this.rootView = LayoutInflater.from(context).inflate(R.layout.item_time_period_select, null, false)
        findViews()
        initTitleAndDays()
        bindListeners()
    }

    private fun initTitleAndDays() {
        // Only policy numbers "2" and "3" get a title here; any other value keeps whatever text
        // the layout provides.
        if (TextUtils.equals(policy.no, "2")) {
            mTitle.setText(R.string.set_time_period_1)
        } else if (TextUtils.equals(policy.no, "3")) {
            mTitle.setText(R.string.set_time_period_2)
        }
        weekDaysDialog = WeekdayDialog(context, policy.weekDays)
        refreshTimeViews()
    }

    private fun bindListeners() {
        mItemStart.setOnClickListener(this)
        mItemEnd.setOnClickListener(this)
        mItemRepeat.setOnClickListener(this)
        mSwitchTime.setOnCheckedChangeListener { buttonView, isChecked -> onSwitchChecked(buttonView, isChecked) }
        weekDaysDialog!!.setListener { weekDays -> onWeekDaysChanged(weekDays) }
    }

    private fun onSwitchChecked(buttonView: CompoundButton, isChecked: Boolean) {
        // The listener is notified before policy.enable is updated, so a listener that reads the
        // policy still sees the old value.
        listener?.onEnableChanged(isChecked)
        if (isChecked) {
            policy.enable = 1
            mSelectBottom.visibility = View.VISIBLE
        } else {
            policy.enable = 0
            mSelectBottom.visibility = View.GONE
        }
    }

    /**
     * The dialog's list replaces the policy's list, and refreshTimeViews then sorts that same list
     * in place.
     */
    private fun onWeekDaysChanged(weekDays: MutableList<Int?>?) {
        policy.weekDays = weekDays
        refreshTimeViews()
    }

    private fun findViews() {
        mTitle = rootView.findViewById(R.id.tv_switch_time_title)
        mSwitchTime = rootView.findViewById(R.id.sc_switch_switch)
        mSelectBottom = rootView.findViewById(R.id.ll_select_bottom)
        mItemStart = rootView.findViewById(R.id.item_start)
        mStartTime = rootView.findViewById(R.id.tv_start_time)
        mItemEnd = rootView.findViewById(R.id.item_end)
        mEndTime = rootView.findViewById(R.id.tv_end_time)
        mItemRepeat = rootView.findViewById(R.id.item_repeat)
        mRepeatTime = rootView.findViewById(R.id.tv_repeat_time)
    }

    @SuppressLint("SetTextI18n")
    private fun refreshTimeViews() {
        if (TextUtils.isEmpty(policy.startTime) || policy.startTime.length != 6) {
            mStartTime.text = "00:00"
            policy.startTime = "000000"
        } else {
            val startTime = policy.startTime
            if (!startTime.contains(":")) {
                val substring = startTime.substring(0, policy.startTime.length - 2)
                val stringBuilder = StringBuilder(substring)
                stringBuilder.insert(2, ":")
                mStartTime.text = stringBuilder
            } else {
                mStartTime.text = "00:00"
                policy.startTime = "000000"
            }
        }

        if (TextUtils.isEmpty(policy.endTime) || policy.endTime.length != 6) {
            mEndTime.text = "00:00"
            policy.endTime = "000000"
        } else {
            val endTime = policy.endTime
            if (!endTime.contains(":")) {
                val substring = endTime.substring(0, policy.endTime.length - 2)
                val stringBuilder = StringBuilder(substring)
                stringBuilder.insert(2, ":")
                mEndTime.text = stringBuilder
            } else {
                mEndTime.text = "00:00"
                policy.endTime = "000000"
            }
        }

        // Days are 1-based indexes into WEEK_NAMES, e.g. [3, 1] is sorted to [1, 3] and shown as
        // WEEK_NAMES[0] and WEEK_NAMES[2], each followed by a space. A null list leaves the label
        // unchanged.
        if (policy.weekDays != null) {
            if (policy.weekDays.size == 7) {
                mRepeatTime.setText(R.string.set_everyday)
            } else {
                policy.weekDays.sort()
                val weekDays = StringBuilder()
                for (day in policy.weekDays) {
                    weekDays.append(TimeUtils.WEEK_NAMES[day - 1]).append(" ")
                }
                mRepeatTime.text = weekDays.toString()
            }
        }

        // Only the disabled case hides the bottom section here; showing it is left to
        // onSwitchChecked.
        if (policy.enable == 1) {
            mSwitchTime.isChecked = true
        } else {
            mSwitchTime.isChecked = false
            mSelectBottom.visibility = View.GONE
        }
    }

    private fun showStartTimePicker() {
        // The picker is created on first use and reused afterwards, so its listener is attached
        // only once.
        if (startPicker == null) {
            startPicker = TimePickerDialog(context).apply {
                setListener { startTime -> onStartTimePicked(startTime) }
            }
        }

        // After construction refreshTimeViews has already forced the value to six characters, so
        // these substrings are in range, e.g. "083000" preselects hour 8 and minute 30.
        val startTime = if (TextUtils.isEmpty(policy.startTime)) "000000" else policy.startTime
        val hour = startTime.substring(0, 2)
        val minute = startTime.substring(2, 4)
        startPicker!!.setSelectedTime(Integer.valueOf(hour), Integer.valueOf(minute))
        startPicker!!.show()
    }

    private fun onStartTimePicked(startTime: String) {
        // The picked string is stored as given; refreshTimeViews then resets it to "000000" if it
        // is not six characters or contains ':'.
        policy.startTime = startTime
        refreshTimeViews()
    }

    private fun showEndTimePicker() {
        if (endPicker == null) {
            endPicker = TimePickerDialog(context).apply {
                setListener { endTime -> onEndTimePicked(endTime) }
            }
        }

        val endTime = if (TextUtils.isEmpty(policy.endTime)) "000000" else policy.endTime
        val hour = endTime.substring(0, 2)
        val minute = endTime.substring(2, 4)
        endPicker!!.setSelectedTime(Integer.valueOf(hour), Integer.valueOf(minute))
        endPicker!!.show()
    }

    private fun onEndTimePicked(endTime: String) {
        policy.endTime = endTime
        refreshTimeViews()
    }

    fun getRootView() = rootView

    /**
     * Returns an empty string when the policy is valid or disabled, otherwise the first failing
     * message. Missing weekdays are reported before equal start and end times, and start later
     * than end is not rejected.
     */
    fun validate(): String {
        var msg = ""
        if (policy.enable == 1) {
            if (policy.weekDays == null || policy.weekDays.size == 0) { //星期无效
                msg = context.getString(R.string.set_open_fail_not_set_week)
            } else if (TextUtils.equals(policy.endTime, policy.startTime)) { //结束时间等于开始时间时无效
                msg = context.getString(R.string.set_end_time_greater_tips)
            }
        }
        return msg
    }

    /**
     * Changing the checked state this way goes through onSwitchChecked, so it also updates
     * policy.enable, toggles the bottom section and notifies the listener.
     */
    fun setSwitchChecked(checked: Boolean) {
        mSwitchTime.isChecked = checked
    }

    interface EnableChangeListener {
        fun onEnableChanged(enable: Boolean)
    }

    fun setListener(listener: EnableChangeListener?) {
        this.listener = listener
    }

    override fun onClick(view: View?) {
        // Views are matched by identity. The weekday dialog is shown only if it is not already
        // showing, while the time pickers are shown on every click.
        if (view === mItemStart) {
            showStartTimePicker()
        } else if (view === mItemEnd) {
            showEndTimePicker()
        } else if (view === mItemRepeat) {
            if (!weekDaysDialog!!.isShowing) {
                weekDaysDialog!!.show()
            }
        }
    }
}
