/*
 * Plays the live audio and video stream of one camera, or of a sub-device reached through that
 * camera, and sends it control commands. P2P packets arrive through CallbackService in onAV. Each
 * packet is filtered, copied and placed on a shared queue. A DecodeChannel drains that queue and
 * feeds separate audio and video queues, which an AudioChannel and a VideoChannel consume, the
 * video one through the given AjcRender. init must register the callbacks before onAV or onMsg can
 * be called. The three channels are created on the first accepted packet and torn down by stopPlay
 * or deInit, while every control command goes out through AppAPI.APP_send with the camera id and
 * the optional sub-device id.
 */
package net.jalvinex.wansviewplus.support.core.video.newplayer

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.text.TextUtils

import com.p2p.AV_HEAD
import com.p2p.AppAPI
import com.p2p.MSG_CHG_VIDEO_QUALITY_REQ
import com.p2p.MSG_PTZ_REQ
import com.p2p.MSG_SUBDEV_WAKEUP
import com.p2p.MSG_TALK_START_RESP
import com.p2p.MSG_VIDEO_START

import log.Logger2

import util.ByteUtil
import app.util.StringUtil

import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.LinkedList
import java.util.concurrent.LinkedBlockingQueue

import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs.VoiceType
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.video.CallbackService
import net.jalvinex.wansviewplus.support.core.video.IAVListener
import net.jalvinex.wansviewplus.support.core.video.opengl.AjcRender

import org.greenrobot.eventbus.EventBus

import event.DeviceEvent

