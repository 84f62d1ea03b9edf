package net.jalvinex.wansviewplus.main.device.replay

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.AccountManager
import app.connect.LocalTfManager
import app.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.function.controlView.record.CloudRecordDataSource
import net.jalvinex.wansviewplus.main.device.function.controlView.record.LocalRecordDataSource
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RecordDataSource
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.CalendarActivity
import net.jalvinex.wansviewplus.main.device.replay.edit.AIReplayEditActivity
import net.jalvinex.wansviewplus.main.device.replay.edit.TimelineEditModel
import net.jalvinex.wansviewplus.support.core.api.AlarmApi
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.customview.timeline.AITag
import net.jalvinex.wansviewplus.support.customview.timeline.ReplayStyle
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineUtils
import net.jalvinex.wansviewplus.support.utils.preference.PreferenceHelper
import record.RecordDataFactory

/**
 * State of the AI replay screen for one camera (extras P_DEVICE_ID, P_DATE yyyy-MM-dd,
 * P_RECORD_TYPE, P_DISCONNECT): the record source (cloud / card), the day, the AI tag filters, the
 * day's timeline and the player flags.
 */
class AIReplayViewModel(val savedStateHandle: SavedStateHandle) : ViewModel() {
    companion object {
        private const val TAG = "AIReplayViewModel"
        private const val GAP = 2000L

        /** Records by start time. */
        @JvmField
        val GroupInfoComparator: Comparator<GroupListBean.GroupInfo> =
            Comparator(net.jalvinex.wansviewplus.main.device.replay.GroupInfoComparator)
    }

    private val app = MainApplication.getApplication()
    val deviceId: String = checkNotNull(savedStateHandle.get<String>(AIReplayActivity.P_DEVICE_ID))
    var camera: Camera = app.deviceCache.get(deviceId)
    val initialRecordType: Int? = savedStateHandle.get<Int>(AIReplayActivity.P_RECORD_TYPE)
    val needDisconnect: Boolean = savedStateHandle.get<Boolean>(AIReplayActivity.P_DISCONNECT) ?: true
    /** Play the latest record as soon as the day is loaded (once). */
    private var autoPlay: Boolean = savedStateHandle.get<Boolean>(AIReplayActivity.P_AUTO_PLAY) ?: false
    val isVertical: Boolean get() = camera.isVertical
    /** Whether the player may take control of the camera's channel when it starts. */
    val initialControl: Boolean get() = camera.isSingleCamera
    /** Battery cameras stop replay after the countdown. */
    val isCountdown: Boolean get() = camera.isBatteryCamera
    /** Milliseconds to wait for the camera's HTTP service after a wakeup. */
    val TIMEOUT = 10_000
    /** Longest merged entry for alert records and for continuous records (ms). */
    val alertSplitTime = 30 * 60 * 1000L
    val allTimeSplitTime = alertSplitTime * 8
    val allTimeMixedTime = GAP

    val dataFactory = RecordDataFactory(app)
    private val cloudSource by lazy { CloudRecordDataSource(app) }
    private val localSource by lazy { LocalRecordDataSource(app) }
    private fun source(type: Int): RecordDataSource = if (type == RecordDataFactory.CLOUD) cloudSource else localSource

    /** Port of the loopback relay to the camera's card service (0 when none). */
    val localPort: Int get() = LocalTfManager.queryPort(relayId)
    private val relayId: String get() = if (camera.isChildCamera) camera.master else deviceId
    private val apUrl: String? get() = localPort.takeIf { it > 0 }?.let { "127.0.0.1:$it" }

    val keepDay: Int get() = source(recordType.value.coerceAtLeast(0)).maxCycleDays.coerceAtLeast(1)
    val recordDateList: MutableList<String> = ArrayList()
    var recordSeekTimeList: MutableList<TimelineModel> = ArrayList()
    var currentModel: TimelineModel? = null

