/*
 * Shows one camera's live view and its recordings on a single screen. It takes the device id,
 * start mode and visitor-call flag from the launching intent, and the camera itself from the
 * application's device cache. The player view is built in code and placed above the function
 * panels; a FunctionViewController fills those panels and reports back through this activity's
 * FunctionListener callbacks (chosen record, source switch, panel state, seek). The shared field
 * type switches the player, overlays and button rows between live (0) and replay (1).
 * restartStream, showOverlays and setFullscreen all read type, so callers set it before calling
 * them. When the camera is not online, a main-looper handler and a network callback poll its info
 * until it reports online, and EventBus keeps hibernation state in step.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import account.AccountManager
import event.CameraHibernateEvent
import event.DeviceInfoUpdateEvent
import kotlin.jvm.internal.FunctionAdapter
import listener.FunctionListener
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity
import net.jalvinex.wansviewplus.databinding.ActivityDeviceDetailNewBinding
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController
import net.jalvinex.wansviewplus.main.device.function.controlView.PtzControlView
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView
import net.jalvinex.wansviewplus.support.customview.video.VVideoPlayView
import net.jalvinex.wansviewplus.support.utils.SharedMethod
import net.jalvinex.wansviewplus.support.core.okgo.OkGo
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback
import net.jalvinex.wansviewplus.support.core.okgo.model.Response
import org.json.JSONArray
import org.json.JSONException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import record.RecordDataFactory
import util.ToastUtil
import java.io.File

class DeviceDetailNewActivity : PermissionBaseActivity(), FunctionListener {
    /**
     * Read from the "deviceId" extra. It is the key for every device-cache lookup and the id each
     * status poll sends.
     */
    lateinit var deviceId: String
    /**
     * The callbacks below replace this with the cache's current entry after each refresh, so
     * methods read it anew each time instead of keeping their own reference.
     */
    var camera: Camera? = null
    /**
     * Counts the record loads that refreshRecordState has started. While it is 0, each path that
     * finds the camera online asks for the day's records.
     */
    var firstLoad = 0
    /**
     * Is 0 for live and 1 for replay. It comes from the intent, and showReplay and showLive switch
     * it.
     */
    private var type = 0
    /**
     * Comes from the "isCall" extra. While true, a successful live link starts talking at once.
     * setTalking(false) clears it, so later links do not.
     */
    private var isCall = false
    // Enabled while full screen: Back then leaves full screen.
    private val leaveFullscreen = object : OnBackPressedCallback(false) {
        // isEnabled doubles as the full-screen flag that showOverlays reads, which is why
        // setFullscreen changes it before anything else.
        override fun handleOnBackPressed() = setFullscreen(false)
    }
    // Talk mode 0 talks while the talk button is held (the press is kept, so no click follows); mode 1 toggles on a tap.
    private val talkHold = View.OnTouchListener { _, e ->
        if (camera?.currentTalkMode == 0 && e.actionMasked in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL)) setTalking(e.actionMasked == MotionEvent.ACTION_DOWN)
        // Returning false outside mode 0, or with no camera, leaves the event to the button's
        // click listener, which toggles instead.
        camera?.currentTalkMode == 0
    }
    private lateinit var binding: ActivityDeviceDetailNewBinding
    /**
     * Built in onMyCreate rather than inflated. If no cached camera exists, finish() returns
     * before this is set, so onDestroy checks isInitialized.
     */
    lateinit var player: VVideoPlayView
    /**
     * Owns the function grid and panels. setMedia decides which media its controls act on: the
     * player's own media, or the card media in replay.
     */
    lateinit var functionViewController: FunctionViewController
    /**
     * Wraps the full-screen replay layout. showReplay binds it, and setFullscreen hands the record
     * panel to it and back.
     */
    private lateinit var replayPanel: ReplayPanel
    /**
     * Built with ViewModelLazy from the three default-producer classes at the end of this file,
     * the same store, factory and extras that the activity's defaults provide.
     */
    private val videoModel by ViewModelLazy(VideoControllerViewModel::class, ViewModelsDefaultStore(this), ViewModelsDefaultFactory(this), ViewModelsDefaultExtras(null, this))
    /**
     * Created on first use on the main looper, so its polls update views on the UI thread.
     * onDestroy clears its messages and cancels requests tagged with it.
     */
    private val statusHandler by lazy { CameraStatusHandler(this, Looper.getMainLooper()) }

    override fun onMyCreate(savedInstanceState: Bundle?) {
        super.onMyCreate(savedInstanceState)
        // A missing extra becomes an empty id. The cache lookup below then decides whether the
        // screen can open at all.
        deviceId = intent.getStringExtra("deviceId") ?: ""
        type = intent.getIntExtra("type", 0)
        isCall = intent.getBooleanExtra("isCall", false)
        binding = ActivityDeviceDetailNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With no cached camera the activity finishes here, before player, controller or listeners
        // exist.
        val cam = MainApplication.getInstance().deviceCache[deviceId] ?: return finish()
        camera = cam
        player = VVideoPlayView(this)
        // Index 0 puts the player beneath the overlays in flContentTop. Its height is 9/16 of the
        // screen width with integer division, for example 1080 px wide gives 607 px.
        binding.flContentTop.addView(player, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.widthPixels * 9 / 16))
        // Live playback is prepared before the controller receives the player's media.
        initLive()
        functionViewController = FunctionViewController(this)
        // The activity is passed as the controller's listener, so onGroupSelected,
        // onSourceSwitched, onUiModeChanged and onSourceProgress below are its callbacks.
        functionViewController.init(cam, player.customMedia, lifecycle, this)
        functionViewController.bindViews(binding.layoutControlNav, binding.layoutControlContent)
        replayPanel = ReplayPanel(this, binding.layoutCameraReplayFullscreenUnique.root)
        // Toggles from the button's selected state, which setTalking keeps the same on the
        // portrait and full-screen talk buttons.
        binding.ivMiddleSpeak.setOnClickListener { setTalking(!it.isSelected) }
        binding.ivMiddleSpeak.setOnTouchListener(talkHold)
        // setMuted selects all four mute buttons together, so either portrait button toggles from
        // one shared value.
        binding.ivMiddleVoice.setOnClickListener { setMuted(!it.isSelected) }
        binding.ivMiddleVoiceReplay.setOnClickListener { setMuted(!it.isSelected) }
        // The button shows selected only if recording really started; see setRecording.
        binding.ivMiddleVideo.setOnClickListener { setRecording(!it.isSelected) }
        binding.ivMiddleSnapshot.setOnClickListener { snapshot() }
        binding.ivMiddleSnapshotReplay.setOnClickListener { snapshot() }
        // Replay play/pause: a playing stream pauses, otherwise playStream runs with the shared
        // mute state.
        binding.ivMiddlePlay.setOnClickListener { if (player.isPlaying()) player.pausePlayback() else player.playStream(0, binding.ivMiddleVoice.isSelected) }
        // Clip stepping is a signal posted as true on keyed live data from FunctionDataHelper;
        // nothing else is sent with it.
        binding.ivMiddleLastClip.setOnClickListener { FunctionDataHelper.getInstance().getLiveData("KEY_LAST_CLIP", Boolean::class.javaObjectType).postValue(true) }
        binding.ivMiddleNextClip.setOnClickListener { FunctionDataHelper.getInstance().getLiveData("KEY_NEXT_CLIP", Boolean::class.javaObjectType).postValue(true) }
        // Opens replay with no record slid onto, leaving the record panel's own choice to play.
        binding.imageGoReplay.setOnClickListener { showReplay(null) }
        binding.imageGoLive.setOnClickListener { showLive() }
        // Both full-screen buttons only enter full screen; leaving it goes through the Back
        // callback.
        binding.layoutCameraLive.ivFullscreen.setOnClickListener { setFullscreen(true) }
        binding.layoutCameraReplay.fullscreenReplayImage.setOnClickListener { setFullscreen(true) }
        // The full-screen overlays' buttons do what their portrait twins do: the middle row, the live/replay switch, and the
        // zoom panel's focus and the pan/tilt panel's pad (shown over the player).
        with(binding.layoutCameraLiveFullscreen) {
            speak.setOnTouchListener(talkHold)
            // Focus touches are forwarded whole to the zoom panel's own buttons, so press and hold
            // behaves as on the panel. The panel is looked up on every touch.
            for ((full, id) in listOf(focusAdd to R.id.iv_focus_add, focusMinus to R.id.iv_focus_subtract))
                full.setOnTouchListener { _, e -> functionViewController.findControlView("ZOOM").findViewById<View>(id).dispatchTouchEvent(e) }
            // Each tap rebinds the overlay's direction pad to the PTZ panel as its listener and
            // toggles the pad's visibility.
            ptz.setOnClickListener { binding.layoutCameraLiveFullscreenUnique.run {
                cloudDirection.setListener(functionViewController.findControlView("PTZ") as PtzControlView)
                root.visibility = if (root.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            } }
            // Full-screen buttons click their portrait twins, so the logic lives in one place. The
            // twins' handlers also set the full-screen buttons' selected state. In talk mode 0 the
            // speak button's touch listener consumes the press, so this click only fires in other
            // modes.
            mapOf(speak to binding.ivMiddleSpeak, voice to binding.ivMiddleVoice, snapshot to binding.ivMiddleSnapshot, video to binding.ivMiddleVideo, replay to binding.imageGoReplay)
        }.plus(with(binding.layoutCameraReplayFullscreen) { mapOf(lastClipImage to binding.ivMiddleLastClip, nextClipImage to binding.ivMiddleNextClip,
            snapshotImage to binding.ivMiddleSnapshotReplay, voiceImage to binding.ivMiddleVoiceReplay, playImage to binding.ivMiddlePlay, replayImage to binding.imageGoLive) })
            .forEach { (full, twin) -> full.setOnClickListener { twin.performClick() } }
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, leaveFullscreen)
        // Waking sends the hibernate change; HibernateToggleCallback and onHibernateChanged then
        // refresh the layout.
        binding.layoutCameraHibernate.btnHibernate.setOnClickListener { wakeUp() }
        // The refresh image spins until ViewAnimationCallback gets an answer, success or failure.
        binding.layoutCameraOff.refreshLayout.setOnClickListener { refreshCamera(binding.layoutCameraOff.refreshImage) }
        binding.layoutCameraOffline.refreshLayout.setOnClickListener { refreshCamera(binding.layoutCameraOffline.refreshImage) }
        // Card not reachable on the LAN: a tap has the record panel try the card again.
        binding.layoutLocalNotLan.lanRefreshLayout.setOnClickListener { FunctionDataHelper.getInstance().getLiveData("KEY_LAN_REFRESH", Boolean::class.javaObjectType).postValue(true) }
        // The live timeline holds the day's cloud records; a record slid under the middle plays in replay.
        binding.srlLiveTimeline.setOnRefreshListener { refreshRecordState() }
        // The model's loading flag drives the pull-to-refresh spinner, and its record list feeds
        // the live timeline.
        videoModel.loading.observe(this, LiveDataFunctionObserver { binding.srlLiveTimeline.isRefreshing = it })
        videoModel.replayUnits.observe(this, LiveDataFunctionObserver { binding.liveReplayTimeline.recordList = it })
        binding.liveReplayTimeline.onSlideListener = object : ReplayTimeAxisView.OnSlideListener {
            override fun onSlideProgress(midTime: Long, recordStart: Long, position: Float) {
                // The axis gives seconds and the model is asked in milliseconds, for example a
                // record start of 1000 s is looked up as 1000000 ms. A match switches the screen
                // to replay.
                videoModel.findGroupByStart(recordStart * 1000)?.let { showReplay(it) }
            }
        }
        // Unregistered in onDestroy. onHibernateChanged is delivered on the main thread.
        EventBus.getDefault().register(this)
        // Runs before any permission answer, so the overlays and buttons match the cached camera
        // right away.
        refreshDeviceInfo()
        // A type 1 launch opens straight into replay.
        if (type == 1) showReplay(null)
        // Play state is refreshed only from the permission callback, on a grant or on a denial
        // that does not finish, so the stream starts after the prompt.
        checkPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), PermissionResultListener(this))
    }

    // Hibernating (switched off by its owner), off and offline cameras show their layout over the player.
    fun refreshDeviceInfo() {
        val cam = camera ?: return
        // Falls back to the device id when the camera has no alias.
        title = cam.aliasName ?: deviceId
        // A camera without a hibernate config counts as not hibernating.
        val hibernate = cam.hibernateConfig?.enable() == true
        binding.layoutCameraHibernate.root.visibility = if (hibernate) View.VISIBLE else View.GONE
        // Status 8 shows the off layout only when the camera is not also hibernating, so these two
        // layouts are never shown together. The offline layout is decided on its own.
        binding.layoutCameraOff.root.visibility = if (cam.onlineStatus == 8 && !hibernate) View.VISIBLE else View.GONE
        binding.layoutCameraOffline.root.visibility = if (cam.isOffline()) View.VISIBLE else View.GONE
        binding.ivWifiSignal.setImageResource(SharedMethod.instance.getOnlineSignalIcon(cam))
        binding.tvRate.text = SharedMethod.instance.getCameraSignalText(this, cam)
        // A shared camera replays only what its owner shares, as the panel's replay entry.
        binding.layoutGoReplay.visibility = if (!cam.isShare() || SharedMethod.instance.hasCloudStorageRecord(this, cam)
            || SharedMethod.instance.hasLocalStorageRecord(cam)) View.VISIBLE else View.GONE
    }

    // Online cameras play; otherwise the device info is polled until the camera comes online.
    fun refreshPlayState() {
        if (camera?.isOnline() != true) {
            // The first poll is sent at once. CameraStatusCallback delays later ones by 5 seconds.
            statusHandler.sendMessage(Message.obtain(statusHandler, 20, deviceId))
            return
        }
        restartStream()
        // refreshRecordState counts up only when it actually loads, so a camera without cloud
        // service is asked again on later refreshes.
        if (firstLoad == 0) refreshRecordState()
    }

    fun restartStream() {
        // The layouts follow type. Live shows the go-to-replay button and the live action row;
        // replay shows the go-to-live layout and the replay row.
        binding.layoutGoLive.visibility = if (type == 0) View.GONE else View.VISIBLE
        binding.imageGoReplay.visibility = if (type == 0) View.VISIBLE else View.GONE
        binding.llMiddleAction.visibility = if (type == 0) View.VISIBLE else View.GONE
        binding.llMiddleActionReplay.visibility = if (type == 0) View.GONE else View.VISIBLE
        showOverlays()
        // Only live connects, and only when the camera is online and nothing is playing yet, so
        // repeated calls do not open a second link. Replay playback is started by record selection
        // instead.
        if (type != 0 || player.isPlaying() || camera?.isOnline() != true) return
        // The callback may arrive off the main thread, which is why success hops to runOnUiThread.
        MainApplication.getInstance().cameraChannelHelper.connect(deviceId, object : LinkInfo.MessageCallback {
            // A failed connect leaves the player as it was, and no retry is scheduled here.
            override fun onConnectFail(deviceId: String?, code: Int) {}

            // A visitor call is answered as soon as the doorbell's video plays.
            override fun onConnectSuccess(linkInfo: LinkInfo?) = runOnUiThread {
                // Starts at the camera's current quality, or 0 once the camera is gone, with the
                // current mute state.
                player.startPlay(camera?.getCurrentQuality() ?: 0, binding.ivMiddleVoice.isSelected)
                if (isCall) setTalking(true)
            }
        })
    }

    // The live or replay overlay over the player, in its full-screen form while full screen.
    private fun showOverlays() {
        val fullscreen = leaveFullscreen.isEnabled
        binding.layoutCameraLive.root.visibility = if (type == 0 && !fullscreen) View.VISIBLE else View.GONE
        binding.layoutCameraReplay.root.visibility = if (type != 0 && !fullscreen) View.VISIBLE else View.GONE
        binding.layoutCameraLiveFullscreen.root.visibility = if (type == 0 && fullscreen) View.VISIBLE else View.GONE
        binding.layoutCameraReplayFullscreen.root.visibility = if (type != 0 && fullscreen) View.VISIBLE else View.GONE
        // The replay panel's full-screen layout shows exactly when the full-screen replay overlay
        // does.
        binding.layoutCameraReplayFullscreenUnique.root.visibility = binding.layoutCameraReplayFullscreen.root.visibility
        // The pad is only ever hidden here, when leaving full screen or live. Otherwise it keeps
        // whatever the ptz button last set.
        if (!fullscreen || type != 0) binding.layoutCameraLiveFullscreenUnique.root.visibility = View.GONE
    }

    // Full screen: the player alone fills the landscape screen; replay's timeline moves to the full-screen panel and back.
    private fun setFullscreen(full: Boolean) {
        // No camera means no change at all, not even to the Back callback.
        val cam = camera ?: return
        // Set first because showOverlays below reads it.
        leaveFullscreen.isEnabled = full
        // Locks the orientation both ways, so leaving full screen returns to portrait rather than
        // to the sensor's orientation.
        requestedOrientation = if (full) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val bars = WindowCompat.getInsetsController(window, binding.root)
        if (full) bars.hide(WindowInsetsCompat.Type.systemBars()) else bars.show(WindowInsetsCompat.Type.systemBars())
        // Everything below the player is hidden: the middle button row, the signal bar and the
        // grid's parent.
        for (v in listOf(binding.flContentMiddle, binding.layoutSignal, binding.layoutControlNav.parent as View)) v.visibility = if (full) View.GONE else View.VISIBLE
        binding.flContentTop.layoutParams.height = if (full) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        // minOf picks the portrait width whichever orientation the metrics still report. For
        // example 2340x1080 gives 1080 * 9 / 16 = 607 px.
        player.layoutParams.height = if (full) ViewGroup.LayoutParams.MATCH_PARENT else resources.displayMetrics.run { minOf(widthPixels, heightPixels) } * 9 / 16
        // Pan/tilt and focus are offered as the grid offers them (the zoom panel shows focus only on a camera with it).
        val offered = functionViewController.getFunctionViewList().filter { it.isEnable }.map { it.getTag() }
        // A pan/tilt or zoom function counts only if the grid lists it as enabled.
        binding.layoutCameraLiveFullscreen.ptz.visibility = if ("PTZ" in offered) View.VISIBLE else View.GONE
        for (v in listOf(binding.layoutCameraLiveFullscreen.focusAdd, binding.layoutCameraLiveFullscreen.focusMinus))
            v.visibility = if ("ZOOM" in offered && cam.isSupportFocus()) View.VISIBLE else View.GONE
        // Applies the changed layout params.
        player.requestLayout()
        showOverlays()
        // Only replay moves its record panel. The pull runs after showOverlays has made the
        // full-screen replay layout visible.
        if (type != 0 && full) replayPanel.pullFromRecordView(cam, functionViewController)
        if (type != 0 && !full) replayPanel.pushToRecordView(cam, functionViewController)
    }

    // The live timeline holds the day's cloud records while the camera's plan is in service.
    fun refreshRecordState() {
        val cam = camera ?: return
        // Without cloud service nothing loads and firstLoad stays as it was.
        if (!cam.isCloudInService()) return
        // Counted before loading starts, so callers that check firstLoad == 0 do not start a
        // second load meanwhile.
        firstLoad++
        videoModel.loadReplays(this, cam)
    }

    fun setTalking(talk: Boolean) {
        // Both talk buttons and the top hint follow one flag, so either button toggles from the
        // same state.
        binding.ivMiddleSpeak.isSelected = talk
        binding.layoutCameraLiveFullscreen.speak.isSelected = talk
        functionViewController.setInCall(talk)
        binding.layoutCameraCommon.rlTopHintSpeak.visibility = if (talk) View.VISIBLE else View.GONE
        // Talk mode 0 is half duplex: the speaker is muted while talking, then set back as the user left it; a visitor call keeps
        // it, and ends with its talk.
        if (camera?.currentTalkMode == 0 && !isCall) player.setMute(talk || binding.ivMiddleVoice.isSelected)
        // Any end of talk ends the visitor-call state, so a later talk in mode 0 mutes the speaker
        // again.
        if (!talk) isCall = false
        if (talk) player.customMedia.startTalk() else player.customMedia.stopTalk()
    }

    private fun setMuted(mute: Boolean) {
        // All four mute buttons carry one selected state, so every toggle reads the true current
        // value.
        binding.ivMiddleVoice.isSelected = mute
        binding.ivMiddleVoiceReplay.isSelected = mute
        binding.layoutCameraLiveFullscreen.voice.isSelected = mute
        binding.layoutCameraReplayFullscreen.voiceImage.isSelected = mute
        // Sets the player too, so both live and replay audio follow the buttons.
        player.setMute(mute)
    }

    private fun setRecording(record: Boolean) {
        // Per-account record directory, created when missing each time this runs.
        val dir = File(MainApplication.fileIO.recordDir(AccountManager.instance.account)).apply { mkdirs() }
        // Selected only when recording was asked for and startRecord returned true. A stop request
        // short-circuits, so startRecord is not called.
        binding.ivMiddleVideo.isSelected = record && player.customMedia.startRecord(dir.absolutePath + File.separator)
        binding.layoutCameraLiveFullscreen.video.isSelected = binding.ivMiddleVideo.isSelected
        binding.layoutCameraLive.rlTopHintRecord.visibility = if (binding.ivMiddleVideo.isSelected) View.VISIBLE else View.GONE
        // stopRecord runs only for a stop request. A failed start calls neither start nor stop
        // again.
        if (!record) player.customMedia.stopRecord()
    }

    private fun snapshot() {
        val dir = File(MainApplication.fileIO.snapshotDir(AccountManager.instance.account)).apply { mkdirs() }
        // The snapshot takes the player's current video size, and the toast reports whether
        // takeSnapShot returned true.
        val saved = player.customMedia.takeSnapShot(dir.absolutePath + File.separator, player.videoWidth, player.videoHeight)
        ToastUtil.show(if (saved) R.string.common_success else R.string.common_error)
    }

    // Replay opens the record panel and plays the record it selects, or the one slid onto on the live timeline.
    private fun showReplay(group: GroupListBean.GroupInfo?) {
        val cam = camera ?: return
        // Talk and local recording end before the live stream stops, so their buttons and hints
        // are cleared as well.
        if (binding.ivMiddleSpeak.isSelected) setTalking(false)
        if (binding.ivMiddleVideo.isSelected) setRecording(false)
        // Set before restartStream, so that call shows the replay layouts and does not connect
        // live.
        type = 1
        player.stopPlayback()
        player.initPlayback(1, RecordDataFactory.DEFAULT_TYPE, deviceId, null, false, false)
        // A panel already on the card keeps the card media; otherwise the player's own media is
        // used.
        functionViewController.setMedia(if (onCard) cardMedia else player.customMedia)
        restartStream()
        // Bound before the record function is shown, so the panel is ready when it appears.
        replayPanel.bind(cam, functionViewController)
        functionViewController.showFunction("RECORD")
        // A panel on the card goes back to the cloud (the switch forgets the slid record); one done loading is slid there, and
        // loads the record's day (a day it lacks, or one without records when it loaded, is asked for again).
        val panel = replayPanel.recordView
        // The cloud switch comes before slidGroup is stored, since the switch clears it through
        // onSourceSwitched.
        if (group != null && onCard) panel?.findViewById<BottomNavigationView>(R.id.bnv_mode)?.selectedItemId = R.id.action_page_cloud
        slidGroup = group
        // followSlid(null) plays the record now if the panel already lists it. If not, and the
        // panel is idle, a slide to the record's start makes it load that day. While it is
        // refreshing, slidGroup waits for onGroupSelected. Times go from ms to s, for example
        // tsStart 5000 slides to second 5.
        if (group != null && !followSlid(null) && panel?.findViewById<SwipeRefreshLayout>(R.id.layout_refresh)?.isRefreshing == false) panel.getOnSlideListener().onSlideMove(group.tsStart, group.tsStart / 1000, 0f)
    }

    // A record slid onto on the live timeline plays through the record panel, once the panel holds it.
    private var slidGroup: GroupListBean.GroupInfo? = null

    /**
     * Returns true only when it took over by sliding the panel. False tells the caller to carry on
     * normally.
     */
    private fun followSlid(picked: GroupListBean.GroupInfo?): Boolean {
        val slid = slidGroup ?: return false
        // Matches in seconds, because panel records hold startTime in seconds and tsStart is in
        // ms; for example tsStart 5000 matches startTime 5. No panel or no match keeps the record
        // pending.
        val panel = replayPanel.recordView?.takeIf { it.getRecordData().any { r -> r.startTime == slid.tsStart / 1000 } } ?: return false
        // Cleared once found, so a slid record is followed at most once.
        slidGroup = null
        // The panel has already picked that record, so it plays through onGroupSelected as usual.
        if (picked?.tsStart == slid.tsStart) return false
        // The slide makes the panel select the record, which comes back through onGroupSelected.
        panel.getOnSlideListener().onSlideMove(slid.tsStart, slid.tsStart / 1000, 0f)
        return true
    }

    private fun showLive() {
        type = 0
        // Clears any record-panel state overlay left from replay.
        onUiModeChanged(RECORD_UI_MODE.NORMAL)
        // Collapses the open function panel before live media takes over.
        functionViewController.onCollapseRequested()
        player.stopPlayback()
        initLive()
        functionViewController.setMedia(player.customMedia)
        // With type 0 set above, this connects live again.
        restartStream()
    }

    // A gateway's child camera has no link of its own: its video comes over its gateway's, as the sub-device.
    private fun initLive() = if (camera?.isMultipleCamera() == true) player.initPlayback(0, 0, camera?.master, deviceId, true, true)
        else player.initPlayback(0, 0, deviceId, null, true, true)

    override fun onGroupSelected(group: GroupListBean.GroupInfo?) {
        // A pending slid record takes priority: the panel slides to it and reports it afterwards.
        if (followSlid(group)) return
        // The cover shows exactly when no record is selected.
        player.setCoverVisible(if (group == null) View.VISIBLE else View.GONE)
        // No record stops playback, showing the cover.
        if (group == null) return player.stopPlayback()
        // A record plays from its m3u8 url with the shared mute state.
        player.initPlayer(group.m3u8Url)
        player.playStream(0, binding.ivMiddleVoice.isSelected)
    }

    // The record panel's state (no plan, not joined, no card, card not on the LAN, offline) shows over the player.
    override fun onUiModeChanged(mode: RECORD_UI_MODE) {
        // At most one of these five layouts shows. NORMAL, and any mode not listed, hides all of
        // them.
        binding.layoutCloudEmpty.root.visibility = if (mode == RECORD_UI_MODE.NO_CLOUD) View.VISIBLE else View.GONE
        binding.layoutCloudNotJoin.root.visibility = if (mode == RECORD_UI_MODE.NOT_JOIN) View.VISIBLE else View.GONE
        binding.layoutLocalEmpty.root.visibility = if (mode == RECORD_UI_MODE.NO_TF) View.VISIBLE else View.GONE
        binding.layoutLocalNotLan.root.visibility = if (mode == RECORD_UI_MODE.NOT_IN_LAN) View.VISIBLE else View.GONE
        binding.layoutOffline.root.visibility = if (mode == RECORD_UI_MODE.OFFLINE) View.VISIBLE else View.GONE
    }

    // The panel reads the card through a VlcMedia's loopback port to the camera (protocol 1 asks LocalTfManager for it),
    // also when replay comes back from live; the cloud gets the player's media back.
    private var cardMedia: net.jalvinex.wansviewplus.support.core.video.player.VlcMedia? = null
    /**
     * True while the record panel's source is the card. showReplay reads it to pick media and
     * tabs.
     */
    private var onCard = false

    override fun onSourceSwitched(source: Int) {
        // A source switch drops any pending slid record and stops the current one first.
        slidGroup = null
        onGroupSelected(null)
        onCard = source == net.jalvinex.wansviewplus.main.device.function.controlView.record.RecordSourceSwitcher.MODE_LOCAL
        // Any source other than the card puts the player's media back.
        if (!onCard) return functionViewController.setMedia(player.customMedia)
        // Created on the first switch to the card and reused afterwards. onDestroy destroys it.
        cardMedia = cardMedia ?: net.jalvinex.wansviewplus.support.core.video.player.VlcMedia(this).apply { init(1, deviceId, null, player.videoWidth, player.videoHeight) }
        functionViewController.setMedia(cardMedia)
    }

    // The calendar (request 10) hands back the picked day (month from 0); the record panel loads it in the camera's zone.
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of other requests, cancelled picks and empty data are ignored.
        if (requestCode != 10 || resultCode != RESULT_OK || data == null) return
        // The time zone falls back to UTC when the camera or its zone name is missing. Missing
        // extras default to 0, so a month of 0 is January.
        val day = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone(camera?.timeConfig?.tzName ?: "UTC"))
        day.set(data.getIntExtra("year", 0), data.getIntExtra("month", 0), data.getIntExtra("day", 0), 0, 0, 0)
        // set() leaves the milliseconds from getInstance untouched, so they are cleared here to
        // get exact midnight.
        day.set(java.util.Calendar.MILLISECOND, 0)
        // Posted as a Calendar on keyed live data rather than calling the panel directly.
        FunctionDataHelper.getInstance().getLiveData("KEY_CALENDAR", java.util.Calendar::class.java).postValue(day)
    }

    /**
     * The record panel's seek rate goes straight to the player.
     */
    override fun onSourceProgress(rate: Float) = player.setposition(rate)

    /**
     * This screen offers no subsidy, so the panel gets false and 0 percent.
     */
    override fun isSubsidyAvailable() = false

    override fun getSubsidyPercent() = 0

    private fun refreshCamera(view: View) {
        // Spins the tapped view. ViewAnimationCallback stops it on either outcome.
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate))
        // Asks the camera's gateway for this single device's info.
        DeviceApiUnit(this).getDevicesInfos(camera?.gatewayUrl, listOf(deviceId), ViewAnimationCallback(view, this))
    }

    // A hibernating camera is woken over its link, then switched on.
    private fun wakeUp() {
        // The dialog key "Wait" must match the one each callback dismisses.
        progressDialogManager.show("Wait", this)
        MainApplication.getInstance().serviceHelper.connectDevice(deviceId, true, object : LinkInfo.MessageCallback {
            // A failed link only closes the dialog.
            override fun onConnectFail(deviceId: String?, code: Int) = progressDialogManager.dismiss("Wait", 0)

            // Over the fresh link, setHibernateState is sent 0 for this device.
            // HibernateToggleCallback closes the dialog.
            override fun onConnectSuccess(linkInfo: LinkInfo?) = DeviceApiUnit(this@DeviceDetailNewActivity).setHibernateState(deviceId, 0, HibernateToggleCallback(this@DeviceDetailNewActivity))
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHibernateChanged(event: CameraHibernateEvent) {
        // Only events for this camera count, including the one HibernateToggleCallback posts. The
        // re-fetch updates the hibernate layout and spins its button meanwhile.
        if (event.deviceId == deviceId) refreshCamera(binding.layoutCameraHibernate.btnHibernate)
    }

    override fun onDestroy() {
        // Unregistering and clearing pending polls keeps late events and handler messages away
        // from the destroyed activity.
        EventBus.getDefault().unregister(this)
        statusHandler.removeCallbacksAndMessages(null)
        // Poll requests are tagged with the handler, so in-flight ones are cancelled here.
        OkGo.getInstance().cancelTag(statusHandler)
        // Guarded because the activity can finish in onMyCreate before the player exists.
        if (::player.isInitialized && player.isPlaying()) player.stopPlayback()
        // The card media exists only if the card source was ever chosen.
        cardMedia?.destroy()
        super.onDestroy()
    }

    companion object {
        @JvmField
        val companion = this

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, deviceId: String?, type: Int, fromPush: Boolean = false) =
            startWithOptions(context, deviceId, type, fromPush, false, false)

        /**
         * Replay is chosen by the type passed in, as with start.
         */
        fun startReplay(context: Context, deviceId: String?, type: Int, fromPush: Boolean) = start(context, deviceId, type, fromPush)

        @JvmStatic
        fun startActivity2(context: Context, deviceId: String?, type: Int, fromPush: Boolean, quad: Boolean, visitorCall: Boolean) =
            startWithOptions(context, deviceId, type, fromPush, quad, visitorCall)

        /**
         * Every launch path builds the same intent. onMyCreate reads deviceId, type and isCall
         * from it.
         */
        fun startWithOptions(context: Context, deviceId: String?, type: Int, fromPush: Boolean, quad: Boolean, visitorCall: Boolean) {
            context.startActivity(Intent(context, DeviceDetailNewActivity::class.java)
                .putExtra("deviceId", deviceId).putExtra("type", type).putExtra("fromPush", fromPush)
                .putExtra("quad", quad).putExtra("isCall", visitorCall))
        }
    }

    /**
     * Refreshes play state once permission is granted, and after a denial that does not finish.
     * On a denial that requires finishing, app settings are opened before the activity closes.
     */
    class PermissionResultListener(private val activity: DeviceDetailNewActivity) : PermissionBaseActivity.PermissionCallback {
        override fun onPermissionGranted() {
            this.activity.refreshPlayState()
        }

        override fun onPermissionDenied(finishActivity: Boolean) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
            // A denial that must finish sends the user to app settings and then closes this
            // screen.
            if (finishActivity) {
                activity.openAppDetailSettings()
                activity.finish()
            } else {
                activity.refreshPlayState()
            }
        }
    }

    /**
     * Does nothing on a grant. A denial shows a toast and, when it must finish, opens app settings
     * and closes the activity.
     */
    class PermissionFinishListenerA(private val activity: DeviceDetailNewActivity) : PermissionBaseActivity.PermissionCallback {
        override fun onPermissionGranted() {}

        override fun onPermissionDenied(finishActivity: Boolean) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
            if (finishActivity) {
                activity.openAppDetailSettings()
                activity.finish()
            }
        }
    }

    /**
     * Behaves exactly as PermissionFinishListenerA.
     */
    class PermissionFinishListenerB(private val activity: DeviceDetailNewActivity) : PermissionBaseActivity.PermissionCallback {
        override fun onPermissionGranted() {}

        override fun onPermissionDenied(finishActivity: Boolean) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
            if (finishActivity) {
                activity.openAppDetailSettings()
                activity.finish()
            }
        }
    }

    /**
     * Behaves exactly as PermissionFinishListenerA.
     */
    class PermissionFinishListenerC(private val activity: DeviceDetailNewActivity) : PermissionBaseActivity.PermissionCallback {
        override fun onPermissionGranted() {}

        override fun onPermissionDenied(finishActivity: Boolean) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
            if (finishActivity) {
                activity.openAppDetailSettings()
                activity.finish()
            }
        }
    }

    /**
     * Behaves exactly as PermissionFinishListenerA.
     */
    class PermissionFinishListenerD(private val activity: DeviceDetailNewActivity) : PermissionBaseActivity.PermissionCallback {
        override fun onPermissionGranted() {}

        override fun onPermissionDenied(finishActivity: Boolean) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
            if (finishActivity) {
                activity.openAppDetailSettings()
                activity.finish()
            }
        }
    }

    /**
     * Behaves exactly as PermissionFinishListenerA.
     */
    class PermissionFinishListenerE(private val activity: DeviceDetailNewActivity) : PermissionBaseActivity.PermissionCallback {
        override fun onPermissionGranted() {}

        override fun onPermissionDenied(finishActivity: Boolean) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
            if (finishActivity) {
                activity.openAppDetailSettings()
                activity.finish()
            }
        }
    }

    /**
     * Behaves exactly as PermissionFinishListenerA.
     */
    class PermissionFinishListenerF(private val activity: DeviceDetailNewActivity) : PermissionBaseActivity.PermissionCallback {
        override fun onPermissionGranted() {}

        override fun onPermissionDenied(finishActivity: Boolean) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
            if (finishActivity) {
                activity.openAppDetailSettings()
                activity.finish()
            }
        }
    }

    /**
     * Handles one status poll. Online status "1" or "2" refreshes the cache, layouts, stream and
     * records. An unsuccessful response, another status or a network error posts message 20 again
     * after 5 seconds. A null body, null result or empty info list posts nothing, which ends
     * polling.
     */
    class CameraStatusCallback(
        private val activity: DeviceDetailNewActivity,
        private val deviceId: String,
        private val handler: CameraStatusHandler
    ) : JsonCallback<ResponseBean<DevicesInfosBean>>() {
        /**
         * Network errors keep polling at the same 5-second pace.
         */
        override fun onError(response: Response<ResponseBean<DevicesInfosBean>>?) {
            super.onError(response)
            val message = Message()
            message.what = 20
            message.obj = this.deviceId
            this.handler.sendMessageDelayed(message, 5000L)
        }

        override fun onSuccess(response: Response<ResponseBean<DevicesInfosBean>>?) {
            val responseBean = response?.body()
            if (responseBean != null) {
                if (responseBean.isSuccess()) {
                    val responseResult = responseBean.result
                    if (responseResult != null) {
                        val devices = responseResult as DevicesInfosBean
                        if (devices.infos != null && devices.infos.size > 0) {
                            val infosBeanDeviceInfo = devices.infos[0].info
                            if (TextUtils.equals(infosBeanDeviceInfo.base.onlineStatus, "1")) {
                                // The fresh info goes into the cache, and the activity re-reads
                                // camera from it, so the later calls see the new status.
                                MainApplication.getInstance().deviceCache.add(infosBeanDeviceInfo)
                                this.activity.camera = MainApplication.getInstance().deviceCache[this.activity.deviceId]
                                this.activity.refreshDeviceInfo()
                                this.activity.restartStream()
                                // Records load only if no load has started yet.
                                if (this.activity.firstLoad == 0) {
                                    this.activity.refreshRecordState()
                                }
                                // Other screens learn of the change through DeviceInfoUpdateEvent.
                                EventBus.getDefault().post(DeviceInfoUpdateEvent(this.deviceId))
                            } else if (TextUtils.equals(infosBeanDeviceInfo.base.onlineStatus, "2")) {
                                MainApplication.getInstance().deviceCache.add(infosBeanDeviceInfo)
                                this.activity.camera = MainApplication.getInstance().deviceCache[this.activity.deviceId]
                                this.activity.refreshDeviceInfo()
                                this.activity.restartStream()
                                if (this.activity.firstLoad == 0) {
                                    this.activity.refreshRecordState()
                                }
                                EventBus.getDefault().post(DeviceInfoUpdateEvent(this.deviceId))
                            } else {
                                val message = Message()
                                message.what = 20
                                message.obj = this.deviceId
                                this.handler.sendMessageDelayed(message, 5000L)
                            }
                        }
                    }
                } else {
                    val message = Message()
                    message.what = 20
                    message.obj = this.deviceId
                    this.handler.sendMessageDelayed(message, 5000L)
                }
            }
        }
    }

    // Re-fetches the device info every 5 seconds until the device reports online status "1" or "2".
    class CameraStatusHandler(
        private val activity: DeviceDetailNewActivity,
        looper: Looper
    ) : Handler(looper) {
        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            if (message.what == 20) {
                // The camera is looked up anew each time, so isShare and deviceType are current.
                // No cached camera means no request, which ends polling.
                val camera = MainApplication.getInstance().deviceCache[this.activity.deviceId]
                if (camera != null) {
                    val requestJson = JSONObject()
                    try {
                        val devices = JSONArray()
                        val deviceInfo = JSONObject()
                        deviceInfo.put("did", this.activity.deviceId)
                        deviceInfo.put("scopes", JSONArray())
                        deviceInfo.put("isShare", camera.isShare())
                        deviceInfo.put("deviceType", camera.deviceType)
                        devices.put(deviceInfo)
                        requestJson.put("devices", devices)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val deviceId = this.activity.deviceId
                    // Tagged with this handler so onDestroy can cancel it. The callback posts the
                    // next message.
                    OkGo.post<ResponseBean<DevicesInfosBean>>(camera.gatewayUrl + ServiceConfig.fetchInfosPath)
                        .tag(this)
                        .upJson(ServiceConfig.buildRequestJson(requestJson, null as String?))
                        .execute(CameraStatusCallback(this.activity, deviceId, this))
                }
            }
        }
    }

    class ViewAnimationCallback(
        private val view: View?,
        private val activity: DeviceDetailNewActivity
    ) : ApiCallback<DevicesInfosBean> {
        /**
         * Runs the same refresh as a successful poll, reading the camera anew from the cache.
         */
        override fun onSuccess(data: DevicesInfosBean?) {
            this.view!!.clearAnimation()
            this.activity.camera = MainApplication.getInstance().deviceCache[this.activity.deviceId]
            this.activity.refreshDeviceInfo()
            this.activity.restartStream()
            if (this.activity.firstLoad == 0) {
                this.activity.refreshRecordState()
            }
            EventBus.getDefault().post(DeviceInfoUpdateEvent(this.activity.deviceId))
        }

        /**
         * A failure only stops the spin, leaving the layouts as they were.
         */
        override fun onFail(statusCode: Int, msg: String) {
            this.view!!.clearAnimation()
        }
    }

    class HibernateToggleCallback(
        private val activity: DeviceDetailNewActivity
    ) : ApiCallback<Any> {
        /**
         * Closes the dialog, sets the cached config's enable to 0, then posts
         * CameraHibernateEvent. onHibernateChanged turns that event into a device-info refresh.
         */
        override fun onSuccess(data: Any?) {
            this.activity.progressDialogManager.dismiss("Wait", 0)
            val hibernateConfig = this.activity.camera?.hibernateConfig
            if (hibernateConfig != null) {
                hibernateConfig.enable = 0
            }
            EventBus.getDefault().post(CameraHibernateEvent(this.activity.deviceId, 1))
        }

        /**
         * A failure only closes the dialog, so the hibernate layout stays.
         */
        override fun onFail(statusCode: Int, msg: String) {
            this.activity.progressDialogManager.dismiss("Wait", 0)
        }
    }

    /**
     * Orders files by name in descending order, ignoring case, for example "b.mp4" before "A.mp4".
     */
    private object FileNameComparator : (File, File) -> Int {
        override fun invoke(o1: File, o2: File): Int {
            return o2.name.compareTo(o1.name, ignoreCase = true)
        }
    }

    /**
     * Wraps a lambda as an Observer. equals and hashCode go by the wrapped function, so two
     * wrappers of one function count as the same observer.
     */
    private class LiveDataFunctionObserver<T>(
        private val function: (T) -> Unit
    ) : Observer<T>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = this.function

        override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

        override fun hashCode(): Int = getFunctionDelegate().hashCode()

        /**
         * Each value LiveData delivers is passed unchanged to the lambda.
         */
        override fun onChanged(value: T) {
            this.function.invoke(value)
        }
    }

    /**
     * Uses the given extras producer, otherwise the activity's default creation extras. The
     * activity passes null, so the defaults apply.
     */
    class ViewModelsDefaultExtras(
        private val extrasProducer: (() -> CreationExtras)?,
        private val activity: ComponentActivity
    ) : () -> CreationExtras {
        override fun invoke(): CreationExtras = this.extrasProducer?.invoke() ?: this.activity.defaultViewModelCreationExtras
    }

    /**
     * Supplies the activity's default ViewModel factory to ViewModelLazy when it first creates the
     * model.
     */
    class ViewModelsDefaultFactory(
        private val activity: ComponentActivity
    ) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory = this.activity.defaultViewModelProviderFactory
    }

    /**
     * Supplies the activity's own ViewModelStore, so the model is kept with this activity.
     */
    class ViewModelsDefaultStore(
        private val activity: ComponentActivity
    ) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore = this.activity.viewModelStore
    }
}