class AjcMediaPlayer(deviceId: String, subDeviceId: String? = null, val render: AjcRender) : CallbackService.IMsg,
        CallbackService.IAV,
        IAjcPlayerFunc {
    companion object {
        private const val TAG = "AjcMediaPlayer"
    }

    /**
     * One header object is reused for every incoming packet, so its fields only describe the
     * packet most recently passed to onAV.
     */
    private val avHead = AV_HEAD()
    /**
     * Public so it can be read outside this class; onMsg fills it for type 265 just before the
     * audio channel's startTalk is called.
     */
    val talkStartResp = MSG_TALK_START_RESP()
    val camera: Camera = MainApplication.getApplication().deviceCache[deviceId]
    val subCamera: Camera? = if (!TextUtils.isEmpty(subDeviceId)) MainApplication.getApplication().deviceCache[subDeviceId] else null

    private var decodeChannel: DecodeChannel? = null
    private var videoChannel: VideoChannel? = null
    private var audioChannel: AudioChannel? = null
    var mute = false
    /**
     * Raw packets from onAV wait here until DecodeChannel splits them into audioQueue and
     * videoQueue; the queues are unbounded, so offer never rejects a packet.
     */
    private val queue = LinkedBlockingQueue<ByteArray>()
    private val audioQueue = LinkedBlockingQueue<ByteArray>()
    private val videoQueue = LinkedBlockingQueue<ByteArray>()
    private val iAvListeners = LinkedList<IAVListener>()

    /**
     * onAV drops everything unless this is 3; startPlay sets it to 3 and stopPlay to 5; volatile
     * so a change made by a control call is seen by the callback path.
     */
    @Volatile
    var playingState = 3

    /**
     * Holds 2 when the last packet header reported codec type 3, otherwise 1; onAV flags the
     * decoder for re-initialisation when this changes.
     */
    @Volatile
    var videoCodeType: Short = 1

    /**
     * startPlay resets both to 0, and takeSnapShot refuses to run while either is below 1.
     */
    var videoWidth = 0
    var videoHeight = 0

    /**
     * Runs for each accepted packet, but the null checks mean only missing channels are created,
     * with the decoder started before its consumers.
     */
    private fun startPlayChannel() {
        if (decodeChannel == null) {
            Logger2.d(TAG, "decodeChannel")
            decodeChannel = DecodeChannel(this, queue, audioQueue, videoQueue).apply {
                startDecode()
            }
        }
        if (audioChannel == null) {
            Logger2.d(TAG, "audioChannel")
            audioChannel = AudioChannel(this, audioQueue).apply {
                startPlay()
            }
        }
        if (videoChannel == null) {
            Logger2.d(TAG, "videoChannel")
            videoChannel = VideoChannel(this, render, videoQueue)
                    .apply {
                        startPlay()
                    }
        }
    }

    /**
     * Stops the consumers before the decoder, then clears all three references so the next
     * accepted packet builds fresh channels.
     */
    private fun stopPlayChannel() {
        Logger2.d(TAG, "stopPlayChannel")
        audioChannel?.stopPlay()
        videoChannel?.stopPlay()
        decodeChannel?.stopDecode()
        decodeChannel = null
        audioChannel = null
        videoChannel = null
    }

    // Converts the planar U/V planes of a YUV420 frame into interleaved V/U (NV21) in place
    private fun yuv420Nv21(bs: ByteArray, width: Int, height: Int) {
        val ySize = width * height
        val yByte = ByteArray(ySize)
        val len = ySize / 4
        val uByte = ByteArray(len)
        val vByte = ByteArray(len)
        // Both chroma planes are copied out first because the loop overwrites that region; with
        // width 4 and height 2, ySize is 8 and len is 2, and bytes 8 to 11 become V0, U0, V1, U1.
        System.arraycopy(bs, ySize, uByte, 0, len)
        System.arraycopy(bs, ySize + len, vByte, 0, len)
        var i = 0
        while (i < len) {
            bs[ySize + i * 2] = vByte[i]
            bs[ySize + i * 2 + 1] = uByte[i]
            i++
        }
    }

    /**
     * Null is ignored, an equal listener already present is not added again, and appending keeps
     * notification in registration order.
     */
    fun addAVListener(listener: IAVListener?) {
        synchronized(iAvListeners) {
            listener?.let {
                if (!iAvListeners.contains(it)) {
                    iAvListeners.addLast(it)
                }
            }
        }
    }

    override fun changeQuality(quality: Int) {
        Logger2.d(TAG, "changeQuality:$quality")
        MSG_CHG_VIDEO_QUALITY_REQ.getBytes(quality).let { bytes ->
            if (AppAPI.APP_send(camera.deviceId, subCamera?.deviceId, 270, bytes, bytes.size,
                            127) > -1) {
                // The decoder is only told about the change when the send result is above -1.
                decodeChannel?.changeQuality();
            }
        }
    }

    override fun changeSound(voiceType: VoiceType) {
        TODO("Not yet implemented")
    }

    /**
     * Tears down playback first, then unregisters from both callback kinds that init registered.
     */
    override fun deInit() {
        Logger2.d(TAG, "deInit")
        stopPlayChannel()
        CallbackService.unregIAV(this)
        CallbackService.unregIMsg(this)
    }

    fun isRecording(): Boolean {
        decodeChannel?.let {
            return it.isRecording
        }
        return false
    }

    /**
     * Returns -1 when no video channel exists yet.
     */
    fun getVideoLock(): Long {
        videoChannel?.let {
            return it.getVideoLock()
        }
        return -1L
    }

    override fun init() {
        Logger2.d(TAG, "init")
        CallbackService.regIAV(this)
        CallbackService.regIMsg(this)
    }

    /**
     * Stores the flag locally and returns the raw send result, sending 262 when muting and 260
     * otherwise.
     */
    override fun mute(mute: Boolean): Int {
        Logger2.d(TAG, "mute:$mute")
        this.mute = mute
        val what = if (mute) 262 else 260
        return AppAPI.APP_send(camera.deviceId, subCamera?.deviceId, what, null, 0, 127)
    }

    /**
     * Only packets with p4 equal to 127 are handled. The header is parsed before filtering because
     * the sub-device case matches on the header's sSubDevID rather than on sid. The first p2 bytes
     * are copied into a new array, so the queued packet does not depend on p1. If p1 is null the
     * channels are still started, but nothing is queued.
     */
    override fun onAV(sid: String?, p1: ByteArray?, p2: Int, p3: Int, p4: Int) {
        if (playingState != 3) return
        if (TextUtils.isEmpty(sid)) return
        if (p4 == 127) {
            avHead.setData(p1)
            if (subCamera == null) {
                if (!TextUtils.equals(sid, camera.deviceId)) return
            } else {
                if (!TextUtils.equals(subCamera.deviceId, avHead.sSubDevID)) return
            }
            // For example, header codec type 3 gives 2, and any other value gives 1.
            val codeType = if (avHead.getCodeType() == 3) 2 else 1
            if (codeType.toShort() != videoCodeType) {
                videoCodeType = codeType.toShort();
                decodeChannel?.needInitVideoCodec = true
            }
            startPlayChannel()
            val data = ByteArray(p2)
            if (p1 != null) {
                System.arraycopy(p1, 0, data, 0, p2)
                queue.offer(data)
            }
        }
    }

    /**
     * Type 148 posts a DeviceEvent when p4 is non-null, and 145 is dropped. Type 265 counts as
     * success only with data and a positive p3. Every other type goes to the listeners.
     */
    override fun onMsg(sid: String?, type: Int, p2: ByteArray?, p3: Int, p4: String?, p5: Int, p6: Int) {
        when (type) {
            148 -> {
                p4?.let {
                    EventBus.getDefault().post(DeviceEvent(it))
                }
            }
            145 -> {
                // ignored
            }
            265 -> {
                if (p2 != null && p3 > 0) {
                    talkStartResp.setData(p2)
                    audioChannel?.startTalk()
                } else {
                    Logger2.d(TAG, "Talk failed")
                }
            }
            else -> {
                updateAVListenerMsg(type, p2, p3, p6)
            }
        }
    }

    /**
     * Sends message 272 with the encoded direction and p2, and the send result is discarded.
     */
    override fun ptzCtrl(direction: Int, p2: Int) {
        Logger2.d(TAG, "ptzCtrl:$direction\t$p2")
        MSG_PTZ_REQ.getBytes(direction, p2).let { bytes ->
            AppAPI.APP_send(camera.deviceId, subCamera?.deviceId, 272, bytes, bytes.size,
                    127)
        }
    }

    /**
     * Matches by identity (===), whereas addAVListener checks with contains, and only the first
     * match is removed.
     */
    fun removeAVListener(listener: IAVListener?) {
        synchronized(iAvListeners) {
            listener?.let {
                if (iAvListeners.isNotEmpty()) {
                    val size = iAvListeners.size
                    var i = 0
                    while (i < size) {
                        if (iAvListeners[i] === it) {
                            iAvListeners.removeAt(i)
                            break
                        }
                        i++
                    }
                }
            }
        }
    }

    /**
     * Resets state and dimensions before sending. A direct camera gets 256 with the quality bytes,
     * and then 260 unless p2 asks for mute. A sub-device only gets the 144 wake-up message.
     */
    override fun startPlay(p1: Int, p2: Boolean) {
        Logger2.d(TAG, "startPlay:quality:$p1\tmute:$p2")
        mute = p2
        playingState = 3
        videoWidth = 0
        videoHeight = 0
        if (subCamera == null) {
            MSG_VIDEO_START.getBytes(p1).let { bytes ->
                AppAPI.APP_send(camera.deviceId, null, 256, bytes, bytes.size, 127)
            }
            if (!p2) {
                AppAPI.APP_send(camera.deviceId, null, 260, null, 0, 127)
            }
        } else {
            // Wall-clock time in whole seconds, so 12,345 ms becomes 12; it fills both time fields
            // and the encrypted string.
            val secondTime = System.currentTimeMillis() / 1000
            MSG_SUBDEV_WAKEUP.getBytes(ByteUtil.encode(StringUtil.encrypt("${secondTime}:${secondTime}:${camera.accessKey}")), secondTime,
                    secondTime).let { dataBytes ->
                AppAPI.APP_send(camera.deviceId, subCamera.deviceId, 144, dataBytes, dataBytes.size,
                        127)
            }
        }

    }

    /**
     * Returns false without a decoder or with a null or empty path, and otherwise returns the
     * decoder's result.
     */
    override fun startRecord(path: String?): Boolean {
        if (decodeChannel == null) return false
        if (TextUtils.isEmpty(path)) return false
        Logger2.d(TAG, "startRecord")
        return decodeChannel!!.startRecord(path!!)
    }

    override fun startTalk() {
        Logger2.d(TAG, "startTalk")
        if (audioChannel == null) {
            // When no frame has arrived yet the audio channel is created and started here, as
            // startPlayChannel keeps an existing channel and would never start it.
            audioChannel = AudioChannel(this, audioQueue).apply { startPlay() }
            audioChannel?.startTalk()
        } else {
            audioChannel?.startTalk()
        }
        AppAPI.APP_send(camera.deviceId, subCamera?.deviceId, 264, null, 0,
                127)
    }

    /**
     * The state changes first so onAV ignores packets arriving during teardown; messages 258 and
     * 146 are then sent before the channels stop.
     */
    override fun stopPlay() {
        Logger2.d(TAG, "stopPlay")
        playingState = 5
        AppAPI.APP_send(camera.deviceId, subCamera?.deviceId, 258, null, 0, 127)
        AppAPI.APP_send(camera.deviceId, subCamera?.deviceId, 146, null, 0, 127)
        stopPlayChannel()
    }

    override fun stopRecord(): Boolean {
        Logger2.d(TAG, "stopRecord")
        // Reports true when there is no decoder, since nothing is recording.
        return if (decodeChannel == null) true else decodeChannel!!.stopRecord()
    }

    /**
     * Stops talking locally before sending 268 to the device.
     */
    override fun stopTalk() {
        Logger2.d(TAG, "stopTalk")
        audioChannel?.stopTalk()
        AppAPI.APP_send(camera.deviceId, subCamera?.deviceId, 268, null, 0, 127)
    }

    /**
     * Needs width times height times 3/2 bytes, so a 640 by 480 frame needs 460,800. The frame
     * read from the renderer is converted to NV21 and compressed to JPEG at quality 75. A null
     * path makes FileOutputStream throw into the outer catch, which returns false. Otherwise the
     * result is the compression result.
     */
    override fun takeSnapShot(filePath: String?, width: Int, height: Int): Boolean {
        var bToJpg = false
        try {
            if (videoWidth < 1 || videoHeight < 1) return false
            val size = videoWidth * videoHeight * 3 / 2
            if (Runtime.getRuntime().maxMemory() < size) return false
            val newData = ByteArray(size)
            if (render.getSnapshot(newData) < 0) return false
            if (Runtime.getRuntime().maxMemory() < size) return false
            yuv420Nv21(newData, videoWidth, videoHeight)

            val image = YuvImage(newData, ImageFormat.NV21, videoWidth, videoHeight, null)
            val out = ByteArrayOutputStream()
            bToJpg = image.compressToJpeg(Rect(0, 0, videoWidth, videoHeight), 75, out)
            Logger2.d(TAG, "snap, bToJpg=$bToJpg")
            if (bToJpg) {
                val fos = FileOutputStream(filePath)
                var bSuccess = false
                try {
                    fos.write(out.toByteArray())
                    fos.flush()
                    fos.close()
                    bSuccess = true
                } catch (e: Exception) {
                    Logger2.d(TAG, "snap(.): ${e.message}")
                } finally {
                    // The success path has already closed the stream, so it is closed here only
                    // after a failed write.
                    if (bSuccess) {
                        Logger2.d(TAG, "API_Snapshot(.): OK")
                    } else {
                        try {
                            fos.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return bToJpg
    }

    /**
     * Calls each listener in registration order while holding the list lock.
     */
    fun updateAVListenerFrameInfo(width: Int, height: Int) {
        synchronized(iAvListeners) {
            val size = iAvListeners.size
            var i = 0
            while (i < size) {
                iAvListeners[i].updateFrameInfo(this, width, height)
                i++
            }
        }
    }

    fun updateAVListenerMsg(type: Int, p2: ByteArray?, p3: Int, p6: Int) {
        synchronized(iAvListeners) {
            val size = iAvListeners.size
            var i = 0
            while (i < size) {
                // The sender argument is always null here, and onMsg's p4 and p5 are not
                // forwarded.
                iAvListeners[i].updateMsg(this, null, type, p2, p3, p6)
                i++
            }
        }
    }
}