    private val _recordType = MutableStateFlow(-1)
    val recordType = StateView(_recordType)
    val date: StateFlow<String> = savedStateHandle.getStateFlow(
        AIReplayActivity.P_DATE, TimeUtils.getTodayDate(app, camera.timeConfig.tzValue)
    )
    val _refresh = MutableStateFlow(0)
    private val _filters = MutableStateFlow<List<AITag>>(emptyList())
    val filters: StateFlow<List<AITag>> = _filters
    val dropIdList = MutableStateFlow<List<String>>(emptyList())
    /** Ids (cts) of the alerts shown as entries of their own. */
    val alertIds = HashSet<String>()

    val _isLoading = MutableStateFlow(false)
    private val _isVideoLoading = MutableStateFlow(false)
    private val _isPlay = MutableStateFlow(false)
    val isPlay = StateView(_isPlay)
    private val _isMute = MutableStateFlow(
        PreferenceHelper.getInstance(app, "DEVICE").get(muteKey(), true) as? Boolean ?: true
    )
    val isMute = StateView(_isMute)
    private val _isFull = MutableStateFlow(false)
    val isFull: StateFlow<Boolean> = _isFull
    private val _isShowReplay = MutableStateFlow<Boolean?>(null)
    val isShowReplay: StateFlow<Boolean?> = _isShowReplay

    private val _loadCamera = MutableSharedFlow<Camera>(extraBufferCapacity = 1)
    val loadCamera: Flow<Camera> = _loadCamera
    private val _loginResult = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val loginResult: Flow<Boolean> = _loginResult
    private val _streamUrl = MutableStateFlow<Pair<String?, String?>?>(null)
    val streamUrl: Flow<Pair<String?, String?>?> = _streamUrl
    /** (photo file name, use the camera's cover instead): picture that flies to the corner as feedback. */
    private val _showActionSnapshot = MutableSharedFlow<Pair<String, Boolean>?>(extraBufferCapacity = 1)
    val showActionSnapshot: Flow<Pair<String, Boolean>?> = _showActionSnapshot
    private val _errorDialog = MutableSharedFlow<Pair<String, Boolean>>(extraBufferCapacity = 4)
    val errorDialog: Flow<Pair<String, Boolean>> = _errorDialog
    private val _tagInaccurateResult = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val tagInaccurateResult: Flow<Boolean> = _tagInaccurateResult

    /** The day as a calendar in the camera's time zone. */
    val calendar: Calendar
        get() {
            val zone = TimeZone.getTimeZone(camera.timeConfig.tzName ?: TimeZone.getDefault().id)
            return Calendar.getInstance(zone).apply {
                runCatching { time = dayFormat(zone).parse(date.value)!! }
            }
        }

