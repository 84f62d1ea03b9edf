/*
 * Decodes H.264 or H.265 camera video with MediaCodec and renders it onto a TextureView. Packets
 * arrive through onAV once the activity registers with CallbackService. Video packets for this
 * deviceId start the decoder once and are queued in a FIFO. One thread moves packets from the FIFO
 * into codec input buffers and another releases decoded buffers to the surface, both looping while
 * isDecodeStart is true. The codec is configured with whatever Surface exists when the first video
 * packet arrives, and onDestroy unregisters, stops both loops and releases the codec.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import androidx.appcompat.app.AppCompatActivity
import com.p2p.AV_HEAD
import kotlin.concurrent.thread
import logging.Logger
import net.jalvinex.wansviewplus.databinding.ActivityDeviceDetailHwBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.video.CallbackService
import net.jalvinex.wansviewplus.support.core.video.FIFO
import net.jalvinex.wansviewplus.support.core.video.player.HWUtil

class DeviceDetailHwActivity : AppCompatActivity(), CallbackService.IAV {
    lateinit var deviceId: String
    lateinit var camera: Camera
    /**
     * Used only by onAV; the input thread parses with its own AV_HEAD so the two threads never
     * overwrite each other's parsed fields.
     */
    private val head = AV_HEAD()
    private val TAG = "DeviceDetailHwActivity"
    /**
     * Written by initCodec and onDestroy and read by both worker threads, so volatile makes each
     * change visible to the loops.
     */
    @Volatile
    private var isDecodeStart = false
    private var codec: MediaCodec? = null
    private var mSurface: Surface? = null
    private val fifo = FIFO()
    /**
     * Makes initCodec run once, from the first video packet's header; later size or codec changes
     * do not reconfigure the decoder.
     */
    private var isInit = false

    companion object {
        /**
         * The id travels as the "deviceId" extra that onCreate reads back.
         */
        fun start(context: Context, deviceId: String?) {
            val intent = Intent(context, DeviceDetailHwActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }

    lateinit var binding: ActivityDeviceDetailHwBinding

    private fun handleInputData() {
        Logger.log(TAG, "handleInputData start")
        val head = AV_HEAD()
        thread {
            while (isDecodeStart) {
                try {
                    if (fifo.isEmpty()) {
                        Thread.sleep(15)
                        continue
                    }
                    val data = fifo.removeHead()
                    codec?.apply {
                        head.setData(data)
                        // The timeout is in microseconds, so each attempt waits up to 10 ms; a
                        // negative index means no input buffer is free, and the loop retries until
                        // one is.
                        var inputIndex = this.dequeueInputBuffer(10000)
                        Logger.log(TAG, "dequeueInputBuffer: ${inputIndex}")
                        while (inputIndex < 0) {
                            try {
                                Thread.sleep(15)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            inputIndex = this.dequeueInputBuffer(10000)
                            Logger.log(TAG, "dequeueInputBuffer: ${inputIndex}")
                        }
                        var inputBuffer = this.getInputBuffer(inputIndex)
                        if (inputBuffer != null) {
                            inputBuffer.clear()
                            inputBuffer.put(data)
                            // The whole packet is copied, and offset 48 makes the codec read from
                            // byte 48 on, taking head.getSize() bytes stamped with the header's
                            // timestamp.
                            this.queueInputBuffer(
                                inputIndex,
                                48,
                                head.getSize(),
                                head.getTimestamp(),
                                0
                            )
                        } else {
                            // Queuing an empty buffer hands the dequeued index back to the codec.
                            this.queueInputBuffer(inputIndex, 0, 0, 0, 0)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Thread.sleep(15)
                }
            }
            Logger.log(TAG, "handleInputData stop")
        }
    }

    private fun handleOutputData() {
        Logger.log(TAG, "handleOutputData start")
        var lastTime = 0L
        val info = MediaCodec.BufferInfo()
        thread {
            while (isDecodeStart) {
                try {
                    // A null codec counts as -1, so the loop only sleeps; negative results,
                    // including the codec's info codes, are never rendered.
                    val inputIndex = codec?.dequeueOutputBuffer(info, 10000) ?: -1
                    Logger.log(TAG, "dequeueOutputBuffer: $inputIndex")
                    if (inputIndex >= 0) {
                        val now = System.currentTimeMillis()
                        Logger.log("$TAG-time", "${now - lastTime} ${info.flags}")
                        lastTime = now
                        // Passing true renders the frame to the configured surface before the
                        // buffer is given back.
                        codec?.releaseOutputBuffer(inputIndex, true)
                    } else {
                        Thread.sleep(15)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Thread.sleep(15)
                }
            }
            Logger.log(TAG, "handleOutputData stop")
        }

    }

    /**
     * Synchronized together with isInit so two concurrent callbacks cannot both create a decoder.
     */
    @Synchronized
    private fun initCodec(mineType: Int, width: Int?, height: Int?) {
        try {
            if (isInit) return
            isInit = true
            val mime =
                if (mineType == 3) {
                    MediaFormat.MIMETYPE_VIDEO_HEVC
                } else {
                    MediaFormat.MIMETYPE_VIDEO_AVC
                }
            Logger.log(TAG, "Decoder init $mime $width $height")
            // Falls back to 720x360 when the header gives no size; the frame rate is fixed at 15.
            val format = MediaFormat.createVideoFormat(mime, width ?: 720, height ?: 360)
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 15)
            codec = MediaCodec.createDecoderByType(mime)
            codec?.configure(format, mSurface, null, 0)
            codec?.start()
            // Set before the threads start, because each loop exits as soon as it reads false.
            isDecodeStart = true
            handleInputData()
            handleOutputData()
            Logger.log(TAG, "Decoder init success!")
        } catch (e: Exception) {
            Logger.log(TAG, "Decoder init error $e")
        }
    }

    override fun onAV(sSN: String?, pData: ByteArray?, nDataSize: Int, pUserData: Int, nOperCode: Int) {
        // Packets for other devices and non-video code types return before touching the codec or
        // the queue.
        if (sSN != deviceId) return
        head.setData(pData)
        if (head.getCodeType() != 2 && head.getCodeType() != 3) return
        initCodec(head.getCodeType(), head.getVideoWidth(), head.getVideoHeight())
        Logger.log(TAG, "onAV ${fifo.getNum()} ${head.getSize()}")
        fifo.addLast(pData, nDataSize)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * 平台注册的av回调
         * */
        CallbackService.regIAV(this)
        binding = ActivityDeviceDetailHwBinding.inflate(layoutInflater)
        setContentView(binding.root)
        HWUtil.getSupportColorFormat()
        deviceId = intent.getStringExtra("deviceId") ?: ""
        // The camera must already be in deviceCache; otherwise !! throws a NullPointerException in
        // onCreate.
        camera = MainApplication.getApplication().deviceCache.get(deviceId)!!
        binding.surfaceView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                mSurface = Surface(surface)
                camera.biggestQuality
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            }

            // Returning true lets the framework release the SurfaceTexture; the Surface wrapper is
            // released here and cleared.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                mSurface?.release()
                mSurface = null
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
    }

    override fun onDestroy() {
        // Unregistering first stops new packets from being queued; clearing the flag then ends
        // both worker loops before the codec is stopped and released.
        CallbackService.unregIAV(this)
        isDecodeStart = false
        codec?.stop()
        codec?.release()
        codec = null
        super.onDestroy()
    }

}
