/*
 * Runs one worker thread that plays PCM frames taken from a shared queue and, while talking is on,
 * captures microphone audio, cleans it, encodes it and sends it to the device. Each queued frame
 * starts with a 48-byte header read through AV_HEAD. Its timestamp decides whether a late backlog
 * is dropped, and the bytes after the header go to the AudioTrack. startPlay builds the track and
 * starts the thread. startTalk and stopTalk only flip a flag, so the loop starts and stops the
 * recorder on a later pass. stopPlay interrupts the loop, and the thread then releases the track,
 * the recorder and the encoder.
 */
package net.jalvinex.wansviewplus.support.core.video.newplayer

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import com.p2p.AV_HEAD
import com.p2p.AppAPI
import com.utility.SE_AudioCodec
import log.Logger2
import java.util.concurrent.LinkedBlockingQueue
import net.jalvinex.wansviewplus.support.utils.AecUtils

class AudioChannel(private val ajcMediaPlayer: AjcMediaPlayer, private val audioQueue: LinkedBlockingQueue<ByteArray>) : Thread() {

    private var audioTrack: AudioTrack? = null
    /**
     * Timestamp of the previous played frame; 0 means no frame has been seen yet.
     */
    private var nLastPTS_dev = 0L
    /**
     * Last accepted gap between frame timestamps, reused whenever a new gap is negative or 1000 or
     * more.
     */
    private var nFrameLastDelay = 0L
    private var nVideoClock_ref = 0L
    private var nSizeAssembled = 0
    private var nFrameTimer = 0L
    private val avHead = AV_HEAD()
    private var audioRecord: AudioRecord? = null
    private var isTalking = false

    /**
     * One-element holder that SEAudio_Create fills with the encoder handle; -1 marks it as
     * destroyed.
     */
    private val ppHandleToSpeak = IntArray(1)
    /**
     * Passes the output capacity into SEAudio_Encode and receives the encoded length back, so it
     * is reset before each encode.
     */
    private val outBufLenToSpeak = IntArray(1)
    private val outBufToSpeak = ByteArray(1024)
    /**
     * Number of bytes staged in the run loop's bytBuf that have not yet formed a full frame; it
     * persists across passes.
     */
    private var nBufDataSize = 0
    /**
     * Holds one raw frame for encoding, then is overwritten with the outgoing packet once encoding
     * is done.
     */
    private val inBuf2 = ByteArray(1480)

    private var talkAvHead = AV_HEAD()
    private var recordDataSize = 0

    companion object {
        private const val TAG = "AjcMediaPlayer"
        private const val recordMinBufferSize = 640
    }

    /**
     * Stamps the talk header with the current time and body size, then writes the 48 header bytes
     * followed by the body into buf. For example, a 160-byte encoded body returns 208.
     */
    private fun assembleAudioPacket(buf: ByteArray, bytData: ByteArray, nBodySize: Int): Int {
        talkAvHead.timestamp = System.currentTimeMillis()
        talkAvHead.size = nBodySize
        val bs = talkAvHead.toBytes()
        System.arraycopy(bs, 0, buf, 0, 48)
        System.arraycopy(bytData, 0, buf, 48, nBodySize)
        return nBodySize + 48
    }

    /**
     * Appends the source bytes after the staged data, and when at least nDstNeedSize bytes are
     * staged it moves exactly that many into bytDstBuf. Returns nDstNeedSize when a frame was
     * produced, 0 when too few bytes are staged, and -1 if a copy throws. Example with a need of
     * 1280: adding 640 to an empty stage returns 0 and keeps 640; the next 640 returns 1280 and
     * leaves 0.
     */
    private fun assembleData(bytBuf: ByteArray, bytSrcData: ByteArray, nSrcDataSize: Int,
                             bytDstBuf: ByteArray, nDstNeedSize: Int): Int {
        var nReturn = nDstNeedSize
        try {
            val bytAssemble = bytBuf
            if (nSrcDataSize > 0) {
                System.arraycopy(bytSrcData, 0, bytAssemble, nBufDataSize, nSrcDataSize)
                nBufDataSize += nSrcDataSize
            }
            if (nBufDataSize >= nDstNeedSize) {
                System.arraycopy(bytAssemble, 0, bytDstBuf, 0, nDstNeedSize)
                nBufDataSize -= nDstNeedSize
                val totalSize = nBufDataSize
                // Shifts the leftover bytes to the front so the next append starts at
                // nBufDataSize.
                System.arraycopy(bytAssemble, nDstNeedSize, bytAssemble, 0, totalSize)
            } else {
                nReturn = 0
            }
        } catch (e: Exception) {
            nReturn = -1
        }
        return nReturn
    }

