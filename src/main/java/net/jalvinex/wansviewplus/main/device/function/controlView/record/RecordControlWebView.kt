package net.jalvinex.wansviewplus.main.device.function.controlView.record

import android.app.DatePickerDialog
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.core.bean.ReplayUnitBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView

/**
 * The record panel as the full-screen replay panel drives it: the day's record groups, the
 * selected one, the day shown and the timeline (axis) the panel mirrors.
 */
open class RecordControlWebView(context: Context) : RecordControlView(context) {

    /** Told when the day's records are loaded and when a record is selected. */
    interface Callback {
        fun onRecordsLoaded(records: List<GroupListBean.GroupInfo>)
        fun onRecordSelected(group: GroupListBean.GroupInfo)
    }

    private val records = ArrayList<GroupListBean.GroupInfo>()
    private var selected: GroupListBean.GroupInfo? = null
    private var callback: Callback? = null
    private var refresh: SwipeRefreshLayout? = null
    private val day: Calendar = Calendar.getInstance()
    var replayTimeAxisView: ReplayTimeAxisView? = null
        get() = field ?: findViewById(net.jalvinex.tscloud.R.id.replay_time)
    var showGapTips = true
    var isPageVisible = true
    var recordType = RecordSourceSwitcher.MODE_CLOUD
    val dateLiveData = MutableLiveData<String>()

    fun setCallback(callback: Callback?) { this.callback = callback }
    fun getCallback(): Callback? = callback
    fun getRefreshLayout(): SwipeRefreshLayout? = refresh
    fun setRefreshLayout(layout: SwipeRefreshLayout?) { refresh = layout }
    fun getRecordList(): MutableList<GroupListBean.GroupInfo> = records
    fun getCamera(): Camera = camera
    fun getMedia(): CustomMedia? = media

    /** The records the panel's own timeline holds (the panel loads them). */
    fun getRecordData(): List<ReplayUnitBean> = replayTimeAxisView?.recordList.orEmpty()

    /** Adds groups not yet listed (same start time counts as the same group). */
    fun mergeRecordsFor(groups: List<GroupListBean.GroupInfo>?) {
        groups?.forEach { g -> if (records.none { it.tsStart == g.tsStart }) records.add(g) }
    }

    /** The latest record of the list (the list is kept sorted by start); throws when empty. */
    fun getTodayLastClip(): GroupListBean.GroupInfo = records.maxBy { it.tsStart }

    fun setSelectedGroup(group: GroupListBean.GroupInfo?) {
        selected = group
        if (group != null) replayTimeAxisView?.midTimeStamp = group.tsStart
    }

    fun triggerResetTimeline() {
        records.clear()
        selected = null
        replayTimeAxisView?.recordList = emptyList()
        replayTimeAxisView?.midTimeStamp = System.currentTimeMillis()
    }

    /** Asks the panel to load the chosen day again. */
    fun requestCalendar() {
        dateLiveData.postValue(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.time))
        FunctionDataHelper.getInstance().getLiveData("KEY_CALENDAR", Calendar::class.java).postValue(day.clone() as Calendar)
    }

    /** Tells the panel the axis scale changed so its accuracy tab follows. */
    fun syncTabWithUnit() {
        replayTimeAxisView?.let { FunctionDataHelper.getInstance().getLiveData("KEY_TIMELINE", Int::class.javaObjectType).postValue(it.currentUnitSeconds) }
    }

    fun showTimePicker() {
        DatePickerDialog(context, { _, y, m, d ->
            day.set(y, m, d)
            requestCalendar()
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** Drags on the mirrored axis act as drags on the panel's own timeline: the record slid onto plays. */
    fun getOnSlideListener(): ReplayTimeAxisView.OnSlideListener =
        replayTimeAxisView?.onSlideListener ?: object : ReplayTimeAxisView.OnSlideListener {}
}
