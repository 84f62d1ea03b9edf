/*
 * Converts camera frames in YUV_420_888 layout into one packed planar buffer (all Y, then all U,
 * then all V). It can then rotate the buffer by 90 or 270 degrees and scale it to a requested size
 * through ImageProcessing. getBytes reads whole ImageProxy frames into two shared buffers held in
 * this object's fields. getDataFromImage reads only the crop rectangle of an Image into a fresh
 * array, and compressToJpeg passes that array to a YuvImage. writeFile2Local appends raw bytes to
 * a file.
 */
package net.jalvinex.wansviewplus.support.core.video.pusher

import android.graphics.ImageFormat
import android.graphics.YuvImage
import android.media.Image
import androidx.camera.core.ImageProxy
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import logging.Logger
import net.jalvinex.imageprocessing.ImageProcessing

object ImageUtils {
    private const val TAG = "ImageUtils"
    /**
     * Reused frame buffer for getBytes, shared by every caller, so each call's result is
     * overwritten by the next. It is reallocated only when a frame needs more than its capacity,
     * so after a larger frame it stays longer than the current frame's data.
     */
    var yuv420: ByteBuffer? = null
    /**
     * Reused output of getBytes when scaling is needed; it grows the same way as yuv420.
     */
    var scaleBytes: ByteArray? = null

    /**
     * Encodes the crop rectangle at JPEG quality 100. A failure to open the file is rethrown as
     * RuntimeException before any pixels are read.
     */
    private fun compressToJpeg(fileName: String, image: Image, rotationDegrees: Int) {
        val outStream = try {
            FileOutputStream(fileName)
        } catch (ioe: IOException) {
            throw RuntimeException("Unable to create output file $fileName", ioe)
        }
        val rect = image.cropRect
        val imageBytes = getDataFromImage(image, rotationDegrees, rect.width(), rect.height())
        val yuvImage = YuvImage(
            imageBytes,
            ImageFormat.NV21,
            rect.width(),
            rect.height(),
            null
        )
        yuvImage.compressToJpeg(rect, 100, outStream)
    }

    /**
     * Returns the shared yuv420 array when the rotated size already equals width by height, and
     * the shared scaleBytes otherwise. Either array may be longer than width*height*3/2 and is
     * reused by the next call. Example: a 640x480 frame at 90 degrees becomes 480x640, and for a
     * 240x320 request it is scaled into the first 115200 bytes of scaleBytes.
     */
    fun getBytes(image: ImageProxy, rotationDegrees: Int, width: Int, height: Int): ByteArray? {
        if (image.format != ImageFormat.YUV_420_888) {
            throw IllegalStateException("根据文档，Camerax图像分析返回的就是YUV420!")
        }
        val planes = image.planes
        // Twelve bits per pixel: a 640x480 frame gives 460800 bytes, the first 307200 of them for
        // Y.
        val len = image.width * image.height * 3 / 2

        if (yuv420 == null) {
            yuv420 = ByteBuffer.allocate(len)
        } else if (yuv420!!.capacity() < len) {
            yuv420 = ByteBuffer.allocate(len)
        }
        // Writes always start at the front, overwriting the previous frame.
        yuv420!!.position(0)

        //获取y值
        run {
            val plane = planes[0]
            val pixelStride = plane.pixelStride
            val rowStride = plane.rowStride
            val buffer: ByteBuffer = plane.buffer
            val rowBuff = ByteArray(image.width)
            // Row padding beyond the visible width is read into this array and discarded. When
            // rowStride equals width the array is empty and the skip reads nothing.
            val rowBuffE = ByteArray(rowStride - image.width)
            for (row in 0 until image.height) {
                buffer[rowBuff]
                yuv420!!.put(rowBuff)
                // No padding follows the last row in the buffer, so skipping there would run past
                // its end.
                if (row < image.height - 1) {
                    buffer[rowBuffE]
                }
            }
        }

        //获取uv值
        for (buffIndex in 1..2) {
            val plane = planes[buffIndex]
            val pixelStride = plane.pixelStride
            val rowStride = plane.rowStride
            val buffer: ByteBuffer = plane.buffer
            val width2 = image.width / 2
            val height2 = image.height / 2
            for (row in 0 until height2) {
                var col = 0
                // Each chroma row is walked one byte at a time up to rowStride, so the buffer also
                // advances past any padding.
                while (col < rowStride) {
                    // On the last row the buffer ends right after the final sample, so the walk
                    // stops early. Packed planes stop at width/2 bytes. Interleaved planes stop at
                    // width-1, because the final kept byte sits at width-2.
                    if (row == height2 - 1) {
                        if (pixelStride == 1) {
                            if (col >= width2) {
                                break
                            }
                        } else if (pixelStride == 2) {
                            if (col >= image.width - 1) {
                                break
                            }
                        }
                    }
                    val value = buffer.get()
                    if (pixelStride == 1) {
                        if (col < width2) {
                            yuv420!!.put(value)
                        }
                    } else if (pixelStride == 2) {
                        if (col < image.width) {
                            if (col % 2 == 0) {
                                yuv420!!.put(value)
                            }
                        }
                    }
                    col += 1
                }
            }
        }

        var newWidth = image.width
        var newHeight = image.height
        // This is the whole backing array, not just the bytes written.
        val yuv420Data = yuv420!!.array()
        // Only the quarter turns that swap the sides are handled, and 0 and 180 pass through
        // unrotated. The rotated result is then read back from the same array.
        if (rotationDegrees == 90 || rotationDegrees == 270) {
            ImageProcessing.rotation(yuv420Data, image.width, image.height, rotationDegrees)
            newWidth = image.height
            newHeight = image.width
        }

        if (newWidth == width && newHeight == height) {
            return yuv420Data
        }
        val scaleLen = width * height * 3 / 2
        if (scaleBytes == null) {
            scaleBytes = ByteArray(scaleLen)
        } else if (scaleBytes!!.size < scaleLen) {
            scaleBytes = ByteArray(scaleLen)
        }
        ImageProcessing.scale(yuv420Data, scaleBytes!!, newWidth, newHeight, width, height)
        return scaleBytes
    }

