/*
 * Shows recorded video for one camera: it builds a player view that fits the camera (vertical,
 * double-frame or 16:9), picks cloud or card records, and keeps a portrait timeline and a
 * fullscreen timeline in step with playback. Timeline scrolls arrive in onPositionChange, which
 * turns a timeline fraction into a clip index and a fraction within that clip. It then either
 * moves the running player or stores the target in startIndexValue and positionValue for the next
 * start. Player callbacks such as onTimeChange, onEnd and onLoadComplet push progress back to the
 * visible timeline and chain the clips of mixed entries, using baseSecond as the offset of the
 * current clip. Play, mute, fullscreen and record-type state live in AIReplayViewModel flows,
 * which initData collects to update icons and start streams.
 */
package net.jalvinex.wansviewplus.main.device.replay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButtonToggleGroup
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import net.jalvinex.common.IStoreService
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ActivityAireplayBinding
import net.jalvinex.wansviewplus.databinding.LayoutAiReplayPlayerActionBinding
import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.cloud.CloudSimpleAddActivity
import net.jalvinex.wansviewplus.main.device.replay.edit.TimelineEditMapper
import net.jalvinex.wansviewplus.main.device.replay.edit.TimelineEditModel
import net.jalvinex.wansviewplus.support.core.api.ApiConfig
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia2
import net.jalvinex.wansviewplus.support.customview.camera.DragLayout
import net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea16To9
import net.jalvinex.wansviewplus.support.customview.dialog.ActionDialog
import app.dialog.CalendarDialog
import app.dialog.ConfirmDialog2 as ConfirmDialog
import net.jalvinex.wansviewplus.support.customview.dialog.FilterDialog
import net.jalvinex.wansviewplus.support.customview.dialog.FilterListener
import app.dialog.ConfirmDialog2 as TimeLimitDialog
import net.jalvinex.wansviewplus.support.customview.timeline.AITag
import net.jalvinex.wansviewplus.support.customview.timeline.HeatMapListener
import net.jalvinex.wansviewplus.support.customview.timeline.OnTimelinePositionListener
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineUtils
import net.jalvinex.wansviewplus.support.customview.video.AbstractVideoPlayView
import net.jalvinex.wansviewplus.support.customview.video.DoubleVideoPlayView
import net.jalvinex.wansviewplus.support.customview.video.RealDoubleVideoPlayView
import net.jalvinex.wansviewplus.support.customview.video.VVideoPlayView
import net.jalvinex.wansviewplus.support.customview.video.VideoPlayView
import net.jalvinex.wansviewplus.support.utils.DensityUtils2
import net.jalvinex.wansviewplus.support.utils.SharedHelper
import net.jalvinex.wansviewplus.support.utils.SharedMethod
import app.util.TimeUtils
import net.jalvinex.wansviewplus.support.utils.ToastUtils
import net.jalvinex.wansviewplus.support.utils.preference.PreferenceHelper
import record.RecordDataFactory
import locator.ServiceLocator
import event.CloudAddStateEvent
import logging.Logger
import account.AccountManager
import kotlin.math.roundToInt

/**
 * Serves as scroll listener for both timelines, as the player's change listener and as the
 * checked-listener for all five record-type toggle groups. Callbacks from several views therefore
 * meet in the overrides below, and each override must check which view sent it.
 */
class AIReplayActivity : BaseAppActivity(), OnTimelinePositionListener, VideoChangeLitener, MaterialButtonToggleGroup.OnButtonCheckedListener {
    companion object {
        /**
         * Extra keys that the start helpers below put into the launch intent.
         */
        const val P_DEVICE_ID =  "P_DEVICE_ID"
        const val P_DATE =  "P_DATE"
        const val P_RECORD_TYPE =  "P_RECORD_TYPE"
        const val P_DISCONNECT =  "P_DISCONNECT"
        const val P_AUTO_PLAY = "P_AUTO_PLAY"
        const val LOADING = "LOADING"
        /**
         * Result keys read from the calendar screen's result in calendarStart; a missing key reads
         * as 0.
         */
        const val RESULT_YEAR = "year"
        const val RESULT_MONTH = "month"
        const val RESULT_DAY = "day"
        /**
         * Boolean result key from the multi-delete screen; true makes deleteStart reload the
         * replay data.
         */
        const val RESULT_REFRESH = "REFRESH"

        /**
         * Opens the replay with every default of startWithOptions, so the date becomes today in
         * the camera's time zone.
         */
        fun start(context: Context, deviceId: String) {
            startWithOptions(context, deviceId)
        }

        /**
         * A null date falls through to startWithOptions, which puts today's date in its place.
         */
        fun start(context: Context, deviceId: String, date: String?) = startWithDate(context, deviceId, date)

        /** Opens today's replay; with autoPlay the latest record starts playing once loaded. */
        fun startReplay(context: Context, deviceId: String, autoPlay: Boolean = false) {
            // The camera must already be in deviceCache, because today's date is taken in the
            // camera's own time zone; the !! throws if it is missing.
            val camera = MainApplication.getApplication().deviceCache[deviceId]
            context.startActivity(Intent(context, AIReplayActivity::class.java).putExtras(bundleOf(P_DEVICE_ID to deviceId,
                P_DATE to TimeUtils.getTodayDate(MainApplication.getApplication(), camera!!.timeConfig.tzValue), P_AUTO_PLAY to autoPlay)))
        }

        /**
         * Same as startWithOptions with the record type left null and needDisconnect left true.
         */
        fun startWithDate(context: Context, deviceId: String, date: String?) {
            startWithOptions(context, deviceId, date)
        }

        /**
         * A non-null recordType travels in P_RECORD_TYPE; needDisconnect stays true.
         */
        fun startWithRecordType(context: Context, deviceId: String, date: String?, recordType: Int?) {
            startWithOptions(context, deviceId, date, recordType)
        }

        @JvmOverloads
        fun startWithOptions(
            context: Context,
            deviceId: String,
            date: String? = null,
            recordType: Int? = null,
            needDisconnect: Boolean = true
        ) {
            // A null date becomes today in the camera's time zone, so P_DATE is never null in the
            // intent; this lookup also needs the camera in deviceCache.
            var queryDate = date
            if (queryDate == null) {
                val camera = MainApplication.getApplication().deviceCache[deviceId]
                queryDate = TimeUtils.getTodayDate(MainApplication.getApplication(), camera!!.timeConfig.tzValue)
            }
            // recordType is put into the bundle even when it is null.
            context.startActivity(Intent(context, AIReplayActivity::class.java).putExtras(
                bundleOf(P_DEVICE_ID to deviceId, P_DATE to queryDate, P_RECORD_TYPE to recordType, P_DISCONNECT to needDisconnect))
            )
        }

    }

