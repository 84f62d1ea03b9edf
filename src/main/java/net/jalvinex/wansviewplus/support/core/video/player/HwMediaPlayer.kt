/*
 * Plays and records one camera's live stream, and runs two-way talk with that camera. onAV takes
 * frames for this deviceId and sorts them into a video FIFO and an audio FIFO; onMsg handles
 * stream, talk and lens messages. Separate worker threads drain each FIFO: the video threads feed
 * a MediaCodec that renders to mSurface, and the audio thread decodes natively into an AudioTrack,
 * timed against the video clock. While recording, both paths also append frames to a native MP4
 * handle. The talk threads capture the microphone, clean it with the shared Apm instance,
 * optionally reshape the voice with SoundTouch, encode it and send it to the device.
 */
package net.jalvinex.wansviewplus.support.core.video.player

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaRecorder
import android.text.TextUtils
import android.view.Surface
import androidx.core.content.ContextCompat
import com.p2p.AV_HEAD
import com.p2p.AppAPI
import com.p2p.MSG_DBL_SENSOR1_LSFOCUS
import com.p2p.MSG_DEV_PARAM_SET
import com.p2p.MSG_TALK_START_RESP
import com.utility.SE_AudioCodec
import com.utility.SE_MP4
import event.LensFocusEvent
import event.TalkStateEvent
import org.greenrobot.eventbus.EventBus
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.Timer
import java.util.TimerTask
import logging.Logger
import account.AccountManager
import net.jalvinex.soundtouch.SoundTouch
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs.VoiceType
import audio.AudioSettings as ApmSettings
import net.jalvinex.wansviewplus.support.core.video.CallbackService
import net.jalvinex.wansviewplus.support.core.video.CameraCmdUtil
import net.jalvinex.wansviewplus.support.core.video.FIFO
import net.jalvinex.wansviewplus.support.core.video.FIFOShort
import net.jalvinex.wansviewplus.support.utils.RecordCountdown
import net.jalvinex.wansviewplus.support.utils.RateReporter
import app.util.TimeUtils
import net.jalvinex.webrtcapm.Apm

/**
 * Call init before starting the stream so callbacks arrive, and call deInit when done so the
 * worker threads and native handles are released.
 */
