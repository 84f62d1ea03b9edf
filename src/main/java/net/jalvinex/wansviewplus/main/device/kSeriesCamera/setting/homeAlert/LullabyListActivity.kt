/*
 * Shows a camera's lullaby list and a playback bar, and keeps both in step with the device.
 * `initView` resolves the camera from the device cache, builds or reuses a `SoundPlay`
 * (`clonePlay`), asks the device what is playing, and then sets the Compose content. Row taps and
 * the bar's buttons change Compose state and `clonePlay`, and send either a full `setSoundPlay`
 * request or a single `CameraCmdUtil` command. Device replies reach `onMsg`, which hands them to a
 * main-looper handler. That handler parses the bytes and updates the same Compose state the rows
 * and bar read.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderColors
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.AsyncUpdates
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieDynamicProperties
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.accompanist.themeadapter.material.MdcTheme
import dialog.LoadingDialog
import org.greenrobot.eventbus.EventBus
import logging.Logger
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.SoundPlay
import net.jalvinex.wansviewplus.support.core.bean.SoundPlayName
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.video.CallbackService
import net.jalvinex.wansviewplus.support.core.video.CameraCmdUtil
import timing.TimingChecker

/**
 * Screen that lists a camera's built-in lullabies and controls their playback; it is also
 * registered as a `CallbackService` listener so it receives device replies.
 */
class LullabyListActivity : BaseTittleActivity(), CallbackService.IMsg {
    private lateinit var camera: Camera
    /**
     * Holds the display form of the playing entry, meaning the `lullabyName` prefix plus the
     * entry's name; an empty string means no row is shown as playing.
     */
    private var currentName by mutableStateOf("")
    /**
     * One of the strings "order-loop", "random-loop", "single-loop" or "once"; it is copied into
     * `clonePlay` only when `sendSoundPlay` runs.
     */
    private var playMode by mutableStateOf<String>("order-loop")
    /**
     * Holds the slider value from 0 to 100; it is seeded from the camera's speaker volume and
     * overwritten by 542 replies.
     */
    private var volumeValue by mutableIntStateOf(0)
    private var isPlay by mutableStateOf(false)
    private lateinit var deviceApiUnit: DeviceApiUnit
    /**
     * Holds the localized row prefix with a trailing space, set in `initView`; rows display this
     * prefix plus the numeric entry name.
     */
    private var lullabyName = ""
    /**
     * Holds the number of the first built-in entry; entry names are `indexStart` plus the
     * position, written as decimal strings.
     */
    private var indexStart = 0
    /**
     * Holds the play request sent to the device; it is either the camera's existing `soundPlay` or
     * a fresh one built in `initView`.
     */
    private lateinit var clonePlay: SoundPlay
    val tag = "LullabyListActivity"

    companion object {
        /**
         * The `deviceId` extra put here is what `initView` uses to look up the camera, so callers
         * must pass an id present in the device cache.
         */
        fun start(context: Context, deviceId: String) {
            val intent = Intent(context, LullabyListActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }

    /**
     * Builds `builtinCount` entries named from `indexStart` upward, and marks only the first entry
     * as current; for example, indexStart 1 and count 3 give "1", "2", "3" with "1" current.
     */
    private fun getSoundNameList(): ArrayList<SoundPlayName> {
        val countBuildIn = this.camera.lullabyConfig.builtinCount.toInt()
        val listSound = arrayListOf<SoundPlayName>()
        for (i in 0 until countBuildIn) {
            val soundPlayName = SoundPlayName(1, "${(indexStart + i)}", 0)
            if (i == 0) {
                soundPlayName.current = 1
            } else {
                soundPlayName.current = 0
            }
            listSound.add(soundPlayName)
        }
        return listSound
    }

    /**
     * One list row showing prefix plus name, with a looping record animation that runs only while
     * `selected` is true.
     */
    @Composable
    fun ItemLullaby(soundPlayName: SoundPlayName, selected: Boolean, select: (String) -> Unit) {
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset("record_playing.json"))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .background(colorResource(R.color.white))
                .clickable {
                    // Passes the bare entry name without the prefix, which is the form that `play`
                    // and `selectNameCurrent` expect.
                    select("${soundPlayName.name}")
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = lullabyName + soundPlayName.name,
                fontSize = 14.sp,
                color = colorResource(R.color.gray_first)
            )
            // `reverseOnRepeat` together with `Int.MAX_VALUE` iterations makes the animation swing
            // back and forth for as long as the row stays selected.
            LottieAnimation(
                modifier = Modifier.size(28.dp),
                composition = composition,
                isPlaying = selected,
                restartOnPlay = true,
                iterations = Int.MAX_VALUE,
                reverseOnRepeat = true
            )
        }

    }

