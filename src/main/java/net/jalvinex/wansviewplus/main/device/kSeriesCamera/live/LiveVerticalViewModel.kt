/*
 * Drives the vertical live and playback screen for one camera and keeps all screen state in one
 * LiveUiState flow that the screen observes. In live mode it connects the camera channel and
 * starts the attached player. In playback mode it fetches the day's recordings and alarm events in
 * parallel, merges them into timeline models, and plays the segment picked on the timeline. The
 * player view is reached only through a weak reference, so each player call does nothing once the
 * view is gone. Player callbacks for time, end, buffering and touch feed back into the state and
 * into the pending seek and offset fields that the timeline methods set.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import net.jalvinex.wansviewplus.support.core.api.LiveUiState
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import account.AccountManager
import org.greenrobot.eventbus.EventBus
import event.DeviceAddedEvent
import event.DeviceStatusEvent
import listener.DeviceEventListener
import record.RecordDataFactory
import java.io.File
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController
import net.jalvinex.wansviewplus.support.core.api.ActionReporter
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia2
import net.jalvinex.wansviewplus.support.customview.camera.CloudDirectionLayout
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel
import net.jalvinex.wansviewplus.support.customview.timeline.toTimelineModel
import net.jalvinex.wansviewplus.support.customview.video.VVideoPlayView
import net.jalvinex.wansviewplus.support.utils.PreviewImageCache
import net.jalvinex.wansviewplus.support.utils.RateReporter
import app.util.TimeUtils
import net.jalvinex.wansviewplus.support.utils.preference.PreferenceHelper
import kotlin.coroutines.resume
import kotlin.math.roundToInt

class LiveVerticalViewModel(
    savedStateHandle: SavedStateHandle,
) : ViewModel(),
    VideoChangeLitener, CloudDirectionLayout.DirectionTouchListener, DeviceEventListener {

    /**
     * Reads the id passed in the saved state; construction fails with IllegalStateException when
     * the DEVICE_ID argument is absent.
     */
    val deviceId: String = checkNotNull(savedStateHandle.get<String>("DEVICE_ID"))

    internal val camera = MainApplication.getApplication().deviceCache.get(deviceId)

    /**
     * Uses the camera's own time zone, so day start and end in record queries follow the camera's
     * clock. Reading camera.timeConfig here means the cache entry for deviceId must exist when the
     * view model is created. Both fetches read calendar.timeInMillis when they run.
     */
    internal val calendar = Calendar.getInstance(TimeZone.getTimeZone(camera.timeConfig.tzName))

    private val dataFactory = RecordDataFactory(MainApplication.getApplication()).apply {
        setType(RecordDataFactory.DEFAULT_TYPE)
    }

    private val alertApiUnit = ActionReporter(
        MainApplication.getApplication()
    )

    /**
     * Single source of screen state. Every method changes it through update, so callbacks and
     * coroutines that write at the same time do not lose each other's fields.
     */
    internal val _uiState = MutableStateFlow(LiveUiState.create(deviceId))
    var uiState: StateFlow<LiveUiState> = _uiState.asStateFlow()

    /**
     * Turns the rate reporter's LiveData into a Flow that is active only while collected.
     */
    val speed: Flow<String> = RateReporter.speedLiveData().asFlow()

    val deviceApiUnit by lazy {
        DeviceApiUnit(
            MainApplication.getApplication()
        )
    }

    /**
     * Held weakly so the view model does not keep the view alive; each use goes through get() and
     * skips the action when that returns null.
     */
    var player: WeakReference<VVideoPlayView>? = null

    /**
     * Last whole second seen by onTimeChange, so currentPlay is written only when the second
     * changes.
     */
    var lastSecond: Int = 0

    /**
     * Turns the callback API into a suspend call for the calendar's day. A failure resumes with an
     * empty list instead of throwing, so getMixedData still gets a result. The same-day flag
     * compares the formatted start date with today in the phone's local time zone.
     */
    internal suspend fun getAlertDate(): List<AlarmBean> = suspendCancellableCoroutine { continuation ->
        val timeMs = calendar.timeInMillis
        val startTime = TimeUtils.formatDate(timeMs)
        val endTime = TimeUtils.getEndDate(startTime)
        val isSameDay = TextUtils.equals(
            startTime, TimeUtils.getToday(
                MainApplication.getApplication(),
                MainApplication.getApplication().localInfo.timeZone.toString()
            )
        )
        alertApiUnit.getAlarmList(
            camera.deviceId, startTime, endTime,
            if (isSameDay) 1 else 0, 1, -1,
            object : ApiCallback<List<AlarmBean>> {
                override fun onSuccess(bean: List<AlarmBean>?) {
                    continuation.resume(bean ?: emptyList())
                }

                override fun onFail(code: Int, msg: String) {
                    continuation.resume(emptyList())
                }
            }
        )
    }

    /**
     * Fetches the recording groups between the start and end of the calendar's day in the camera's
     * time zone; as in getAlertDate, a failed request yields an empty list.
     */
    internal suspend fun getRecordList(): List<GroupListBean.GroupInfo> =
        (suspendCancellableCoroutine { continuation ->
            val serviceUrl = camera.cloudStorUrl
            dataFactory.fetchRecordList(
                serviceUrl,
                camera,
                calendar.timeInMillis,
                TimeUtils.getDayStart(
                    calendar.timeInMillis,
                    camera.timeConfig.tzName
                ),
                TimeUtils.getDayEnd(
                    calendar.timeInMillis,
                    camera.timeConfig.tzName
                ),
                object : ApiCallback<List<GroupListBean.GroupInfo>> {
                    override fun onSuccess(bean: List<GroupListBean.GroupInfo>?) {
                        continuation.resume(bean ?: emptyList())
                    }

                    override fun onFail(code: Int, msg: String) {
                        continuation.resume(emptyList())
                    }
                }
            )
        })

    /**
     * 混合录制列表和智能事件
     */
    internal suspend fun getMixedData(): ArrayList<GroupListBean.GroupInfo> =
        withContext(Dispatchers.IO) {
            // 并行请求录制列表和智能事件数据
            val deferredResults = listOf(
                async {
                    getRecordList()
                },
                async {
                    getAlertDate()
                }
            )

            // Both requests run at the same time. The list holds the common supertype of the two
            // element types, so the items are cast below.
            val results = deferredResults.awaitAll()
            val groupList = results[0]
            val alarmList = results[1]

            // 数据混合处理：对每个录制片段合并重叠的智能事件数据
            val newList = ArrayList<GroupListBean.GroupInfo>()
            groupList.forEach { item ->
                val info = item as GroupListBean.GroupInfo
                // Segments with recordType "2" pass through untouched. All others get alarm
                // cognitives merged into their own list, which changes the fetched bean in place.
                if (info.recordType != "2") {
                    info.cognitives = info.cognitives ?: arrayListOf()
                    // An alarm counts when its start lies strictly within two seconds either side
                    // of the segment. For a segment of 10000 to 20000 ms, alarms starting at 8001
                    // or 21999 are kept, and 8000 or 22000 are not.
                    alarmList.filter { alarm ->
                        // 智能事件时间范围与录制片段部分重叠，不完全一致
                        (alarm as AlarmBean).tsStart > info.tsStart - 2000 && alarm.tsStart < info.tsEnd + 2000
                    }.forEach { alarm ->
                        (alarm as AlarmBean).allCognitives.forEach { cog ->
                            if (!info.cognitives.any { cognitive -> cognitive.type == cog.type && cognitive.value == cog.value }) {
                                // A cognitive is added only if no entry with the same type and
                                // value is already there, so overlapping alarms do not duplicate
                                // tags.
                                info.cognitives.add(cog)
                            }
                        }
                    }
                }
                newList.add(info)
            }
            // Keeps the order of the recording list; alarms never add segments of their own.
            newList
        }

    /**
     * When the controller has the privacy function, the controller's privacy toggle is called and
     * play starts at once. Otherwise hibernation is set to 0 through the API first, and play
     * starts only after that succeeds.
     */
    fun openDevice(controller: FunctionViewController) {
        if (controller.hasFunction("PRIVACY_MODE")) {
            // 隐私关闭逻辑
            _uiState.update { it.copy(state = 2) }
            controller.changePrivacyMode()
            play(uiState.value.currentQuality, uiState.value.isMute)
        } else {
            // 需要重新开启
            _uiState.update { it.copy(loading = true) }
            deviceApiUnit.setHibernate(
                uiState.value.camera?.deviceId,
                0,
                object : ApiCallback<Any> {
                    override fun onSuccess(bean: Any?) {
                        // Updates the cached hibernate config in place and posts a
                        // DeviceStatusEvent with status 1 for this device before play starts.
                        uiState.value.camera?.hibernateConfig?.enable = 0
                        EventBus.getDefault()
                            .post(DeviceStatusEvent(deviceId, 1))
                        _uiState.update { it.copy(state = 2) }
                        play(uiState.value.currentQuality, uiState.value.isMute)
                    }

                    override fun onFail(code: Int, msg: String) {
                        // On failure the spinner is cleared and the server message is shown; state
                        // stays as it was.
                        _uiState.update { it.copy(loading = false, msg = StringBuilder(msg)) }
                    }
                })
        }
    }


    /**
     * versionDialog works as a busy flag for the length of the request and is cleared on both
     * outcomes. Only an onlineStatus of 2 starts play. Any parsed status replaces state, while a
     * missing entry or status keeps the current one.
     */
    fun refreshDeviceInfo() {
        _uiState.update { it.copy(versionDialog = true) }
        deviceApiUnit.getDevicesInfos(
            uiState.value.camera?.gatewayUrl,
            listOf(deviceId),
            object : ApiCallback<DevicesInfosBean> {
                override fun onSuccess(bean: DevicesInfosBean?) {
                    var status: Int? = null
                    if (bean?.infos != null) {
                        val cameraInfo =
                            bean.infos?.firstOrNull { it?.did == _uiState.value.camera?.deviceId }
                        status = cameraInfo?.info?.base?.onlineStatus?.toInt()

                    }
                    if (status == 2) {
                        play(uiState.value.currentQuality, uiState.value.isMute)
                    }
                    _uiState.update { currentState ->
                        currentState.copy(
                            versionDialog = false,
                            state = status ?: currentState.state
                        )
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    _uiState.update { it.copy(versionDialog = false) }
                }
            })
    }

    /**
     * Despite its name, isPlaying is true only when a player is attached and not playing, so a
     * connect is tried only then. A missing player, or one already playing, makes the call a
     * no-op. Callers pass the current quality as o and the mute flag as p, and both go straight to
     * startPlay once the channel connects.
     */
    fun play(o: Int, p: Boolean) {
        val isPlaying = player?.get()?.isPlaying()?.not() ?: false
        if (isPlaying) {
            _uiState.update { it.copy(loading = true) }
            MainApplication
                .getApplication()
                .cameraChannelHelper
                .connect(deviceId, object : LinkInfo.MessageCallback {
                    override fun onConnectFail(deviceId: String?, resultCode: Int) {
                        _uiState.update {
                            // The error text needs the player's context; without a player the
                            // message is empty.
                            val errorMsg = player?.get()?.context?.getString(R.string.play_connected_failed) ?: ""
                            it.copy(loading = false, msg = StringBuilder(errorMsg))
                        }
                    }

                    override fun onConnectSuccess(linkInfo: LinkInfo?) {
                        player?.get()?.startPlay(o, p)
                    }

                })
        }
    }

    /**
     * Runs off the main thread. While the player is playing, an active recording is ended first,
     * then a preview image is captured, and only after that is playback stopped, so the snapshot
     * is taken from the running stream.
     */
    fun release() {
        viewModelScope.launch(Dispatchers.Default) {
            if (player?.get()?.isPlaying() == true) {
                if (_uiState.value.startRecord) {
                    record(isRecord = false, anim = false)
                }
                takePreviewImage()
                player?.get()?.stopPlayback()
            }
        }
    }

    /**
     * Picks the file whose name sorts last, ignoring case. For example, of img_01.jpg and
     * IMG_10.jpg it returns IMG_10.jpg, but the sort is by text, so img_9 would win over img_10.
     * Returns null when the path is not a readable directory or has no files.
     */
    internal fun getLatestFile(directFile: String): String? {
        val latestFile: File? = File(directFile)
        val files = latestFile?.listFiles()
        if (files.isNullOrEmpty()) return null
        files.sortWith(Comparator { o1, o2 -> o2.name.compareTo(o1.name, true) })
        return files[0].absolutePath
    }

    /******************* PTZ 操作 *******************/
    private var ptzJob: Job? = null

    override fun canDrag(): Boolean {
        return canOperate()
    }

    /**
     * True only when the state holds a camera that is online and operationLocked is false. On
     * false it also posts the not-playing message, so callers only need to return.
     */
    private fun canOperate(): Boolean {
        val canOp = _uiState.value.camera?.let { camera ->
            camera.isOnline && !_uiState.value.operationLocked
        } ?: false
        if (!canOp) {
            // 不可操作后别的方法也将失效
            _uiState.update {
                val errorMsg = player?.get()?.context?.getString(R.string.play_msg_not_play) ?: ""
                it.copy(msg = StringBuilder(errorMsg))
            }
        }
        return canOp
    }

    override fun onTopTouch() {
        if (!canOperate()) {
            return
        }
        ptzStart(1)
    }

    // The players take 1 up, 2 left, 3 down and 4 right (the pan/tilt panel's 8-11 less 7).
    override fun onRightTouch() {
        ptzStart(4)
    }

    override fun onBottomTouch() {
        ptzStart(3)
    }

    override fun onLeftTouch() {
        ptzStart(2)
    }

    override fun onTouchLeave() {
        ptzStop()
    }

    override fun onTouchDown() {

    }

    override fun onStop() {
        ptzStop()
    }

    /**
     * Cancels any running move, then resends the direction every 200 ms in the view model scope.
     * This goes on until ptzStop or another ptzStart cancels the job, so a held direction keeps
     * the camera moving.
     */
    private fun ptzStart(direction: Int) {
        ptzJob?.cancel()
        val ptzFlow = flow {
            while (true) {
                emit(direction)
                delay(200L)
            }
        }
        ptzJob = viewModelScope.launch {
            ptzFlow.collect { player?.get()?.ptzControl(it) }
        }
    }

    /**
     * Cancelling first ends the resend loop, so no repeat can follow the 0 command sent once
     * below.
     */
    private fun ptzStop() {
        ptzJob?.cancel()
        // 停止
        player?.get()?.ptzControl(0)
    }

    /*************** 时间轴刷新逻辑管理 ***************/
    private val _refresh = MutableStateFlow(0)
    val refresh: StateFlow<Int> = _refresh

    /**
     * Each new refresh value cancels an unfinished fetch through flatMapLatest and runs
     * getMixedData again. Because refresh is a StateFlow, writing the value it already holds does
     * not start a new fetch.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val recordList: Flow<List<TimelineModel>> = refresh.flatMapLatest {
        flow<List<GroupListBean.GroupInfo>> {
            emit(getMixedData())
        }
    }.map {
        // Each merged group becomes one timeline model, in the same order.
        List(it.size) { idx -> it[idx].toTimelineModel() }
    }.map {
        // Segments that start in the future are dropped after mapping.
        it.filter { model -> model.startTime <= System.currentTimeMillis() }
    }.flowOn(Dispatchers.IO)

    private var timerJob: Job? = null

    /**
     * Restarts from zero on every call. The counter is shown as minutes and seconds, so 125 s
     * shows 02:05 and 6000 s widens to 100:00.
     */
    internal fun startTimer() {
        timerJob?.cancel()
        val timerFlow = flow {
            var second = 0
            while (true) {
                emit(second++)
                delay(1000L)
            }
        }
        timerJob = viewModelScope.launch {
            timerFlow.collect { second ->
                _uiState.update {
                    it.copy(timerText = String.format("%02d:%02d", second / 60, second % 60))
                }
            }
        }
    }

    /**
     * A null timerText hides the timer. The counter is not kept, so the next startTimer begins at
     * 00:00.
     */
    internal fun stopTimer() {
        timerJob?.cancel()
        _uiState.update { it.copy(timerText = null) }
    }

    /**
     * Returns a new cold flow on each call, which emits the wall-clock time once a second while
     * collected.
     */
    fun currentTime(): Flow<Long> {
        return flow {
            while (true) {
                emit(System.currentTimeMillis())
                delay(1000L)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Timeline model now loaded into the player. It is compared by equality to tell a seek within
     * it from a switch to another segment.
     */
    private var currentModel: TimelineModel? = null
    private var startIndexValue: Int = 0
    /**
     * Seek fraction waiting for the next onTimeChange after a URL switch or a position set without
     * playback; it is cleared once applied.
     */
    private var positionValue: Float? = null
    /**
     * Seconds added to the player's own position to give the timeline time stored in currentPlay.
     */
    private var baseSecond: Int = 0

    /**
     * Reads the URI of the media loaded in the player; any customMedia that is not VlcMedia is
     * treated as VlcMedia2.
     */
    private fun currentMediaUrl(): String? {
        return if (player?.get()?.customMedia is VlcMedia) {
            (player?.get()?.customMedia as VlcMedia).getmMediaPlayer().media?.uri?.toString()
        } else {
            (player?.get()?.customMedia as VlcMedia2).getmMediaPlayer().media?.uri?.toString()
        }
    }

    /**
     * 用户在时间轴列表滑动或者点击，时间轴实际播放的时间
     */
    fun onTimelinePositionChange(
        model: TimelineModel?,
        index: Int,
        realPosition: Float?,
        baseSecond: Int
    ) {
        // No model means there is no recording at the touched time, so playback is stopped and the
        // cover is shown.
        if (model == null) {
            _uiState.update { it.copy(loading = false, buffering = false) }
            player?.get()?.setCoverVisible(View.VISIBLE)
            player?.get()?.stopVideo()
            player?.get()?.resetView()
        } else {
            // Same segment: only the position or the file inside it changes.
            if (model == currentModel) {
                this.baseSecond = baseSecond
                if (realPosition != null) {
                    // A mixed model holds several URL pairs, and index picks one from playList1
                    // and playList2. If it differs from what the player holds, that pair is loaded
                    // and the seek is kept in positionValue for onTimeChange to apply once time
                    // updates arrive.
                    if (model.isMixed) {
                        val currentUrl = currentMediaUrl()

                        val realUrl = currentModel?.playList1?.get(index)
                        if (realUrl != null && realUrl != currentUrl) {
                            // 需要重新播放url
                            val model2 = currentModel?.playList2?.get(index)
                            positionValue = realPosition
                            player?.get()?.setPlayUrl(realUrl, model2)
                            player?.get()?.startPlay(0, uiState.value.isMute)
                        } else {
                            player?.get()?.setposition(realPosition)
                        }
                    } else {
                        player?.get()?.setposition(realPosition)
                    }
                } else {
                    // 如果没有数据
                    startIndexValue = index
                    positionValue = realPosition
                }
            } else {
                // A different segment resets the offset and loads the URL pair from
                // getNextPlayUrl1 and getNextPlayUrl2 with its thumbnails. If there is no first
                // URL, nothing is loaded.
                currentModel = model
                this.baseSecond = 0

                startIndexValue = index
                positionValue = realPosition

                val playUrl = model.getNextPlayUrl1()
                val playUrl2 = model.getNextPlayUrl2()
                if (playUrl != null) {
                    player?.get()?.setCoverVisible(View.VISIBLE)
                    player?.get()?.setThumbnail(
                        model.thumbnail1,
                        model.thumbnail2
                    )
                    player?.get()?.resetView()
                    player?.get()?.setPlayUrl(playUrl, playUrl2)
                    player?.get()?.startPlay(0, uiState.value.isMute)
                }
            }
        }
    }

    /**
     * 保存预览封面图
     */
    private fun takePreviewImage() {
        // If more than two previews are cached for the device, the cache is cleared before the new
        // capture.
        val cacheNum = PreviewImageCache.getCount(deviceId)
        if (cacheNum > 2) {
            PreviewImageCache.clear(deviceId)
        }

        // Video size falls back to 0 when no player is attached.
        player?.get()?.customMedia?.takeSnapShot(
            MainApplication.fileIO.getPreviewPath(deviceId),
            player?.get()?.videoWidth ?: 0,
            player?.get()?.videoHeight ?: 0
        )
        PreviewImageCache.markUpdated(deviceId)
        // 通知封面更新
        EventBus.getDefault()
            .post(DeviceAddedEvent(deviceId))
    }

    /**
     * 点击视频区域，改变控制栏显示
     */
    override fun onVideoTouch(e: MotionEvent?) {
        // Only a press toggles light; moves and releases are ignored.
        when (e?.action) {
            MotionEvent.ACTION_DOWN -> {
                _uiState.update { it.copy(light = !it.light) }
            }
        }
    }

    /**
     * 播放进度变化
     */
    override fun onTimeChange(time: Long) {
        _uiState.update { it.copy(loading = false, buffering = false) }
        // The rest applies only in playback mode (typeMode 1).
        if (uiState.value.typeMode == 1) {
            player?.get()?.setCoverVisible(View.GONE)
            // Reapplies the chosen speed whenever the player's rate differs from it and the speed
            // is not 1.0.
            if (uiState.value.replaySpeed != 1.0f && uiState.value.replaySpeed != player?.get()?.rate) {
                player?.get()?.setRate(uiState.value.replaySpeed)
            }

            // 用户拖动时间轴，没有数据后从此处赋值
            positionValue?.let {
                // A pending value of 0f is left in place rather than applied.
                if (it != 0f) {
                    player?.get()?.setposition(it)
                    positionValue = null
                }
            }
            // Rounds to the nearest second: 12499 ms gives 12 and 12500 ms gives 13. With
            // baseSecond 60 and time 5400 ms, currentPlay becomes 65000.
            val currentSecond = (time / 1000f).roundToInt()
            if (lastSecond != currentSecond) {
                lastSecond = currentSecond
                _uiState.update {
                    it.copy(
                        currentPlay = (baseSecond + lastSecond) * 1000L
                    )
                }
            }
        }
    }

    /**
     * 设置静音
     */
    fun mute(isMute: Boolean) {
        // Like talk, record, changeQuality and snapshot, this returns early when the camera can't
        // be operated; canOperate has already posted the message.
        if (!canOperate()) {
            return
        }
        _uiState.update {
            it.copy(
                isMute = isMute
            )
        }
        // The state changes before the player does. The setting is stored per account and device
        // under a DEVICE_MUTE key in the DEVICE preferences.
        viewModelScope.launch {
            player?.get()?.setMute(isMute)
            // 更新声音状态
            PreferenceHelper.getInstance(
                player?.get()?.context,
                "DEVICE"
            )
                .put(
                    String.format(
                        "DEVICE_MUTE_%1\$s_%2\$s",
                        AccountManager.getInstance().getAccountId(),
                        deviceId
                    ),
                    isMute
                )
        }
    }

    /**
     * 启动对讲
     */
    fun talk(isTalk: Boolean) {
        if (!canOperate()) {
            return
        }
        _uiState.update {
            it.copy(
                startTalk = isTalk
            )
        }
        // The state changes first so the UI reacts at once; applyTalk then runs on the Default
        // dispatcher.
        viewModelScope.launch(Dispatchers.Default) {
            applyTalk(isTalk)
        }
    }

    /**
     * 启动录像
     */
    fun record(isRecord: Boolean, anim: Boolean = true) {
        if (!canOperate()) {
            return
        }
        _uiState.update {
            it.copy(
                startRecord = isRecord
            )
        }
        // The state changes first, then recordLoop runs on the Default dispatcher with the anim
        // flag passed through.
        viewModelScope.launch(Dispatchers.Default) {
            recordLoop(isRecord, anim)
        }
    }

    /**
     * 更改清晰度
     */
    fun changeQuality(quality: Int) {
        if (!canOperate()) return
        // Picking the current quality is a no-op, so neither the player nor the stored preference
        // is touched.
        if (quality == _uiState.value.currentQuality) return
        _uiState.update {
            it.copy(
                currentQuality = quality
            )
        }
        viewModelScope.launch {
            player?.get()?.customMedia?.changeQuality(quality)
            PreferenceHelper.getInstance(
                player?.get()?.context,
                "DEVICE"
            ).put(
                String.format(
                    "DEVICE_QUALITY_%1\$s_%2\$s",
                    AccountManager.getInstance().getAccountId(),
                    deviceId
                ),
                quality
            )
        }
    }

    /**
     * 更改回放速度
     */
    fun changeReplaySpeed(speed: Float) {
        // onTimeChange also reapplies this speed whenever the player's rate drifts from it.
        if (speed != _uiState.value.replaySpeed) {
            _uiState.update {
                it.copy(
                    replaySpeed = speed
                )
            }
            player?.get()?.setRate(speed)
        }
    }


    /**
     * Mode 1 is playback and any other value is live. Switching to live clears the timeline
     * fields, so the next timeline position counts as a new segment. Live play starts only after
     * the listeners are set.
     */
    fun changeMode(mode: Int) {
        _uiState.update {
            it.copy(
                typeMode = mode,
                loading = false
            )
        }
        if (mode == 1) {
            // 停止实时播放
            stop()
            player?.get()?.initPlayback(
                1, RecordDataFactory.DEFAULT_TYPE, deviceId,
                null, false,
                false
            )
            player?.get()?.setCoverVisible(View.VISIBLE)
        } else {
            baseSecond = 0
            startIndexValue = 0
            positionValue = null
            currentModel = null
            player?.get()?.initPlayback(
                0, 0, deviceId,
                null, true,
                true
            )
            player?.get()?.setCoverVisible(View.GONE)
        }
        // Listeners are attached after initPlayback in both modes, so the player reports to this
        // view model.
        player?.get()?.setOnChangeListener(this)
        player?.get()?.setOnVideoTouchListener(this)
        if (mode != 1) {
            play(uiState.value.currentQuality, uiState.value.isMute)
        }
    }

    /**
     * 停止实时播放
     */
    private fun stop() {
        // Acts only in live mode (typeMode 0) and only when the player is playing.
        if (_uiState.value.typeMode == 0) {
            val isPlaying = player?.get()?.isPlaying() ?: false
            if (isPlaying) {
                player?.get()?.stopPlayback()
            }
        }
    }

    /**
     * 播放结束
     */
    override fun onEnd() {
        // In playback, when the current URL of a mixed segment ends, the next pair is loaded and
        // baseSecond is updated, so currentPlay keeps counting across files. A non-mixed segment,
        // or one with no next URL, only clears loading.
        if (uiState.value.typeMode == 1) {
            _uiState.update { it.copy(loading = false) }
            // 当前为混合录制
            val current = currentModel
            if (current?.isMixed == true) {
                val currentUrl = currentMediaUrl()
                val model1 = currentModel?.getNextPlayUrl1(currentUrl)
                val model2 = currentModel?.getNextPlayUrl2(currentUrl)
                baseSecond = currentModel?.getBaseSecond(currentUrl) ?: 0
                if (model1 != null) {
                    player?.get()?.setPlayUrl(model1, model2)
                    player?.get()?.startPlay(0, uiState.value.isMute)
                }
            }
        }
    }

    /**
     * 中断
     */
    override fun onInterrupt() {
    }

    /**
     * 播放错误
     */
    override fun onError() {
    }

    override fun onSurfaceChange() {
    }

    override fun onBufferChanged(buffer: Float) {
    }

    override fun onFirstBufferChanged(buffer: Float) {
        // Loading and buffering stay on until the first buffer reports 100.
        _uiState.update { it.copy(loading = buffer < 100f, buffering = buffer < 100f) }
    }

    /**
     * 加载完成，播放开始
     */
    override fun onLoadComplet() {
        _uiState.update {
            it.copy(
                loading = false,
                buffering = false
            )
        }
    }

    /**
     * 播放停止
     */
    override fun onVideoStop() {
    }

    /**
     * Gated like the other controls; takeSnapshot runs in the view model scope.
     */
    fun snapshot(tmp: Boolean = false, anim: Boolean = true) {
        if (!canOperate()) {
            return
        }
        viewModelScope.launch {
            takeSnapshot(tmp, anim)
        }
    }

    /** Refreshes the device's status while the screen is shown (device events from the link). */
    class StatusReceiver(private val model: LiveVerticalViewModel) {
        @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
        fun onDeviceEvent(event: event.DeviceEvent2) {
            if (event.deviceId == model.deviceId) model.refreshDeviceInfo()
        }
    }

    /**
     * One receiver per view model, so register and unregister refer to the same subscriber.
     */
    private val statusReceiver = StatusReceiver(this)

    fun registerReceiver() {
        val bus = org.greenrobot.eventbus.EventBus.getDefault()
        // EventBus throws if the same subscriber is registered twice, so the check comes first.
        if (!bus.isRegistered(statusReceiver)) bus.register(statusReceiver)
    }

    fun unRegisterReceiver() = org.greenrobot.eventbus.EventBus.getDefault().unregister(statusReceiver)

    /**
     * This and the functions below forward to the methods above with their default arguments.
     */
    fun setMuted(muted: Boolean) = mute(muted)

    fun setTalking(talking: Boolean) = talk(talking)

    fun setRecording(recording: Boolean) = record(recording)

    fun takeSnapShot() = snapshot()

    fun switchQuality(quality: Int) = changeQuality(quality)

    fun setPlaybackSpeed(speed: Float) = changeReplaySpeed(speed)

    /**
     * Starts live play with the quality and mute flag now held in state.
     */
    fun startLiveStream() = play(_uiState.value.currentQuality, _uiState.value.isMute)

    fun pauseOrStoptPlay() = stop()

    /**
     * Unregisters first so no device event calls refreshDeviceInfo during teardown, then releases
     * the player.
     */
    fun destroy() {
        unRegisterReceiver()
        release()
    }
}
