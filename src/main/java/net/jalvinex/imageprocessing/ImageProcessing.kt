/*
 * Declares native functions for scaling and rotating image byte buffers, plus a video codec with
 * separate setup, release and encode calls, all served by one native library.
 */
package net.jalvinex.imageprocessing

object ImageProcessing {

    init {
        // Runs when the object is first used, so the library is loaded before any external call.
        System.loadLibrary("imageprocessing")
    }

    external fun initVideoCodec(width: Int, height: Int, fps: Int, bitRate: Int)

    external fun releaseVideoCodec()

    external fun scale(src: ByteArray, dst: ByteArray, srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int)

    external fun rotation(data: ByteArray, width: Int, height: Int, rotationDegrees: Int)

    external fun yuvEncode(inData: ByteArray?, outData: ByteArray?, outLen: IntArray?, type: IntArray?): Int

}