    /**
     * Thin wrapper over Lottie's composable that lets a caller pause the animation by its
     * `isPlaying` flag; all other parameters are forwarded unchanged.
     */
    @Composable
    fun LottieAnimation(
        composition: LottieComposition?,
        modifier: Modifier = Modifier,
        isPlaying: Boolean = true,
        restartOnPlay: Boolean = true,
        clipSpec: LottieClipSpec? = null,
        speed: Float = 1f,
        iterations: Int = 1,
        outlineMasksAndMattes: Boolean = false,
        applyOpacityToLayers: Boolean = false,
        enableMergePaths: Boolean = false,
        renderMode: RenderMode = RenderMode.AUTOMATIC,
        reverseOnRepeat: Boolean = false,
        maintainOriginalImageBounds: Boolean = false,
        dynamicProperties: LottieDynamicProperties? = null,
        alignment: Alignment = Alignment.Center,
        contentScale: ContentScale = ContentScale.Fit,
        clipToCompositionBounds: Boolean = true,
        fontMap: Map<String, Typeface>? = null,
        asyncUpdates: AsyncUpdates = AsyncUpdates.AUTOMATIC,
    ) {
        // Progress is still computed while paused, so that `restartOnPlay` can restart the
        // animation from the beginning when `isPlaying` turns true again.
        val progress by animateLottieCompositionAsState(
            composition,
            isPlaying,
            restartOnPlay,
            reverseOnRepeat,
            clipSpec,
            speed,
            iterations
        )
        // While not playing the animation stays on its first frame
        com.airbnb.lottie.compose.LottieAnimation(
            composition = composition,
            progress = { if (isPlaying) progress else 0f },
            modifier = modifier,
            outlineMasksAndMattes = outlineMasksAndMattes,
            applyOpacityToLayers = applyOpacityToLayers,
            enableMergePaths = enableMergePaths,
            renderMode = renderMode,
            maintainOriginalImageBounds = maintainOriginalImageBounds,
            dynamicProperties = dynamicProperties,
            alignment = alignment,
            contentScale = contentScale,
            clipToCompositionBounds = clipToCompositionBounds,
            fontMap = fontMap,
            asyncUpdates = asyncUpdates
        )
    }

