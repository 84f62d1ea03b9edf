/*
 * Runs the lullaby control panel for one camera. It shows the current track title, the play or
 * pause icon, the loop-mode icon and the speaker volume, and it sends the user's actions to the
 * device. initData registers with EventBus and CallbackService, builds the playback settings in
 * clonePlay and asks the device which track is playing. Device replies come in through onMsg,
 * which passes them to a main-looper handler that updates isPlay, the icons, the title and the
 * volume. Play and loop-mode changes go through the HTTP call in sendSoundPlay, while pause,
 * previous, next and volume use direct CameraCmdUtil commands.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import timing.TimingChecker
import util.ObjectCopier
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ViewLullabyMusicBinding
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.LullabyListActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.SoundPlay
import net.jalvinex.wansviewplus.support.core.bean.SoundPlayName
import net.jalvinex.wansviewplus.support.core.video.CallbackService
import net.jalvinex.wansviewplus.support.core.video.CameraCmdUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import dialog.ViewLoading
import logging.Logger

@SuppressLint("SetTextI18n")
class LullabyMusicView(context: Context) : AbstractControlView(context), CallbackService.IMsg {

    /**
     * Playback settings that sendSoundPlay sends to the device. It is lateinit and only assigned
     * in initData, so the handler, startPlay and setPlayMode must not run before initData.
     */
    private lateinit var clonePlay: SoundPlay
    val tag = "LullabyMusic"
    private var lullabyName = ""
    /**
     * Local idea of whether the device is playing. Replies of type 540 set it and startPlay
     * toggles it. setPlayMode only pushes settings to the device while it is true.
     */
    private var isPlay = false
    /**
     * Number of the first built-in track. It comes from lullabyConfig.builtinIndexStart and is 0
     * when that string is empty.
     */
    private var indexStart = 0
    private lateinit var binding: ViewLullabyMusicBinding
    private lateinit var deviceApiUnit: DeviceApiUnit
    /**
     * Runs on the main looper, so every UI change made by device replies happens on the main
     * thread. Returning true marks each message as handled.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            // lullaby pause response
            536 -> {
                Logger.debug(tag, "=======LullabyMusic=========E_MSG_LULLABY_PAUSE_RESP============")
            }

            // lullaby resume response
            538 -> {
                Logger.debug(tag, "=======LullabyMusic=========E_MSG_LULLABY_RESUME_RESP============")
            }

            // currently playing lullaby response
            540 -> {
                Logger.debug(tag, "=======LullabyMusic=========E_MSG_LULLABY_PLAYING_RESP============")
                // The payload that onMsg stored under "data". It is null when the device sent no
                // bytes, and in that case nothing changes.
                val data = it.data.getByteArray("data")
                Logger.info(tag, data?.size)
                Logger.debug(tag, data?.contentToString())
                if (data != null) {
                    // Only the first four bytes are read, and TimingChecker.toInt turns them into
                    // the playing track index.
                    val info = ByteArray(4)
                    System.arraycopy(data, 0, info, 0, 4)
                    val playIndex = TimingChecker.toInt(info)
                    Logger.debug(tag, "获取到的index：$playIndex")
                    // A positive index means a track is playing. For example, index 3 with
                    // lullabyName "Lullaby " sets the title to "Lullaby 3" and marks name "3" as
                    // current. Zero or a negative index switches the view to its paused state.
                    if (playIndex > 0) {
                        isPlay = true
                        binding.ivPlay.setImageResource(R.drawable.ic_pause_b_dark)
                        clonePlay.state = "play"
                        binding.tvMusicTitle.text = lullabyName + playIndex
                        selectNameCurrent("$playIndex")
                    } else {
                        isPlay = false
                        binding.ivPlay.setImageResource(R.drawable.ic_play_b_dark)
                        clonePlay.state = "suspend"
                    }
                }
            }

            // lullaby volume response
            542 -> {
                Logger.debug(tag, "=======LullabyMusic=========E_MSG_LULLABY_PLAY_VOLUME_RESP============")
                val data = it.data.getByteArray("data")
                Logger.debug(tag, "当前拿到的音量：" + data?.contentToString())
                // Only a payload of exactly 16 bytes updates the slider. Other sizes are ignored.
                // Setting progress here also fires onProgressChanged, which refreshes the percent
                // label.
                if (data != null && data.size == 16) {
                    val lullaby = ByteArray(16)
                    System.arraycopy(data, 0, lullaby, 0, 16)
                    val playing = TimingChecker.toInt(lullaby)
                    binding.sbSeekbar.progress = playing
                }
            }
        }
        true
    }

    override fun getTittle(): String {
        return context.getString(R.string.set_lullabies)
    }

    override fun setContentView(layoutInflater: LayoutInflater): View {
        binding = ViewLullabyMusicBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * lullabyName and indexStart must be set before getSoundNameList runs, because the generated
     * names are built from indexStart.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        CallbackService.regIMsg(this)
        deviceApiUnit = DeviceApiUnit(context)
        lullabyName = context.getString(R.string.set_lullaby_audio_name) + " "
        // A non-empty value that is not numeric makes parseInt throw NumberFormatException.
        indexStart = if (mCamera.lullabyConfig.builtinIndexStart.isNotEmpty()) {
            Integer.parseInt(mCamera.lullabyConfig.builtinIndexStart)
        } else {
            0
        }
        // When mCamera.soundPlay exists, clonePlay is that same object, not a copy. Any edit made
        // here is visible on mCamera at once.
        clonePlay = mCamera.soundPlay ?: SoundPlay(
            "lullaby",
            "suspend",
            "order-loop", "0", "0", getSoundNameList()
        )
        // Generates the built-in name list when the stored one is null or empty.
        if (clonePlay.names.isNullOrEmpty()) {
            clonePlay.names = getSoundNameList()
        }
        // The title starts from the entry marked current, falling back to indexStart. For example,
        // names ["1","2"] with "2" current give the title lullabyName + 2. A non-numeric name
        // makes toInt throw.
        var start = clonePlay.names?.find { name ->
            name.current == 1
        }?.name?.toInt() ?: indexStart
        binding.tvMusicTitle.text = lullabyName + start
        setPlayMode()
        // Shows the stored speaker volume on the slider and the label. parseInt requires
        // speakerVolume to be a numeric string.
        binding.sbSeekbar.progress = Integer.parseInt(mCamera.audioConfig.speakerVolume)
        binding.tvVoiceValue.text = mCamera.audioConfig.speakerVolume + "%"
        // Asks the device for the current track. Its answer arrives later as message 540 through
        // onMsg. The value returned here is only logged.
        val index = CameraCmdUtil.getLullabyPlaying(mCamera.deviceId, "")
        Logger.debug(tag, "获取当前播放的：" + index.toString())
    }

    /**
     * Builds builtinCount entries named indexStart up to indexStart + count - 1, with only the
     * first one marked current. For example, count 3 and start 1 give "1", "2" and "3", with "1"
     * current. A count of 0 gives an empty list.
     */
    private fun getSoundNameList(): ArrayList<SoundPlayName> {
        val length = Integer.parseInt(mCamera.lullabyConfig.builtinCount)
        val result = ArrayList<SoundPlayName>()
        for (i in 0 until length) {
            val soundName = SoundPlayName(1, "${i + indexStart}", 0)
            if (i == 0) {
                soundName.current = 1
            } else {
                soundName.current = 0
            }
            result.add(soundName)
        }
        return result
    }

    /**
     * Sets current to 1 on every entry whose name equals the argument and to 0 on all others. If
     * no name matches, no entry stays current.
     */
    private fun selectNameCurrent(current: String) {
        clonePlay.names?.forEach { soundPlayName ->
            soundPlayName.apply {
                if (this.name == current) {
                    this.current = 1
                } else {
                    this.current = 0
                }
            }
        }
    }

    /**
     * The loading spinner is hidden in both callbacks. clonePlay is stored on mCamera only on
     * success, and a failure does not undo the icon or isPlay changes already made.
     */
    private fun sendSoundPlay() {
        ViewLoading.showLoading(context)
        if (TextUtils.isEmpty(clonePlay.group)) {
            clonePlay.group = "lullaby"
        }
        deviceApiUnit.setSoundPlay(
            mCamera.gatewayUrl,
            mCamera.deviceId,
            clonePlay,
            object : ApiCallback<Any?> {
                override fun onFail(code: Int, msg: String?) {
                    ViewLoading.hideLoading()
                }

                override fun onSuccess(bean: Any?) {
                    ViewLoading.hideLoading()
                    mCamera.soundPlay = clonePlay
                }
            }
        )
    }

    /**
     * Maps the mode string to its loop icon. An unknown mode leaves the icon as it was. While
     * paused, a mode change stays only in clonePlay until the next play sends it.
     */
    private fun setPlayMode() {
        when (clonePlay.playMode) {
            "single-loop" -> {
                ObjectCopier.setLoopIcon(
                    binding.ivLoop,
                    R.color.gray_third,
                    R.drawable.ic_single_loop
                )
            }
            "random-loop" -> {
                ObjectCopier.setLoopIcon(
                    binding.ivLoop,
                    R.color.gray_third,
                    R.drawable.ic_shuffle_play
                )
            }
            "once" -> {
                ObjectCopier.setLoopIcon(
                    binding.ivLoop,
                    R.color.gray_third,
                    R.drawable.ic_no_loop
                )
            }
            "order-loop" -> {
                ObjectCopier.setLoopIcon(
                    binding.ivLoop,
                    R.color.gray_third,
                    R.drawable.ic_sequence_play
                )
            }
        }
        if (isPlay) {
            sendSoundPlay()
        }
    }

    /**
     * Playing sends the whole SoundPlay with state "play" through the API. Pausing sends only a
     * direct command and leaves clonePlay.state unchanged until a 540 reply updates it. isPlay
     * flips at once, without waiting for the device.
     */
    private fun startPlay() {
        if (!isPlay) {
            binding.ivPlay.setImageResource(R.drawable.ic_pause_b_dark)
            clonePlay.state = "play"
            sendSoundPlay()
            isPlay = !isPlay
        } else {
            binding.ivPlay.setImageResource(R.drawable.ic_play_b_dark)
            CameraCmdUtil.setLullabyPause(mCamera.deviceId, "")
            isPlay = !isPlay
        }
    }

    /**
     * Cycles the mode in the order order-loop, random-loop, single-loop, once, then back to
     * order-loop. An unknown mode is left as it is.
     */
    private fun startPlayMode() {
        when (clonePlay.playMode) {
            "once" -> {
                clonePlay.playMode = "order-loop"
            }
            "single-loop" -> {
                clonePlay.playMode = "once"
            }
            "random-loop" -> {
                clonePlay.playMode = "single-loop"
            }
            "order-loop" -> {
                clonePlay.playMode = "random-loop"
            }
        }
        setPlayMode()
    }

    override fun initView(view: View?) {
        binding.ivPlay.setOnClickListener {
            startPlay()
        }
        // Previous and next only send a command. The title changes when the device reply or an
        // event arrives.
        binding.ivLast.setOnClickListener {
            CameraCmdUtil.setLullabyPre(mCamera.deviceId, "")
        }
        binding.ivNext.setOnClickListener {
            CameraCmdUtil.setLullabyNext(mCamera.deviceId, "")
        }
        // Opens the track list for this device, identified by deviceId.
        binding.ivList.setOnClickListener {
            val intent = Intent(context, LullabyListActivity::class.java)
            intent.putExtra("deviceId", mCamera.deviceId)
            context.startActivity(intent)
        }
        binding.ivLoop.setOnClickListener {
            startPlayMode()
        }
        // The label follows every progress change, including changes the handler makes. The device
        // only receives the volume once tracking stops.
        binding.sbSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                Logger.verbose(tag, "progress : $progress")
                binding.tvVoiceValue.text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The volume is sent only when seekBar is non-null and either pressed or in touch
                // mode.
                if (null != seekBar && seekBar.isPressed || null != seekBar && seekBar.isInTouchMode) {
                    Logger.verbose(tag, "onStopTrackingTouch : " + seekBar.progress)
                    CameraCmdUtil.setLullabyVoice(mCamera.deviceId, "", seekBar.progress)
                }
            }
        })
    }

    /**
     * Undoes both registrations made in initData, so this view no longer gets events or device
     * callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        CallbackService.unregIMsg(this)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every String posted on the default EventBus reaches this method and is treated as a track
     * name. It updates both the title and the current marker.
     */
    @Subscribe
    fun onReceivedMessage(content: String) {
        Logger.debug(tag, "获取当前收到：$content")
        binding.tvMusicTitle.text = lullabyName + content
        selectNameCurrent(content)
    }

    /**
     * Copies the message type into what and bundles pMsg under "data" when it is present.
     * nMsgSize, sSN and the other arguments are not used. The handler does the actual work on the
     * main thread.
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
        if (pMsg != null) {
            val bundle = Bundle()
            bundle.putByteArray("data", pMsg)
            message.data = bundle
        }
        handler.sendMessage(message)
    }

    /**
     * Re-applies the loop icon without sending anything to the device, and reloads the volume from
     * mCamera.audioConfig, so changes made while this view was hidden show again.
     */
    override fun onResume() {
        super.onResume()
        Logger.debug(tag, "lullaby：---->onResume")
        when (clonePlay.playMode) {
            "single-loop" -> {
                ObjectCopier.setLoopIcon(
                    binding.ivLoop,
                    R.color.gray_third,
                    R.drawable.ic_single_loop
                )
            }
            "random-loop" -> {
                ObjectCopier.setLoopIcon(
                    binding.ivLoop,
                    R.color.gray_third,
                    R.drawable.ic_shuffle_play
                )
            }
            "once" -> {
                ObjectCopier.setLoopIcon(
                    binding.ivLoop,
                    R.color.gray_third,
                    R.drawable.ic_no_loop
                )
            }
            "order-loop" -> {
                ObjectCopier.setLoopIcon(
                    binding.ivLoop,
                    R.color.gray_third,
                    R.drawable.ic_sequence_play
                )
            }
        }
        binding.sbSeekbar.progress = Integer.parseInt(mCamera.audioConfig.speakerVolume)
        binding.tvVoiceValue.text = mCamera.audioConfig.speakerVolume + "%"
    }

}
