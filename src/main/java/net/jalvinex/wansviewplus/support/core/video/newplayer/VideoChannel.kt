/*
 * Plays queued video frames on its own thread. run takes byte arrays from the shared queue. doPlay
 * reads each frame's header and hands the bytes after the first 48 to the renderer. It then sleeps
 * so that frame timestamps keep pace with the local clock, measured from a first-frame anchor that
 * resets when either clock goes backwards. getVideoLock estimates the playback position from the
 * last frame's clock minus the frames still queued.
 */
package net.jalvinex.wansviewplus.support.core.video.newplayer

import com.p2p.AV_HEAD
import java.util.concurrent.LinkedBlockingQueue
import log.Logger2
import net.jalvinex.wansviewplus.support.core.video.opengl.AjcRender

class VideoChannel(private val ajcMediaPlayer: AjcMediaPlayer, private val render: AjcRender, private val videoQueue: LinkedBlockingQueue<ByteArray>) : Thread() {
    companion object {
        private const val TAG = "AjcMediaPlayer"
    }

    /**
     * Anchor pair holding the local tick and the device timestamp of the frame that began the
     * current timing run; zero means not yet set.
     */
    private var n1stTickLocal: Long = 0
    private var n1stptsDev: Long = 0
    private var curTickLocal: Long = 0
    private var nRenderTimeMs: Long = 0
    private var videoClock: Long = 0

    private var nFrameGapMs: Int = 0
    private var nFPSOfVideo: Int = 0

    private val avHead = AV_HEAD()

    private fun doPlay(bs: ByteArray) {
        avHead.setData(bs)
        val codeRate = bs.size - 48
        if (codeRate > 0 && !isInterrupted) {
            // The frame gap is fixed once from the first frame's fps, falling back to 15 fps when
            // the header gives none; for example, 25 fps gives 40 ms.
            if (nFrameGapMs == 0) {
                var tmpFPSOfVideo = avHead.fpsOfVideo
                if (tmpFPSOfVideo <= 0) {
                    tmpFPSOfVideo = 15
                }
                nFPSOfVideo = tmpFPSOfVideo
                nFrameGapMs = 1000 / tmpFPSOfVideo
            }
            if (nFPSOfVideo == 0) {
                nFPSOfVideo = 15
            }
            // Timestamp of the end of this frame, which getVideoLock reads.
            videoClock = (avHead.timestamp + nFrameGapMs)
            val codeType = avHead.codeType
            if (codeType == 2 || codeType == 3) {
                //渲染
                nRenderTimeMs = System.currentTimeMillis()
                render.writeSample(bs, 48, ajcMediaPlayer.videoWidth, ajcMediaPlayer.videoHeight)
                nRenderTimeMs = System.currentTimeMillis() - nRenderTimeMs
                if (nRenderTimeMs < 0) {
                    nRenderTimeMs = 0
                }

                //计算时间戳
                val nTimeStamp = avHead.timestamp
                curTickLocal = System.currentTimeMillis()
                if (n1stptsDev == 0L || n1stTickLocal == 0L) {
                    n1stptsDev = nTimeStamp
                    n1stTickLocal = curTickLocal
                } else if (curTickLocal < n1stTickLocal || nTimeStamp < n1stptsDev) {
                    n1stptsDev = nTimeStamp
                    n1stTickLocal = curTickLocal

                }
                // The wait is how far the stream has run ahead of local elapsed time; for example,
                // a timestamp 1000 ms past the anchor with 900 ms elapsed gives 100 ms.
                var deltaStamp = nTimeStamp - n1stptsDev
                val deltaLocal = curTickLocal - n1stTickLocal
                deltaStamp -= deltaLocal
                //如果缓冲帧超过[FPSOfVideo]，则降低等待时间
                if (videoQueue.size >= nFPSOfVideo) {
                    // With a 5 ms render and a 40 ms gap, a 100 ms wait drops to 75 ms, so the
                    // backlog drains faster.
                    deltaStamp -= nRenderTimeMs + (nFrameGapMs / 2)
                }
                // Waits of 10 ms or less, and of 500 ms or more, are skipped instead of slept.
                if (deltaStamp in 11..499) {
                    try {
                        sleep(deltaStamp)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                        interrupt()
                    }
                }
            }
        }
    }

    fun getVideoLock(): Long {
        val gap = if (nFrameGapMs == 0) 60 else nFrameGapMs
        val bufLen = videoQueue.size
        // For example, a clock of 5040 with three queued frames at 40 ms gives 4920; before any
        // frame is played the gap is taken as 60 ms.
        return videoClock - (bufLen * gap)
    }


    override fun run() {
        // Frames queued before the thread starts are discarded.
        videoQueue.clear()
        Logger2.d(TAG, "VideoChannel:----VideoChannel is going...")
        while (!isInterrupted) {
            try {
                val bs = videoQueue.take()
                if (bs.isNotEmpty()) {
                    doPlay(bs)
                }
            } catch (e: java.lang.InterruptedException) {
                e.printStackTrace()
                // Catching the exception clears the interrupt flag, so it is set again to end the
                // loop.
                interrupt()
            }

        }
        // Runs once the loop ends, reporting the last known frame size.
        ajcMediaPlayer.updateAVListenerFrameInfo(ajcMediaPlayer.videoWidth, ajcMediaPlayer.videoHeight)
        Logger2.d(TAG, "VideoChannel:----VideoChannel is done...")
    }


    fun startPlay() {
        start()
    }

    fun stopPlay() {
        interrupt()
    }


}