    /**
     * Bottom bar with the play-mode, previous, play/pause and next buttons on one row and the
     * volume slider on the next; it reads `camera` and `clonePlay`, so `initView` must have set
     * them first.
     */
    @Preview
    @Composable
    fun PlayBottom() {
        Column(
            modifier = Modifier
                .height(140.dp)
                .fillMaxWidth()
                .background(colorResource(R.color.white)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(18.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Picks the icon for the current mode; "once" and any unknown value fall to the
                // no-loop icon.
                val icon = when (playMode) {
                    "single-loop" -> {
                        R.drawable.ic_single_loop
                    }

                    "random-loop" -> {
                        R.drawable.ic_shuffle_play
                    }

                    "order-loop" -> {
                        R.drawable.ic_sequence_play
                    }

                    else -> {
                        R.drawable.ic_no_loop
                    }
                }
                Image(
                    modifier = Modifier
                        .size(24.dp)
                        .clickable {
                            // Cycles the mode in the order order-loop, random-loop, single-loop,
                            // once and back to order-loop; an unknown value restarts the cycle at
                            // order-loop.
                            playMode = when (playMode) {
                                "single-loop" -> {
                                    "once"
                                }

                                "random-loop" -> {
                                    "single-loop"
                                }

                                "order-loop" -> {
                                    "random-loop"
                                }

                                else -> {
                                    "order-loop"
                                }
                            }
                            // While playing, the new mode is sent at once; otherwise it reaches
                            // the device only on the next `play`.
                            if (isPlay) {
                                sendSoundPlay()
                            }
                        },
                    painter = painterResource(icon),
                    contentDescription = "play mode",
                    colorFilter = ColorFilter.tint(colorResource(R.color.gray_third))
                )
                Image(
                    modifier = Modifier
                        .size(24.dp)
                        .clickable {
                            // Sends only the device command; `currentName` and the row highlight
                            // change only when a 540 reply arrives later.
                            CameraCmdUtil.setLullabyPre(camera.deviceId, "")
                        },
                    painter = painterResource(R.drawable.ic_last_clip),
                    contentDescription = "last ",
                )
                val iconPlay = if (isPlay) {
                    R.drawable.ic_pause_b_dark
                } else R.drawable.ic_play_b_dark

                Image(
                    modifier = Modifier
                        .size(48.dp)
                        .clickable {
                            // Pausing sends the pause command and updates the local state, but
                            // does not send `setSoundPlay`, so the "suspend" state stays only in
                            // `clonePlay` until a later send.
                            if (isPlay) {
                                clonePlay.state = "suspend"
                                CameraCmdUtil.setLullabyPause(camera.deviceId, "")
                                isPlay = false
                            } else {
                                isPlay = true
                                clonePlay.state = "play"
                                // Resuming picks the entry marked current if there is one,
                                // otherwise the entry at indexStart.
                                val nameIndex = clonePlay.names?.find { soundPlayName -> soundPlayName.current == 1 }?.name
                                    ?: "${indexStart}"
                                // `play` sends the full `setSoundPlay` request, so resuming goes
                                // through the same path as tapping a row.
                                play(nameIndex)
                            }
                        },
                    painter = painterResource(iconPlay),
                    contentDescription = "play ",

                    )
                Image(
                    modifier = Modifier
                        .size(24.dp)
                        .clickable {
                            // Like the previous button, this sends only the command; the highlight
                            // follows the device's later 540 reply.
                            CameraCmdUtil.setLullabyNext(camera.deviceId, "")
                        },
                    painter = painterResource(R.drawable.ic_next_clip),
                    contentDescription = "next ",
                )
                Spacer(modifier = Modifier.size(24.dp))
            }

            Spacer(Modifier.height(18.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(R.drawable.ic_volume_high),
                    contentDescription = "volume",
                )
                // Tick colors are set but have no effect, because the slider uses `steps = 0` and
                // so shows no ticks.
                val color = SliderColors(
                    thumbColor = colorResource(R.color.colorPrimary),
                    disabledThumbColor = colorResource(R.color.gray_third),
                    activeTickColor = colorResource(R.color.gray_third),
                    inactiveTrackColor = colorResource(R.color.gray_first_33),
                    disabledActiveTrackColor = colorResource(R.color.gray_third),
                    activeTrackColor = colorResource(R.color.colorPrimary),
                    disabledInactiveTickColor = colorResource(R.color.gray_third),
                    inactiveTickColor = colorResource(R.color.gray_first_33),
                    disabledInactiveTrackColor = colorResource(R.color.gray_third),
                    disabledActiveTickColor = colorResource(R.color.gray_third),
                )
                // While dragging, only the local value changes; the volume command is sent once,
                // when the drag ends, with the value cut to an integer.
                Slider(
                    modifier = Modifier.weight(1f),
                    value = volumeValue.toFloat(),
                    onValueChange = { value ->
                        volumeValue = value.toInt()
                    },
                    steps = 0,
                    onValueChangeFinished = {
                        Logger.debug("", "onValueChangeFinished----->")
                        CameraCmdUtil.setLullabyVoice(camera.deviceId, "", volumeValue)
                    },
                    valueRange = 0f..100f,         // 设置值的范围
                    colors = color
                )

                // Shows the same truncated integer that the finished drag will send.
                Text(
                    color = colorResource(R.color.gray_third),
                    text = "${volumeValue}%",
                    fontSize = 14.sp
                )
            }
            Spacer(Modifier.height(20.dp))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lullaby_list
    }

    override fun hasTittle(): Boolean {
        return true
    }

    /**
     * Setup order matters: `camera`, `indexStart` and `clonePlay` must be assigned before
     * `setContent`, because the composables read them on their first composition.
     */
    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.drawable.ic_back)
        toolbar.setTittle(getString(R.string.set_lullaby_list))

        // The trailing space separates the prefix from the number; `currentName` and the row
        // comparison both rely on this exact concatenation.
        lullabyName = getString(R.string.set_lullaby_audio_name) + " "
        val composeView = findViewById<View>(R.id.cv_compose) as ComposeView

        val deviceId = intent.getStringExtra("deviceId")
        // Every later step reads `camera`, so the id passed to `start` must resolve in the device
        // cache.
        camera = MainApplication.getApplication().deviceCache.get(deviceId)
        deviceApiUnit = DeviceApiUnit(this)
        // Registration happens before the playing-state query below, so this activity is already
        // listening when the reply is delivered through `onMsg`.
        CallbackService.regIMsg(this)
        // Falls back to 0 when there is no config or no start index.
        this.indexStart = this.camera.lullabyConfig?.builtinIndexStart?.toInt() ?: 0

        // When the camera has no stored play request, one entry is made for each built-in name,
        // using only its position; with `indexStart` 5 and two names the entries are "5" and "6",
        // with "5" current.
        if (camera.soundPlay == null) {
            val list = arrayListOf<SoundPlayName>()
            camera.lullabyConfig.builtinNames?.forEachIndexed { index, _ ->
                list.add(SoundPlayName(1, "${(indexStart + index)}", 0).apply {
                    current = if (index == 0) 1 else 0
                })
            }
            // A fresh request starts in the suspended state with order-loop mode and the "lullaby"
            // group.
            clonePlay = SoundPlay("lullaby", "suspend", "order-loop", "0", "0", list)
        } else {
            // Reuses the camera's object itself, so later changes to `clonePlay` also show through
            // `camera.soundPlay`.
            clonePlay = camera.soundPlay
        }

        // Covers the case where the stored or built list is null or empty, for example when
        // `builtinNames` is null, by falling back to `builtinCount` entries.
        if (clonePlay.names.isNullOrEmpty()) {
            clonePlay.names = this.getSoundNameList()
        }
        // The mode and volume shown in the bar start from the stored request and the camera's
        // audio config, until device replies overwrite them.
        playMode = clonePlay.playMode
        volumeValue = camera.audioConfig.speakerVolume.toInt()

        // The reply comes back as message 540 and sets the initial highlight and play state.
        CameraCmdUtil.getLullabyPlaying(camera.deviceId, "")
        composeView.setContent {
            MdcTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.blue_light)),
                ) {
                    Column(
                        modifier = Modifier.background(colorResource(R.color.blue_light)),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,) {
                        Spacer(Modifier.height(16.dp))
                        LazyColumn(
                            modifier = Modifier
                                .background(colorResource(R.color.white))
                                .padding(horizontal = 24.dp)
                        ) {
                            // The count is read from `clonePlay.names` at composition; the null
                            // check inside guards against the list being null.
                            items(clonePlay.names?.size ?: 0) { index ->
                                if (clonePlay.names != null) {
                                    ItemLullaby(
                                        soundPlayName = clonePlay.names!![index],
                                        select = { name ->
                                            play(name)
                                        },
                                        selected = TextUtils.equals(currentName, lullabyName + clonePlay.names!![index].name)
                                    )
                                    // A divider goes between rows only, so none is drawn after the
                                    // last row.
                                    if (index != clonePlay.names!!.size - 1) {
                                        HorizontalDivider(
                                            modifier = Modifier.fillMaxWidth(),
                                            color = colorResource(R.color.gray_line),
                                            thickness = 0.5.dp
                                        )
                                    }
                                }
                            }
                        }
                        Spacer(Modifier.weight(1f))
                        PlayBottom()
                    }
                }
            }
        }
    }

    /**
     * Central play path used by row taps and resume: it updates the UI state, marks the current
     * entry, and then sends the whole request.
     */
    private fun play(nameIndex: String) {
        currentName = lullabyName + nameIndex
        // Posts the bare entry name as a String on the default bus.
        EventBus.getDefault().post(nameIndex)
        // Runs before `sendSoundPlay`, so the request sent to the device carries the new current
        // flag.
        selectNameCurrent(nameIndex)
        clonePlay.state = "play"
        isPlay = true
        Logger.debug(tag, "currentName:$currentName      currentName:$nameIndex   ")
        sendSoundPlay()
    }

    /**
     * Leaves exactly one entry with `current == 1`, namely the one whose name equals `name`, or
     * none if no name matches; duplicate names would all be marked.
     */
    private fun selectNameCurrent(name: String) {
        clonePlay.names?.onEach { item ->
            item.current = if (item.name == name) {
                1
            } else {
                0
            }
        }
    }

    /**
     * Shows a loading dialog that both callbacks hide; only a successful send stores `clonePlay`
     * back onto the camera.
     */
    private fun sendSoundPlay() {
        LoadingDialog.show(this)
        // Compose state is the source of truth for the mode, so it is copied into the request just
        // before sending.
        clonePlay.playMode = playMode
        // Fills in the "lullaby" group when a stored request has an empty or null group.
        if (TextUtils.isEmpty(clonePlay.group)) {
            clonePlay.group = "lullaby"
        }
        deviceApiUnit.setSoundPlay(
            camera.gatewayUrl,
            camera.deviceId,
            clonePlay,
            object : ApiCallback<Any> {
                override fun onSuccess(o: Any?) {
                    LoadingDialog.hide()
                    camera.soundPlay = clonePlay
                }

                // On failure the local state such as `isPlay` and the current flags is left as it
                // was.
                override fun onFail(code: Int, msg: String?) {
                    LoadingDialog.hide()
                }
            })
    }

    /**
     * Unregisters so the service stops calling into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        CallbackService.unregIMsg(this)
    }

    /**
     * Runs on the main looper, because `onMsg` may be called from another thread and Compose state
     * should be changed here; returning true marks each message as handled.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            // index of the lullaby currently playing
            540 -> {
                Logger.debug(tag, "=======LullabyMusic=========E_MSG_LULLABY_PLAYING_RESP============")
                val byteData = msg.data.getByteArray("data")
                Logger.info(tag, byteData?.size)
                Logger.debug(tag, byteData?.contentToString())
                // A reply without a payload has no "data" array, so it is skipped.
                if (byteData != null) {
                    val lenData = ByteArray(4)
                    // Only the first four bytes are read as the playing index.
                    System.arraycopy(byteData, 0, lenData, 0, lenData.size)
                    val audioIndex = TimingChecker.bytesToInt(lenData)
                    Logger.debug(tag, "获取到的index：$audioIndex")

                    // A positive index means playing; for example, 3 marks entry "3" current and
                    // sets `currentName` to the prefix plus "3", and zero or below clears the
                    // highlight and shows the play icon.
                    currentName = if (audioIndex > 0) {
                        isPlay = true
                        selectNameCurrent(audioIndex.toString())
                        lullabyName + audioIndex
                    } else {
                        isPlay = false
                        ""
                    }
                }
            }

            // current playback volume
            542 -> {
                Logger.debug(tag, "=======LullabyMusic=========E_MSG_LULLABY_PLAY_VOLUME_RESP============")
                val byteData = msg.data.getByteArray("data")
                Logger.debug(tag, "当前拿到的音量：${byteData?.contentToString()}")
                // Only a payload of exactly 16 bytes is accepted; any other size leaves the volume
                // unchanged.
                if (byteData != null && byteData.size == 16) {
                    val dataTimeTemp = ByteArray(16)
                    System.arraycopy(byteData, 0, dataTimeTemp, 0, 16)
                    volumeValue = TimingChecker.bytesToInt(dataTimeTemp)
                }
            }
        }
        true
    }

    /**
     * Callback from `CallbackService`; it only repackages the reply and does no parsing, so that
     * all state changes happen in `handler`.
     */
    override fun onMsg(
        sSN: String?,
        nMsgType: Int,
        pMsg: ByteArray?,
        nMsgSize: Int,
        sSubDevID: String?,
        nCamIndex: Int,
        pUserData: Int
    ) {
        Logger.debug(tag, "=======LullabyMusic=========接收到数据了============ $nMsgType")
        val message = Message()
        message.what = nMsgType
        // A null payload leaves the message without data, which makes the handler skip it.
        pMsg?.let {
            val bundle = Bundle()
            bundle.putByteArray("data", pMsg)
            message.data = bundle
        }
        // The message type is kept as `what`, so the handler can switch on the raw type number.
        handler.sendMessage(message)
    }

}