    /**
     * A ViewModel outlives configuration changes, so play, mute, fullscreen and record-type state
     * survive the orientation switches that fullscreen and exitFullscreen request.
     */
    internal val viewModel by viewModels<AIReplayViewModel>()
    lateinit var binding: ActivityAireplayBinding
    /**
     * Overlay controls drawn over the video, including the fullscreen timeline; every branch of
     * generateLayout adds it after the player, so it sits on top.
     */
    internal val playAreaBinding by lazy { LayoutAiReplayPlayerActionBinding.inflate(layoutInflater) }
    /**
     * generateLayout chooses the concrete type from the camera's capabilities; the field is null
     * until then, hence the safe calls throughout.
     */
    internal var player: AbstractVideoPlayView? = null
    /**
     * Created on first use with the device id; initListener sets its filter callback.
     */
    private val filterDialog: FilterDialog by lazy {
        FilterDialog(this,viewModel.deviceId)
    }
    // 录像时间轴帮助对话框
    private val timelineDialog: ActionDialog by lazy {
        ActionDialog.ActionDialogBuilder(this)
            .setCancelable(false)
            .setContentView(R.layout.dialog_timeline_help)
            .setWidth(327)
            .addOnClickListener(R.id.iv_close) {
                if (it.id == R.id.iv_close) {
                    timelineDialog.dismiss()
                }
            }.build()
    }
    /**
     * A new popup is built on every tap of the speed label; the field is kept so the option
     * handlers can dismiss it.
     */
    private var popSpeed: PopupWindow? = null
    /**
     * Last speed the user picked; onTimeChange applies it again whenever it is not 1 and the
     * player's rate differs from it.
     */
    private var replaySpeed = 1F
    /**
     * Bottom sheet offering single or multiple download; each option dismisses the sheet first,
     * then acts.
     */
    private val downloadDialog: ActionDialog by lazy {
        ActionDialog.ActionDialogBuilder(this)
            .setCancelable(false)
            .setTheme(R.style.FullscreenDialog)
            .setContentView(R.layout.dialog_ai_timeline_download)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setGravity(Gravity.BOTTOM)
            .addOnClickListener(R.id.text_download_single) {
                downloadDialog.dismiss()
                downloadSingle()
            }
            .addOnClickListener(R.id.text_download_multi) {
                downloadDialog.dismiss()
                downloadMulti()
            }
            .addOnClickListener(R.id.text_cancel) {
                downloadDialog.dismiss()
            }
            .build()
    }
    /**
     * Bottom sheet for deleting; single and whole-day deletes go through the shared confirmation
     * dialog, while multi-delete opens another screen directly.
     */
    private val deleteDialog: ActionDialog by lazy {
        ActionDialog.ActionDialogBuilder(this)
            .setCancelable(false)
            .setTheme(R.style.FullscreenDialog)
            .setContentView(R.layout.dialog_ai_timeline_delete)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setGravity(Gravity.BOTTOM)
            .addOnClickListener(R.id.text_delete_single) {
                deleteDialog.dismiss()
                showDeleteConfirmDialog(::deleteSingle)
            }
            .addOnClickListener(R.id.text_delete_whole) {
                deleteDialog.dismiss()
                showDeleteConfirmDialog(::deleteWholeDay)
            }
            .addOnClickListener(R.id.text_delete_multi) {
                deleteDialog.dismiss()
                deleteMulti()
            }
            .addOnClickListener(R.id.text_cancel) {
                deleteDialog.dismiss()
            }
            .build()
    }
    // 全录屏下载提示范围对话框
    private val downloadAllTimeTipDialog: TimeLimitDialog by lazy {
        // The confirm action reads the timeline's middle time when the user confirms, not when the
        // dialog is built.
        TimeLimitDialog(this).apply {
            setMessage(getString(R.string.set_full_time_download_limit))
            setOnConfirmListener {
                viewModel.download(binding.timeline.midTime)
            }
        }
    }
    // 录像删除确认对话框
    private val deleteConfirmDialog: ConfirmDialog by lazy {
        // No confirm action is set here; showDeleteConfirmDialog replaces it before every show.
        ConfirmDialog(this).apply {
            setMessage(resources.getString(R.string.me_download_delete_tip))
            setConfirmBackground(R.drawable.shape_red_fill)
            setCancelBackground(R.drawable.shape_blue_stroke)
        }
    }
    private val storeService = ServiceLocator.get(IStoreService::class.java)
    /**
     * The URL is chosen in this order: the alternate store whenever it is enabled, else the
     * new-cloud-user page if the per-user flag in the ACCOUNT preferences is set, else the
     * standard store. The device id and the camera's vendor code are appended as query parameters.
     */
    val webFragment: Fragment by lazy {
        val isCloudNewUser = PreferenceHelper.getInstance(this, "ACCOUNT")
            .get(String.format("IS_CLOUD_NEW_USER_%1\$s", AccountManager.getInstance().getUserId()), false) as Boolean
        val h5url = if (MainApplication.getApplication().cloudDataManage.useAlternateStore) {
            ApiConfig.STORE_ALTERNATE_URL
        } else if (isCloudNewUser) {
            ApiConfig.STORE_NEW_USER_URL
        } else {
            ApiConfig.STORE_URL
        }
        storeService.getStoreFragment("$h5url?deviceId=${viewModel.deviceId}&vendor=${viewModel.camera.vendorCode}", false)
    }
    /**
     * Result of the multi-delete screen: data is reloaded only on RESULT_OK with RESULT_REFRESH
     * set to true.
     */
    private val deleteStart = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            val data = it.data
            val isRefresh = data?.getBooleanExtra(RESULT_REFRESH, false) ?: false
            if (isRefresh) {
                viewModel.refreshReplayData()
            }
        }
    }
    /**
     * Result of the calendar screen: a missing extra reads as 0, and a year of 0 or an invalid
     * date never reaches changeDate.
     */
    private val calendarStart = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            val data = it.data
            val year = data?.getIntExtra(RESULT_YEAR, 0) ?: 0
            val month = data?.getIntExtra(RESULT_MONTH, 0) ?: 0
            val day = data?.getIntExtra(RESULT_DAY, 0) ?: 0
            if (!TimeUtils.isInvalidDate(year, month, day) && year != 0 && !TimeUtils.isInvalidDate(year, month, day)) {
                viewModel.changeDate(year, month, day)
            }
        }
    }
    /**
     * Top system-bar inset, captured on the first insets pass and reused later, so hiding the bars
     * in full screen does not reset the title padding to zero.
     */
    private var statusBarsHeight = 0
    private var seekValue : Int? = null
    /**
     * Clip index within a mixed entry where the next fresh start begins; 0 makes startVideo ask
     * the model for its next URL instead.
     */
    private var startIndexValue : Int = 0
    /**
     * In-clip fraction waiting to be applied; onTimeChange applies it once the new media reports
     * time, then clears it.
     */
    private var positionValue : Float? = null
    /**
     * True when the next play tap must open a new stream rather than resume; it is set again on a
     * new entry, at the end of an entry, on error and on stop.
     */
    private var isFirst = true
    /**
     * Lets the AI tag feedback appear only on the first pause after each fresh start.
     */
    private var tagFeedbackFlag = true
    /**
     * Seconds from the start of a mixed entry to the start of the clip now playing; it is added to
     * the player's clip-relative time when the timeline is synced.
     */
    private var baseSecond = 0
    /**
     * Last whole second pushed to the timeline, so the timeline scrolls at most once per second of
     * playback.
     */
    private var lastSecond = 0
    /**
     * Last date dialog opened from the fullscreen date control.
     */
    private var calendarDialog: CalendarDialog? = null

    /**
     * Order matters: generateLayout must create the player, and calculateRecordType must hand a
     * type to the view model, before initView reads recordType.value with !!. Listeners come last,
     * so the toggle check made in calculateRecordType does not reach onButtonChecked.
     */
    override fun onMyCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // Paired with the unregister in onDestroy; planRefreshEvent needs this registration to
        // receive events.
        EventBus.getDefault().register(this)
        binding = ActivityAireplayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Padding follows the layout mode. Vertical cameras pad both title bars by the saved
        // status-bar height and the root by the bottom inset. Landscape full screen pads the left
        // by that same saved height on black. Otherwise the root takes all four system-bar insets
        // on white.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            if (statusBarsHeight == 0) {
                statusBarsHeight = systemBars.top
            }
            if (viewModel.isVertical) {
                binding.layoutTitle.setPadding(0, statusBarsHeight, 0, 0)
                binding.layoutTitleInside.root.setPadding(0, statusBarsHeight, 0, 0)
                v.setPadding(0, 0, 0, systemBars.bottom)
                v.setBackgroundColor(Color.TRANSPARENT)
            } else {
                if (viewModel.isFull.value == true) {
                    v.setPadding(statusBarsHeight, 0, 0, systemBars.bottom)
                    v.setBackgroundColor(Color.BLACK)
                } else {
                    v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                    v.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                }
            }
            // The insets are returned unconsumed, so child views can still read them.
            insets
        }
        generateLayout(viewModel.camera)
        calculateRecordType(viewModel.camera)
        initView()
        initData()
        initListener()
    }

    /**
     * Each branch adds the player at index 0 of layoutPlayer, directly or inside a wrapper, and
     * lays the overlay above it. It then splits the height of the LinearLayout between the player
     * and the portrait panel by weight.
     */
    private fun generateLayout(camera: Camera) {
        val paramsPlayer = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val paramsPortrait = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (camera.isVertical) {  //竖屏
            // 显示方式
            player = VVideoPlayView(this)
            binding.layoutPlayer.addView(player,0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            binding.layoutPlayer.addView(playAreaBinding.root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT))
            // For vertical video the portrait panel gets a fixed 264 dp, and the player takes the
            // rest through weight 1 with height 0.
            paramsPortrait.height = DensityUtils2.dp2px(this, 264)
            binding.layoutPortrait.layoutParams = paramsPortrait
            paramsPlayer.height = 0
            paramsPlayer.weight = 1f
            binding.layoutPlayer.layoutParams = paramsPlayer
        } else {
            if ( camera.isSupportRealDoubleFrames
                || camera.isSupportDoubleFrames) { // 第一优先级显示实时双目，其次显示云录的双目
                // 显示方式
                if (camera.isSupportRealDoubleFrames) {
                    player = RealDoubleVideoPlayView(this)
                } else if (camera.isSupportDoubleFrames) {
                    player = DoubleVideoPlayView(this)
                }
                // Double-frame views size their own height, so the wrapper and player use
                // WRAP_CONTENT and the portrait panel takes the remaining space.
                val layoutPlayer = FrameLayout(this)
                layoutPlayer.addView(player, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                layoutPlayer.addView(playAreaBinding.root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                binding.layoutPlayer.addView(layoutPlayer,0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                paramsPlayer.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.layoutPlayer.layoutParams = paramsPlayer
                paramsPortrait.height = 0
                paramsPortrait.weight = 1f
                binding.layoutPortrait.layoutParams = paramsPortrait
            } else {
                // 显示方式
                player = VideoPlayView(this)
                // The 16:9 wrapper gives the single view its height; the player and overlay fill
                // it.
                val layoutPlayer = VideoPlayArea16To9(this)
                layoutPlayer.addView(player, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                layoutPlayer.addView(playAreaBinding.root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT))
                binding.layoutPlayer.addView(layoutPlayer,0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                paramsPlayer.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.layoutPlayer.layoutParams = paramsPlayer
                paramsPortrait.height = 0
                paramsPortrait.weight = 1f
                binding.layoutPortrait.layoutParams = paramsPortrait
            }
        }

        // Runs 100 ms after layout on the main thread. The speed label shows only if the player
        // reports speed support and starts with the view model's rate text; the fullscreen button
        // and the countdown follow view-model flags.
        lifecycleScope.launch {
            delay(100)
            withContext(Dispatchers.Main) {
                // del or enable button
                if (player?.isAvailableSpeed == true) {//显示speed控件
                    playAreaBinding.textSpeed.visibility = View.VISIBLE
                    playAreaBinding.textSpeed.text = viewModel.getRateText()
                } else {//隐藏speed控件
                    playAreaBinding.textSpeed.visibility = View.GONE
                }
                if (viewModel.isShowFull() == true) {
                    playAreaBinding.imageFull.visibility = View.VISIBLE
                } else {
                    playAreaBinding.imageFull.visibility = View.GONE
                }
                if (viewModel.isCountdown) {
                    playAreaBinding.replayCountdown.visibility = View.VISIBLE
                } else {
                    playAreaBinding.replayCountdown.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Order of choice: a shared device uses cloud when the share grants cloud permission. An own
     * device uses cloud unless the card status is 2, or the card is abnormal while a cloud package
     * exists and has not expired. Any non-cloud result becomes CARD_PLAYBACK when the camera
     * supports it, else CARD.
     */
    private fun calculateRecordType(camera: Camera) {
        var recordType: Int
        // 共享设备判断
        if (camera.isShare) {
            if (SharedMethod.hasSharedCloudPermission(this, camera)) {
                recordType = RecordDataFactory.CLOUD
            } else {
                recordType = if (camera.isSupportTfPlayback) {
                    RecordDataFactory.CARD_PLAYBACK
                } else {
                    RecordDataFactory.CARD
                }
            }
        } else {
            // 如果是本人设备，需要判断一下sd卡状态
            val tfcardConfig = camera.tfcardConfig
            // Example: status 0, card abnormal, package present and not expired; all three inner
            // tests are false, so a card type is chosen.
            recordType = if (tfcardConfig.status != 2
                && (!tfcardConfig.isAbnormal || !MainApplication.getApplication().cloudDataManage.hasCloudPackage(camera) || MainApplication.getApplication().cloudDataManage.isCloudPackageExpired(camera.deviceId))) {
                RecordDataFactory.CLOUD
            } else {
                if (camera.isSupportTfPlayback) {
                    RecordDataFactory.CARD_PLAYBACK
                } else {
                    RecordDataFactory.CARD
                }
            }
        }
        // Runs after the branches above, so even a shared device with cloud permission ends on a
        // card type when the camera has no cloud service.
        if (!SharedMethod.hasCloudService(camera)) {
            recordType = if (camera.isSupportTfPlayback) {
                RecordDataFactory.CARD_PLAYBACK
            } else {
                RecordDataFactory.CARD
            }
        }
        // An explicit type held by the view model overrides every rule above.
        if (viewModel.initialRecordType != null) {
            recordType = viewModel.initialRecordType!!
        }

        // Both card types map to the card button; no listener is attached yet, so this check does
        // not reach onButtonChecked.
        binding.groupType.check(if (recordType == RecordDataFactory.CLOUD) {
            binding.btnCloud.id
        } else {
            binding.btnCard.id
        })

        viewModel.changeDataType(recordType)
    }

    /**
     * Prepares a newly selected timeline entry without starting it: any playback stops, the
     * loading state clears, and the entry's thumbnails show as a cover. Setting isFirst sends the
     * next play tap through startVideo.
     */
    private fun initVideo(model: TimelineModel) {
        isFirst = true
        if (viewModel.isPlay.value == true) {
            stopVideo()
        }
        viewModel.showVideoLoading(false)
        player?.setCoverVisible(View.VISIBLE)

        player?.setCover(model.thumbnail1, model.thumbnail2)
    }

    /**
     * Turns a timeline fraction into a pair of clip index and fraction within that clip, and sets
     * baseSecond for mixed entries. Gaps between clips count toward startSecond but belong to no
     * clip. Example: duration 60000 and position 0.5 give 30 s. With two 20000 ms clips and 5000
     * between them, clip 0 ends at 20 s and startSecond becomes 25. Clip 1 then covers 25 to 45 s,
     * so the result is (1, 5000 / 20000 = 0.25) and baseSecond is 25.
     */
    private fun calculateStartPosition(data: TimelineModel, position: Float?): Pair<Int, Float?> {
        // A null position starts at clip 0 with nothing pending, and baseSecond is left unchanged.
        if (position == null) {
            return Pair(0, null)
        }
        //calculate position for mixed data
        if (data.isMixed) {
            val seconds = data.duration.toFloat() * position / 1000
            var startSecond = 0
            var index = 0
            for (mixed in data.mixedList) {
                // Clip lengths are in milliseconds; integer division truncates them to whole
                // seconds.
                val duration = mixed.duration.toInt() / 1000
                if ((startSecond + duration) > seconds) {
                    // The offset into this clip in milliseconds, divided by the clip length to
                    // give a fraction of that clip.
                    val realTime = (if (startSecond != 0) seconds - startSecond else seconds) * 1000
                    val realPosition = realTime / mixed.duration.toInt()
                    baseSecond = startSecond
                    return Pair(data.mixedList.indexOf(mixed), realPosition)
                }
                // The last clip adds no gap, since no following tsStart exists.
                startSecond += if (index < data.mixedList.lastIndex) {
                    val gap = (data.mixedList[index + 1].tsStart - data.mixedList[index].tsEnd).toInt() / 1000
                    duration + gap
                } else {
                    duration
                }
                index ++
            }
            // When the target lies beyond every clip, the raw position is returned for clip 0 and
            // baseSecond keeps its old value.
            return Pair(0, position)
        } else {
            // A non-mixed entry plays as one file, so the timeline fraction passes through
            // unchanged and the offset is zero.
            baseSecond = 0
            return Pair(0, position)
        }
    }

    /**
     * The cover returns whenever the screen becomes visible again; onLoadComplet or a full first
     * buffer removes it.
     */
    override fun onStart() {
        super.onStart()
        player?.setCoverVisible(View.VISIBLE)
    }

    /**
     * Leaving the screen pauses playback and clears isPlay, so on return the user sees the paused
     * state rather than automatic playback.
     */
    override fun onStop() {
        super.onStop()
        stopVideo()
    }

    /**
     * All five toggle groups show the same choice, so a check in any group is copied to the
     * others. Only the group that fired can change the record type, through changeTypeIfPressed.
     */
    override fun onButtonChecked(group: MaterialButtonToggleGroup?, checkedId: Int, isChecked: Boolean) {
        if (isChecked) {
            binding.groupType.check(checkedId)
            binding.layoutNotJoin.groupTypeNotJoin.check(checkedId)
            binding.layoutNoTf.groupTypeNoTf.check(checkedId)
            binding.layoutNotInLan.groupTypeNotInLan.check(checkedId)
            binding.layoutOffline.groupTypeOffline.check(checkedId)
        }
        // The copied checks may call back here for the other groups, but their buttons are not
        // pressed, so changeTypeIfPressed ignores them.
        if (group == binding.groupType) {
            if (isChecked) {
                changeTypeIfPressed(checkedId, binding.btnCloud, binding.btnCard)
            }
        } else if (group == binding.layoutNotJoin.groupTypeNotJoin) {
            if (isChecked) {
                changeTypeIfPressed(checkedId, binding.layoutNotJoin.btnCloud, binding.layoutNotJoin.btnCard)
            }
        } else if (group == binding.layoutOffline.groupTypeOffline) {
            if (isChecked) {
                changeTypeIfPressed(checkedId, binding.layoutOffline.btnCloud, binding.layoutOffline.btnCard)
            }
        } else if (group == binding.layoutNoTf.groupTypeNoTf) {
            if (isChecked) {
                changeTypeIfPressed(checkedId, binding.layoutNoTf.btnCloud, binding.layoutNoTf.btnCard)
            }
        } else if (group == binding.layoutNotInLan.groupTypeNotInLan) {
            if (isChecked) {
                changeTypeIfPressed(checkedId, binding.layoutNotInLan.btnCloud, binding.layoutNotInLan.btnCard)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // Back leaves full screen first, and a second back closes the screen; all three back icons
        // go through the dispatcher so they follow this same rule.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.isFull.value == true) {
                    exitFullscreen()
                } else {
                    finish()
                }
            }
        })
        binding.imageBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.layoutTitleInside.imageBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        playAreaBinding.imageBackLandscape.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.imageMore.setOnClickListener {
            // The isShowing guard keeps repeated taps from opening the help dialog more than once.
            if (!timelineDialog.isShowing) {
                timelineDialog.show()
            }
        }

        binding.layoutTitleInside.imageMore.setOnClickListener {
            if (!timelineDialog.isShowing) {
                timelineDialog.show()
            }
        }

        // Both timelines report to this activity; onPositionChange ignores whichever one is hidden
        // in the current mode.
        binding.timeline.setScrollListener(this)
        playAreaBinding.timelineFull.setScrollListener(this)
        player?.setOnChangeListener(this)
        binding.imageMute.setOnClickListener { mute() }
        playAreaBinding.imageMuteLandscape.setOnClickListener { mute() }
        binding.imagePlay.setOnClickListener { togglePlay() }
        playAreaBinding.imagePlayLandscape.setOnClickListener { togglePlay() }
        binding.imagePrev.setOnClickListener { scrollPrev() }
        playAreaBinding.imagePrevLandscape.setOnClickListener { scrollPrev() }
        binding.imageNext.setOnClickListener { scrollNext() }
        playAreaBinding.imageNextLandscape.setOnClickListener { scrollNext() }
        binding.imageSnapshot.setOnClickListener { snapshot() }
        playAreaBinding.imageSnapshotLandscape.setOnClickListener { snapshot() }
        // In portrait, the date is picked on a separate screen, and the result arrives in
        // calendarStart.
        binding.cardDate.setOnClickListener {
            viewModel.jump2Calendar(this, calendarStart)
        }

        // Full screen uses an in-place dialog instead, built anew on each tap. It gets the
        // camera's time zone, keepDay, the list of dates holding records, the current calendar,
        // and a flag that is 1 for non-cloud types and 0 for cloud. Its selection must pass the
        // year-0 and date validity checks before changeDate.
        playAreaBinding.layoutDateFull.setOnClickListener {
            val calendarDialog = CalendarDialog(this)
            calendarDialog.setOnDateSelectedListener { year, month, day ->
                if (!TimeUtils.isInvalidDate(year, month, day) && year != 0) {
                    viewModel.changeDate(year, month, day)
                }
            }
            calendarDialog.setData(viewModel.camera.timeConfig.tzName,
                viewModel.keepDay,viewModel.recordDateList,
                viewModel.calendar,if (viewModel.recordType.value != RecordDataFactory.CLOUD)1 else 0)
            this.calendarDialog = calendarDialog
            calendarDialog.show()
        }

        // Registered only now, after calculateRecordType has checked the initial button.
        binding.groupType.addOnButtonCheckedListener(this)
        binding.layoutNotJoin.groupTypeNotJoin.addOnButtonCheckedListener(this)
        binding.layoutNoTf.groupTypeNoTf.addOnButtonCheckedListener(this)
        binding.layoutNotInLan.groupTypeNotInLan.addOnButtonCheckedListener(this)
        binding.layoutOffline.groupTypeOffline.addOnButtonCheckedListener(this)

        binding.imageFilter.setOnClickListener {
            // filters is cast to a tag list, and the dialog opens with the current selection.
            filterDialog.showWithTags(viewModel.filters.value as List<AITag>)
        }

        binding.textFilter.setOnClickListener {
            filterDialog.showWithTags(viewModel.filters.value as List<AITag>)
        }

        // Picking a heat-map time pauses playback and scrolls the portrait timeline to that
        // timestamp.
        binding.heatMap.setListener(object : HeatMapListener {
            override fun onTimeChange(timestamp: Long) {
                stopVideo()
                binding.timeline.scrollToDataByTime(timestamp)
            }
        })

        filterDialog.setOnFilterListener(object : FilterListener{
            override fun onFilter(tags:List<AITag>) {
                viewModel.filter(tags)
            }
        })

        playAreaBinding.imageFull.setOnClickListener {
            if (viewModel.isFull.value == true) {
                exitFullscreen()
            } else {
                fullscreen()
            }
        }

        // The popup anchors to the speed label and takes its width.
        playAreaBinding.textSpeed.setOnClickListener {
            showVideoSpeedPopupWindow(it)
        }

        binding.imageDownload.setOnClickListener {
            downloadDialog.show()
        }

        binding.imageDelete.setOnClickListener {
            deleteDialog.show()
        }

        // Opens CloudSimpleAddActivity with this device's id under the extra key deviceId.
        binding.layoutNotJoin.btnJoin.setOnClickListener {
            startActivity(Intent(this, CloudSimpleAddActivity::class.java).apply {
                putExtra("deviceId", viewModel.deviceId)
            })
        }

        binding.layoutNotInLan.layoutRefresh.setOnClickListener {
            viewModel.refreshAll()
        }

        // When the countdown finishes, playback pauses.
        playAreaBinding.replayCountdown.setOnFinish{
            stopVideo()
        }

        // Every feedback answer first hides the prompt, then reports true for accurate or false
        // for inaccurate; the large and small layouts send the same values.
        playAreaBinding.imageClose.setOnClickListener {
            hideAITagFeedback()
        }
        playAreaBinding.layerAccurate.setOnClickListener {
            hideAITagFeedback()
            viewModel.sendAccurate(true)
        }
        playAreaBinding.imageAccurateSmall.setOnClickListener {
            hideAITagFeedback()
            viewModel.sendAccurate(true)
        }
        playAreaBinding.layerInaccurate.setOnClickListener {
            hideAITagFeedback()
            viewModel.sendAccurate(false)
        }
        playAreaBinding.imageInaccurateSmall.setOnClickListener {
            hideAITagFeedback()
            viewModel.sendAccurate(false)
        }

        playAreaBinding.imageReplayLandscape.setOnClickListener {
            viewModel.showReplay()
        }

        // The same touch guard is attached to all five card buttons: while the camera is in
        // low-battery mode the touch is consumed, so the button never becomes pressed or checked.
        binding.btnCard.setOnTouchListener(onTFCardButtonTouchListener)
        binding.layoutNotJoin.btnCard.setOnTouchListener(onTFCardButtonTouchListener)
        binding.layoutOffline.btnCard.setOnTouchListener(onTFCardButtonTouchListener)
        binding.layoutNoTf.btnCard.setOnTouchListener(onTFCardButtonTouchListener)
        binding.layoutNotInLan.btnCard.setOnTouchListener(onTFCardButtonTouchListener)

        // The update is launched in a main-thread scope, so showSwitch changes views on the main
        // thread whatever thread runs the callback; SharedHelper.unregister in onDestroy removes
        // the callback.
        SharedHelper.register {
            val mainScope = MainScope()
            mainScope.launch {
                onSharedStateChanged()
            }
        }
    }

    /**
     * Returning true swallows the touch after showing the low-battery tip; returning false lets
     * the button handle the touch as usual.
     */
    private val onTFCardButtonTouchListener = object : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (viewModel.camera.isBatteryLowPowerUnavailable) {
                ToastUtils.show(R.string.play_low_battery_tips)
                return true
            }
            return false
        }
    }



    @SuppressLint("ClickableViewAccessibility", "InflateParams")
    private fun showVideoSpeedPopupWindow(viewLocation: View) {
        val mInflater = LayoutInflater.from(this)
        val speedView = mInflater.inflate(R.layout.popupwindow_speed_vertical, null)
        if (player?.rate?.toInt() == 1) {
            speedView.findViewById<View>(R.id.ll_speed_1).visibility = View.GONE
        } else if (player?.rate?.toInt() == 2) {
            speedView.findViewById<View>(R.id.ll_speed_2).visibility = View.GONE
        } else if (player?.rate?.toInt() == 4) {
            speedView.findViewById<View>(R.id.ll_speed_4).visibility = View.GONE
        }
        // The popup is as wide as the anchor, and its height wraps its rows.
        val width = viewLocation.measuredWidth
        val height = LinearLayout.LayoutParams.WRAP_CONTENT
        // 创建弹出来的PopupWindow对象。
        popSpeed = PopupWindow(speedView, width, height, false)
        // 设置一个透明的背景给这个弹出来的popupWindow。
        popSpeed!!.isOutsideTouchable = true
        popSpeed!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Every touch on the popup view is consumed; a release outside the view's visible rect
        // dismisses the popup, and any error in this check is only printed.
        speedView.setOnTouchListener { _, event ->
            try {
                val rect = Rect()
                speedView.getGlobalVisibleRect(rect)
                if (event.action == MotionEvent.ACTION_UP) {
                    if (!rect.contains(event.x.toInt(), event.y.toInt())) {
                        popSpeed!!.dismiss()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true

        }
        // Tapping the speed already shown does nothing; the labels compared here match the format
        // setRate writes, such as 2X.
        speedView.findViewById<View>(R.id.ll_speed_1).setOnClickListener {
            if (playAreaBinding.textSpeed.text.toString() != "1X") {
                popSpeed!!.dismiss()
                setRate(1F)
            }
        }
        speedView.findViewById<View>(R.id.ll_speed_2).setOnClickListener {
            if (playAreaBinding.textSpeed.text.toString() != "2X") {
                popSpeed!!.dismiss()
                setRate(2F)
            }
        }
        speedView.findViewById<View>(R.id.ll_speed_4).setOnClickListener {
            if (playAreaBinding.textSpeed.text.toString()  != "4X") {
                popSpeed!!.dismiss()
                setRate(4F)
            }
        }
        // showAsDropDown starts at the anchor's bottom, so moving up by twice the anchor height
        // plus 10 dp puts the popup's top 10 dp plus one anchor height above the anchor's top.
        // Example: a 40 px anchor with 10 dp = 30 px gives -(40 + 30) - 40 = -110, so the top sits
        // 70 px above the anchor.
        if (!popSpeed!!.isShowing) {
            // In full screen the popup is first shown unfocusable, then the system bars are hidden
            // again with swipe-to-show behaviour, and only then is the popup made focusable and
            // updated.
            if (viewModel.isFull.value == true) {
                popSpeed!!.isFocusable = false
                popSpeed!!.update()
                popSpeed!!.showAsDropDown(viewLocation,
                    0, -(viewLocation.measuredHeight + DensityUtils2.dp2px(this, 10)) - viewLocation.measuredHeight)
                WindowCompat.setDecorFitsSystemWindows(window, false)
                val windowInsetsController = WindowInsetsControllerCompat(window, binding.root)
                // Hide the system bars.
                windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
                // Configure the behavior of the hidden system bars
                windowInsetsController.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                popSpeed!!.isFocusable = true
                popSpeed!!.update()
            } else {
                popSpeed!!.isFocusable = true // 设置PopupWindow可获得焦点
                popSpeed!!.showAsDropDown(viewLocation,
                    0, -(viewLocation.measuredHeight + DensityUtils2.dp2px(this, 10)) - viewLocation.measuredHeight)
            }
        }
    }

    /**
     * Steps through entries on whichever timeline the current mode shows; scrollNext follows the
     * same rule.
     */
    private fun scrollPrev() {
        if (viewModel.isFull.value == true) {
            playAreaBinding.timelineFull.scrollToPrevData()
        } else {
            binding.timeline.scrollToPrevData()
        }
    }

    private fun scrollNext() {
        if (viewModel.isFull.value == true) {
            playAreaBinding.timelineFull.scrollToNextData()
        } else {
            binding.timeline.scrollToNextData()
        }
    }

    /**
     * Three cases. While playing, a tap pauses, and the first pause after a fresh start may show
     * AI tag feedback. While stopped with isFirst set, a tap opens a new stream, but only if the
     * current entry holds data. Otherwise the paused stream resumes and any feedback prompt hides.
     */
    private fun togglePlay() {
        if (viewModel.isPlay.value == true) {
            stopVideo()
            if (tagFeedbackFlag) {
                tagFeedbackFlag = false
                showAITagFeedback()
            }
        } else {
            if (isFirst) {
                if (viewModel.currentModel == null || !(viewModel.currentModel!!.isData)) {
                    ToastUtils.showOnView(binding.root, R.string.play_no_video)
                } else {
                    isFirst = false
                    // Arms the one-time feedback again for this new start.
                    tagFeedbackFlag = true
                    startVideo()
                }
            } else {
                resumeVideo()
                hideAITagFeedback()
            }
        }


    }

    /**
     * Marks the state as playing and loading before the URL lookup on the IO dispatcher, then
     * starts playback on the main thread. A non-zero startIndexValue, set by onPositionChange,
     * picks that clip from both play lists; index 0 leaves the choice to the model's next-URL
     * getters.
     */
    private fun startVideo() {
        viewModel.showVideoLoading(true)
        viewModel.play(true)
        lifecycleScope.launch(Dispatchers.IO) {
            var url1 = viewModel.currentModel?.getNextPlayUrl1()
            var url2 = viewModel.currentModel?.getNextPlayUrl2()
            if (startIndexValue != 0) {
                url1 = viewModel.currentModel?.playList1?.get(startIndexValue)
                url2 = viewModel.currentModel?.playList2?.get(startIndexValue)
            }
            withContext(Dispatchers.Main) {
                onMediaPlay(url1, url2)
            }
        }
    }

    /**
     * Resumes the existing stream in the player; without a current model nothing happens.
     */
    private fun resumeVideo() {
        if (viewModel.currentModel != null) {
            viewModel.play(true)
            player?.resume(0, 0)
        }
    }

    /**
     * Acts only while isPlay is true, so repeated calls from lifecycle and player callbacks change
     * nothing; the countdown is cancelled together with the pause.
     */
    fun stopVideo() {
        if (viewModel.isPlay.value == true) {
            viewModel.play(false)
            player?.pause()
            playAreaBinding.replayCountdown.cancel()
        }
    }

    /**
     * Without a first URL nothing plays and the no-video tip shows; the second URL may be null.
     * Playback starts muted when the view model's mute flag is set.
     */
    fun onMediaPlay(url1: String?, url2: String?) {
        if (url1 == null) {
            ToastUtils.showOnView(binding.root, R.string.play_no_video)
            return
        }
        player?.setPlayUrl(url1, url2)
        player?.play(0, viewModel.isMute.value == true)
    }

    /**
     * Keeps the view-model flag and the player in step; loadData2 swaps the icons when the flag
     * changes.
     */
    private fun mute() {
        if (viewModel.isMute.value == true) {
            viewModel.mute(false)
            player?.setMute(false)
        } else {
            viewModel.mute(true)
            player?.setMute(true)
        }
    }

    /**
     * Shown only when tag feedback or its test mode is enabled, the camera supports cloud AI, and
     * the current entry has at least one tag. The first call on a day shows the large prompt and
     * stores the time under SHOW_AI_TAG_FEEDBACK in the ACCOUNT preferences. Later calls that day
     * show the small prompt, except in full screen and for vertical or double-frame cameras.
     */
    private fun showAITagFeedback() {
        if ((ApiConfig.isTagFeedbackEnabled() || ApiConfig.isTagFeedbackTestEnabled())
            && viewModel.camera.isCloudSupportAI) {
            val currentModel = viewModel.currentModel ?: return
            if (currentModel.tags == null || currentModel.tags?.isEmpty() == true) {
                return
            }
            // The time is stored as a string of currentTimeMillis and read back with toLong for
            // the same-day test.
            val timestamp = System.currentTimeMillis()
            val timestampStore = PreferenceHelper.getInstance(this, "ACCOUNT")
                .get("SHOW_AI_TAG_FEEDBACK", null) as String?
            if (timestampStore != null && TimeUtils.isSameDay(
                    timestamp,
                    timestampStore.toLong()
                )
            ) {
                if (viewModel.isFull.value == true || viewModel.camera.isVertical
                    || viewModel.camera.isSupportDoubleFrames || viewModel.camera.isSupportRealDoubleFrames) {
                    return
                }
                playAreaBinding.layoutAiTagAccurateSmall.visibility = View.VISIBLE
            } else {
                playAreaBinding.layoutAiTagAccurate.visibility = View.VISIBLE
                PreferenceHelper.getInstance(this, "ACCOUNT")
                    .put("SHOW_AI_TAG_FEEDBACK", timestamp.toString())
            }
        }
    }

    /**
     * The large prompt shrinks toward its bottom centre over 200 ms and becomes GONE when the
     * animation ends; otherwise the small prompt hides at once.
     */
    private fun hideAITagFeedback() {
        if (playAreaBinding.layoutAiTagAccurate.visibility == View.VISIBLE) {
            val animation = ScaleAnimation(1f, 0f, 1f, 0f,
                playAreaBinding.layoutAiTagAccurate.width / 2f, playAreaBinding.layoutAiTagAccurate.height.toFloat())
            animation.duration = 200
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    playAreaBinding.layoutAiTagAccurate.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
            playAreaBinding.layoutAiTagAccurate.startAnimation(animation)
        } else {
            playAreaBinding.layoutAiTagAccurateSmall.visibility = View.GONE
        }
    }

    /**
     * Makes a snapshot thumbnail fly away: an ImageView holding the decoded file is laid over the
     * player area and scales from full size to zero toward its top-left corner over 700 ms. It is
     * then removed.
     */
    fun addAnimationEffect(path: String) {
        val imageView = ImageView(this)
        imageView.setImageBitmap(BitmapFactory.decodeFile(path))
        val globalVisibleRect = Rect()
        binding.layoutPlayer.getGlobalVisibleRect(globalVisibleRect)
        // The width is the rect's right edge and the height is the rect's height, both in screen
        // pixels.
        val layoutParams = DragLayout.DragLayoutParams(globalVisibleRect.right, globalVisibleRect.bottom - globalVisibleRect.top)
        binding.layoutPlayer.addView(imageView, layoutParams)
        val animationSet = AnimationSet(true)
        val scaleAnimation = ScaleAnimation(1f, 0f, 1f, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f)
        animationSet.addAnimation(scaleAnimation)
        animationSet.interpolator = AccelerateDecelerateInterpolator()
        animationSet.duration = 700
        animationSet.fillBefore = true
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Removal is posted instead of done inside onAnimationEnd, so the parent changes
                // after the animation callback returns.
                Handler(Looper.getMainLooper()).post {
                    removeAnimatedView(this@AIReplayActivity, imageView)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        imageView.startAnimation(animationSet)
    }

    private fun removeAnimatedView(activity: AIReplayActivity, view: View) {
        activity.binding.layoutPlayer.removeView(view)
    }

    /**
     * Treats the name that sorts last, ignoring case, as the newest file: names are sorted in
     * descending order and the first is returned, so b.png comes before A.png. A missing,
     * unreadable or empty directory gives null.
     */
    private fun getLatestFile(directFile: String): String? {
        val file = File(directFile)
        val files = file.listFiles()
        if (files != null && files.isNotEmpty()) {
            val fileList = files.toMutableList()
            fileList.sortWith { o1, o2 ->
                o2.name.compareTo(o1.name, ignoreCase = true)
            }
            return fileList.get(0).absolutePath
        }
        return null
    }

    /**
     * The isPressed test limits the change to a button the user is touching, so checks copied
     * between groups do nothing; the card button always maps to CARD here, not CARD_PLAYBACK.
     */
    private fun changeTypeIfPressed(checkedId: Int, btnCloud: View, btnCard: View) {
        if (checkedId == btnCloud.id && btnCloud.isPressed) {
            viewModel.changeDataType(RecordDataFactory.CLOUD)
        } else if (checkedId == btnCard.id && btnCard.isPressed) {
            viewModel.changeDataType(RecordDataFactory.CARD)
        }
    }

    /**
     * Needs a current entry that holds data. Entries of record type "2" first show the length tip,
     * whose confirm runs the same download; other entries download at once around the timeline's
     * middle time.
     */
    private fun downloadSingle() {
        if (viewModel.currentModel == null ||
            !(viewModel.currentModel!!.isData)) {
            ToastUtils.showOnView(binding.root, R.string.me_no_videos)
            return
        }
        // 全时录屏下载需要进行时间长度提示
        if (viewModel.currentModel!!.recordType == "2") {
            downloadAllTimeTipDialog.show()
            return
        }
        viewModel.download(binding.timeline.midTime)
    }


    /**
     * Gathers every timeline entry that holds data and is an alarm, converts each to an edit
     * model, and passes the id of closestAlertData as the preselection, or null when there is
     * none.
     */
    private fun downloadMulti() {
        lifecycleScope.launch {
            val list = binding.timeline.allData.filter {
                it.isData && it.isAlarm
            }.map { TimelineEditMapper.toEditModel(it) }
            val model = binding.timeline.closestAlertData
            withContext(Dispatchers.Main) {
                downloadMultiOnMain(list, this@AIReplayActivity, model?.id)
            }
        }
    }

    private fun Context.downloadMultiOnMain(list: List<TimelineEditModel>, activityContext: Context, modelId: String?) {
        viewModel.jump2DownloadMulti(activityContext, list, modelId)
    }

    /**
     * Reached only through the delete confirmation dialog; it needs a current entry that holds
     * data.
     */
    internal fun deleteSingle() {
        if (viewModel.currentModel == null ||
            !(viewModel.currentModel!!.isData)) {
            ToastUtils.showOnView(binding.root, R.string.me_no_videos)
            return
        }
        viewModel.delete()
    }

    /**
     * Without filters, the day is described by its first and last timeline entries as group info,
     * and an empty timeline only shows a tip. With filters, the ids of all shown entries are sent,
     * null ids as empty strings, and no empty check is made.
     */
    internal fun deleteWholeDay() {
        val hasFilters = (viewModel.filters.value as List<AITag>).isNotEmpty()
        if (!hasFilters) {
            if (binding.timeline.allData.isEmpty()) {
                ToastUtils.showOnView(binding.root, R.string.me_no_videos)
                return
            }
            viewModel.deleteWholeDay(TimelineUtils.toGroupInfo(binding.timeline.allData.first()), TimelineUtils.toGroupInfo(binding.timeline.allData.last()))
            return
        }
        viewModel.deleteWholeDayWithFilters(binding.timeline.allData.map { it.id ?: "" })
    }

    /**
     * Opens the multi-delete screen with every entry and closestData's id as the starting point;
     * the result comes back through deleteStart.
     */
    private fun deleteMulti() {
        val allData = binding.timeline.allData
        val startId = binding.timeline.closestData?.id
        viewModel.jump2Delete(this, deleteStart, startId, allData)
    }

    /**
     * For a mixed entry, the player's current URL selects the next clip and its baseSecond, and
     * playback continues until no next URL remains. A finished entry sets isFirst, pauses and may
     * offer tag feedback, whatever tagFeedbackFlag holds.
     */
    override fun onEnd() {
        if (viewModel.currentModel?.isMixed == true) {
            val mediaUrl = currentMediaUrl()
            val url1 = viewModel.currentModel?.getNextPlayUrl1(mediaUrl)
            val url2 = viewModel.currentModel?.getNextPlayUrl2(mediaUrl)
            baseSecond = viewModel.currentModel?.getBaseSecond(mediaUrl) ?: 0
            if (url1 != null) {
                Logger.debug("timeline-test", "onEnd: true continue $baseSecond")
                // Loading stays on until the next clip reports its first buffer or finishes
                // loading.
                viewModel.showVideoLoading(true)
                onMediaPlay(url1, url2)
            } else {
                Logger.debug("timeline-test", "onEnd: true stop")
                isFirst = true
                stopVideo()
                showAITagFeedback()
            }
        } else {
            Logger.debug("timeline-test", "onEnd: false stop")
            isFirst = true
            stopVideo()
            showAITagFeedback()
        }
    }

    /**
     * Receives the time within the current clip. The chosen speed is applied again if the new
     * media's rate differs, and any pending in-clip fraction is applied once. The visible timeline
     * is then centred on baseSecond plus the rounded second. Example: time 12400 with baseSecond
     * 25 rounds to 12 and scrolls to 37000.
     */
    override fun onTimeChange(time: Long) {
        if (replaySpeed != 1F && replaySpeed != player?.rate) {
            setRate(replaySpeed)
        }
        // A pending 0 is neither applied nor cleared.
        positionValue?.takeIf { it != 0F }?.let {
            Logger.debug("timeline-test", "onTimeChange: setposition $positionValue")
            player?.setposition(it)
            positionValue = null
        }

        val second = (time / 1000F).roundToInt()
        // Unchanged seconds are skipped, so the timeline is not scrolled again on every callback.
        if (lastSecond != second) {
            lastSecond = second
            Logger.debug("timeline-test", "onTimeChange: $time, $baseSecond, $second")
            if (viewModel.isFull.value == true) {
                playAreaBinding.timelineFull.scrollMidTimeStamp((baseSecond + lastSecond) * 1000)
            } else {
                binding.timeline.scrollMidTimeStamp((baseSecond + lastSecond) * 1000)
            }
        }
    }

    /**
     * An error ends the session, so the next play tap opens a new stream.
     */
    override fun onError() {
        isFirst = true
        stopVideo()
    }

    /**
     * Stops video play when the video stops
     */
    override fun onVideoStop() {
        isFirst = true
        stopVideo()
    }

    /**
     * The first frames have arrived: the cover, the loading state and any feedback prompt go away,
     * and entries of record type "2" restart the countdown.
     */
    override fun onLoadComplet() {
        player?.setCoverVisible(View.GONE)

        viewModel.showVideoLoading(false)
        hideAITagFeedback()

        if (viewModel.currentModel?.recordType == "2") {
            playAreaBinding.replayCountdown.cancel()
            playAreaBinding.replayCountdown.start()
        }
    }

    /**
     * A first buffer of 100 or more counts as ready and removes the cover; anything lower keeps
     * the loading state on.
     */
    override fun onFirstBufferChanged(buffer: Float) {
        if (buffer >= 100F) {
            player?.setCoverVisible(View.GONE)
            viewModel.showVideoLoading(false)
        } else {
            viewModel.showVideoLoading(true)
        }
    }

    override fun onBufferChanged(buffer: Float) {
    }

    override fun onSurfaceChange() {
    }

    /**
     * Handles a scroll on either timeline. If the entry is already selected and playing, card
     * playback seeks by the offset from the entry start: time 16000 with startTime 1000 seeks to
     * 15000. A mixed entry whose target clip differs from the playing URL loads that clip and
     * leaves the fraction pending; otherwise the fraction is set directly. When stopped, the clip
     * and fraction wait for the next start, and a different entry resets baseSecond and shows its
     * cover.
     */
    override fun onPositionChange(view: View, time: Long, data: TimelineModel, position: Float?) {
        Logger.debug("AITimeline", "onPositionChange:${viewModel.isFull.value}, ${view.id}")
        if (viewModel.isFull.value == true) {//全屏监听上一个TimeLine，屏蔽小部分TimeLine回调
            if (view == binding.timeline) {
                return
            }
        }
        if (viewModel.isFull.value != true && view == playAreaBinding.timelineFull) {//小屏不监听全屏TimeLine
            return
        }
        val currentStartPair = calculateStartPosition(data, position)
        val currentIndex = currentStartPair.first
        val currentPosition = currentStartPair.second
        if (data == viewModel.currentModel) {
            if (viewModel.isPlay.value == true && currentPosition != null) {
                Logger.debug("timeline-test", "onPositionChange: $position, $currentIndex, $currentPosition")
                if (viewModel.recordType.value == RecordDataFactory.CARD_PLAYBACK) {
                    val seek = (time - data.startTime).toInt()
                    seekValue = seek
                    player?.seekTo(seek)
                } else {
                    if (viewModel.currentModel?.isMixed == true) {
                        val mediaUrl = currentMediaUrl()
                        val url1 = viewModel.currentModel?.playList1?.get(currentIndex)
                        if (url1 != null && url1 != mediaUrl) {//seek
                            Logger.debug("timeline-test", "onPositionChange:true play, $currentIndex, $currentPosition")
                            val url2 = viewModel.currentModel?.playList2?.get(currentIndex)
                            positionValue = currentPosition
                            viewModel.showVideoLoading(true)
                            onMediaPlay(url1, url2)
                        } else {
                            Logger.debug("timeline-test", "onPositionChange:true setposition, $currentPosition")
                            player?.setposition(currentPosition)
                        }
                    } else {
                        Logger.debug("timeline-test", "onPositionChange:false setposition, $currentPosition")
                        player?.setposition(currentPosition)
                    }
                }
            } else {
                startIndexValue = currentIndex
                positionValue = currentPosition
            }
        } else {
            baseSecond = 0
            startIndexValue = currentIndex
            positionValue = currentPosition
            initVideo(data)
        }
        // Set last, so the comparisons above still see the previous selection.
        viewModel.currentModel = data
    }

    /**
     * Reads the URI of the media loaded in the player for either of the two media classes; it
     * gives null when the player holds no media.
     */
    private fun currentMediaUrl() =
        when (val customMedia = player?.customMedia) {
            is VlcMedia -> customMedia.getmMediaPlayer().media?.uri?.toString()
            else -> (customMedia as VlcMedia2).getmMediaPlayer().media?.uri?.toString()
        }

    /**
     * replaySpeed keeps the choice, so onTimeChange can apply it again after new media starts.
     */
    private fun setRate(rate: Float) {
        replaySpeed = rate
        player?.rate = rate
        playAreaBinding.textSpeed.text = "${replaySpeed.toInt()}X"
    }

    /**
     * Takes a snapshot only while playing: the frame is written to the user's image directory, and
     * the newest file there by getLatestFile's name order is animated.
     */
    private fun snapshot() {
        lifecycleScope.launch {
            val isPlay = viewModel.isPlay.value == true
            if (isPlay) {
                val directPath = MainApplication.fileIO.getImageFileDirectory(AccountManager.getInstance().getUserId())
                player?.takeSnapshot(directPath, 0, 0)
                val file = MainApplication.fileIO.getImageFileDirectory(AccountManager.getInstance().getUserId())
                val name = getLatestFile(file)
                withContext(Dispatchers.Main) {
                    snapshotOnMain(name)
                }
            } else {
                ToastUtils.showOnView(binding.root, R.string.play_first_tips)
            }
        }
    }

    private fun snapshotOnMain(name: String?) {
        // A null or empty path stops here without any animation.
        addAnimationEffect(name?.takeIf { it.isNotEmpty() } ?: return)
    }

    /**
     * Only horizontal cameras rotate to landscape and hide the system bars, which a swipe shows
     * briefly; vertical cameras only change the view-model flag.
     */
    private fun fullscreen() {
        if (!viewModel.isVertical) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            val windowInsetsController = WindowCompat.getInsetsController(window, binding.root)
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        viewModel.updateFull(true)
    }

    /**
     * Each flow gets its own child coroutine because collect suspends until it is cancelled; they
     * all stop together with lifecycleScope when the activity is destroyed.
     */
    private fun initData() {
        lifecycleScope.launch {
            launch { loadData1() }
            launch { loadData2() }
            launch { loadData3() }
            launch { loadData4() }
            launch { loadData5() }
            launch { loadData6() }
            launch { loadData7() }
            launch { loadData8() }
            launch { loadData9() }
            launch { collectRecordList() }
            launch { observeDate() }
            launch { observeFullScreen() }
            launch { observeFilters() }
            launch { observeLoading() }
            launch { observeVideoLoading() }
            launch { AIReplayShowReplayObserver(this@AIReplayActivity).observe() }
        }
    }

    /**
     * Both title bars take the device name again whenever the camera reloads.
     */
    private suspend fun loadData5() = viewModel.loadCamera.collect {
        binding.textTittle.text = DeviceInfoDictionary.getNameByDevice(viewModel.camera)
        binding.layoutTitleInside.textTittle.text = DeviceInfoDictionary.getNameByDevice(viewModel.camera)
    }

    /**
     * After each login result, the switch visibility is worked out again and the replay data is
     * requested again.
     */
    private suspend fun loadData6() = viewModel.loginResult.collect {
        showSwitch()
        viewModel.getReplayRequestData()
    }

    /**
     * A null pair means there is no stream; a non-null pair starts playback with its first and
     * second URLs.
     */
    private suspend fun loadData7() = viewModel.streamUrl.collect { pair ->
        pair?.let {
            viewModel.showVideoLoading(true)
            onMediaPlay(it.first, it.second)
        }
    }

    private suspend fun loadData8() = viewModel.tagInaccurateResult.collect {
        if (it) {
            ToastUtils.showOnView(binding.root, R.string.tags_feedback_success)
        }
    }

    /**
     * The Boolean picks the file: true uses ipc_bg.png in the image directory, and false uses the
     * named file in the photo directory.
     */
    private suspend fun loadData9() = viewModel.showActionSnapshot.collect { pair ->
        pair?.let {
            snapshotOnMain(if (it.second) MainApplication.fileIO.getImageFileDirectory(AccountManager.getInstance().getUserId()) + "/ipc_bg.png" else MainApplication.fileIO.getPhotoDirPath(AccountManager.getInstance().getUserId()) + "/" + it.first)
        }
    }

    /**
     * The Boolean picks the toast style: true gives a plain toast, and false shows it over the
     * root view.
     */
    private suspend fun loadData4() = viewModel.errorDialog.collect { pair ->
        if (pair.second) {
            ToastUtils.show(pair.first)
        } else {
            ToastUtils.showOnView(binding.root, pair.first)
        }
    }

    /**
     * -1 is ignored. Any other type sets the player source and the switch visibility, and every
     * type except CARD_PLAYBACK also initialises the player again with the view model's
     * initialControl.
     */
    private suspend fun loadData3() = viewModel.recordType.collect {
        if (it != -1) {
            player?.setRecordSourceType(it)
            showSwitch()
            if (it != RecordDataFactory.CARD_PLAYBACK) {
                player?.initPlayer(0, it, viewModel.deviceId, null, viewModel.initialControl, false)
            }
        }
    }

    private suspend fun loadData2() = viewModel.isMute.collect {
        if (it == true) {
            binding.imageMute.setImageResource(R.drawable.ic_sound_close)
            playAreaBinding.imageMuteLandscape.setImageResource(R.drawable.ic_sound_close)
        } else {
            binding.imageMute.setImageResource(R.drawable.ic_sound_open)
            playAreaBinding.imageMuteLandscape.setImageResource(R.drawable.ic_sound_open)
        }
    }

    /**
     * Keeps the portrait and overlay play icons matched to isPlay; both change together.
     */
    private suspend fun loadData1() = viewModel.isPlay.collect {
        if (it == true) {
            binding.imagePlay.setImageResource(R.drawable.ic_play)
            playAreaBinding.imagePlayLandscape.setImageResource(R.drawable.ic_play)
        } else {
            binding.imagePlay.setImageResource(R.drawable.ic_pause)
            playAreaBinding.imagePlayLandscape.setImageResource(R.drawable.ic_pause)
        }
    }

    /**
     * The player is first initialised with the type that calculateRecordType handed over; the !!
     * throws if recordType has no value. The countdown length is fixed at 600.
     */
    private fun initView() {
        binding.textTittle.text = DeviceInfoDictionary.getNameByDevice(viewModel.camera)
        binding.layoutTitleInside.textTittle.text = DeviceInfoDictionary.getNameByDevice(viewModel.camera)
        player?.initPlayer(1, viewModel.recordType.value!!, viewModel.deviceId, null, false, false)

        if (viewModel.showFilter()) {
            binding.imageFilter.visibility = View.VISIBLE
            binding.textFilter.visibility = View.VISIBLE
        } else {
            binding.imageFilter.visibility = View.GONE
            binding.textFilter.visibility = View.GONE
        }
        playAreaBinding.replayCountdown.setCountdownTime(600)
    }

    // 共享状态变化时刷新云录/卡录切换
    private fun onSharedStateChanged() {
        showSwitch()
    }

    /**
     * EventBus is unregistered before super. The camera channel is closed only for single cameras
     * launched with needDisconnect; then the player is released and the shared-state callback
     * removed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        if (viewModel.needDisconnect) {
            if (viewModel.camera.isSingleCamera) {
                MainApplication.getApplication().cameraChannelHelper.disconnect(viewModel.deviceId)
            }
        }
        deInitVideo()
        SharedHelper.unregister()
    }

    private fun deInitVideo() {
        player?.release()
    }

    /**
     * One dialog serves both delete actions: its listener is replaced before every show, so
     * confirm always runs the action that opened it.
     */
    private fun showDeleteConfirmDialog(confirm: () -> Unit) {
        deleteConfirmDialog.setOnConfirmListener { confirm() }
        deleteConfirmDialog.show()
    }

    /**
     * The record-type switch shows for a shared device only with both cloud and card permission,
     * and for an own device only with cloud service and a card tab; all five groups get the same
     * visibility.
     */
    fun showSwitch() {
        val visibility = if (viewModel.camera.isShare) { // 共享设备
            if (SharedMethod.hasSharedCloudPermission(this, viewModel.camera)
                && SharedMethod.hasSharedCardPermission(viewModel.camera))
                View.VISIBLE else View.GONE
        } else if (SharedMethod.hasCloudService(viewModel.camera)) { // 本人设备
            if (viewModel.camera.isShowTfCardTab)
                View.VISIBLE else View.GONE
        } else View.GONE
        binding.groupType.visibility = visibility
        binding.layoutNotJoin.groupTypeNotJoin.visibility = visibility
        binding.layoutNoTf.groupTypeNoTf.visibility = visibility
        binding.layoutNotInLan.groupTypeNotInLan.visibility = visibility
        binding.layoutOffline.groupTypeOffline.visibility = visibility
    }

    /**
     * true restores the portrait arrangement, with the action row in the overlay for vertical
     * cameras and below the player otherwise. false shows the fullscreen arrangement, with the
     * inner title bar for vertical cameras and the landscape back icon otherwise.
     */
    fun showPortraitView(isShow: Boolean) {
        if (isShow) {
            playAreaBinding.imageFull.setImageResource(R.drawable.ic_full_screen)
            binding.layoutTitle.visibility = View.VISIBLE
            binding.layoutPortrait.visibility = View.VISIBLE
            playAreaBinding.imageBackLandscape.visibility = View.GONE
            binding.layoutTitleInside.root.visibility = View.GONE
            playAreaBinding.imageReplayLandscape.visibility = View.GONE
            if (viewModel.isVertical) {
                binding.groupActions.visibility = View.GONE
                playAreaBinding.groupActionsInside.visibility = View.VISIBLE
                playAreaBinding.groupActionsTimeFull.visibility = View.GONE
            } else {
                binding.groupActions.visibility = View.VISIBLE
                playAreaBinding.groupActionsInside.visibility = View.GONE
                playAreaBinding.groupActionsTimeFull.visibility = View.GONE
            }
        } else {
            playAreaBinding.imageFull.setImageResource(R.drawable.ic_small_screen)
            playAreaBinding.imageReplayLandscape.visibility = View.VISIBLE
            binding.layoutTitle.visibility = View.GONE
            binding.layoutPortrait.visibility = View.GONE
            playAreaBinding.groupActionsInside.visibility = View.VISIBLE
            if (viewModel.isVertical) {
                binding.layoutTitleInside.root.visibility = View.VISIBLE
            } else {
                playAreaBinding.imageBackLandscape.visibility = View.VISIBLE
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun exitFullscreen() {
        if (!viewModel.isVertical) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            WindowCompat.getInsetsController(window, binding.root).show(WindowInsetsCompat.Type.systemBars())
        }
        viewModel.updateFull(false)
    }

    /**
     * Delivered on the main thread; loads the camera again from the cache and refreshes all data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun planRefreshEvent(event: CloudAddStateEvent) {
        viewModel.camera = MainApplication.getApplication().deviceCache[viewModel.deviceId]
        viewModel.refreshAll()
    }

}
