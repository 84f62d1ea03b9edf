/*
 * Plays back and manages the memory-card recordings of a battery camera inside a
 * BatteryPlayActivity, driven by a scrollable ReplayTimeAxisView. After the views are bound,
 * initServices looks up the camera and checks its card status. A readable card leads to a LAN
 * probe and then resetToToday, which fetches the dates that have recordings and then one day's
 * record groups through LocalApiUnit over the player's local port. The groups list is the shared
 * state: it feeds the time axis, picks the clip the CameraPlayView shows when the axis is slid,
 * and is trimmed after removal requests to the master device. Delete and download modes reuse the
 * axis in its DownLoad mode with bars and buttons owned by the host activity, and
 * showNormalControls returns to playback.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.google.android.material.tabs.TabLayout
import log.Logger2
import app.cameraplay.CameraPlayView
import app.cameraplay.ReplayControlCallback
import app.dialog.DialogManager
import app.download.TaskDownloadManager
import app.util.TimeUtils
import util.ToastUtil
import java.util.Calendar
import java.util.Collections
import java.util.TimeZone
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.BatteryPlayActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.CalendarActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.api.LocalApiUnit
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.core.bean.LanProbeBean
import net.jalvinex.wansviewplus.support.core.bean.ReplayUnitBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView

/**
 * Receives playback ticks through onTimeChange as the ReplayControlCallback registered in
 * bindListeners. It must be attached to a BatteryPlayActivity, because onAttach casts its context
 * to that type.
 */
class TfCardReplayFragment : BaseChildReplayFragment(), ReplayControlCallback {

    /**
     * Read from the "deviceId" argument in onViewCreated; it is the cache key for camera and the
     * device id sent with each local API request.
     */
    private var deviceId: String? = null
    /**
     * Host activity, set in onAttach; it owns the tab bar, title, settings panel and download and
     * delete bars that bindBatteryViews takes over.
     */
    private var activity: BatteryPlayActivity? = null

    private lateinit var playRoot: LinearLayout
    private lateinit var emptyLayout: LinearLayout
    private lateinit var notLanLayout: LinearLayout
    private lateinit var middleDateLayout: LinearLayout
    private lateinit var deleteButton: FrameLayout
    private lateinit var downloadButton: FrameLayout
    private lateinit var lanRefreshButton: FrameLayout
    private lateinit var bottomNormalLayout: RelativeLayout
    private lateinit var errorText: TextView
    private lateinit var middleDateText: TextView
    private lateinit var bottomHintText: TextView
    private lateinit var replayTimeAxis: ReplayTimeAxisView
    private lateinit var scaleAnimation: LottieAnimationView

    private var tabBar: TabLayout? = null
    private var downloadBar: LinearLayout? = null
    private var deleteBar: LinearLayout? = null
    private var downloadAllButton: Button? = null
    private var deleteAllButton: Button? = null
    private var downloadSelectedButton: Button? = null
    private var bottomNav: BottomNavigationBar? = null
    private var titleView: TextView? = null
    private var mainPanel: FrameLayout? = null
    // The settings view's visibility before an edit mode hid it; showNormalControls puts it back.
    private var mainPanelVisibility = View.VISIBLE

    /**
     * Playlist URL of the group last chosen, or null when no group is chosen; in onSlide it is
     * passed to the player when no group matches.
     */
    private var m3u8Url: String? = null
    private var playerReady = false
    /**
     * Millisecond timestamp of the record or slide position last selected; onSlide compares its
     * day with the new position to decide whether another day's groups must be fetched.
     */
    private var selectedStart = 0L
    /**
     * Range picked on the axis, in the same millisecond scale as group tsStart and tsEnd; both
     * become -1 when a download range is over ten minutes, and downloadAllRecords rejects that.
     */
    private var rangeStart = 0L
    private var rangeEnd = 0L
    /**
     * Holds downloadMode (0) or deleteMode (1). It starts equal to downloadMode and
     * showNormalControls leaves it unchanged, so the ten-minute limit in onRangeSelected applies
     * until enterDeleteMode is first called.
     */
    private var currentMode = 0
    private var downloadMode = 0
    private var deleteMode = 1
    /**
     * Makes the enlarge animation play once, on the first group-list answer, whether it succeeds
     * or fails.
     */
    private var shouldShowScale = true
    /**
     * While true, the next loadRecordsFrom clears groups and, on its answer, moves the axis and
     * player to the day's first group or to the day start.
     */
    private var isFirstLoad = true
    /**
     * Start, in seconds, of the segment under the axis at the last slide; an equal value on the
     * next onSlide means the user is still inside that segment and only seeks.
     */
    private var lastEndTime = 0L
    /**
     * Whole second of the last playback tick, so onTimeChange updates the axis at most once per
     * second.
     */
    private var lastSecond = 0
    /**
     * Passed to the axis on each tick. It is reset to false whenever a slide moves to another
     * segment or playback is reset, and set to true after the first tick that follows.
     */
    private var isSeeking = false
    /**
     * Outcome of the last LAN probe; it is sent with the date and group requests.
     */
    private var lanMode = false
    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedDay = 0
    /**
     * Set through setAutoPlay; when false, showNormalControls does not show bottomNav again.
     */
    private var bottomBarEnabled = true
    private var keepDays = 0
    /**
     * Days that have recordings, sorted in loadRecordDates and handed to the calendar screen.
     */
    private var recordDates: List<String>? = null
    /**
     * Record groups loaded so far, possibly from several days, because loadRecordsFrom appends and
     * only a first load clears. Each removal, playback choice and axis list is built from it.
     */
    private var groups = ArrayList<GroupListBean.GroupInfo>()
    /**
     * Shared dialog manager; each request shows the "LOADING" entry with a 250000 timeout and
     * closes it on its answer.
     */
    private val loadingDialog = DialogManager.getInstance()
    private var camera: Camera? = null
    private var playView: CameraPlayView? = null
    private var localApi: LocalApiUnit? = null
    private var lanProbeApi: CloudStorageApi? = null

