/*
 * Decodes video frames in one of two ways: in software through SE_VideoCodec, or in hardware
 * through an Android MediaCodec that renders to a Surface. In every method, whether a Surface is
 * set decides which path runs. To render to a Surface, call init(surface) first, then init with
 * id, type and size to create the decoder, then decode once per frame, and deInit at the end. The
 * software path returns YUV bytes from decode. The hardware path only queues input and returns an
 * empty array, while a background thread releases decoded output to the Surface. That thread
 * shares the codec field with the caller.
 */
package net.jalvinex.wansviewplus.support.core.video.player

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Build
import android.view.Surface

import com.p2p.AV_HEAD
import com.utility.SE_VideoCodec

import kotlin.concurrent.thread

import logging.Logger

class DecodeUtil(private var surface: Surface? = null) {
    /**
     * Set only by the hardware init, after configure and start have succeeded. Both decode and the
     * output thread read it.
     */
    private var codec: MediaCodec? = null
    /**
     * Reused for every hardware frame to read the timestamp from the input bytes.
     */
    private val avHead = AV_HEAD()

    companion object {
        private const val TAG = "DecodeUtil"
        // MediaCodec dequeue timeouts are in microseconds, so 10 * 1000 means 10 ms.
        private const val DEFAULT_TIMEOUT = 10 * 1000L
    }

    private fun startHWDecodeThread() {
        Logger.debug(TAG, "startDecodeThread")
        // One BufferInfo is created per thread and reused by every dequeue in its loop.
        val info: MediaCodec.BufferInfo = MediaCodec.BufferInfo()
        thread {
            try {
                // Wait until the codec has been assigned
                while (codec == null){
                }
                codec!!.let { codec ->
                    while (true) {
                        // The loop ends only when an exception escapes, for example after deInit
                        // stops and releases the codec. Negative ids, such as the try-again
                        // result, are skipped.
                        var outputBufferId: Int =
                            codec.dequeueOutputBuffer(info, DEFAULT_TIMEOUT)
                        if (outputBufferId >= 0) {
                            // Passing true renders the decoded buffer to the configured Surface.
                            codec.releaseOutputBuffer(outputBufferId, true)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.debug(TAG, "stopDecodeThread")
            }
        }
    }

    fun init(surface: Surface?) {
        this.surface = surface
    }

    /**
     * Returns 1 for the hardware path and -1 on any exception. For the software path it returns
     * whatever idArray[0] holds after SEVideo_Create has received the array.
     */
    fun init(id: Int, mineType: Short, width: Int?, height: Int?): Int {
        val idArray = intArrayOf(id)
        try {

            // 软解
            if (surface == null) {
                // SEVideo_Destroy runs on the given id before SEVideo_Create, even on the first
                // init.
                SE_VideoCodec.SEVideo_Destroy(idArray)
                SE_VideoCodec.SEVideo_Create(mineType, idArray)
                Logger.debug(TAG, "Decoder init S " + idArray[0])
            }
            // 硬解
            else {
                idArray[0] = 1
                // mineType 2 selects HEVC, and any other value falls back to AVC.
                val mme = if (mineType == 2.toShort()) {
                    "video/hevc"
                } else {
                    "video/avc"
                }
                Logger.debug(TAG, "Decoder init H $mme")
                // A null width or height defaults to 720 or 360. For example, width 1280 with a
                // null height gives a 1280x360 format.
                val mediaFormat = MediaFormat.createVideoFormat(
                    mme,
                    width ?: 720,
                    height ?: 360
                )
                mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15)

                val codec = MediaCodec.createDecoderByType(mme)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    mediaFormat.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
                }
                // If configure or start fails, the new codec is released and the error is rethrown
                // to the outer catch, which returns -1.
                try {
                    codec.configure(mediaFormat, surface, null, 0)
                    codec.start()
                } catch (e: Exception) {
                    codec.release()
                    throw e
                }
                // Assigned only after start, so the output thread, which spins until codec is
                // non-null, first sees a codec that has already started.
                this.codec = codec
                startHWDecodeThread()
            }

        } catch (e: Exception) {
            Logger.debug(TAG, "Decoder init error " + e.stackTrace)
            idArray[0] = -1
        }
        return idArray[0]
    }

    /**
     * id is used only on the software path; the hardware path ignores it and stops the single
     * codec field.
     */
    fun deInit(id: Int) {
        // 软解
        if (surface == null) {
            Logger.debug(TAG, "Decoder deInit S $id")
            SE_VideoCodec.SEVideo_Destroy(intArrayOf(id))
        }
        // 硬解
        else {
            Logger.debug(TAG, "Decoder deInit H")
            codec?.stop()
            codec?.release()
        }
    }

    fun decode(id: Int, input: ByteArray, offset: Int, size: Int): ByteArray {
        // 软解
        if (surface == null) {
            // A fixed-size scratch buffer. SEVideo_Decode2YUV reports the produced length in
            // rawDataOutSize[0], and only that many bytes are copied into the result. For example,
            // a reported 1000 gives a 1000-byte array. pW and pH are passed in but not returned.
            var yuvDataSize = 12441728
            var yuvData = ByteArray(yuvDataSize)
            var pW = intArrayOf(1)
            var pH = intArrayOf(1)
            var rawDataOutSize = IntArray(1)
            SE_VideoCodec.SEVideo_Decode2YUV(
                id,
                input,
                offset,
                size,
                yuvData,
                0,
                rawDataOutSize,
                pW,
                pH
            )
            yuvDataSize = rawDataOutSize[0]
            var result = ByteArray(yuvDataSize)
            System.arraycopy(yuvData, 0, result, 0, yuvDataSize)
            return result
        }
        // 硬解
        else {
            try {
                codec?.let {
                    avHead.setData(input)
                    // Get input buffer index
                    val inputBufferIndex = it.dequeueInputBuffer(DEFAULT_TIMEOUT)
                    if (inputBufferIndex >= 0) {
                        val inputBuffer = it.getInputBuffer(inputBufferIndex)
                        if (null != inputBuffer) {
                            inputBuffer.clear()
                            inputBuffer.put(input)
                            // The presentation time is avHead.timestamp divided by 1000; for
                            // example, 90000 becomes 90.
                            it.queueInputBuffer(
                                inputBufferIndex,
                                offset,
                                size,
                                avHead.timestamp / 1000,
                                0
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Exceptions are only printed, and decode still returns the empty array.
                e.printStackTrace()
            }
        }
        // On the hardware path frames reach the Surface through the output thread, so callers get
        // no pixel data back.
        return ByteArray(0)
    }

    /**
     * True once a non-null Surface has been set, either through the constructor or through
     * init(surface).
     */
    fun isHWDecoder(): Boolean {
        return surface != null
    }
}
