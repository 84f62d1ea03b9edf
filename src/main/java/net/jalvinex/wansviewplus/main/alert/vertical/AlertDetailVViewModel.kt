/*
 * ViewModel for the vertical alert detail screen. It keeps the device id, date and filter in the
 * SavedStateHandle and loads alarm dates and cloud records through callback APIs wrapped as
 * suspend functions. The alarmList pipeline combines a refresh counter, the date and the deleted
 * alarms, removes deleted entries and fixes the selection, then either plays or only selects the
 * first alarm. Playback goes through the weakly held player, whose callbacks drive progress,
 * buffering and end state in _uiState. Mute and snapshot work only while playAndPauseClick is
 * true.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import record.RecordDataFactory
import event.AlarmEvent
import org.greenrobot.eventbus.EventBus
import account.AccountManager
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ActionReporter
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener
import net.jalvinex.wansviewplus.support.customview.timeline.AITag
import net.jalvinex.wansviewplus.support.customview.video.VVideoPlayView
import net.jalvinex.wansviewplus.support.utils.SharedMethod
import app.util.TimeUtils

class AlertDetailVViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel(), VideoChangeLitener {

    /**
     * Every player call goes through get(), so while this is null or cleared, player calls are
     * skipped and player-based toast texts become "".
     */
    var player: WeakReference<VVideoPlayView>? = null

    /**
     * checkNotNull throws IllegalStateException when the DEVICE_ID key is missing, so the screen
     * must be opened with it.
     */
    val deviceId: String = checkNotNull(savedStateHandle["DEVICE_ID"])

    val camera =
        MainApplication.getApplication().deviceCache[deviceId]

    /**
     * Kept in the SavedStateHandle so changeDate's write makes this flow emit; the default is
     * built from the application's local time zone.
     */
    val date = savedStateHandle.getStateFlow(
        "DATE",
        TimeUtils.defaultDate(
            MainApplication.getApplication(),
            MainApplication.getApplication().localInfo.timeZone.toString()
        )
    )

    /**
     * The default is derived from the date value at the time this ViewModel is constructed.
     */
    val time = savedStateHandle.getStateFlow(
        "TIME",
        TimeUtils.defaultTime(date.value)
    )

    val filterOne = savedStateHandle.getStateFlow<String?>(
        "FILTER_ONE", null
    )

    private val _aiFilters = MutableStateFlow<List<AITag>>(
        camera.defaultSelectedType ?: listOf()
    )

    val aiFilters: StateFlow<List<AITag>> = _aiFilters

    /**
     * A StateFlow only emits distinct values, so refreshData increments this counter to force
     * alarmList to reload for an unchanged date.
     */
    private val trigger = MutableStateFlow(0)

    internal val _uiState = MutableStateFlow(AlertUiState.create(deviceId))

    var uiState = _uiState.asStateFlow()

    /**
     * Set inside the alarmList loader before the alarm flow is built; onEnd reads it to decide
     * noMoreData.
     */
    internal var cloudDataList: List<GroupListBean.GroupInfo> = listOf()

    /**
     * delete appends to this list only after the server reports success; alarmList drops any alarm
     * equal to an entry here.
     */
    private val deletedAlarms = savedStateHandle.getStateFlow<List<AlarmBean>>(
        "DELETE_ALARMS", arrayListOf()
    )

    // fetch data from server
    val alarmDate = flow {
        // One fetch on the IO dispatcher, kept while collectors exist plus a 5 s grace period,
        // starting from an empty list.
        emit(getAlarmDateList())
    }.flowOn(Dispatchers.IO).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        listOf()
    )

    /**
     * Example: loaded [A, B, C] with deleted [A] gives [B, C]; because A was at index 0,
     * AlarmEvent(0) is posted, and if A was selected, B becomes selected.
     */
    val alarmList = combine(
        combine(
            trigger,
            date
        ) { _, date ->
            date
        }.flatMapLatest { date ->
            flow {
                // flatMapLatest cancels the previous inner flow when the date or trigger changes,
                // so a slower load for an old date is dropped.
                cloudDataList = getCloudList(date)
                specialAlarmFlow(this@AlertDetailVViewModel, this, date)
            }
        }, deletedAlarms
    ) { list, deleted ->
        val newList = list.toMutableList().mapNotNull { alarm ->
            if (deleted.contains(alarm)) {
                // indexOf uses equality, so this checks whether the removed alarm was first in the
                // loaded list.
                if (list.indexOf(alarm) == 0) {
                    EventBus.getDefault().post(AlarmEvent(0))
                }
                null
            } else {
                alarm
            }
        }

        // When the selected alarm is no longer in the list, selection moves to the first remaining
        // alarm, or null when none remain.
        if (!newList.contains(_uiState.value.selectedAlarm)) {
            _uiState.update {
                it.copy(
                    selectedAlarm = if (newList.isEmpty()) null else newList[0]
                )
            }
        }

        return@combine newList
    }.map {
        it.toList()
    }.flatMapLatest {
        flowOf(it)
    }.onEach {
        // Current playback is paused before the list's first alarm is selected or played.
        if (_uiState.value.playAndPauseClick) {
            playAndPause(false)
        }

        if (it.isNotEmpty()) {
            val alarm = it[0]

            // Throws if the state has no camera. When isInStorageRange returns false, the first
            // alarm is only selected; otherwise it starts playing.
            if (!SharedMethod.isInStorageRange(
                    MainApplication.getApplication(),
                    date.value,
                    _uiState.value.camera!!
                )
            ) {
                selectAlarm(alarm)
            } else {
                play(alarm)
            }
        }
    }.flowOn(Dispatchers.IO).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        listOf()
    )

    /**
     * Created on the first getCloudList call and set to cloud mode once.
     */
    private val cloudFactory by lazy {
        MainApplication.getApplication().let {
            RecordDataFactory(it).apply {
                setMode(RecordDataFactory.MODE_CLOUD)
            }
        }
    }

    suspend fun getAlarmDateList(): List<String> =
        suspendCancellableCoroutine { continuation ->
            ActionReporter(MainApplication.getApplication()).fetchAlarmDates(
                deviceId,
                object : ApiCallback<List<String>> {
                    override fun onSuccess(bean: List<String>) {
                        // The server's date list is returned in reversed order; the empty lambda
                        // is the cancellation handler passed to resume.
                        continuation.resume(bean.reversed()) { }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        // A failure yields an empty list, so the collecting flow sees no
                        // exception.
                        continuation.resume(listOf()) { }
                    }
                })
        }

    /**
     * Returns an empty list when there is no camera, when a shared camera lacks cloud-record
     * permission, or when loading fails. Otherwise it loads records between the day's start and
     * end in the camera's time zone.
     */
    suspend fun getCloudList(date: String): List<GroupListBean.GroupInfo> =
        suspendCancellableCoroutine { continuation ->
            val camera = uiState.value.camera
            if (camera != null) {
                if (camera.isShare && camera.sharePermission != null && !camera.sharePermission.cloudStorageRecord) {
                    continuation.resume(emptyList()) { }
                } else {
                    val millis = TimeUtils.toMillis(date)
                    cloudFactory.loadCloudRecords(
                        camera.cloudStorUrl,
                        camera,
                        millis,
                        TimeUtils.dayStart(millis, camera.timeConfig.tzName),
                        TimeUtils.dayEnd(millis, camera.timeConfig.tzName),
                        object :
                            ILoadRecordCallback<GroupListBean.GroupInfo> {
                            override fun onFinish(records: MutableList<GroupListBean.GroupInfo>?) {
                                continuation.resume(records ?: emptyList()) { }
                            }

                            override fun onFail(msg: String?) {
                                continuation.resume(emptyList()) { }
                            }
                        }
                    )
                }
            } else {
                continuation.resume(emptyList()) { }
            }
        }

    /**
     * Returns false and sets a "not playing" toast unless playback is active; mute and snapshot
     * rely on this check.
     */
    private fun canOperate(): Boolean {
        if (!_uiState.value.playAndPauseClick) {
            _uiState.update {
                it.copy(
                    toast = StringBuilder(
                        player?.get()?.context?.getString(R.string.play_msg_not_play)
                            ?: ""
                    )
                )
            }

            return false
        }
        return true
    }

    /**
     * Returns the path whose name sorts last ignoring case, e.g. B.jpg over a.jpg. Returns null
     * when the folder is missing, cannot be listed or is empty.
     */
    private fun getLatestFile(directFile: String): String? {
        val files = File(directFile).listFiles()
        if (files == null || files.isEmpty()) {
            return null
        }
        val fileList = arrayListOf(*files)
        fileList.sortWith { file1, file2 ->
            file2.name.compareTo(
                file1.name,
                ignoreCase = true
            )
        }
        return fileList[0].absolutePath
    }

    /**
     * Writing the key makes date emit, which makes alarmList load records for the new day.
     */
    fun changeDate(date: String) {
        savedStateHandle["DATE"] = date
    }

    fun changeFilterOne(filter: String?) {
        savedStateHandle["FILTER_ONE"] = filter
    }

    /**
     * Stores a copy of the given list, so later changes to the caller's list are not seen.
     */
    fun changeFilterTwo(filter: List<AITag>) {
        _aiFilters.update {
            filter.toMutableList()
        }
    }

    /**
     * A null alarm is ignored. The alarm is deleted on the server by its cts for the current date,
     * with loading shown until a callback arrives.
     */
    fun delete(context: Context, b: AlarmBean?) {
        if (b == null) return

        _uiState.update {
            it.copy(
                loading = true
            )
        }

        val build = ActionReporter(context)
        build.deleteAlarms(
            deviceId,
            date.value,
            listOf(b.cts),
            object : ApiCallback<Any> {
                override fun onFail(code: Int, msg: String) {
                    _uiState.update {
                        it.copy(
                            loading = false,
                            toast = StringBuilder(msg)
                        )
                    }
                }

                override fun onSuccess(bean: Any?) {
                    _uiState.update {
                        it.copy(
                            loading = false,
                            toast = StringBuilder(
                                player?.get()?.context?.getString(R.string.common_success) ?: ""
                            )
                        )
                    }

                    // A new list is assigned instead of changing the old one, because the handle's
                    // flow emits only on a write to the key.
                    savedStateHandle["DELETE_ALARMS"] = deletedAlarms.value.toMutableList().also {
                        it.add(b)
                    }
                }

            })
    }

    fun download(context: Context, alarm: AlarmBean?) {
        viewModelScope.launch {
            downloadInBackground(
                alarm,
                context,
                this@AlertDetailVViewModel
            )
        }
    }

    fun fullScreen(isFull: Boolean) {
        _uiState.update {
            it.copy(
                fullScreen = isFull
            )
        }
    }

    /**
     * UI state changes first, then the player is muted on the main scope.
     */
    fun mute(isMute: Boolean) {
        if (!canOperate()) {
            return
        }

        _uiState.update {
            it.copy(
                mute = isMute
            )
        }

        viewModelScope.launch {
            player?.get()?.setMute(isMute)
        }
    }

    /**
     * Example: 40f sets both buffering and showSnapshot to true; 100f clears both.
     */
    override fun onBufferChanged(buffer: Float) {
        _uiState.update {
            it.copy(
                buffering = buffer < 100f,
                showSnapshot = buffer < 100f
            )
        }
    }

    /**
     * Marks playback finished with full progress. It then reloads the selected alarm's first
     * stream so it can be played again; this throws if no alarm is selected.
     */
    override fun onEnd() {
        _uiState.update {
            it.copy(
                playAndPauseClick = false,
                progress = 1f,
                showSnapshot = true,
                noMoreData = cloudDataList.isEmpty()
            )
        }

        viewModelScope.launch {
            player?.get()?.initPlayer(_uiState.value.selectedAlarm!!
                .avs[0]!!.url)
        }
    }

    override fun onError() {

    }

    override fun onFirstBufferChanged(buffer: Float) {

    }

    override fun onLoadComplet() {

        _uiState.update {
            it.copy(
                buffering = false,
                showSnapshot = false
            )
        }
    }

    override fun onSurfaceChange() {

    }

    /**
     * Time and duration are both turned into seconds; duration uses integer division. Example:
     * duration 30000 ms gives 30, and time 15000 gives 15, so progress is 0.5. A duration under
     * 1000 ms gives 0 and skips the update.
     */
    override fun onTimeChange(time: Long) {

        val progress = (time / 1000f)

        val duration = (_uiState.value.selectedAlarm?.duration ?: 0L) / 1000
        if (duration > 0L) {
            _uiState.update {
                it.copy(
                    progress = if (progress >= duration) 1f else 1f * progress / duration,
                    noMoreData = false
                )
            }
        }
    }

    override fun onVideoStop() {

    }

    /**
     * Uses the alarm's first image and first stream, so empty lists throw. The player starts from
     * position 0 with the current mute setting.
     */
    fun play(alarm: AlarmBean) {
        _uiState.update {
            it.copy(
                showSnapshot = true,
                selectedAlarm = alarm,
                buffering = true,
                snapshot = alarm.images[0].url,
                progress = 0f,
                playAndPauseClick = true
            )
        }

        viewModelScope.launch {
            player?.get()?.initPlayer(alarm.avs[0].url)
            player?.get()?.playStream(0, _uiState.value.mute)
        }
    }

    /**
     * The flag is set before the effect runs, so canOperate sees the new state at once.
     */
    fun playAndPause(isPlay: Boolean) {
        _uiState.update {
            it.copy(
                playAndPauseClick = isPlay
            )
        }

        viewModelScope.launch {
            playAndPauseEffect(
                isPlay,
                this@AlertDetailVViewModel
            )
        }
    }

    fun refreshData() {
        trigger.update {
            it + 1
        }
    }

    /**
     * Runs on the Default dispatcher, off the caller's thread.
     */
    fun release() {
        viewModelScope.launch(Dispatchers.Default) {
            player?.get()?.destroyMedia()
        }
    }

    /**
     * Stops playback only if it was active, then shows the alarm's first image with progress
     * reset.
     */
    fun selectAlarm(alarm: AlarmBean) {
        viewModelScope.launch {
            if (_uiState.value.playAndPauseClick) {
                player?.get()?.stopPlayback()
            }

            _uiState.update {
                it.copy(
                    selectedAlarm = alarm,
                    buffering = false,
                    playAndPauseClick = false,
                    showSnapshot = true,
                    snapshot = alarm.images[0].url,
                    progress = 0f
                )
            }
        }
    }

    /**
     * Creates the user's snapshot folder if needed and passes it with a trailing separator. Width
     * and height fall back to 0 when the player is gone. On success, imgPath is set from
     * getLatestFile.
     */
    fun snapshot() {
        if (!canOperate()) {
            return
        }
        viewModelScope.launch {
            val file = File(
                MainApplication.fileIO.snapshotPath(
                    AccountManager.current().userId
                )
            )
            if (!file.exists()) {
                file.mkdirs()
            }
            if (player?.get()?.customMedia?.takeSnapShot(
                    file.absolutePath + File.separator,
                    player?.get()?.videoWidth ?: 0,
                    player?.get()?.videoHeight ?: 0
                ) == true
            ) {
                _uiState.update {
                    it.copy(
                        imgPath = getLatestFile(file.absolutePath)
                    )
                }
            }
        }
    }

}
