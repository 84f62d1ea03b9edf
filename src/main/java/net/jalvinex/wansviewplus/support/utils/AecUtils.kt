/*
 * Loads the native library speex when the object is first used. It exposes echo cancellation and
 * noise reduction on byte buffers, with a flag that limits native setup to a single call.
 */
package net.jalvinex.wansviewplus.support.utils

import log.Logger2

object AecUtils {

    init {
        System.loadLibrary("speex")
    }

    private var initialized = false

    private external fun aecInit(sampelRate: Int, filterLenth: Int)
    external fun cancellation(recordBuffer: ByteArray, echoBuffer: ByteArray): ByteArray
    external fun deNoise(buffer: ByteArray): Int
    private external fun destroy()

    /**
     * Only the first call reaches aecInit; later calls with other parameters are ignored.
     */
    fun init(sampleRate: Int, filterLength: Int) {
        if (!initialized) {
            Logger2.log("AecUtils", "AecUtils---------init----")
            initialized = true;
            aecInit(sampleRate, filterLength)
        }
    }
}