    private fun dayFormat(zone: TimeZone) = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = zone }

    private fun muteKey() = String.format("DEVICE_REPLAY_MUTE_%1\$s_%2\$s", AccountManager.current().userId, deviceId)

    /**
     * The timeline of the chosen source and day: the source's state first (e.g. no card, not in
     * LAN); when NORMAL, the day's records merged into entries, filtered by the AI tags and the
     * deleted ids, with gap entries between them and to both ends of the day.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val recordList: StateFlow<RecordListState> =
        combine(AIReplayViewModelMapFlow(recordType.filter { it != -1 }, this), _refresh) { type, _ -> type }
            .flatMapLatest { type ->
                _isLoading.value = true
                val mode = suspendCancellableCoroutine<RECORD_UI_MODE> { source(type).loadUiMode(camera, RecordModeCallback(it)) }
                if (mode != RECORD_UI_MODE.NORMAL) {
                    recordDateList.clear()
                    recordSeekTimeList.clear()
                    return@flatMapLatest flowOf(RecordListState(mode)).onEach { hideLoadingAfterEmit(it) }
                }
                // Days come as yyyyMMdd (the calendars read them so); the screen's day is yyyy-MM-dd.
                val days = getRecordDate(type)
                recordDateList.clear()
                recordDateList.addAll(days)
                if (days.isNotEmpty() && !days.contains(date.value.replace("-", ""))) savedStateHandle[AIReplayActivity.P_DATE] = toDashDate(days.last())
                val groups = date.map { loadRecords(it, 0) }
                TimelineRecordFlow(SortedRecordFlow(DecoratedRecordFlow(groups, this)), this)
                    .combine(filters) { list, tags -> filterByAiTags(list, tags) }
                    .combine(dropIdList) { list, ids -> filterRecordIds(list, ids) }
                    .map { RecordListState(RECORD_UI_MODE.NORMAL, withGaps(it).toMutableList()) }
                    .onEach {
                        if (it.records.any { m -> m.isData }) recordSeekTimeList = it.records.filter { m -> !m.isData }.toMutableList()
                        hideLoadingOnRecordsDone(it)
                        if (autoPlay) it.records.lastOrNull { m -> m.isData }?.let { m ->
                            autoPlay = false
                            currentModel = m
                            play(true)
                            _streamUrl.value = m.getNextPlayUrl1() to m.getNextPlayUrl2()
                        }
                    }
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, RecordListState(RECORD_UI_MODE.CANCEL))

    private fun toDashDate(d: String) = if (d.length == 8) "${d.substring(0, 4)}-${d.substring(4, 6)}-${d.substring(6)}" else d

    /** Adds gap entries and sets how neighbouring records are drawn (joined when under 2 s apart). */
    private fun withGaps(list: List<TimelineModel>): List<TimelineModel> {
        if (list.isEmpty()) return list
        val out = ArrayList<TimelineModel>()
        list.forEachIndexed { i, m ->
            out += m
            if (i < list.lastIndex && list[i + 1].startTime - m.endTime > GAP) out += TimelineUtils.createGap(m, list[i + 1].startTime)
        }
        val cal = calendar
        val startOfDay = TimeUtils.startOfDay(cal.timeInMillis, cal.timeZone.id)
        val endOfDay = TimeUtils.endOfDay(cal.timeInMillis, cal.timeZone.id)
        if (list.first().startTime - startOfDay > allTimeMixedTime) out.add(0, TimelineUtils.createLeadingGap(list.first(), startOfDay))
        if (endOfDay - list.last().endTime > allTimeMixedTime) out += TimelineUtils.createTrailingGap(list.last(), endOfDay)
        out.forEachIndexed { i, m ->
            if (!m.isData) return@forEachIndexed
            val joinPrev = out.getOrNull(i - 1)?.let { it.isData && m.startTime - it.endTime <= GAP } == true
            val joinNext = out.getOrNull(i + 1)?.let { it.isData && it.startTime - m.endTime <= GAP } == true
            m.style = when {
                joinPrev && joinNext -> ReplayStyle.FULL
                joinPrev -> ReplayStyle.FALL_START
                joinNext -> ReplayStyle.FALL_END
                else -> m.style
            }
        }
        return out
    }

    /** Days with records of the source (sorted). */
    suspend fun getRecordDate(type: Int): List<String> =
        suspendCancellableCoroutine { source(type).loadRecordDates(apUrl, camera, FileListCallback(it)) }

    /** The day's record groups of the current source. */
    suspend fun getRecordList(date: String): List<GroupListBean.GroupInfo> {
        val zone = TimeZone.getTimeZone(camera.timeConfig.tzName ?: TimeZone.getDefault().id)
        val start = runCatching { dayFormat(zone).parse(date)!!.time }.getOrDefault(System.currentTimeMillis())
        val type = recordType.value.coerceAtLeast(0)
        return suspendCancellableCoroutine { source(type).loadRecordGroups(apUrl, camera, start, start + 86_400_000L - 1, 0, GroupListCallback(it)) }
    }

    /** The day's alerts of the camera. */
    suspend fun getAlertDate(date: String): List<AlarmBean> {
        val today = date == TimeUtils.getTodayDate(app, camera.timeConfig.tzValue)
        return suspendCancellableCoroutine {
            AlarmApi(app).getAlarms(deviceId, date, null, if (today) 1 else 0, 0, -1, AlarmListCallback(it))
        }
    }

    /** The day's records plus the alert videos no record covers, as record groups. */
    suspend fun getMixedData(date: String): List<GroupListBean.GroupInfo> {
        val records = getRecordList(date)
        val alerts = getAlertDate(date).filter { a ->
            !a.avs.isNullOrEmpty() && a.tsEnd > a.tsStart && records.none { a.tsStart < it.tsEnd && a.tsEnd > it.tsStart }
        }.map { a ->
            GroupListBean.GroupInfo().apply {
                groupId = a.cts ?: "${a.tsStart}"
                alertIds += groupId
                did = deviceId
                tsStart = a.tsStart
                tsEnd = a.tsEnd
                m3u8Url = a.avs[0].url
                m3u8Url2 = a.avs.getOrNull(1)?.url
                intraPicture = a.images?.firstOrNull()?.url
                recordType = "1"
                fps = "15" // alerts give no frame rate; alert clips are saved at 15, as the alert screen saves them
                cognitives = a.cognitives
            }
        }
        return records + alerts
    }

    /** Connects to the camera (waking it when asleep; an open link answers at once); null when no answer comes in TIMEOUT ms. */
    suspend fun wakeup(deviceId: String): LinkInfo? = withTimeoutOrNull(TIMEOUT.toLong()) {
        suspendCancellableCoroutine { cont ->
            app.cameraChannelHelper.connectWithCallbackAndFlag(deviceId, true, LinkCallback(deviceId, cont))
        }
    }

    fun isLoading(): StateFlow<Boolean> = _isLoading
    fun isVideoLoading(): StateFlow<Boolean> = _isVideoLoading
    fun showVideoLoading(show: Boolean) { _isVideoLoading.value = show }
    fun play(play: Boolean) { _isPlay.value = play }
    fun mute(mute: Boolean) {
        _isMute.value = mute
        PreferenceHelper.getInstance(app, "DEVICE").put(muteKey(), mute)
    }
    fun updateFull(full: Boolean) { _isFull.value = full }
    fun showReplay() { _isShowReplay.value = _isShowReplay.value != true }
    fun isShowFull(): Boolean = true
    fun showFilter(): Boolean = camera.isCloudSupportAI
    /** Label of the playback speed the player starts with. */
    fun getRateText(): String = "1X"

    @JvmName("changeCurrentModel")
    fun setCurrentModel(model: TimelineModel?) { currentModel = model }

    fun changeDataType(type: Int) {
        if (_recordType.value == type) return
        dropIdList.value = emptyList()
        _recordType.value = type
    }

    /** month is 0-based, as Calendar.MONTH (the calendar screens give it so). */
    fun changeDate(year: Int, month: Int, day: Int) {
        savedStateHandle[AIReplayActivity.P_DATE] = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
    }

    fun filter(tags: List<AITag>) { _filters.value = tags.toList() }

    /** Reloads the camera and asks the screen to refresh what depends on it. */
    fun refreshAll() {
        app.deviceCache.get(deviceId)?.let { camera = it }
        _loadCamera.tryEmit(camera)
        _loginResult.tryEmit(true)
    }

    fun getReplayRequestData() { _refresh.value++ }

    fun refreshReplayData() {
        dropIdList.value = emptyList()
        _refresh.value++
    }

    /** Sends the cloud whether the AI tags of the current entry were right; tagInaccurateResult gives whether it took the answer. */
    fun sendAccurate(accurate: Boolean) {
        val model = currentModel ?: return
        AlarmApi(app).sendTagFeedback(deviceId, model.id, accurate, object : ApiCallback<Any> {
            override fun onSuccess(bean: Any?) { _tagInaccurateResult.tryEmit(true) }
            override fun onFail(code: Int, msg: String?) { _tagInaccurateResult.tryEmit(false) }
        })
    }

    fun jump2Calendar(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, CalendarActivity::class.java)
            .putExtra("type", recordType.value)
            .putExtra("tzName", camera.timeConfig.tzName)
            .putExtra("keepDays", keepDay)
            .putStringArrayListExtra("recordDates", ArrayList(recordDateList))
            .putExtra("currentSelectDate", calendar))
    }

    fun jump2DownloadMulti(context: Context, list: List<TimelineEditModel>, currentId: String?) {
        AIReplayEditActivity.setEditDataList(list.toMutableList())
        AIReplayEditActivity.start(context, deviceId, recordType.value, localPort, currentId)
    }

    fun jump2Delete(activity: Activity, launcher: ActivityResultLauncher<Intent>, startId: String?, data: List<TimelineModel>) {
        viewModelScope.launch { launchDeleteEdit(data, activity, launcher, this@AIReplayViewModel, startId ?: "") }
    }

    /** Downloads the entry under midTime (else the current one). */
    fun download(midTime: Long) {
        val model = recordList.value.records.firstOrNull { it.isData && midTime in it.startTime..it.endTime } ?: currentModel ?: return
        if (model.isMixed && model.mixedList.isNotEmpty()) downloadSelectedGroups(this, ArrayList(model.mixedList))
        else downloadTimelineModel(this, model)
        _showActionSnapshot.tryEmit("" to true)
    }

    private fun deleteUrl(): String? = if (recordType.value == RecordDataFactory.CLOUD) camera.cloudStorUrl else apUrl

    private suspend fun deleteRange(first: GroupListBean.GroupInfo, last: GroupListBean.GroupInfo): Boolean {
        val url = deleteUrl() ?: return false
        dataFactory.selectIndex(recordType.value)
        return suspendCancellableCoroutine { cont -> dataFactory.deleteRecord(url, camera, first, last, deleteCallback(cont)) }
    }

    private fun deleteCallback(cont: CancellableContinuation<Boolean>) = object : ApiCallback<Any> {
        override fun onSuccess(bean: Any?) { cont.resume(true) }
        override fun onFail(code: Int, msg: String?) {
            _errorDialog.tryEmit((msg ?: "$code") to false)
            cont.resume(false)
        }
    }

    /** A single entry of an alert no record covers is the alert itself: it is deleted as an alert. */
    private suspend fun deleteModel(m: TimelineModel): Boolean =
        if (m.isMixed && m.mixedList.isNotEmpty()) deleteRange(m.mixedList.first(), m.mixedList.last())
        else if (m.id in alertIds) suspendCancellableCoroutine { AlarmApi(app).deleteAlarms(deviceId, date.value, listOf(m.id), deleteCallback(it)) }
        else TimelineUtils.toGroupInfo(m).let { deleteRange(it, it) }

    /** Deletes the current entry and drops it from the timeline. */
    fun delete() {
        val model = currentModel ?: return
        viewModelScope.launch {
            _isLoading.value = true
            if (deleteModel(model)) {
                currentModel = null
                dropIdList.value = dropIdList.value + (model.id ?: "")
            }
            _isLoading.value = false
        }
    }

    /** Deletes everything from the first to the last record of the day, and the day's alerts no record covers. */
    fun deleteWholeDay(first: GroupListBean.GroupInfo, last: GroupListBean.GroupInfo) {
        viewModelScope.launch {
            _isLoading.value = true
            val alerts = recordList.value.records.filter { it.isData && it.id in alertIds }.mapNotNull { it.id }
            if (deleteRange(first, last) && (alerts.isEmpty() || suspendCancellableCoroutine { AlarmApi(app).deleteAlarms(deviceId, date.value, alerts, deleteCallback(it)) })) {
                currentModel = null
                _refresh.value++
            }
            _isLoading.value = false
        }
    }

    /** Deletes the listed (filtered) entries one by one. */
    fun deleteWholeDayWithFilters(ids: List<String>) {
        viewModelScope.launch {
            _isLoading.value = true
            val done = recordList.value.records.filter { it.isData && it.id in ids }.filter { deleteModel(it) }.mapNotNull { it.id }
            if (done.isNotEmpty()) {
                currentModel = null
                dropIdList.value = dropIdList.value + done
            }
            _isLoading.value = false
        }
    }
}

/** Read-only view of a state: its current value, and a Flow whose collect returns (Unit) when the collector stops. */
class StateView<T>(private val state: StateFlow<T>) : Flow<T> by state {
    val value: T get() = state.value
}