    override fun run() {

        // Drops frames queued before the thread started.
        audioQueue.clear()

        val bytBuf = ByteArray(1024 * 10)

        Logger2.log(TAG, "AudioChannel:----AudioChannel is going...")

        // Kept outside the loop so the last played frame stays available as the echo reference on
        // passes where the queue is empty.
        var buf: ByteArray? = null

        while (!isInterrupted) {
            try {

                // poll returns null at once on an empty queue, so the loop keeps servicing talk
                // capture between frames.
                val bytes = audioQueue.poll()
                if (bytes != null) {
                    val nSize = bytes.size - 48
                    avHead.data = bytes
                    val nCurrentPTS = avHead.timestamp

                    var delay: Long
                    if (nFrameTimer == 0L) {
                        nFrameTimer = System.currentTimeMillis()
                    }

                    if (nLastPTS_dev == 0L) {
                        nLastPTS_dev = nCurrentPTS
                    }

                    // Example: timestamps 1000 then 1040 give a delay of 40; a step backwards or a
                    // jump of 1000 ms or more keeps the previous delay.
                    delay = nCurrentPTS - nLastPTS_dev
                    if (delay < 0 || delay >= 1000) {
                        delay = nFrameLastDelay
                    }
                    nLastPTS_dev = nCurrentPTS
                    nFrameLastDelay = delay

                    nVideoClock_ref = ajcMediaPlayer.getVideoLock()
                    // A frame older than the getVideoLock value, with 16 or more frames waiting,
                    // clears the whole backlog at once.
                    if ((nCurrentPTS - nVideoClock_ref) < 0 && audioQueue.size >= 16) {
                        audioQueue.clear()
                        continue
                    }

                    buf = ByteArray(nSize)
                    System.arraycopy(bytes, 48, buf, 0, nSize)

                    if (nSize != 0) {
                        // In MODE_STREAM this write blocks until the track takes the data, which
                        // paces the loop to playback speed.
                        audioTrack!!.write(buf, 0, nSize)
                        Logger2.log(TAG, "trackData：$nSize")
                    }
                }

                if (isTalking) {
                    // The capture chunk matches the last played frame's length, so the echo
                    // canceller gets mic and reference blocks of equal size. Before anything has
                    // played, it falls back to 640.
                    recordDataSize = if (buf != null && buf.isNotEmpty()) {

                        buf.size
                    } else {

                        recordMinBufferSize
                    }

                    // The recording-state check makes this setup run once per talk session, on the
                    // first pass after startTalk.
                    if (audioRecord != null && audioRecord!!.recordingState != AudioRecord.RECORDSTATE_RECORDING) { // 开始说话
                        Logger2.log(TAG, "AudioChannel:----AudioChannel start talking...")
                        audioRecord!!.startRecording()

                        var codecType = ajcMediaPlayer.talkStartResp.codecType
                        // A codec type of 0 is treated as 258. Only 258 and 259 create an encoder;
                        // any other value leaves ppHandleToSpeak as it was.
                        if (codecType == 0){
                            codecType = 258
                        }
                        when (codecType) {
                            258 -> {
                                SE_AudioCodec.SEAudio_Create(3.toShort(), 8000, 1, ppHandleToSpeak)
                            }
                            259 -> {
                                SE_AudioCodec.SEAudio_Create(4.toShort(), 8000, 1, ppHandleToSpeak)
                            }
                        }

                        talkAvHead.audioChn = 1
                        talkAvHead.audioDataBit = 16
                        talkAvHead.audioSampleRate = 8000
                        talkAvHead.codecType = codecType

                        // The canceller is sized from the chunk length of this first pass.
                        AecUtils.init(talkAvHead.audioSampleRate, recordDataSize)
                    }

                    val recordData = ByteArray(recordDataSize)
                    audioRecord?.read(recordData, 0, recordData.size)

                    Logger2.log(TAG, "recordData：$recordDataSize}")

                    AecUtils.deNoise(recordData)
                    var noEchoData = recordData

                    // Without any played audio there is no reference, so only denoising is
                    // applied.
                    if (buf != null && buf.isNotEmpty()) {
                        noEchoData = AecUtils.cancellation(recordData, buf)
                    }

                    // The first iteration feeds the new chunk. recordDataSize is then zeroed so
                    // later iterations only drain staged bytes. The loop ends once fewer than 1280
                    // bytes remain, a copy fails, or a send fails.
                    if (recordDataSize > 0) {
                        val SAMPLES_PER_FRAME = 640 * 2
                        do {
                            outBufLenToSpeak[0] = outBufToSpeak.size
                            nSizeAssembled = assembleData(bytBuf, noEchoData, recordDataSize, inBuf2, SAMPLES_PER_FRAME)
                            recordDataSize = 0
                            if (nSizeAssembled > 0) {
                                SE_AudioCodec.SEAudio_Encode(ppHandleToSpeak[0], inBuf2, nSizeAssembled, outBufToSpeak, outBufLenToSpeak)
                                val nSizeToSend = assembleAudioPacket(inBuf2, outBufToSpeak, outBufLenToSpeak[0])
                                // A negative send result stops this pass; any staged bytes wait
                                // for the next one.
                                if (AppAPI.APP_send(ajcMediaPlayer.camera.deviceId, ajcMediaPlayer.subCamera?.deviceId, 266, inBuf2, nSizeToSend, 127) < 0) {
                                    break
                                }
                            }
                        } while (nSizeAssembled > 0)
                    }
                } else {
                    if (audioRecord != null && audioRecord!!.recordingState == AudioRecord.RECORDSTATE_RECORDING) { // 停止说话
                        Logger2.log(TAG, "AudioChannel:----AudioChannel stop talking...")
                        audioRecord!!.stop()
                        // Destroying the encoder and setting -1 stops the shutdown path from
                        // destroying it a second time.
                        if (ppHandleToSpeak[0] > -1) {
                            SE_AudioCodec.SEAudio_Destroy(ppHandleToSpeak)
                            ppHandleToSpeak[0] = -1
                        }
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
                // Catching the exception clears the interrupt flag, so it is set again to let the
                // while condition end the loop.
                interrupt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        Logger2.log(TAG, "AudioChannel:----AudioChannel is done...")

        isTalking = false
        audioTrack?.stop()
        audioTrack?.release()
        // The encoder is destroyed here only if talking was still active when the loop ended;
        // otherwise the stop-talking branch already did it.
        if (audioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING && ppHandleToSpeak[0] > -1) {
            SE_AudioCodec.SEAudio_Destroy(ppHandleToSpeak)
            ppHandleToSpeak[0] = -1
        }
        audioRecord?.stop()
        audioRecord?.release()
        audioTrack = null
        audioRecord = null
    }

    /**
     * Builds an 8000 Hz mono 16-bit streaming track with the minimum buffer and starts it. The
     * thread is started even if building the track threw.
     */
    fun startPlay() {
        try {
            val minPlayBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT)
            audioTrack = AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    8000,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minPlayBufferSize,
                    AudioTrack.MODE_STREAM)
            audioTrack!!.play()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        start()
    }

    /**
     * Creates a recorder only when none exists or the current one failed to initialize, then sets
     * the flag that the loop acts on.
     */
    fun startTalk() {
        try {
            if (audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
                audioRecord?.release()
                audioRecord = AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                        8000,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        recordMinBufferSize)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        isTalking = true
    }

    fun stopPlay() {
        interrupt()
    }

    fun stopTalk() {
        // The recorder is stopped on the loop's next pass, not here.
        isTalking = false
    }
}