    /**
     * Copies only the crop rectangle into a fresh array, so repeated calls share no memory. A null
     * image gives an empty array.
     */
    fun getDataFromImage(image: Image?, rotationDegrees: Int = 0, width: Int, height: Int): ByteArray {
        if (image == null) {
            Logger.v(TAG, "image is null")
            return byteArrayOf()
        }
        val crop = image?.cropRect
        val format = image?.format
        var outputWidth = crop!!.width()
        var outputHeight = crop.height()
        val planes = image?.planes
        // For YUV_420_888 this is twelve bits per pixel, so a 640x480 crop gives 460800 bytes.
        val data = ByteArray(outputWidth * outputHeight * ImageFormat.getBitsPerPixel(format!!) / 8)
        val rawData = ByteArray(planes!![0].rowStride)
        Logger.v(TAG, "get data from " + planes.size + " planes")
        var channelOffset = 0
        for (i in planes.indices) {
            // The output is planar: Y at 0, U after width*height, and V a quarter further on. For
            // 640x480, U starts at 307200 and V at 384000.
            when (i) {
                0 -> {
                    channelOffset = 0
                }
                1 -> {
                    channelOffset = outputWidth * outputHeight
                }
                2 -> {
                    channelOffset = (outputWidth * outputHeight * 1.25).toInt()
                }
            }
            val planBuffer = planes[i].buffer
            val rowStride = planes[i].rowStride
            val pixelStride = planes[i].pixelStride
            Logger.v(TAG, "pixelStride $pixelStride")
            Logger.v(TAG, "rowStride $rowStride")
            Logger.v(TAG, "width $outputWidth")
            Logger.v(TAG, "height $outputHeight")
            Logger.v(TAG, "buffer size " + planBuffer.remaining())
            // The chroma planes are subsampled by two in both directions
            val shift = if (i == 0) 0 else 1
            val w = outputWidth shr shift
            val h = outputHeight shr shift
            // Starts at the crop's top-left corner, halving the coordinates for the subsampled
            // chroma planes.
            planBuffer.position(rowStride * (crop.top shr shift) + pixelStride * (crop.left shr shift))
            for (row in 0 until h) {
                var length: Int
                if (pixelStride == 1) {
                    length = w
                    planBuffer[data, channelOffset, length]
                    channelOffset += length
                } else {
                    // Reads only up to the last wanted sample rather than a full pixelStride*w, so
                    // the final row does not run past the end of the buffer. For w 320 and
                    // pixelStride 2 this is 639 bytes.
                    length = (w - 1) * pixelStride + 1
                    planBuffer[rawData, 0, length]
                    for (col in 0 until w) {
                        data[channelOffset] = rawData[col * pixelStride]
                        channelOffset += 1
                    }
                }
                if (row < h - 1) {
                    // Skips the rest of the row, except after the last row, where nothing follows.
                    planBuffer.position(planBuffer.position() + rowStride - length)
                }
            }
            Logger.v(TAG, "Finished reading data from plane $i")
        }

        if (rotationDegrees == 90 || rotationDegrees == 270) {
            ImageProcessing.rotation(data, outputWidth, outputHeight, rotationDegrees)
            outputWidth = crop.height()
            outputHeight = crop.width()
        }
        if (outputWidth == width && outputHeight == height) {
            return data
        }
        // Scaling allocates a new width*height*3/2 array on each call.
        val out = ByteArray(width * height * 3 / 2)
        ImageProcessing.scale(data, out, outputWidth, outputHeight, width, height)
        return out

    }

    /**
     * Appends size bytes from offset to the file, creating the directory and file if absent, and
     * forces the bytes to storage before closing. Any exception is printed and null is returned.
     */
    fun writeFile2Local(path: String, fileName: String, data: ByteArray, offset: Int, size: Int): File? {
        try {
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(path + File.separator + fileName)
            if (!file.exists()) {
                file.createNewFile()
            }
            val outChannel = FileOutputStream(file.absolutePath, true).channel
            try {
                outChannel.write(ByteBuffer.wrap(data, offset, size))
                outChannel.force(true)
            } finally {
                outChannel.close()
            }
            return file
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
