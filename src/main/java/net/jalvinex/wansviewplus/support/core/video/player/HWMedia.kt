/*
 * A custom view that draws a camera's live stream into a TextureView and hands playback, audio,
 * talk and recording to an HwMediaPlayer, while focus, zoom and pan commands go straight to
 * CameraCmdUtil, keyed by the device id. init must run before play, audio, record or talk calls do
 * anything, because they all go through the player created there; before that they return quietly
 * or give fixed defaults. The Surface is shared state: whichever comes second, texture
 * availability or init, hands it to the player. Player completion comes back through onComplete
 * and is reposted to the main thread for the VideoChangeLitener. Position, rate, time and volume
 * members return fixed zeros or do nothing, and seeking is reported as unsupported.
 */
package net.jalvinex.wansviewplus.support.core.video.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import java.io.FileOutputStream
import net.jalvinex.wansviewplus.databinding.ViewHwPrivatePlayerBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs.VoiceType
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.video.CameraCmdUtil
import app.util.TimeUtils

class HWMedia @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : CustomMedia(context, attrs, defStyleAttr, defStyleRes), TextureView.SurfaceTextureListener,OnHwMediaStateListener {

    /**
     * Created lazily on the main looper so that listener callbacks posted from onComplete run on
     * the UI thread, whatever thread the player reports from.
     */
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }
    private lateinit var mBinding: ViewHwPrivatePlayerBinding
    private var hwMediaPlayer:HwMediaPlayer? = null
    private var videoChangeListener: VideoChangeLitener? = null
    private var deviceId: String? = null
    private var camera: Camera? = null

    /**
     * Wraps the TextureView's SurfaceTexture and is kept here so a player created later in init
     * can still receive it.
     */
    private var mSurface: Surface? = null
    /**
     * Last quality passed to play; it stays null until then, and takeSnapShot falls back to 1 in
     * that case.
     */
    private var quality:Int? = null

    init {
        // Passing true attaches the inflated layout as a child of this view; registering the
        // listener then lets the texture lifecycle drive mSurface.
        mBinding = ViewHwPrivatePlayerBinding.inflate(LayoutInflater.from(context), this,true)
        mBinding.playerTexture.surfaceTextureListener = this
    }


    override fun CldAlgInit(sample: Int) {
    }

    override fun GetAudioSampleRate(): Int {
        // Gives 0 until init has created a player.
        return hwMediaPlayer?.sampleRate ?: 0
    }

    override fun SetRealTimeTalkFlag(value: Int) {
    }

    override fun canSeekable(): Boolean {
        return false
    }

    override fun changeFocus(focus: Int): Int {
        return if (deviceId != null) {
            // Gives -1 when init has not set a device id; otherwise the value comes from the
            // camera command.
            CameraCmdUtil.changeFocus(deviceId!!, null, focus)
        } else {
            -1
        }
    }

    override fun changeQuality(quality: Int) {
        if (deviceId != null && hwMediaPlayer != null) {
            hwMediaPlayer?.changeQuality(quality)
        }
    }

    fun changeSound(voiceType: VoiceType?) {
        hwMediaPlayer?.changeSound(voiceType)
    }

    override fun deinit() {
        hwMediaPlayer?.deInit()
    }

    override fun destroy() {
        hwMediaPlayer?.deInit()
    }

    override fun focus(isAdd: Boolean) {
        deviceId?.let {
            // The action code depends on isAdd; 0x01 is the same mode value that ptzControl sends
            // for a non-step move.
            CameraCmdUtil.ptcControl(it,null,if (isAdd) 98 else 99,0x01)
        }
    }

    override fun focusAndZoomStop() {
        deviceId?.let {
            CameraCmdUtil.ptcControl(it,null,100,0x01)
        }
    }

    override fun getFocus(): Int {
        return deviceId?.let { CameraCmdUtil.getFocus(it,null) } ?: -1
    }

    override fun getLength(): Long {
        return 0
    }

    override fun getPlayerState(): Int {
        // Only two state codes are produced: 3 while playing, and 5 otherwise, including before
        // init.
        return if (hwMediaPlayer?.isPlaying == true) 3 else 5
    }

    override fun getPosition(): Float {
        return 0.0f
    }

    override fun getRate(): Float {
        return 0.0f
    }

    override fun getTime(): Long {
        return 0
    }

    override fun getVolume(): Int {
        return 0
    }

    override fun init(playMode: Int, recordType: Int, devId: String?, subDeviceId: String?, videoWidth: Int, videoHeight: Int) {
        // devId must not be null, because the !! below throws NullPointerException; camera may be
        // null if the cache has no entry, and only takeSnapShot reads it.
        deviceId = devId
        camera = MainApplication.getApplication().deviceCache[deviceId]
        hwMediaPlayer = HwMediaPlayer(deviceId!!).apply {
            init()
            // Inside apply, the bare mSurface is the player's field, so a surface that became
            // available before init is handed over here.
            this@HWMedia.mSurface?.let { mSurface = it }
        }
        // Set after init, so the player's completion reaches onComplete on this view.
        hwMediaPlayer!!.listener = this
    }

    override fun initAudioPlay(isMute: Boolean) {
        if (isMute) {
            hwMediaPlayer?.stopAudio()
        } else {
            hwMediaPlayer?.startAudio()
        }
    }

    override fun initPlayer(url: String?) {
    }

    override fun isNowPlaying(): Boolean {
        return hwMediaPlayer?.isPlaying ?: false
    }

    override fun isPlaying(): Boolean {
        return hwMediaPlayer?.isPlaying ?: false
    }

    override fun isRecording(): Boolean {
        return hwMediaPlayer?.isRecording ?: false
    }

    override fun isSeekable(): Boolean {
        return false
    }

    override fun isVideoOut(): Boolean {
        return hwMediaPlayer?.isPlaying ?: false
    }

    override fun onComplete() {
        // Posted as one block so the three callbacks run in order on the main thread, with the
        // first-buffer value fixed at 100.
        mHandler.post {
            videoChangeListener?.onSurfaceChange()
            videoChangeListener?.onLoadComplet()
            videoChangeListener?.onFirstBufferChanged(100f)
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        val newSurface = Surface(surface)
        mSurface = newSurface
        // If no player exists yet, init passes the stored surface on later.
        hwMediaPlayer?.mSurface = newSurface
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning true means the TextureView releases the SurfaceTexture itself.
        mSurface?.release()
        // Cleared so that a later init does not hand a released surface to a new player.
        mSurface = null
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    override fun pause() {
        // Stops both video and audio; play or startAudio must be called again to resume.
        hwMediaPlayer?.stopVideo()
        hwMediaPlayer?.stopAudio()
    }

    override fun play(quality: Int, seek: Int) {
        // Kept for takeSnapShot to look up the frame size for this quality.
        this.quality = quality
        if (deviceId != null) {
            hwMediaPlayer?.startVideo(quality)
        }
    }

    override fun ptzControl(action: Int, isStep: Boolean) {
        deviceId?.let {
            // A step move sends mode 0 and a continuous move sends mode 1.
            CameraCmdUtil.ptcControl(it,null,action,if (isStep) 0 else 1)
        }
    }

    override fun seek(delta: Int) {
    }

    override fun setFixedSize(width: Int, height: Int) {
    }

    override fun setMute(isMute: Boolean) {
        if (isMute) {
            hwMediaPlayer?.stopAudio()
        } else {
            hwMediaPlayer?.startAudio()
        }
    }

    override fun setOnSurfaceTouchListener(listener: View.OnTouchListener?) {
        mBinding.playerTexture.setOnTouchListener(listener)
    }

    override fun setOnVideoChangeListener(listener: VideoChangeLitener?) {
        videoChangeListener = listener
    }

    override fun setRate(rate: Float) {

    }

    override fun setTime(time: Long) {

    }

    override fun setVolume(volume: Int) {

    }

    override fun setposition(position: Float) {

    }

    override fun startAudio() {
        if (deviceId != null) {
            hwMediaPlayer?.startAudio()
        }
    }

    override fun startRecord(path: String?): Boolean {
        // The name is appended straight onto path, so path needs a trailing separator; the result
        // is false when no player exists.
        val recordFileName = "vlc-record-" + TimeUtils.formatRecordTime(System.currentTimeMillis()) + ".mp4"
        return hwMediaPlayer?.startRecord(path+recordFileName) ?: false
    }

    override fun startTalk() {
        hwMediaPlayer?.startTalk()
    }

    override fun startUrl(quality: Int) {
    }

    override fun stop() {
        // Video is stopped only while playing, but audio is stopped either way.
        if (hwMediaPlayer?.isPlaying == true) {
            hwMediaPlayer?.stopVideo()
        }
        hwMediaPlayer?.stopAudio()
    }

    override fun stopAudio() {
        if (deviceId != null) {
            hwMediaPlayer?.stopAudio()
        }
    }

    override fun stopRecord(): Boolean {
        // Gives true when there is no player, as if the recording had already stopped.
        return hwMediaPlayer?.stopRecord() ?: true
    }


    override fun stopTalk() {
        hwMediaPlayer?.stopTalk()
    }

    override fun takeSnapShot(file: String?, width: Int, height: Int): Boolean {
        return try {
            val fileName = file + "vlcsnap-" + TimeUtils.formatSnapshotTime(System.currentTimeMillis()) + ".png"
            // The camera's table for the quality gives width at index 0 and height at index 1; for
            // example, an entry of [0, 0] is replaced by the player's mWidth and mHeight, and a
            // null camera or table falls through to the TextureView's own size.
            var tempWidth = camera?.getQualityInterpolation(quality?:1)?.get(0)
            var tempHeight = camera?.getQualityInterpolation(quality?:1)?.get(1)
            if (tempWidth != null) {
                if(tempWidth==0) {
                    tempWidth = hwMediaPlayer?.mWidth
                }
            }
            if (tempHeight != null) {
                if(tempHeight==0) {
                    tempHeight = hwMediaPlayer?.mHeight
                }
            }

            // getBitmap scales the current frame to the requested size.
            val bitmap = mBinding.playerTexture.getBitmap(tempWidth?:mBinding.playerTexture.width,tempHeight?:mBinding.playerTexture.height)
            // use closes the stream even if compress throws; any exception makes the method return
            // false.
            FileOutputStream(fileName).use { fos ->
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun zoom(isAdd: Boolean) {
        deviceId?.let {
            CameraCmdUtil.ptcControl(it,null,if (isAdd) 96 else 97,0x01)
        }
    }

    /**
     * Starts audio together with video unless mute is set; like the other play, it does nothing
     * until init has set deviceId.
     */
    override fun play(quality: Int, mute: Boolean) {
        this.quality = quality
        if (deviceId != null) {
            hwMediaPlayer?.startVideo(quality)
            if (!mute) {
                hwMediaPlayer?.startAudio()
            }
        }
    }
}
