/*
 * Runs one worker thread that takes raw frames from the input queue and decodes them. Video
 * becomes YUV 4:2:0 and audio becomes PCM, and each result is offered to the video or audio queue
 * with the source frame's 48-byte header in front. While recording is on, the same frames are also
 * written to an MP4 file starting at the first frame with flag 0, which the code marks as a key
 * frame. startRecord, stopRecord and the decode path share the MP4 handle, with writes and closing
 * done under a lock on ppHandleMP4. The video decoder is created inside the loop whenever
 * needInitVideoCodec is set, and stopDecode interrupts the thread, which then destroys its codec
 * handles.
 */
package net.jalvinex.wansviewplus.support.core.video.newplayer

import com.p2p.AV_HEAD
import com.utility.SE_AudioCodec
import com.utility.SE_MP4
import com.utility.SE_VideoCodec
import log.Logger2
import java.util.concurrent.LinkedBlockingQueue

class DecodeChannel(private val ajcMediaPlayer: AjcMediaPlayer,
                    private val queue: LinkedBlockingQueue<ByteArray>,
                    private val audioQueue: LinkedBlockingQueue<ByteArray>,
                    private val videoQueue: LinkedBlockingQueue<ByteArray>) : Thread() {

    private val avHead = AV_HEAD()
    /**
     * One-element codec handle holders; -1 means no handle is open.
     */
    private val ppHandleVideo = IntArray(1)
    private val ppHandleAudio = IntArray(1)
    private val ppHandleMP4 = IntArray(1)
    /**
     * The first 48 bytes hold a copy of the source header and the decoded picture follows, so one
     * copy yields a queue entry.
     */
    private val dataYUV420 = ByteArray(MAX_FRAME_BUFFER_SIZE)
    private val dataYUV420Size = IntArray(1)
    private val yuv420Height = IntArray(1)
    private val yuv420Width = IntArray(1)
    private val dataAudio = ByteArray(AUDIO_DATA_SIZE)
    private val dataPCM = ByteArray(MAX_AUDIO_BUFFER_SIZE)
    /**
     * Read without the lock as a quick check, then checked again inside the lock because
     * stopRecord may clear it meanwhile.
     */
    @Volatile
    var isRecording: Boolean = false
    private var m_bRecMP4_1stIFrame = false  // 是否为第一帧
    private var bytAACDataRecording = ByteArray(AUDIO_DATA_SIZE)
    private val dataPCMSize = IntArray(1)
    private var preVideoWidth = 0

    /**
     * Set by outside code to make the loop create a video decoder before its next take.
     */
    var needInitVideoCodec = true

    companion object {
        private const val TAG = "AjcMediaPlayer"
        private const val MAX_FRAME_BUFFER_SIZE = 5529728
        private const val MAX_AUDIO_BUFFER_SIZE = 3328
        private const val AUDIO_DATA_SIZE = 2048
    }

    private var waitFirstIFrame = true

    /**
     * Drops a frame whose declared body size is negative or larger than the bytes after the
     * 48-byte header.
     */
    private fun doDecode(bytBuf: ByteArray) {

        avHead.data = bytBuf
        val nFrameDataSize = avHead.size
        if (nFrameDataSize < 0 || nFrameDataSize > bytBuf.size - 48) {
            return
        }
        // Types 2 and 3 go to video decoding and 259 to audio; any other type is ignored.
        when (avHead.codeType) {
            // video frame
            2, 3 -> {

                // 录像
                if (isRecording) synchronized(ppHandleMP4) {
                    if (isRecording && ppHandleMP4[0] >= 0) {
                        // 等待I帧
                        if (m_bRecMP4_1stIFrame == false && avHead.flag == 0) {
                            m_bRecMP4_1stIFrame = true
                        }

                        if (m_bRecMP4_1stIFrame && ppHandleMP4[0] >= 0) {
                            // Flag 0 is written as a key frame (1) and any other flag as 0.
                            val bKey = if (avHead.flag == 0) 1 else 0
                            val nRec = SE_MP4.SEMP4_AddVideoFrame(
                                    ppHandleMP4[0],
                                    bytBuf, 48, nFrameDataSize, avHead.timestamp,
                                    bKey)
                            Logger2.log(TAG, "SE_MP4.SEMP4_AddVideoFrame, nRec=$nRec," +
                                    "bKey=" + bKey +
                                    ", nTimestamp=" + avHead.timestamp)
                        }

                    }
                }

                if (ppHandleVideo[0] > -1) {

                    // After the thread starts or changeQuality is called, frames are dropped until
                    // one with flag 0 arrives.
                    if (waitFirstIFrame) {
                        if (avHead.flag != 0) {
                            return
                        }
                    }

                    waitFirstIFrame = false

                    // 解码
                    System.arraycopy(bytBuf, 0, dataYUV420, 0, 48)
                    if (nFrameDataSize > 0) {
                        // Passes the buffer capacity in; the decoder replaces it with the output
                        // length.
                        dataYUV420Size[0] = MAX_FRAME_BUFFER_SIZE

                        val nRet = SE_VideoCodec.SEVideo_Decode2YUV(ppHandleVideo[0], bytBuf, 48,
                                nFrameDataSize, dataYUV420, 48, dataYUV420Size, yuv420Width, yuv420Height)

                        if (nRet < 0) {
                            return
                        }

                        if (isInterrupted) {
                            return
                        }

                        // Only the width is compared. When it changes, the player's size is
                        // updated and listeners are told, and this one frame is dropped without
                        // being queued.
                        if (yuv420Width[0] > 0 && yuv420Width[0] != ajcMediaPlayer.videoWidth) {
                            ajcMediaPlayer.videoWidth = yuv420Width[0]
                            ajcMediaPlayer.videoHeight = yuv420Height[0]

                            ajcMediaPlayer.updateAVListenerFrameInfo(yuv420Width[0], yuv420Height[0])
                            Logger2.log(TAG, "DecodeChannel:----DecodeChannel videoWidth:" + ajcMediaPlayer.videoWidth + "\t"
                                    + "videoHeight:" + ajcMediaPlayer.videoHeight)
                            return
                        }

                        if (preVideoWidth != 0 && preVideoWidth != ajcMediaPlayer.videoWidth) {
                            if (avHead.flag == 0) {
                                preVideoWidth = ajcMediaPlayer.videoWidth
                            }
                        }

                        // Example: 640 by 360 gives 48 + 640 * 360 * 3 / 2 = 345648 bytes.
                        val frameSize = 48 + ajcMediaPlayer.videoWidth * ajcMediaPlayer.videoHeight * 3 / 2
                        val tem = ByteArray(frameSize)
                        System.arraycopy(dataYUV420, 0, tem, 0, frameSize)
                        videoQueue.offer(tem)
                    }
                }
            }

            // AAC audio frame
            259 -> {

                if (isRecording) synchronized(ppHandleMP4) {
                    // 录像
                    if (isRecording && ppHandleMP4[0] >= 0 && m_bRecMP4_1stIFrame) {
                        // Audio is written only after the first video key frame, so the file
                        // begins with video.
                        val nLenRecording = SE_MP4.SEMP4_AppendAACHead(ppHandleMP4[0], bytAACDataRecording,
                                8000, bytBuf, 48, nFrameDataSize)
                        if (nLenRecording > 0) {
                            val nRec = SE_MP4.SEMP4_AddAudioFrame(ppHandleMP4[0], bytAACDataRecording, 0, nLenRecording, avHead.timestamp)
                            Logger2.log(TAG, "    SE_MP4.SEMP4_AddAudioFrame, nRec=" + nRec + ", Timestamp=" + avHead.timestamp)
                        }
                    }
                }

                // 解码
                if (ppHandleAudio[0] == -1) {
                    SE_AudioCodec.SEAudio_Create(4.toShort(), 8000, 1, ppHandleAudio)
                }

                dataPCMSize[0] = MAX_AUDIO_BUFFER_SIZE

                if (dataAudio.size > bytBuf.size) {
                    System.arraycopy(bytBuf, 48, dataAudio, 7, nFrameDataSize)
                }

                if (nFrameDataSize > dataAudio.size) {
                    return
                }

                // The PCM output is written from offset 48, leaving room for the header that is
                // copied in next. Example: 320 PCM bytes give a 368-byte queue entry.
                val nRet = SE_AudioCodec.SEAudio_Decode2(ppHandleAudio[0], 0, 8000, dataAudio, 0, nFrameDataSize, dataPCM, 48, dataPCMSize)
                if (nRet >= 0) {
                    if (dataPCMSize[0] > 0) {

                        val pcmSize = 48 + dataPCMSize[0]
                        val tem = ByteArray(pcmSize)
                        System.arraycopy(bytBuf, 0, dataPCM, 0, 48)
                        System.arraycopy(dataPCM, 0, tem, 0, pcmSize)
                        audioQueue.offer(tem)
                    }
                }
            }
        }
    }

    fun changeQuality() {
        // Makes the decode path skip video until the next frame with flag 0.
        waitFirstIFrame = true
    }

    override fun run() {
        ppHandleVideo[0] = -1
        ppHandleAudio[0] = -1

        // Clears all three queues so no frames from before the start are decoded or shown.
        queue.clear()
        videoQueue.clear()
        audioQueue.clear()

        SE_AudioCodec.SEAudio_Create(4.toShort(), 8000, 1, ppHandleAudio)

        Logger2.log(TAG, "DecodeChannel:----DecodeChannel is going...")

        while (!isInterrupted) {
            try {
                if (needInitVideoCodec) {
                    needInitVideoCodec = false
                    SE_VideoCodec.SEVideo_Create(ajcMediaPlayer.videoCodeType, ppHandleVideo)
                }

                // Blocks until a frame arrives; empty arrays are skipped without decoding.
                val buffer = queue.take()
                if (buffer.isEmpty()) {
                    continue
                }

                doDecode(buffer)
            } catch (e: InterruptedException) {
                e.printStackTrace()
                // Sets the interrupt flag again so the while condition ends the loop.
                interrupt()
            }
        }

        // 释放解码器句柄
        if (ppHandleVideo[0] > -1) {
            SE_VideoCodec.SEVideo_Destroy(ppHandleVideo)
            ppHandleVideo[0] = -1
        }
        if (ppHandleAudio[0] > -1) {
            SE_AudioCodec.SEAudio_Destroy(ppHandleAudio)
            ppHandleAudio[0] = -1
        }
        Logger2.log(TAG, "DecodeChannel:----DecodeChannel is done...")
    }

    fun startDecode() {
        start()
    }

    fun startRecord(path: String): Boolean {
        if (isInterrupted) {
            return false
        }

        // Maps the player's video codec type into the value the MP4 writer takes: 2 becomes 3 and
        // anything else becomes 2.
        val nCodecType = if (ajcMediaPlayer.videoCodeType == 2.toShort()) 3 else 2

        val nRec = SE_MP4.SEMP4_Open(ppHandleMP4, path, 0, 0,
                nCodecType, 8000,
                1, 259,
                360)
        Logger2.log(TAG, "SE_MP4.SEMP4_Open=$nRec,m_ppHandleMP4[0]=${ppHandleMP4[0]},strFilename=$path")

        // Resetting the first-frame flag makes a new recording wait for the next key frame.
        if (nRec >= 0) {
            m_bRecMP4_1stIFrame = false
            isRecording = true
            return true
        }

        return false
    }

    fun stopDecode() {
        interrupt()
    }

    fun stopRecord(): Boolean {
        // Closing under the lock means no frame write can run against the handle while it closes;
        // the method returns true in every case.
        synchronized(ppHandleMP4) {
            isRecording = false
            if (ppHandleMP4[0] >= 0) {
                SE_MP4.SEMP4_Close(ppHandleMP4)
                ppHandleMP4[0] = -1
            }
            m_bRecMP4_1stIFrame = false
        }
        return true
    }

}
