/*
 * Streams camera frames from a VideoChannel to one device through AppAPI.APP_send. initVideo must
 * run first, because every other method reaches the channel through a safe call and does nothing
 * without it. startPreview resets the frame clock and sends a 299 message built with 1 and the
 * configured fps and size, and stopPreview sends the same message with 0. In between, each frame
 * from the channel's callback goes through sendVideoData, which prefixes a 48-byte AV_HEAD and
 * sends the result with 298.
 */
package net.jalvinex.wansviewplus.support.core.video.pusher

import android.content.Context
import android.graphics.Bitmap
import android.view.Surface
import androidx.camera.view.PreviewView
import com.p2p.AV_HEAD
import com.p2p.AppAPI
import com.p2p.MSG_AV_TWO_WAY
import com.p2p.MSG_AV_TWO_WAY_RESP
import logging.Logger

class Pusher(private val deviceId: String) {
    private var videoChannel: VideoChannel? = null
    /**
     * Synthetic frame clock: set to wall time in startPreview, then advanced by a fixed step per
     * frame.
     */
    private var mTimestamp: Long = 0
    private var fps = 15
    private var width = 240
    private var height = 320

    val data = MSG_AV_TWO_WAY_RESP()
    private val avHead: AV_HEAD = AV_HEAD()

    /**
     * 推送图像数据
     */
    private fun sendVideoData(
        videoData: ByteArray,
        size: Int,
        flag: Int
    ) {
        // Integer division: at 15 fps each frame adds 66 ms, whatever the real capture interval.
        mTimestamp += (1000 / fps).toLong()
        // One header object is reused, so it is reset before each frame's fields are filled.
        avHead.reset()
        avHead.codecType = 2
        avHead.size = size
        avHead.fPSOfVideo = fps
        avHead.videoWidth = width
        avHead.videoHeight = height
        avHead.setTimestamp(mTimestamp)
        // Maps a flag of 1 to 0 and any other value to 1.
        avHead.flag = if (flag == 1) 0 else 1
        // The packet is the first 48 bytes of the header followed by size bytes of frame data.
        val data = ByteArray(size + 48)
        System.arraycopy(avHead.toBytes(), 0, data, 0, 48)
        System.arraycopy(videoData, 0, data, 48, size)
        AppAPI.APP_send(
            deviceId,
            null,
            298,
            data,
            data.size,
            127
        )
    }

    fun flip() {
        videoChannel?.flip()
    }

    fun fullScreen(isFull: Boolean) {
        videoChannel?.rotate(if (isFull) Surface.ROTATION_90 else Surface.ROTATION_0)
    }

    fun getLens(): Int {
        // Returns 0 before initVideo.
        return videoChannel?.getLens() ?: 0
    }

    fun getPreviewImage(callback: (Bitmap?) -> Unit) {
        // Before initVideo the callback is never invoked.
        videoChannel?.getPreviewImage(callback)
    }

    /**
     * A second call replaces the channel held here.
     */
    fun initVideo(context: Context, lifecycleOwner: CameraLifecycle, previewView: PreviewView) {
        videoChannel = VideoChannel(
            context,
            lifecycleOwner,
            previewView,
            width,
            height,
            fps
        ) { data, len, type ->
            sendVideoData(data, len, type)
        }
    }

    fun startPreview() {
        Logger.log("Pusher", "startPreview: $deviceId")
        mTimestamp = System.currentTimeMillis()
        videoChannel?.start()
        val bytes = MSG_AV_TWO_WAY.getBytes(1, fps, 2, width, height)
        AppAPI.APP_send(
            deviceId,
            null,
            299,
            bytes,
            bytes.size,
            127
        )
    }

    fun stopPreview() {
        // The channel is stopped before the stop message is sent.
        videoChannel?.stop()
        val bytes = MSG_AV_TWO_WAY.getBytes(0, fps, 2, width, height)
        Logger.log("Pusher", "stopPreview: $deviceId")
        AppAPI.APP_send(
            deviceId,
            null,
            299,
            bytes,
            bytes.size,
            127
        )
    }
}