class HwMediaPlayer(
    private val deviceId: String
) : CallbackService.IAV, CallbackService.IMsg, RecordCountdown.RecordCountdownListener {
    companion object {
        const val TAG = "HwMediaPlayer"
        /**
         * A single constant string used as the monitor by both addDataRate and RateTask, so the
         * byte counter is read and reset atomically against concurrent additions.
         */
        private const val DATA_RATE_LOCK = "DATA_RATE_LOCK"
    }

    private val devParamSet = MSG_DEV_PARAM_SET()
    /**
     * Reused by onAV to parse the header of each incoming frame on the callback thread; worker
     * threads use their own AV_HEAD instances.
     */
    private var avHead = AV_HEAD()
    private val videoFifo = FIFO()
    /**
     * Frame rate last reported by a video header; ThreadHandleVideoOutput reads it once to derive
     * its frame gap and falls back to 15 when it is not positive.
     */
    private var fps = 15
    private val audioFifo = FIFO()
    /**
     * One-element array that holds the native MP4 handle, with -1 meaning not open; it is filled
     * by SEMP4_Open and is also the lock around every use of the handle from the video, audio and
     * control threads.
     */
    private var pHandleRecord = intArrayOf(-1)
    private val talkStartResp = MSG_TALK_START_RESP()
    private val talkFifo = FIFOShort()
    @Volatile
    var isTalking: Boolean = false
        private set
    /**
     * Written by ThreadTalkInput from AudioRecord.getMinBufferSize before it starts
     * ThreadTalkOutput, which then sizes its buffers and APM blocks from it; 640 applies only if
     * capture never starts.
     */
    private var minBufSize = 640
    @Volatile
    private var isFirstFrame: Boolean = false
    @Volatile
    var isRecording: Boolean = false
        private set
    private var recordCountdownTimer: RecordCountdown? = null
    var isPlaying: Boolean = false
        private set
    /*展示*/
    var mSurface: Surface? = null
    var mWidth: Int = 0
        private set
    var mHeight: Int = 0
        private set
    var isAudioPlaying: Boolean = false
        private set
    private var videoCodec: MediaCodec? = null
    /**
     * Codec type of the current decoder (3 selects HEVC, anything else AVC); null means no decoder
     * is configured, which forces the next video frame to configure one.
     */
    private var videoMineType: Int? = null
    private var audioMineType: Int? = null
    private var sampleRateValue: Int? = null
    val sampleRate: Int
        get() = sampleRateValue ?: 0
    var listener: OnHwMediaStateListener? = null

    @Volatile
    private var changeSound: Boolean = false
    private var soundTouch: SoundTouch? = null

    /*处理类*/
    private var handleVideoInput: ThreadHandleVideoInput? = null
    private var handleVideoOutput: ThreadHandleVideoOutput? = null
    private var handleAudio: ThreadHandleAudio? = null
    private var handleTalkInput: ThreadTalkInput? = null
    private var handleTalkOutput: ThreadTalkOutput? = null

    var m_nVideoClock: Long = 0
    /**
     * Number of samples handed to each Apm call; buffers are processed in whole blocks of this
     * size and any remainder is skipped by the APM.
     */
    private val AEC_FRAME_SIZE = 160

    /**
     * Evaluated on first use: 1 when the cached device entry reports isSupportRealDoubleFrames,
     * otherwise 0, and passed to videoStart as the sensor selector.
     */
    private val sensor: Byte by lazy { if (MainApplication.getApplication().deviceCache.get(deviceId).isSupportRealDoubleFrames) 1.toByte() else 0.toByte() }

    /**
     * The thread references are copied first because the stop methods null the fields. After
     * signalling, the three audio threads are joined so their native codecs and AudioTrack are
     * released before apm is closed. The video threads are only signalled, not joined.
     */
    fun deInit() {
        Logger.info(TAG, "deInit")
        CallbackService.unregIMsg(this)
        CallbackService.unregIAV(this)
        val talkInput = handleTalkInput
        val talkOutput = handleTalkOutput
        val audio = handleAudio
        this.stopRecord()
        this.stopTalkHandle()
        this.stopVideoHandle()
        this.stopAudioHandle()
        talkInput?.join()
        talkOutput?.join()
        audio?.join()
        apm?.close()
    }

    fun init() {
        Logger.info(TAG, "init")
        CallbackService.regIMsg(this)
        CallbackService.regIAV(this)
    }

    /**
     * Called for every video frame and returns early unless the codec type or size changed, so a
     * running decoder is kept. Without a surface nothing is configured, and frames keep piling up
     * in videoFifo. A change tears down the threads and the codec before building a new decoder.
     * On failure videoMineType is cleared so the next frame retries.
     */
    private fun configureVideoCodec(mineType: Int, width: Int, height: Int) {
        try {
            if (videoMineType != null && videoMineType == mineType && mWidth == width && mHeight == height) return
            if (mSurface == null) return
            if (videoCodec != null) {
                stopVideoHandle()
            }
            videoMineType = mineType
            mWidth = width
            mHeight = height
            Logger.info(TAG, "configureVideoCodec: $mineType $width $height")
            // Codec type 3 maps to HEVC and every other value to AVC, and recording makes the same
            // split in startRecord.
            val type = if (mineType == 3) MediaFormat.MIMETYPE_VIDEO_HEVC else MediaFormat.MIMETYPE_VIDEO_AVC
            val mMediaFormat = MediaFormat.createVideoFormat(type, mWidth, mHeight)
            mMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15)
            videoCodec = MediaCodec.createDecoderByType(type)
            videoCodec!!.configure(mMediaFormat, mSurface, null, 0)
            videoCodec!!.start()
            Logger.info(TAG, "configureVideoCodec success!")
            // The worker threads are started only after the codec exists; both threads also poll
            // for a null codec, so a brief gap during reconfiguration only makes them sleep.
            startVideoHandle()
        } catch (e: Exception) {
            e.printStackTrace()
            stopVideoHandle()
            videoMineType = null
        }
    }

    private fun startVideoHandle() {
        if (handleVideoInput == null) {
            handleVideoInput = ThreadHandleVideoInput(videoFifo)
            handleVideoInput!!.start()
        }
        if (handleVideoOutput == null) {
            handleVideoOutput = ThreadHandleVideoOutput()
            handleVideoOutput!!.start()
        }

        // The rate timer fires every 1000 ms, so each RateTask run reports the video bytes
        // received in roughly the last second.
        if (liveRateTimer == null) {
            liveRateTask = RateTask()
            liveRateTimer = Timer()
            liveRateTimer!!.schedule(liveRateTask, 1, 1000)
        }
    }

    private var liveRateTimer: Timer? = null
    private var liveRateTask: RateTask? = null
    @Volatile
    private var mDataSize: Int = 0
    /**
     * Adds the full size of each video frame, header included, to the counter that RateTask
     * drains.
     */
    private fun addDataRate(size: Int) {
        synchronized(DATA_RATE_LOCK) {
            mDataSize += size
        }
    }

    inner class RateTask : TimerTask() {
        override fun run() {
            synchronized(DATA_RATE_LOCK) {
                RateReporter.addDataRate(mDataSize)
                mDataSize = 0
            }
        }
    }

    /**
     * The teardown order is timer, then threads, then codec. The threads are only flagged; they
     * notice a null codec on their next loop and sleep, and any exception from a call on the
     * released codec lands in their catch blocks.
     */
    private fun stopVideoHandle() {
        try {
            liveRateTimer?.cancel()
            liveRateTimer = null
            liveRateTask = null
            handleVideoInput?.stopHandle()
            handleVideoInput = null
            handleVideoOutput?.stopHandle()
            handleVideoOutput = null
            try {
                videoCodec?.reset()
                videoCodec?.stop()
                videoCodec?.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            videoCodec = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes frames from the FIFO, offers them to the MP4 recorder and feeds them to the decoder,
     * dropping frames that break the sequence.
     */
    inner class ThreadHandleVideoInput(private val fifo: FIFO) : Thread() {
        private var isRunning = false
        private val videoHead = AV_HEAD()
        private var sequence: Int = 0

        override fun run() {
            Logger.info(TAG, "ThreadHandleVideoInput start")
            isRunning = true
            sequence = 0
            while (isRunning) {
                try {
                    if (videoCodec == null) {
                        sleep(15)
                        continue
                    }
                    if (fifo.isEmpty) {
                        sleep(15)
                        continue
                    }
                    val dataBuffer = fifo.removeHead()
                    videoHead.setData(dataBuffer)
                    // Each FIFO entry is a 48-byte AV_HEAD followed by the payload, so the
                    // declared payload size must fit in what follows the header; a 1000-byte entry
                    // allows at most 952.
                    if (videoHead.size < 0 || videoHead.size > dataBuffer.size - 48) {
                        continue
                    }

                    // Recording happens before the sequence check, so the MP4 still receives
                    // frames that the decoder path later drops. Waiting for flag 0 marks the first
                    // frame, and that frame is passed to SEMP4_AddVideoFrame with nFirst set to 1.
                    synchronized(pHandleRecord) {
                        if (isRecording && pHandleRecord[0] > -1) {
                            if (!isFirstFrame && videoHead.flag == 0) {
                                isFirstFrame = true
                            }
                            if (isFirstFrame) {
                                val nFirst = if (videoHead.flag == 0) 1 else 0
                                val nLenSPS = videoHead.size
                                val ts = videoHead.timestamp
                                val ret = SE_MP4.SEMP4_AddVideoFrame(pHandleRecord[0], dataBuffer, 48, nLenSPS, ts, nFirst)
                                Logger.debug(TAG, "SEMP4_AddVideoFrame: $ret ${videoHead.size}")
                            }
                        }
                    }
                    // Drops a frame with nonzero flag whose sequence does not follow the last
                    // accepted one. Example: the last accepted sequence is 10 and frame 12 arrives
                    // with flag 1, so it is dropped. sequence stays 10, so every later frame with
                    // nonzero flag is dropped too, until one with flag 0 resets it.
                    if (sequence != 0 && videoHead.sequence != 0 && sequence + 1 != videoHead.sequence && videoHead.flag != 0) {
                        continue
                    }
                    sequence = videoHead.sequence
                    var index = -1
                    // dequeueInputBuffer waits up to 10000 microseconds; the loop keeps retrying
                    // until a slot frees up or the thread is stopped.
                    while (index < 0 && isRunning) {
                        index = videoCodec?.dequeueInputBuffer(10000) ?: -1
                        if (index < 0) {
                            sleep(15)
                        }
                    }
                    if (isRunning) {
                        val buffer = videoCodec?.getInputBuffer(index)
                        if (buffer != null) {
                            buffer.clear()
                            // The whole entry, header included, is copied; queueInputBuffer then
                            // points the decoder past the 48-byte header at the payload and uses
                            // the device timestamp as the presentation time.
                            buffer.put(dataBuffer)
                            videoCodec?.queueInputBuffer(index, 48, videoHead.size, videoHead.timestamp, 0)
                        } else {
                            // Hands the slot back empty, so a dequeued index is never left
                            // unreturned.
                            videoCodec?.queueInputBuffer(index, 0, 0, 0, 0)
                        }
                    } else {
                        break
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    sleep(15)
                }
            }
            Logger.info(TAG, "ThreadHandleVideoInput stop")
        }

        fun stopHandle() {
            isRunning = false
        }

    }

    /**
     * Renders decoded frames and paces them so that the device timestamps advance at the same rate
     * as local wall time.
     */
    inner class ThreadHandleVideoOutput : Thread() {
        private val bufferInfo = MediaCodec.BufferInfo()
        private var isRunning = false

        /*帧时间差，ms*/
        var nFrameGap_ms: Int = 0
        var nCurTick_local: Long = 0
        var n1stPTS_dev: Long = 0
        var n1stTick_Local: Long = 0
        var nRenderTime_ms: Long = 0
        var nFPSOfVideo: Int = 0

        override fun run() {
            Logger.info(TAG, "ThreadHandleVideoOutput start")
            isRunning = true
            while (isRunning) {
                try {
                    if (videoCodec == null) {
                        sleep(15)
                        continue
                    }
                    val index = videoCodec?.dequeueOutputBuffer(bufferInfo, 10000) ?: -1
                    if (index < 0) {
                        sleep(15)
                        continue
                    }
                    if (nFrameGap_ms == 0) {
                        nFPSOfVideo = if (fps > 0) fps else 15
                        // Computed once per thread from fps: at 15 fps the gap is 1000 / 15 = 66
                        // ms, and at 25 fps it is 40 ms.
                        nFrameGap_ms = 1000 / nFPSOfVideo
                    }
                    if (nFPSOfVideo == 0) nFPSOfVideo = 15
                    // Video clock used by the audio thread: the timestamp of the frame just
                    // rendered plus one frame gap, in the same units as the device timestamps.
                    m_nVideoClock = bufferInfo.presentationTimeUs + nFrameGap_ms
                    nRenderTime_ms = System.currentTimeMillis()
                    // Passing true renders the buffer to the configured surface; the time spent
                    // doing so is measured for the catch-up adjustment below.
                    videoCodec?.releaseOutputBuffer(index, true)
                    nRenderTime_ms = System.currentTimeMillis() - nRenderTime_ms
                    if (nRenderTime_ms < 0) nRenderTime_ms = 0
                    val nPTS_dev = bufferInfo.presentationTimeUs
                    val nCurTick_local = System.currentTimeMillis()
                    this.nCurTick_local = nCurTick_local
                    if (n1stPTS_dev == 0L || n1stTick_Local == 0L) {
                        n1stPTS_dev = nPTS_dev
                        n1stTick_Local = nCurTick_local
                    }
                    // Re-anchors when the local clock or the device timestamps go backwards, so
                    // the elapsed-time difference never goes negative from a reset.
                    if (nCurTick_local < n1stTick_Local || nPTS_dev < n1stPTS_dev) {
                        n1stPTS_dev = nPTS_dev
                        n1stTick_Local = nCurTick_local
                    }
                    // Sleep equals device time elapsed since the anchor minus local time elapsed.
                    // Example: the timestamp advanced 1000 and the local clock 900 since the
                    // anchor, so the sleep is 100.
                    var nSleepTime = nPTS_dev - n1stPTS_dev - (nCurTick_local - n1stTick_Local)
                    // When at least one second of frames is waiting, sleep is shortened by the
                    // render time plus half a frame gap so the backlog drains. Example: render 5
                    // ms and gap 66 give 5 + 33 = 38 less.
                    if (videoFifo.num >= nFPSOfVideo) {
                        nSleepTime -= nRenderTime_ms + nFrameGap_ms / 2
                    }
                    // Only sleeps between 11 and 499 ms; shorter waits are not worth it, and
                    // longer ones are treated as a timestamp jump and skipped.
                    if (nSleepTime in 11..499) {
                        try {
                            sleep(nSleepTime)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    sleep(15)
                }
            }
            Logger.info(TAG, "ThreadHandleVideoOutput stop")
        }

        fun stopHandle() {
            isRunning = false
        }

        fun getVideoClock(): Long {
            // Estimates the timestamp currently on screen by backing off one frame gap per queued
            // frame. Example: clock 10066, 5 queued frames, gap 66: 10066 - 330 = 9736. The thread
            // uses 60 before its gap is known.
            return m_nVideoClock - videoFifo.num * if (nFrameGap_ms == 0) 60 else nFrameGap_ms
        }
    }

    /**
     * Built on first use and shared by playback and talk; if construction throws, the value stays
     * null and every call site skips processing through the safe call. Each feature is switched on
     * according to ApmSettings, and the AGC parameters are applied only when AGC is enabled.
     */
    private val apm: Apm? by lazy {
        try {
            val instance = Apm(false, false, false, false, false, false, false)
            instance.AECMSetSuppressionLevel(Apm.AECM_RoutingMode.LoudSpeakerphone)
            instance.AECM(ApmSettings.isAecmEnabled())
            instance.NSSetLevel(Apm.NS_Level.High)
            instance.NS(ApmSettings.isNsEnabled())
            instance.VAD(ApmSettings.isVadEnabled())
            if (ApmSettings.isAgcEnabled()) {
                instance.AGCSetAnalogLevelLimits(0, 255)
                instance.AGCSetMode(Apm.AGC_Mode.values()[2])
                instance.AGCSetTargetLevelDbfs(6)
                instance.AGCSetcompressionGainDb(9)
                instance.AGCEnableLimiter(true)
                instance.AGC(ApmSettings.isAgcEnabled())
            }
            instance
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Starts the audio thread only once; later calls from onAV are ignored until stopAudioHandle
     * clears the field.
     */
    private fun startAudioHandle(mineType: Int, sampleRateP: Int, dataBitP: Int, channelP: Int) {
        if (handleAudio == null) {
            handleAudio = ThreadHandleAudio(mineType, sampleRateP, dataBitP, channelP, audioFifo)
            handleAudio?.start()
        }
    }

    private fun stopAudioHandle() {
        try {
            handleAudio?.stopHandle()
            handleAudio = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Decodes audio frames from the FIFO, optionally records them, drops backlog when audio lags
     * video, runs the APM and plays the PCM.
     */
    inner class ThreadHandleAudio(
        private var audioMineType: Int,
        private var sampleRate: Int,
        private var dataBit: Int,
        private var channel: Int,
        private val fifo: FIFO
    ) :
        Thread() {
        private var isRunning = true
        /**
         * Byte capacity of pcmBytes; pcmSize is reset to it before each decode because the native
         * decoder overwrites it with the produced length.
         */
        private val maxBuffAudio = 3328
        private var pHandleAudio = intArrayOf(-1)
        private var audioTrack: AudioTrack? = null
        private val audioHead = AV_HEAD()
        private val receiveBytes = ByteArray(2048)
        private val pcmBytes = ByteArray(maxBuffAudio)
        private val pcmSize = IntArray(1)
        private val bytAACDataRecording = ByteArray(2048)

        var nVideoClock_ref: Long = 0
        /*帧时间差，ms*/
        var nFrameLastDelay: Long = 60
        var nLastPTS_dev: Long = 0

        var nFrameTimer: Long = 0

        /**
         * Destroys any existing native decoder before creating a new one, so the handle is never
         * leaked on a format change. Codec type 258 maps to native type 3 and every other type to
         * 4.
         */
        private fun configureAudioCodec(mineType: Int, sampleRate: Int, dataBit: Int, channel: Int) {
            try {
                if (pHandleAudio[0] > -1) {
                    SE_AudioCodec.SEAudio_Destroy(pHandleAudio)
                    pHandleAudio[0] = -1
                }
                Logger.info(TAG, "configureAudioCodec: $mineType $sampleRate $dataBit $channel")
                if (mineType == 258) {
                    val type: Short = 3
                    SE_AudioCodec.SEAudio_Create(type, sampleRate, channel, pHandleAudio)
                } else {
                    val type: Short = 4
                    SE_AudioCodec.SEAudio_Create(type, sampleRate, channel, pHandleAudio)
                }
                Logger.info(TAG, "configureAudioCodec success!")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun run() {
            Logger.info(TAG, "ThreadHandleAudio start")
            // The native decoder and AudioTrack are built from the parameters of the first audio
            // frame. Later format changes rebuild only the native decoder, not the AudioTrack.
            configureAudioCodec(audioMineType, sampleRate, dataBit, channel)
            pcmSize[0] = maxBuffAudio
            val channelConfig = if (channel == 2) AudioFormat.CHANNEL_OUT_STEREO else AudioFormat.CHANNEL_OUT_MONO
            val audioFormat = if (dataBit == 16) AudioFormat.ENCODING_PCM_16BIT else AudioFormat.ENCODING_PCM_8BIT
            val minBufSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat)
            try {
                audioTrack = AudioTrack(
                    AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                    audioFormat, minBufSize, AudioTrack.MODE_STREAM
                )
                audioTrack!!.play()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            while (isRunning) {
                try {
                    if (fifo.isEmpty) {
                        sleep(15)
                        continue
                    }
                    val dataBuffer = fifo.removeHead()
                    audioHead.setData(dataBuffer)
                    // A frame whose codec, rate, bit depth or channel count differs from the
                    // current values triggers a decoder rebuild before that frame is decoded.
                    if (audioMineType != audioHead.codeType ||
                        sampleRate != audioHead.audioSampleRate ||
                        dataBit != audioHead.audioDataBit ||
                        channel != audioHead.audioChn
                    ) {
                        configureAudioCodec(
                            audioHead.codeType,
                            audioHead.audioSampleRate,
                            audioHead.audioDataBit,
                            audioHead.audioChn
                        )
                        this.audioMineType = audioHead.codeType
                        this.sampleRate = audioHead.audioSampleRate
                        this.dataBit = audioHead.audioDataBit
                        this.channel = audioHead.audioChn
                    }
                    val ahHeadSize = 48
                    // AAC payloads are copied 7 bytes into receiveBytes, so the size checks below
                    // reserve that room. A size that does not fit any buffer skips the frame
                    // instead of overflowing a copy.
                    val bodyOffset = if (audioHead.codeType == 259) 7 else 0
                    if (audioHead.size < 0 ||
                        audioHead.size > dataBuffer.size - ahHeadSize ||
                        audioHead.size > receiveBytes.size - bodyOffset ||
                        audioHead.size > bytAACDataRecording.size - bodyOffset
                    ) {
                        continue
                    }
                    var ret = -1
                    var offset = 0
                    when (audioHead.codeType) {
                        259 -> { // AAC
                            synchronized(pHandleRecord) {
                                // AAC frames are recorded only after the video path has set
                                // isFirstFrame. SEMP4_AppendAACHead writes into
                                // bytAACDataRecording and returns the resulting length, and that
                                // length is what gets added as the audio frame.
                                if (isRecording && pHandleRecord[0] > -1 && isFirstFrame) {
                                    ret = SE_MP4.SEMP4_AppendAACHead(
                                        pHandleRecord[0],
                                        bytAACDataRecording,
                                        sampleRate,
                                        dataBuffer,
                                        ahHeadSize,
                                        audioHead.size
                                    )
                                    Logger.debug(TAG, "SEMP4_AppendAACHead: $ret")
                                    if (ret > 0) {
                                        val ret1 =
                                            SE_MP4.SEMP4_AddAudioFrame(pHandleRecord[0], bytAACDataRecording, 0, ret, audioHead.timestamp)
                                        Logger.debug(TAG, "SEMP4_AddAudioFrame: $ret1")
                                    }
                                }
                            }
                            // The decoder is given ahHeadSize as the output offset, so the PCM
                            // lands 48 bytes into pcmBytes; offset remembers this for the
                            // ByteBuffer wrap below.
                            offset = ahHeadSize
                            pcmSize[0] = maxBuffAudio
                            System.arraycopy(dataBuffer, ahHeadSize, receiveBytes, 7, audioHead.size)
                            ret = SE_AudioCodec.SEAudio_Decode2(
                                pHandleAudio[0], 0, sampleRate, receiveBytes, 0,
                                audioHead.size, pcmBytes, ahHeadSize, pcmSize
                            )
                        }
                        258 -> {
                            synchronized(pHandleRecord) {
                                if (isRecording && pHandleRecord[0] > -1 && isFirstFrame) {
                                    // For codec 258 the raw payload is recorded directly from the
                                    // FIFO entry, with no header conversion.
                                    val ret2 = SE_MP4.SEMP4_AddAudioFrame(pHandleRecord[0], dataBuffer, ahHeadSize, audioHead.size, audioHead.timestamp)
                                    Logger.debug(TAG, "SEMP4_AddAudioFrame: $ret2")
                                }
                            }
                            pcmSize[0] = maxBuffAudio
                            System.arraycopy(dataBuffer, ahHeadSize, receiveBytes, 0, audioHead.size)
                            ret = SE_AudioCodec.SEAudio_Decode(
                                pHandleAudio[0],
                                receiveBytes,
                                audioHead.size,
                                pcmBytes,
                                pcmSize
                            )
                        }
                    }
                    val nPTS_dev: Long = audioHead.timestamp
                    if (nFrameTimer == 0L) nFrameTimer = System.currentTimeMillis()
                    var delay: Long
                    if (nLastPTS_dev == 0L) {
                        nLastPTS_dev = nPTS_dev
                    }
                    delay = nPTS_dev - nLastPTS_dev
                    if (delay < 0 || delay >= 1000) {
                        delay = nFrameLastDelay
                    }
                    nLastPTS_dev = nPTS_dev
                    nFrameLastDelay = delay
                    nVideoClock_ref = handleVideoOutput?.getVideoClock() ?: 0
                    val diff: Long = audioHead.timestamp - nVideoClock_ref
                    // If this frame is older than the video clock and 16 or more frames are still
                    // queued, the whole audio queue is discarded so playback catches up with the
                    // video, and the frame is not played.
                    if (diff < 0 && fifo.num >= 16) {
                        fifo.removeAll()
                        continue
                    }
                    if (ret >= 0 && pcmSize[0] > 0) {
                        val sizeBytes = pcmSize[0]
                        // PCM is 16-bit little-endian, so the sample count is half the byte count;
                        // for example, 1280 bytes give 640 shorts.
                        val sizeShorts = sizeBytes / 2
                        val audioBuf = ShortArray(sizeShorts)
                        val byteBuffer = ByteBuffer.wrap(pcmBytes, offset, sizeBytes).order(ByteOrder.LITTLE_ENDIAN)
                        val shortBuffer = byteBuffer.asShortBuffer()
                        shortBuffer.get(audioBuf)
                        // Number of whole 160-sample APM blocks: 640 shorts give 4 blocks; with
                        // 650 shorts the last 10 are played but not passed to the APM.
                        val shortSize: Int = sizeShorts / AEC_FRAME_SIZE

                        for (i in 0 until shortSize) {
                            try {
                                val offset: Int = i * AEC_FRAME_SIZE
                                // Every block is fed to the APM as the render (far-end) signal for
                                // echo cancellation. Blocks also go through the capture stream
                                // only while no talk session is active, so the talk thread owns
                                // the capture side during talk.
                                if (!isTalking) apm?.ProcessCaptureStream(audioBuf, offset)
                                apm?.ProcessRenderStream(audioBuf, offset)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        audioTrack?.write(audioBuf, 0, sizeShorts)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    sleep(15)
                }
            }
            // Stops and releases the AudioTrack and native decoder on the same thread that used
            // them, after the loop ends.
            audioTrack?.stop()
            audioTrack?.release()
            if (pHandleAudio[0] > -1) {
                SE_AudioCodec.SEAudio_Destroy(pHandleAudio)
                pHandleAudio[0] = -1
            }
            Logger.info(TAG, "ThreadHandleAudio stop")
        }

        fun stopHandle() {
            isRunning = false
        }
    }

    /**
     * Starts only the capture thread; ThreadTalkInput creates ThreadTalkOutput itself once it has
     * read its first buffer.
     */
    private fun startTalkHandle(mineType: Int, sampleRateP: Int, dataBitP: Int, channelP: Int) {
        if (handleTalkInput == null) {
            handleTalkInput = ThreadTalkInput(mineType, sampleRateP, dataBitP, channelP, talkFifo)
            handleTalkInput?.start()
        }
    }

    /**
     * Stops the sender first, then the capture thread; the capture thread also stops any sender it
     * owns when its loop ends.
     */
    private fun stopTalkHandle() {
        try {
            handleTalkOutput?.stopHandle()
            handleTalkOutput = null
            handleTalkInput?.stopHandle()
            handleTalkInput = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Captures microphone PCM into the shared talk FIFO and lazily starts the sender.
     */
    inner class ThreadTalkInput(
        private val codecType: Int,
        private val sampleRate: Int,
        private val dataBit: Int,
        private val channel: Int,
        private val fifo: FIFOShort
    ) : Thread() {
        private var isRunning = true
        private var audioRecord: AudioRecord? = null
        private var recordBuffer: ShortArray? = null

        override fun run() {
            Logger.info(TAG, "ThreadTalkInput start")
            // Without the RECORD_AUDIO permission the thread exits at once, and no sender is
            // started, so talk sends nothing.
            if (ContextCompat.checkSelfPermission(
                    MainApplication.getApplication(),
                    Manifest.permission.RECORD_AUDIO
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            val channelConfig = if (channel == 2) AudioFormat.CHANNEL_IN_STEREO else AudioFormat.CHANNEL_IN_MONO
            val audioFormat = if (dataBit == 16) AudioFormat.ENCODING_PCM_16BIT else AudioFormat.ENCODING_PCM_8BIT
            // Sets the shared minBufSize before any ThreadTalkOutput exists, because the sender
            // sizes its buffers from it.
            minBufSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
            recordBuffer = ShortArray(minBufSize * 3)
            try {
                audioRecord = AudioRecord(
                    MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat,
                    minBufSize
                )
                // An AudioRecord that failed to initialize is released and nulled, which makes the
                // loop condition false, so the thread ends without capturing.
                if (audioRecord!!.state != AudioRecord.STATE_INITIALIZED) {
                    audioRecord?.release()
                    audioRecord = null
                }
                audioRecord?.startRecording()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            while (isRunning && recordBuffer != null && audioRecord != null) {
                try {
                    Arrays.fill(recordBuffer!!, 0.toShort())
                    // Reads up to minBufSize samples; each read buffer is queued whole with
                    // minBufSize as its length, and the buffer is zeroed first so a short read is
                    // padded with silence.
                    val size = audioRecord!!.read(recordBuffer!!, 0, minBufSize)
                    if (size < 0) {
                        sleep(15)
                        continue
                    }
                    fifo.addLast(recordBuffer, minBufSize)
                    // The sender is created after the first successful read, so it always sees the
                    // final minBufSize and finds data waiting.
                    if (isRunning && handleTalkOutput == null) {
                        handleTalkOutput =
                            ThreadTalkOutput(
                                codecType,
                                sampleRate,
                                dataBit,
                                channel,
                                talkFifo
                            )
                        handleTalkOutput?.start()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    sleep(15)
                }
            }
            handleTalkOutput?.stopHandle()
            handleTalkOutput = null
            audioRecord?.stop()
            audioRecord?.release()
            Logger.info(TAG, "ThreadTalkInput stop")
        }

        fun stopHandle() {
            isRunning = false
        }

    }

    /**
     * Turns captured PCM into encoded packets with a 48-byte header and sends them to the device.
     */
    inner class ThreadTalkOutput(
        private val codecType: Int,
        private val sampleRate: Int,
        private val dataBit: Int,
        private val channel: Int,
        private val fifo: FIFOShort
    ) : Thread() {

        private var isRunning = true
        private var soundTouchBuffer: ByteArray? = null

        private val ppHandleTalk = intArrayOf(-1)

        /** 在送声音给前端播放时 临时存储 */
        private val outBufToSpeak = ByteArray(1024)

        /** 在送声音给前端播放时 指向送去放音的声音长度的int值 */
        private val outBufLenToSpeak = IntArray(1)

        /**
         * Count of bytes pending in bytesTmp between calls to assembleData; it persists across
         * FIFO chunks so leftovers are sent with the next chunk.
         */
        private var nBufDataSize: Int = 0
        private var nSizeAssembled: Int = 0
        private val sendBuffer = ByteArray(1480)
        private var bytesTmp: ByteArray? = null
        private val objAudioHead: AV_HEAD = AV_HEAD()

        /**
         * Appends nSrcDataSize bytes to the pending buffer, then, if at least nDstNeedSize bytes
         * are pending, moves exactly that many out and shifts the rest down. Example: 1000 pending
         * plus 1920 new gives 2920, and one call returns 1280, leaving 1640. The result is 0 when
         * too little is pending and -1 if a copy throws.
         */
        private fun assembleData(
            bytBuf: ByteArray,
            bytSrcData: ByteArray,
            nSrcDataSize: Int,
            bytDstBuf: ByteArray,
            nDstNeedSize: Int
        ): Int {
            var nRet = 0
            try {
                if (nSrcDataSize > 0) {
                    //先向缓存区内添加数据
                    System.arraycopy(bytSrcData, 0, bytBuf, nBufDataSize, nSrcDataSize)
                    nBufDataSize += nSrcDataSize
                }
                if (nBufDataSize >= nDstNeedSize) {
                    System.arraycopy(bytBuf, 0, bytDstBuf, 0, nDstNeedSize)
                    nBufDataSize -= nDstNeedSize
                    System.arraycopy(bytBuf, nDstNeedSize, bytBuf, 0, nBufDataSize)
                    nRet = nDstNeedSize
                }
            } catch (e: Exception) {
                nRet = -1
            }

            return nRet
        }

        /**
         * Feeds the bytes through SoundTouch and returns how many processed bytes it produced, or
         * 0 when there is no instance or a call throws.
         */
        private fun handleVoice(input: ByteArray, out: ByteArray): Int {
            return try {
                soundTouch?.putBytes(input)
                soundTouch?.getBytes(out) ?: 0
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        override fun run() {
            Logger.info(TAG, "ThreadTalkOutput start")
            // The packet header fields are fixed for the whole session from the talk-start
            // response; only timestamp and size change per packet.
            objAudioHead.apply {
                this.audioChn = channel
                this.audioDataBit = dataBit
                this.audioSampleRate = sampleRate
                setCodecType(codecType)
            }
            soundTouchBuffer = ByteArray(minBufSize * 3)
            bytesTmp = ByteArray(minBufSize * 8)
            if (ppHandleTalk[0] < 0) {
                val typeP: Short = if (codecType == 258) 3 else 4
                SE_AudioCodec.SEAudio_Create(typeP, sampleRate, channel, ppHandleTalk)
            }

            // A fresh SoundTouch is created with neutral settings each session; changeSound only
            // changes the instance that exists at the time it is called.
            soundTouch = SoundTouch(0, channel, sampleRate, 2, 1.0f, 1.0f)
            // Echo-cancellation mobile mode is forced on for the duration of the talk session and
            // switched off again after the loop.
            apm?.AECM(true)
            while (isRunning) {
                if (fifo.isEmpty) {
                    sleep(15)
                    continue
                }
                val soundBuffer = fifo.removeHead()
                // The microphone chunk is processed in 160-sample blocks; the AGC analog level
                // starts at 200 for each chunk and each block is given the level the previous
                // block produced.
                val shortSize: Int = minBufSize / AEC_FRAME_SIZE

                var nAnalogLevel = 200
                for (i in 0 until shortSize) {
                    try {
                        val offset: Int = i * AEC_FRAME_SIZE
                        apm?.SetStreamDelay(ApmSettings.getStreamDelay())
                        if (ApmSettings.isAgcEnabled()) {
                            apm?.AGCSetStreamAnalogLevel(nAnalogLevel)
                        }
                        apm?.ProcessCaptureStream(soundBuffer, offset)
                        if (ApmSettings.isAgcEnabled()) {
                            nAnalogLevel = apm?.AGCStreamAnalogLevel() ?: 200
                        }
                        if (ApmSettings.isVadEnabled()) apm?.VADHasVoice()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Converts the processed samples to little-endian bytes, so the byte length is
                // twice the sample count.
                val byteBuffer = ByteBuffer.allocate(soundBuffer.size * 2).order(ByteOrder.LITTLE_ENDIAN)
                val shortBuffer = byteBuffer.asShortBuffer()
                shortBuffer.put(soundBuffer)

                var nSizeHandled = 0
                Arrays.fill(soundTouchBuffer!!, 0.toByte())
                // With a voice effect active, the bytes go through SoundTouch, which may return
                // fewer bytes or none; otherwise they are copied unchanged. A chunk that yields
                // nothing is skipped, but anything pending in bytesTmp stays for later.
                nSizeHandled = if (changeSound) handleVoice(byteBuffer.array(), soundTouchBuffer!!) else {
                    System.arraycopy(byteBuffer.array(), 0, soundTouchBuffer, 0, byteBuffer.array().size)
                    byteBuffer.array().size
                }
                if (nSizeHandled <= 0) continue

                var objData: ByteArray? = sendBuffer
                // The first pass adds this chunk to the pending buffer; nSizeHandled is then
                // zeroed, so later passes only drain it. Each pass encodes exactly 1280 bytes
                // until fewer remain.
                while (isRunning) {
                    outBufLenToSpeak[0] = outBufToSpeak.size
                    nSizeAssembled = assembleData(bytesTmp!!, soundTouchBuffer!!, nSizeHandled, objData!!, 1280)
                    if (nSizeAssembled <= 0) {
                        break
                    }
                    val nRet =
                        SE_AudioCodec.SEAudio_Encode(ppHandleTalk[0],
                            objData,
                            nSizeAssembled,
                            outBufToSpeak,
                            outBufLenToSpeak
                        )
                    val nAppSize = assembleAudioPacket(sendBuffer, outBufToSpeak, outBufLenToSpeak[0])
                    // A packet is sent only when the encoder reports output. A send failure ends
                    // this chunk's loop, and the remaining pending bytes stay buffered for the
                    // next chunk.
                    if (nRet > 0 && outBufLenToSpeak[0] > 0) {
                        objData = sendBuffer
                        val nSendRet = AppAPI.APP_send(deviceId, null, 266, objData, nAppSize, 127)
                        if (nSendRet < 0) {
                            break
                        }
                    }
                    nSizeHandled = 0
                }
            }
            apm?.AECM(false)

            soundTouch?.finish()
            soundTouch?.release()
            if (ppHandleTalk[0] > -1) {
                SE_AudioCodec.SEAudio_Destroy(ppHandleTalk)
            }
            Logger.info(TAG, "ThreadTalkOutput stop")
        }

        /**
         * 组包，前48个字节为Av_head，后面紧跟要发送的数据。
         */
        private fun assembleAudioPacket(buf: ByteArray, bytData: ByteArray, nBodySize: Int): Int {
            // The header is stamped with the local send time, so the device sees capture-side wall
            // time rather than a sample count.
            val now = System.currentTimeMillis()
            objAudioHead.timestamp = now
            objAudioHead.size = nBodySize
            val headBuf = objAudioHead.toBytes()
            System.arraycopy(headBuf, 0, buf, 0, 48)
            System.arraycopy(bytData, 0, buf, 48, nBodySize)
            return nBodySize + 48
        }

        fun stopHandle() {
            isRunning = false
        }
    }

    /**
     * Called by the countdown started in startRecord; if recording is still on, the current file
     * is closed and a new one is opened in the user directory, named from the current time.
     */
    override fun onFinish() {
        if (isRecording) {
            stopRecord()
            startRecord(MainApplication.fileIO.getUserDir(AccountManager.getInstance().account) + "vlc-record-" + TimeUtils.formatRecordTime(System.currentTimeMillis()) + ".mp4")
        }
    }

    override fun onTick(millisUntilFinished: Long) {

    }

    /**
     * Only frames for this device with operation code 127 are handled; video codec types 2 and 3
     * and audio types 258 and 259 are routed, and anything else is ignored.
     */
    override fun onAV(sSN: String?, pData: ByteArray?, nDataSize: Int, pUserData: Int, nOperCode: Int) {
        if (sSN == deviceId && nOperCode == 127) {
            avHead.setData(pData)
            val codeType = avHead.codeType
            when (codeType) {
                2, 3 -> {
                    // The frame rate, rate counter and decoder configuration are all updated
                    // before the frame is queued, so the decoder matches the frame that the input
                    // thread will read.
                    fps = avHead.fpsOfVideo
                    addDataRate(nDataSize)
                    configureVideoCodec(codeType, avHead.videoWidth, avHead.videoHeight)
                    videoFifo.addLast(pData, nDataSize)
                }
                258, 259 -> {
                    // These values are kept for startRecord and the sampleRate property. The audio
                    // thread itself is created only once, from the first audio frame's parameters.
                    audioMineType = codeType
                    sampleRateValue = avHead.audioSampleRate
                    startAudioHandle(codeType, avHead.audioSampleRate, avHead.audioDataBit, avHead.audioChn)
                    audioFifo.addLast(pData, nDataSize)
                }
            }
        }
    }

    override fun onMsg(
        sSN: String?,
        nMsgType: Int,
        pMsg: ByteArray?,
        nMsgSize: Int,
        sSubDevID: String?,
        nCamIndex: Int,
        pUserData: Int
    ) {
        if (sSN == deviceId) {
            Logger.debug(TAG, "onMsg: $nMsgType")
            when (nMsgType) {
                // device parameters
                149 -> devParamSet.setData(pMsg)
                // stream ready
                257 -> {
                    isPlaying = true
                    listener?.onComplete()
                }
                // talk start response
                265 -> {
                    // The first byte of the response is the result: 0 means the device accepted, 1
                    // means another client is talking, and any other value means failure.
                    if (pMsg != null && nMsgSize > 0) {
                        talkStartResp.setData(pMsg)
                        when (pMsg[0].toInt()) {
                            0 -> {
                                // Capture starts only if startTalk has not since been cancelled by
                                // stopTalk.
                                if (isTalking) {
                                    startTalkHandle(
                                        talkStartResp.codecType,
                                        talkStartResp.sampleRate,
                                        talkStartResp.dataBit,
                                        talkStartResp.channel
                                    )
                                }
                                Logger.debug(TAG, "Talk start")
                            }
                            1 -> {
                                Logger.debug(TAG, "Other is talking...")
                            }
                            else -> {
                                Logger.debug(TAG, "Talk failed")
                            }
                        }
                    }
                }
                305 -> {
                    EventBus.getDefault().post(TalkStateEvent(sSN, sSubDevID, true))
                }
                // Posts the stopped state and, if this client still thinks it is talking, sends a
                // stop and tears down the talk threads.
                306 -> {
                    EventBus.getDefault().post(TalkStateEvent(sSN, sSubDevID, false))
                    if (isTalking) {
                        stopTalk()
                    }
                }
                279 -> {
                    val msgDln = MSG_DBL_SENSOR1_LSFOCUS()
                    msgDln.setData(pMsg)
                    EventBus.getDefault().post(LensFocusEvent(msgDln.geteLSFocus()))
                }
                else -> {

                }
            }
        }
    }

    /**
     * VOICE_UNCLE and VOICE_FUNNY set tempo, pitch and rate on the current SoundTouch and turn the
     * effect on; any other value, including null, turns it off without touching SoundTouch.
     */
    fun changeSound(voiceType: VoiceType?) {
        when (voiceType) {
            VoiceType.VOICE_UNCLE -> {
                soundTouch?.setTempoChange(-0.4f)
                soundTouch?.setPitchSemiTones(-6.0f)
                soundTouch?.setRateChange(1.0f)
                changeSound = true
            }
            VoiceType.VOICE_FUNNY -> {
                soundTouch?.setTempoChange(0.5f)
                soundTouch?.setPitchSemiTones(12.0f)
                soundTouch?.setRateChange(-0.7f)
                changeSound = true
            }
            else -> changeSound = false
        }
    }

    fun startVideo(quality: Int) {
        val bool = CameraCmdUtil.videoStart(deviceId, null, sensor, quality, quality)
        Logger.info(TAG, "startVideo: $bool $quality")
    }

    fun changeQuality(quality: Int) {
        val result = CameraCmdUtil.changeQuality(deviceId, quality = quality)
        Logger.info(TAG, "changeQuality: $result $quality")
    }

    fun stopVideo() {
        isPlaying = false
        val result = CameraCmdUtil.videoStop(deviceId, null)
        Logger.info(TAG, "stopVideo: $result")
    }

    /**
     * Guarded by isAudioPlaying, so repeated calls send the start command only once until
     * stopAudio.
     */
    fun startAudio() {
        if (isAudioPlaying) {
            return
        }
        isAudioPlaying = true
        val result = CameraCmdUtil.audioStart(deviceId, null)
        Logger.info(TAG, "startAudio: $result")
    }

    fun stopAudio() {
        if (!isAudioPlaying) {
            return
        }
        isAudioPlaying = false
        val bool = CameraCmdUtil.audioStop(deviceId, null)
        Logger.info(TAG, "stopAudio: $bool")
    }

    /**
     * Fails unless the stream is playing and the path is not empty. The MP4 codec types come from
     * the last seen stream (video 3 stays 3, otherwise 2; audio 258 stays 258, otherwise 259).
     * Sample rate and channel count come from the device parameters received as message 149.
     */
    fun startRecord(path: String): Boolean {
        Logger.info(TAG, "startRecord: $path")
        if (!isPlaying) {
            return false
        }
        if (TextUtils.isEmpty(path)) {
            return false
        }
        val codeTypeVideo = when (videoMineType) {
            3 -> 3
            else -> 2
        }
        val codeTypeAudio = when (audioMineType) {
            258 -> 258
            else -> 259
        }
        val ret = SE_MP4.SEMP4_Open(
            pHandleRecord,
            path,
            0,
            0,
            codeTypeVideo,
            devParamSet.audioSampleRate,
            devParamSet.audioChn,
            codeTypeAudio,
            360
        )
        // On success the countdown is started or restarted, and isFirstFrame is cleared so the
        // file starts at the next video frame with flag 0.
        return if (ret >= 0) {
            if (recordCountdownTimer == null) {
                recordCountdownTimer = RecordCountdown(600000L, 1000L)
                recordCountdownTimer?.setListener(this)
            } else {
                recordCountdownTimer?.cancel()
            }
            recordCountdownTimer?.start()
            isFirstFrame = false
            isRecording = true
            true
        } else {
            false
        }
    }

    /**
     * Clears isRecording before closing so that the worker threads, which check it under the same
     * lock, stop appending. The handle is reset to -1 so a second call does nothing.
     */
    fun stopRecord(): Boolean {
        isRecording = false
        recordCountdownTimer?.cancel()
        synchronized(pHandleRecord) {
            if (pHandleRecord[0] > -1) {
                val ret = SE_MP4.SEMP4_Close(pHandleRecord)
                Logger.info(TAG, "stopRecord: $ret")
                pHandleRecord[0] = -1
            }
        }
        isFirstFrame = false
        return false
    }

    fun startTalk() {
        // Set before the request. Capture starts only when message 265 reports success while this
        // is still true.
        isTalking = true
        val result = CameraCmdUtil.talkStart(deviceId, null)
        Logger.info(TAG, "startTalk: $result")
    }

    /**
     * Sends the stop command, then clears isTalking and stops both talk threads.
     */
    fun stopTalk() {
        val result = CameraCmdUtil.talkStop(deviceId, null)
        Logger.info(TAG, "stopTalk: $result")
        isTalking = false
        stopTalkHandle()
    }
}