    /**
     * newInstance stores the device id under the same "deviceId" key that onViewCreated reads;
     * factory returns the companion itself.
     */
    companion object Factory {
        val factory: Factory get() = this
        fun newInstance(deviceId: String?): TfCardReplayFragment? {
            val fragment = TfCardReplayFragment()
            val bundle = Bundle()
            bundle.putString("deviceId", deviceId)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Asks the master device's local direct-probe URL, with a 3000 timeout, whether this camera is
     * reachable on the LAN. It records the outcome in lanMode and reports it to callback after
     * closing the dialog. A request is sent, and the callback called, only when the master device
     * is in the cache; otherwise the dialog is left showing.
     */
    private fun probeLan(callback: ProbeCallback) {
        loadingDialog.show("LOADING", activity, 250000)
        val mainDevice = MainApplication.getInstance().deviceCache.get(camera?.master)
        if (mainDevice != null) {
            val deviceApi = DeviceApiUnit(activity)
            deviceApi.probeLocalDirect(mainDevice.networkConfig.localDirectProbeUrl, camera?.deviceId, 3000, object : ApiCallback<LanProbeBean> {
                override fun onSuccess(bean: LanProbeBean?) {
                    loadingDialog.close("LOADING", 0)
                    lanMode = true
                    callback.onResult(true)
                }
                override fun onFail(code: Int, msg: String) {
                    loadingDialog.close("LOADING", 0)
                    lanMode = false
                    callback.onResult(false)
                }
            })
        }
    }

    /**
     * Stores a date picked in the calendar (month zero-based, as Calendar expects), shows it in
     * the middle label and reloads groups for that day. isFirstLoad is set, so the load clears
     * earlier groups and places the axis on the day's first group.
     */
    private fun setSelectedDate(year: Int, month: Int, day: Int) {
        selectedYear = year
        selectedMonth = month
        selectedDay = day
        val cal = Calendar.getInstance()
        // Year, month and day are set before the zone is switched and the time fields are cleared;
        // loadRecordsFrom turns the resulting instant into that day's start and end in the camera
        // zone.
        cal[year, month] = day
        cal.timeZone = TimeZone.getTimeZone(camera?.timeConfig?.tzName)
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.MILLISECOND] = 0
        middleDateText.text = TimeUtils.formatDisplayDate(TimeUtils.toDateString(cal.timeInMillis))
        isFirstLoad = true
        loadRecordsFrom(cal.timeInMillis)
    }

    /**
     * Points the player at a group's playlist, shows the group's intra picture as the cover and
     * turns snapshots off; setNeedsRestart marks the player to start afresh. A null group passes
     * null for both the URL and the cover image.
     */
    private fun applyGroupInfo(info: GroupListBean.GroupInfo?) {
        playView?.setSnapshotAllowed(false)
        playView?.setMediaUrl(info?.m3u8Url)
        playView?.setNeedsRestart(true)
        playView?.showCover()
        playView?.setCoverImage(info?.intraPicture)
    }

    /**
     * Sends one removeGroups request to the master device covering every group that overlaps the
     * selected range, bounded by the first and last overlapping groups in list order, and then
     * mirrors the removal locally. Nothing is sent when there are no groups, no overlap or no
     * cached master device; the first two cases show a toast.
     */
    private fun downloadSelectedRange() {
        if (groups.size > 0) {
            var firstIndex: GroupListBean.GroupInfo? = null
            var lastIndex: GroupListBean.GroupInfo? = null
            var started = false
            val tasks = ArrayList<GroupListBean.GroupInfo>()
            for (group in groups) {
                val start = group.tsStart
                val end = group.tsEnd
                // The overlap test excludes the ends: with a range of 100–300, a group of 50–100
                // or 300–400 does not count as overlapping.
                if (end > rangeStart && start < rangeEnd) {
                    // Only the first overlap sets firstIndex, while lastIndex follows every
                    // overlap, so lastIndex is non-null whenever firstIndex is.
                    if (!started) {
                        firstIndex = group
                        started = true
                    }
                    lastIndex = group
                    tasks.add(group)
                }
            }
            if (firstIndex != null) {
                val firstStart = firstIndex.tsStart
                val lastEnd = lastIndex!!.tsEnd
                // A removal that spans two days is refused: if the first group starts late one day
                // and the last ends after midnight, the too-long toast shows and no request is
                // sent.
                if (!TimeUtils.isSameDay(firstStart, lastEnd)) {
                    ToastUtil.show(playRoot, R.string.play_delete_too_long)
                    return
                }
                loadingDialog.show("LOADING", activity, 250000)
                val mainDevice = MainApplication.getInstance().deviceCache.get(camera?.master)
                if (mainDevice != null) {
                    // Removal goes straight to the master's LAN address on port 80, not through
                    // the player's local port that the listing requests use.
                    val url = "http://" + mainDevice.networkConfig.localIp + ":" + 80 + "/api" + ServiceConfig.removeGroupsPath
                    localApi?.removeGroups(url, deviceId, camera?.accessKey, camera?.timeConfig?.tzName, camera?.timeConfig?.tzValue, firstIndex, lastIndex, object : ApiCallback<Any> {
                        override fun onSuccess(`object`: Any?) {
                            loadingDialog.close("LOADING", 0)
                            showNormalControls()
                            ToastUtil.show(playRoot, R.string.common_success)
                            val list = ArrayList<ReplayUnitBean>()
                            // Keep only groups that do not overlap the removed range
                            for (group in groups) {
                                // A group is kept unless the same overlap test that chose the
                                // removed groups matches it. For a range of 100–300, a group of
                                // 100–250 is dropped and a group of 300–400 is kept.
                                if (!(group.tsEnd > rangeStart && group.tsStart < rangeEnd)) {
                                    list.add(ReplayUnitBean(group.tsStart / 1000, group.tsEnd / 1000, group.recordType))
                                }
                            }
                            // The axis list is rebuilt in seconds (tsStart / 1000), the same scale
                            // loadRecordsFrom gives the axis.
                            replayTimeAxis.setRecordList(list)
                            // After removal, the axis centres on the start of the last remaining
                            // group, or on the start of the removed range's day when none remain,
                            // and that group, or null, becomes the player's source.
                            if (tasks.size > 0) {
                                groups.removeAll(tasks)
                                if (groups.size > 0) {
                                    replayTimeAxis.setMidTimeStamp(groups[groups.size - 1].tsStart)
                                    applyGroupInfo(groups[groups.size - 1])
                                } else {
                                    replayTimeAxis.setMidTimeStamp(TimeUtils.getDayStart(rangeStart, camera?.timeConfig?.tzName))
                                    applyGroupInfo(null)
                                }
                            }
                            // A clip that was playing is released, and the player returns to the
                            // default cover.
                            if (playView?.playerView != null && playView?.playerView?.isPlaying!!) {
                                playView?.releasePlayer()
                                isSeeking = false
                                m3u8Url = null
                                playerReady = true
                                playView?.showCover()
                                playView?.showDefaultCover()
                            }
                        }
                        override fun onFail(code: Int, msg: String) {
                            loadingDialog.close("LOADING", 0)
                            showNormalControls()
                            ToastUtil.showText(playRoot, msg)
                        }
                    })
                }
            } else {
                ToastUtil.show(playRoot, R.string.play_group_video_no_video_aera)
            }
        } else {
            ToastUtil.show(playRoot, R.string.play_group_video_no_video_aera)
        }
    }

    /**
     * Requests removal of everything from the first to the last loaded group in list order, then
     * clears the axis and groups and resets the player to the default cover. No same-day check is
     * made here, unlike in downloadSelectedRange.
     */
    private fun deleteAllRecords() {
        if (groups.size > 0) {
            val startGroup = groups[0]
            val endGroup = groups[groups.size - 1]
            DialogManager.getInstance().show("LOADING", activity, 250000)
            val mainDevice = MainApplication.getInstance().deviceCache.get(camera?.master)
            if (mainDevice != null) {
                val url = "http://" + mainDevice.networkConfig.localIp + ":" + 80 + "/api" + ServiceConfig.removeGroupsPath
                localApi?.removeGroups(url, deviceId, camera?.accessKey, camera?.timeConfig?.tzName, camera?.timeConfig?.tzValue, startGroup, endGroup, object : ApiCallback<Any> {
                    override fun onSuccess(`object`: Any?) {
                        DialogManager.getInstance().close("LOADING", 0)
                        showNormalControls()
                        ToastUtil.show(playRoot, R.string.common_success)
                        replayTimeAxis.setRecordList(null)
                        groups.clear()
                        // The local copy lets the block use the player without repeated null
                        // checks.
                        val view = playView
                        if (view != null) {
                            if (view.isPlayerReady) {
                                view.releasePlayer()
                            }
                            isSeeking = false
                            view.setMediaUrl(null)
                            playerReady = true
                            view.showCover()
                            view.showDefaultCover()
                        }
                    }
                    override fun onFail(code: Int, msg: String) {
                        DialogManager.getInstance().close("LOADING", 0)
                        showNormalControls()
                        ToastUtil.showText(playRoot, msg)
                    }
                })
            }
        } else {
            ToastUtil.show(playRoot, R.string.play_group_video_no_video_aera)
        }
    }

    /**
     * Queues one download task through TaskDownloadManager, on the player's local port, for the
     * groups that touch the selected range. It shows a toast instead when the range was rejected
     * as over ten minutes (both ends -1) or when no group matches. Groups without a device id
     * receive this fragment's id, which changes the shared objects in groups.
     */
    private fun downloadAllRecords() {
        if (rangeStart != -1L && rangeEnd != -1L) {
            if (groups.size > 0) {
                val list = ArrayList<GroupListBean.GroupInfo>()
                val buffer = StringBuilder()
                for (group in groups) {
                    val start = group.tsStart
                    val end = group.tsEnd
                    // A group is taken when either range edge falls inside it or it lies fully within the range
                    if (!(start + 1 <= rangeStart && rangeStart < end)) {
                        // Tracing a range of 100–300: a group of 50–150 is taken because 100 lies
                        // strictly inside it, and one of 150–250 because it lies within the range.
                        // A group of 100–200 is skipped, because no edge falls strictly inside it
                        // and it does not start after rangeStart.
                        if (!(start + 1 <= rangeEnd && rangeEnd < end) && (start <= rangeStart || end >= rangeEnd)) {
                            continue
                        }
                    }
                    if (TextUtils.isEmpty(group.did)) {
                        group.did = deviceId
                    }
                    list.add(group)
                }
                if (list.size == 0) {
                    ToastUtil.show(playRoot, R.string.play_group_video_no_video_aera)
                } else {
                    // The task key joins the first start and the last end with no separator; for
                    // groups 150–250 and 260–280 it is "150280".
                    buffer.append(list[0].tsStart).append(list[list.size - 1].tsEnd)
                    TaskDownloadManager.getInstance().addDownloadTask(list, buffer.toString(), 1, playView?.playerView?.customMedia!!.localTFPort)
                }
                // Controls return to normal whenever groups exist, even when the toast says no
                // group matched.
                showNormalControls()
            } else {
                ToastUtil.show(playRoot, R.string.play_group_video_no_video_aera)
            }
        } else {
            ToastUtil.show(playRoot, R.string.play_download_too_long)
        }
    }

    /**
     * Fetches the dates that have recordings over the player's local port, sorts them, and then
     * loads the groups for the current moment in the camera zone; that load closes the dialog. An
     * already showing dialog is reused, so the chain shows a single dialog. On failure only the
     * dialog is closed and no groups are loaded.
     */
    private fun loadRecordDates() {
        if (!loadingDialog.contains("LOADING") || !loadingDialog.get("LOADING").isShowing) {
            loadingDialog.show("LOADING", activity, 250000)
        }
        val mainDevice = MainApplication.getInstance().deviceCache.get(camera?.master)
        if (mainDevice != null) {
            val url = "127.0.0.1:" + playView?.playerView?.customMedia!!.localTFPort
            localApi?.getRecordDates(url, deviceId, camera?.accessKey, camera?.timeConfig?.tzValue, lanMode, object : ApiCallback<List<String>> {
                override fun onSuccess(`object`: List<String>?) {
                    recordDates = `object`
                    // Ordering uses plain String.compareTo, which matches date order only when all
                    // strings share one fixed-width format.
                    Collections.sort(recordDates as MutableList<String>?) { o1, o2 -> o1.compareTo(o2) }
                    val cal = Calendar.getInstance()
                    cal.timeZone = TimeZone.getTimeZone(camera?.timeConfig?.tzName)
                    loadRecordsFrom(cal.timeInMillis)
                }
                override fun onFail(code: Int, msg: String) {
                    loadingDialog.close("LOADING", 0)
                }
            })
        }
    }

    /**
     * Returns the first group whose start equals time exactly, in milliseconds; a position inside
     * a group but not at its start does not match.
     */
    private fun findGroupByStart(time: Long): GroupListBean.GroupInfo? {
        if (groups.isEmpty()) return null
        for (i in groups.indices) {
            if (groups[i].tsStart == time) return groups[i]
        }
        return null
    }

    /**
     * Brings the replay back to the camera zone's current day. It calls switchToLive and resets
     * the cover, clears groups and marks a first load, then reloads the record dates and, through
     * them, today's groups. It runs after a successful LAN probe, or when the camera supports
     * remote card access.
     */
    private fun resetToToday() {
        playView?.switchToLive()
        playView?.showCover()
        playView?.resetCoverImage()
        isFirstLoad = true
        isSeeking = false
        val cal = Calendar.getInstance()
        cal.timeZone = TimeZone.getTimeZone(camera?.timeConfig?.tzName)
        selectedYear = cal[Calendar.YEAR]
        selectedMonth = cal[Calendar.MONTH]
        selectedDay = cal[Calendar.DAY_OF_MONTH]
        groups.clear()
        replayTimeAxis.setMidTimeStamp(TimeUtils.getDayStart(cal.timeInMillis, camera?.timeConfig?.tzName))
        middleDateText.text = TimeUtils.formatDisplayDate(TimeUtils.toDateString(System.currentTimeMillis()))
        loadRecordDates()
    }

    /**
     * Fetches the groups between the start and end, in the camera zone, of the day that contains
     * start, and appends them to groups. Unless isFirstLoad is set, a day that already has a
     * loaded group is skipped; the check looks at group starts, so a day whose fetch returned
     * nothing is fetched again.
     */
    private fun loadRecordsFrom(start: Long) {
        if (isFirstLoad) {
            groups.clear()
        } else {
            // Records of that day are already loaded
            for (group in groups) {
                if (TimeUtils.isSameDay(group.tsStart, start)) {
                    loadingDialog.close("LOADING", 0)
                    return
                }
            }
        }
        if (!loadingDialog.contains("LOADING") || !loadingDialog.get("LOADING").isShowing) {
            loadingDialog.show("LOADING", activity, 250000)
        }
        val mainDevice = MainApplication.getInstance().deviceCache.get(camera?.master)
        if (mainDevice != null) {
            val url = "127.0.0.1:" + playView?.playerView?.customMedia!!.localTFPort
            val tzName = camera?.timeConfig?.tzName
            localApi?.getGroupList(url, deviceId, camera?.accessKey, camera?.timeConfig?.tzValue, TimeUtils.getDayStart(start, tzName), TimeUtils.getDayEnd(start, tzName), lanMode, object : ApiCallback<GroupListBean> {
                override fun onSuccess(`object`: GroupListBean?) {
                    loadingDialog.close("LOADING", 0)
                    if (shouldShowScale) {
                        scaleAnimation.visibility = View.VISIBLE
                        scaleAnimation.setAnimation("enlarge.json")
                        if (!scaleAnimation.isAnimating) {
                            scaleAnimation.playAnimation()
                        }
                        shouldShowScale = false
                    }
                    val result = `object`?.groups
                    // The axis receives all loaded groups, not just this day's, converted to
                    // seconds.
                    if (result != null && result.size > 0) {
                        groups.addAll(result)
                        val list = ArrayList<ReplayUnitBean>()
                        for (i in groups.indices) {
                            val s = groups[i].tsStart / 1000
                            val e = groups[i].tsEnd / 1000
                            list.add(ReplayUnitBean(s, e, groups[i].recordType))
                            // On a first load groups was just cleared, so groups[0] is result[0];
                            // that first group is centred on the axis and loaded into the player.
                            if (isFirstLoad && i == 0) {
                                isFirstLoad = false
                                replayTimeAxis.setMidTimeStamp(result[i].tsStart)
                                lastEndTime = result[i].tsStart / 1000
                                selectedStart = result[i].tsStart
                                m3u8Url = result[i].m3u8Url
                                playerReady = true
                                applyGroupInfo(result[i])
                            }
                        }
                        replayTimeAxis.setRecordList(list)
                    } else if (isFirstLoad) {
                        isFirstLoad = false
                        m3u8Url = null
                        playerReady = true
                        replayTimeAxis.setMidTimeStamp(TimeUtils.getDayStart(start, camera?.timeConfig?.tzName))
                        playView?.showCover()
                        playView?.resetCoverImage()
                    }
                }
                override fun onFail(code: Int, msg: String) {
                    loadingDialog.close("LOADING", 0)
                    if (shouldShowScale) {
                        scaleAnimation.visibility = View.VISIBLE
                        scaleAnimation.setAnimation("enlarge.json")
                        if (!scaleAnimation.isAnimating) {
                            scaleAnimation.playAnimation()
                        }
                        shouldShowScale = false
                    }
                    // A failed first load still clears isFirstLoad and centres the axis on the day
                    // start, so the next load appends instead of clearing.
                    if (isFirstLoad) {
                        isFirstLoad = false
                        replayTimeAxis.setMidTimeStamp(TimeUtils.getDayStart(start, camera?.timeConfig?.tzName))
                    }
                }
            })
        }
    }

    /**
     * Takes views owned by the host activity and runs from onAttach, before the fragment's own
     * views exist. downloadSelectedButton receives the activity's getDeleteButton view, and
     * deleteAllButton its getDeleteDayButton view.
     */
    private fun bindBatteryViews() {
        tabBar = activity?.getTabLayout()
        downloadBar = activity?.getDownloadLayout()
        deleteBar = activity?.getDeleteLayout()
        downloadSelectedButton = activity?.getDeleteButton()
        downloadAllButton = activity?.getDownloadButton()
        deleteAllButton = activity?.getDeleteDayButton()
        titleView = activity?.getTitleView()
        mainPanel = activity?.getSettingView()
    }

    /**
     * Opens the calendar with request code 10, which onActivityResult matches, and passes the
     * camera zone, keepDays and recordDates. camera must be loaded, because its timeConfig is
     * dereferenced with !!.
     */
    private fun openCalendar(view: View) {
        val intent = Intent(activity, CalendarActivity::class.java)
        intent.putExtra("type", 1)
        intent.putExtra("tzName", camera!!.timeConfig.tzName)
        intent.putExtra("keepDays", keepDays)
        intent.putStringArrayListExtra("recordDates", recordDates?.let { ArrayList(it) })
        startActivityForResult(intent, 10)
    }

    /**
     * Switches to delete mode: hides the tabs and bottom controls, saves and then hides the
     * settings panel, shows the delete bar and hint, and puts the axis in its DownLoad mode.
     */
    private fun enterDeleteMode(view: View) {
        titleView?.visibility = View.VISIBLE
        tabBar?.visibility = View.GONE
        mainPanelVisibility = mainPanel?.visibility ?: View.VISIBLE
        mainPanel?.visibility = View.INVISIBLE
        titleView?.setText(R.string.play_title_delete)
        bottomNormalLayout.visibility = View.GONE
        bottomHintText.visibility = View.VISIBLE
        bottomHintText.setText(R.string.play_delete_tip)
        replayTimeAxis.setCurrentMode(ReplayTimeAxisView.Mode.DownLoad)
        currentMode = deleteMode
        bottomNav?.visibility = View.GONE
        downloadBar?.visibility = View.GONE
        deleteBar?.visibility = View.VISIBLE
    }

    /**
     * Works like enterDeleteMode apart from the title, hint and bar; currentMode becomes
     * downloadMode, so onRangeSelected applies the ten-minute limit.
     */
    private fun enterDownloadMode(view: View) {
        titleView?.visibility = View.VISIBLE
        tabBar?.visibility = View.GONE
        mainPanelVisibility = mainPanel?.visibility ?: View.VISIBLE
        mainPanel?.visibility = View.INVISIBLE
        titleView?.setText(R.string.play_title_download)
        bottomNormalLayout.visibility = View.GONE
        bottomHintText.visibility = View.VISIBLE
        bottomHintText.setText(R.string.play_download_tip)
        replayTimeAxis.setCurrentMode(ReplayTimeAxisView.Mode.DownLoad)
        currentMode = downloadMode
        bottomNav?.visibility = View.GONE
        downloadBar?.visibility = View.VISIBLE
        deleteBar?.visibility = View.GONE
    }

    private fun onDeleteAllClick(view: View) {
        deleteAllRecords()
    }

    private fun onDownloadSelectedClick(view: View) {
        downloadSelectedRange()
    }

    private fun onDownloadAllClick(view: View) {
        downloadAllRecords()
    }

    /**
     * Retries the LAN probe from the not-on-LAN screen; success shows playback and resets to
     * today, while failure keeps the not-on-LAN screen.
     */
    private fun onLanRefreshClick(view: View) {
        probeLan(object : ProbeCallback {
            override fun onResult(success: Boolean) {
                if (success) {
                    playRoot.visibility = View.VISIBLE
                    emptyLayout.visibility = View.GONE
                    notLanLayout.visibility = View.GONE
                    resetToToday()
                } else {
                    playRoot.visibility = View.GONE
                    emptyLayout.visibility = View.GONE
                    notLanLayout.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Builds the CameraPlayView once and, on each call, places its root view in a new full-width
     * wrapper at the top of playRoot. An existing play view is first detached from its old parent,
     * because an Android view can have only one parent. It needs camera and activity, so it runs
     * after onAttach and initServices.
     */
    fun initPlayView() {
        val wrapper = FrameLayout(notLanLayout.context)
        wrapper.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (playView == null) {
            playView = CameraPlayView(activity, camera, 1)
            playView?.setProgressVisibility(View.GONE)
        }
        (playView?.rootView?.parent as? ViewGroup)?.removeView(playView?.rootView)
        wrapper.addView(playView?.rootView)
        playRoot.addView(wrapper, 0)
        // The axis starts in play mode, and it takes the camera zone when the camera has a time
        // config.
        replayTimeAxis.setCurrentMode(ReplayTimeAxisView.Mode.Play)
        if (camera?.timeConfig != null) {
            replayTimeAxis.setTimeZone(camera?.timeConfig?.tzName)
        }
    }

    /**
     * Leaves delete or download mode: hides both bars, restores the tabs, the bottom controls and
     * the settings panel's saved visibility, and shows bottomNav only when bottomBarEnabled is
     * true. It runs after each removal or download attempt.
     */
    fun showNormalControls() {
        deleteBar?.visibility = View.GONE
        downloadBar?.visibility = View.GONE
        replayTimeAxis.setCurrentMode(ReplayTimeAxisView.Mode.Play)
        titleView?.visibility = View.GONE
        tabBar?.visibility = View.VISIBLE
        mainPanel?.visibility = mainPanelVisibility
        bottomNormalLayout.visibility = View.VISIBLE
        bottomHintText.visibility = View.GONE
        if (bottomBarEnabled) {
            bottomNav?.visibility = View.VISIBLE
            downloadBar?.visibility = View.GONE
            deleteBar?.visibility = View.GONE
        }
    }

    /**
     * Chooses the screen from the card status. Status 2 probes the LAN and shows playback when the
     * camera is reachable there or supports remote card access, and otherwise the not-on-LAN
     * screen. Statuses 1, 4, 5 and 6 show the empty screen with their own message, and any other
     * value shows a generic one. Nothing happens when the camera has no card config.
     */
    fun updateTfStatus() {
        val tfConfig = camera?.tfcardConfig
        if (tfConfig != null) {
            when (tfConfig.status) {
                2 -> probeLan(object : ProbeCallback {
                    override fun onResult(success: Boolean) {
                        if (success) {
                            playRoot.visibility = View.VISIBLE
                            emptyLayout.visibility = View.GONE
                            notLanLayout.visibility = View.GONE
                            resetToToday()
                        } else if (camera!!.isSupportRemoteTf) {
                            playRoot.visibility = View.VISIBLE
                            emptyLayout.visibility = View.GONE
                            notLanLayout.visibility = View.GONE
                            resetToToday()
                        } else {
                            playRoot.visibility = View.GONE
                            emptyLayout.visibility = View.GONE
                            notLanLayout.visibility = View.VISIBLE
                            loadingDialog.close("LOADING", 0)
                        }
                    }
                })
                1 -> {
                    playRoot.visibility = View.GONE
                    emptyLayout.visibility = View.VISIBLE
                    errorText.setText(R.string.play_TFCard_not_inserted)
                    notLanLayout.visibility = View.GONE
                    loadingDialog.close("LOADING", 0)
                }
                4 -> {
                    playRoot.visibility = View.GONE
                    emptyLayout.visibility = View.VISIBLE
                    errorText.setText(R.string.play_TFCard_deleting)
                    notLanLayout.visibility = View.GONE
                    loadingDialog.close("LOADING", 0)
                }
                5 -> {
                    playRoot.visibility = View.GONE
                    emptyLayout.visibility = View.VISIBLE
                    errorText.setText(R.string.play_TFCard_formating)
                    notLanLayout.visibility = View.GONE
                    loadingDialog.close("LOADING", 0)
                }
                6 -> {
                    playRoot.visibility = View.GONE
                    emptyLayout.visibility = View.VISIBLE
                    errorText.setText(R.string.play_TFCard_file_system_not_supported)
                    notLanLayout.visibility = View.GONE
                    loadingDialog.close("LOADING", 0)
                }
                else -> {
                    playRoot.visibility = View.GONE
                    emptyLayout.visibility = View.VISIBLE
                    errorText.setText(R.string.play_TFCard_unusual)
                    notLanLayout.visibility = View.GONE
                    loadingDialog.close("LOADING", 0)
                }
            }
        }
    }

    override fun refresh() {
        playView?.exitFullscreen()
    }

    /**
     * Throws a NullPointerException when the play view was never created.
     */
    override fun getMedia(): CustomMedia {
        return playView!!.playerView.customMedia
    }

    override fun setAutoPlay(play: Boolean) {
        bottomBarEnabled = play
    }

    /**
     * Handles the calendar result. Missing extras fall back to the current selection, and a future
     * day is ignored without stopping playback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            data ?: return
            val year = data.getIntExtra("year", selectedYear)
            val month = data.getIntExtra("month", selectedMonth)
            val day = data.getIntExtra("day", selectedDay)
            if (TimeUtils.isFutureDay(year, month, day)) return
            playView?.stopPlayback()
            setSelectedDate(year, month, day)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws a ClassCastException for any other host. bindBatteryViews runs here, before
        // onViewCreated, so the activity's views are ready when bindListeners attaches click
        // handlers.
        activity = context as BatteryPlayActivity
        bindBatteryViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tf_replay, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        playView?.releasePlayer()
    }

    /**
     * A ready player is released and marked to restart, and its play icons and cover are reset.
     */
    override fun onPause() {
        super.onPause()
        if (playView != null && playView?.isPlayerReady!!) {
            playView?.releasePlayer()
            playView?.setNeedsRestart(true)
            playView?.resetPlayIcons()
            playView?.showCover()
        }
    }

    /**
     * Called with the playback time in milliseconds. Ticks at 5200 and 5900 are both second 5, so
     * only the first updates the axis. The first update after a reset passes isSeeking as false,
     * and later ones pass true.
     */
    override fun onTimeChange(time: Long) {
        val second = (time / 1000).toInt()
        if (lastSecond != second) {
            lastSecond = second
            replayTimeAxis.updatePlayProgress(isSeeking)
            isSeeking = true
        }
    }

    /**
     * The order matters: views are bound first, initServices loads camera (which the play view
     * needs) and checks the card, initPlayView builds the player, and bindListeners wires up the
     * player, which must exist by then.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deviceId = arguments?.getString("deviceId")
        playRoot = view.findViewById(R.id.ll_play_root)
        emptyLayout = view.findViewById(R.id.ll_tf_empty)
        notLanLayout = view.findViewById(R.id.ll_tf_not_lan)
        middleDateLayout = view.findViewById(R.id.ll_middle_date)
        deleteButton = view.findViewById(R.id.fl_delete)
        downloadButton = view.findViewById(R.id.fl_download)
        lanRefreshButton = view.findViewById(R.id.fl_lan_refresh)
        bottomNormalLayout = view.findViewById(R.id.rl_bottom_normal)
        errorText = view.findViewById(R.id.tv_tf_error)
        middleDateText = view.findViewById(R.id.tv_middle_date)
        bottomHintText = view.findViewById(R.id.tv_replay_bottom_hint)
        replayTimeAxis = view.findViewById(R.id.replay_time)
        scaleAnimation = view.findViewById(R.id.lav_scale)
        initServices()
        initPlayView()
        bindListeners()
    }

    fun initServices() {
        camera = MainApplication.getInstance().deviceCache.get(deviceId)
        localApi = LocalApiUnit(activity)
        lanProbeApi = CloudStorageApi(activity)
        updateTfStatus()
    }

    /**
     * Wires up the player, the animation, the buttons and the axis; an activity button that
     * bindBatteryViews left null gets no handler.
     */
    fun bindListeners() {
        playView?.setTimeListener(this)
        playView?.setScreenListener(object : CameraPlayView.ScreenListener {
            override fun onPermissionDenied() {}
            override fun onFullscreenEnter() {
                activity?.disableTitleMargin()
            }
            override fun onFullscreenExit() {
                activity?.enableTitleMargin()
            }
        })
        scaleAnimation.addAnimatorListener(object : AnimatorListenerAdapter() {
            // Hides the animation when it ends, so it is visible only while it plays.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                scaleAnimation.visibility = View.GONE
            }
        })
        middleDateLayout.setOnClickListener { view -> openCalendar(view) }
        deleteButton.setOnClickListener { view -> enterDeleteMode(view) }
        downloadButton.setOnClickListener { view -> enterDownloadMode(view) }
        deleteAllButton?.setOnClickListener { view -> onDeleteAllClick(view) }
        downloadSelectedButton?.setOnClickListener { view -> onDownloadSelectedClick(view) }
        downloadAllButton?.setOnClickListener { view -> onDownloadAllClick(view) }
        lanRefreshButton.setOnClickListener { view -> onLanRefreshClick(view) }
        replayTimeAxis.setOnSlideListener(object : ReplayTimeAxisView.OnSlideListener {
            override fun onDragStateChanged(isDragged: Boolean) {}
            override fun onRangeSelected(start: Long, end: Long) {
                // In download mode a range longer than ten minutes is rejected
                if (currentMode == downloadMode && end - start > 10 * 60 * 1000) {
                    rangeStart = -1
                    rangeEnd = -1
                } else {
                    rangeStart = start
                    rangeEnd = end
                }
            }
            // startTime is the start, in seconds, of the segment under the axis centre, and
            // position is passed to setposition for seeking. Staying within the last slide's
            // segment only seeks a playing clip. Moving elsewhere updates the selected date and
            // label, loads the segment's group or clears the source, and fetches that day's groups
            // when the day changed.
            override fun onSlide(midTime: Long, startTime: Long, position: Float) {
                if (lastEndTime != 0L && startTime != 0L && lastEndTime == startTime) {
                    if (isSeeking && playView?.playerView != null && playView?.playerView!!.isPlaying) {
                        playView?.playerView!!.setposition(position)
                    }
                } else {
                    isSeeking = false
                    Logger2.debug("position---test", "midTime:$midTime\t\tstartTime:$startTime\t\tposition:$position")
                    val timeLabel = TimeUtils.formatDisplayDate(TimeUtils.toDateString(midTime))
                    val dayString = TimeUtils.toDateString(midTime)
                    // The date string is read as four year digits, then two month digits made
                    // zero-based by subtracting one, then two day digits.
                    val year = dayString.substring(0, 4).toInt()
                    val month = dayString.substring(4, 6).toInt() - 1
                    val day = dayString.substring(6, 8).toInt()
                    selectedYear = year
                    selectedMonth = month
                    selectedDay = day
                    middleDateText.text = timeLabel
                    // Groups are keyed in milliseconds, so the axis time in seconds is scaled back
                    // up.
                    val matched = findGroupByStart(startTime * 1000)
                    playView?.showCover()
                    if (matched != null) {
                        m3u8Url = matched.m3u8Url
                        playerReady = true
                        if (playView != null && playView?.isPlayerReady!!) {
                            playView?.pausePlayback()
                            playView?.resetPlayIcons()
                        }
                        applyGroupInfo(matched)
                    } else {
                        m3u8Url = null
                        playerReady = true
                        playView?.showDefaultCover()
                        playView?.setMediaUrl(m3u8Url)
                    }
                    if (!TimeUtils.isSameDay(selectedStart, midTime)) {
                        selectedStart = midTime
                        loadRecordsFrom(midTime)
                    }
                    if (playView!!.isPlayerReady) {
                        playView?.switchToLive()
                    }
                }
                lastEndTime = startTime
            }
            // Mode 1 loads the enlarge animation and mode 0 the shrink one; any other value
            // replays whichever animation was loaded last.
            override fun onScaleChanged(mode: Int) {
                scaleAnimation.visibility = View.VISIBLE
                when (mode) {
                    1 -> scaleAnimation.setAnimation("enlarge.json")
                    0 -> scaleAnimation.setAnimation("shrink.json")
                }
                if (!scaleAnimation.isAnimating) {
                    scaleAnimation.playAnimation()
                }
            }
        })
    }

    /**
     * Receives probeLan's outcome, from inside the probe request's own callback.
     */
    interface ProbeCallback {
        fun onResult(ok: Boolean)
    }
}
