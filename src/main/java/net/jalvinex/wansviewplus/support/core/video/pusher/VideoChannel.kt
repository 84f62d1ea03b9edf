/*
 * Captures camera frames with CameraX, turns each analysis frame into a byte array at the
 * configured size, queues it in a FIFO, and encodes it on a background thread that hands the
 * encoded output to the sendData callback. start() gets the camera provider asynchronously on the
 * main executor and binds preview, still capture and analysis to the lifecycle owner; later starts
 * only resume the preview. The analyzer executor fills the FIFO while ThreadEncode drains it, so
 * the FIFO is the state the two sides share. stop() ends the encoder loop without waiting for it;
 * the next start() creates a new encoder that first joins the old one, so codec init and release
 * never overlap. flip() rebinds with the other lens, and getPreviewImage() takes one still through
 * ImageCapture.
 */
package net.jalvinex.wansviewplus.support.core.video.pusher

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.util.Range
import androidx.annotation.OptIn
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import logging.Logger
import net.jalvinex.imageprocessing.ImageProcessing
import net.jalvinex.wansviewplus.support.core.video.FIFO
import java.util.concurrent.Executors

/**
 * width, height and fps go to both ImageUtils.getBytes and initVideoCodec, so queued frames match
 * the codec size; the defaults are 240x320 at 15 fps. sendData receives the encoded buffer, its
 * valid length and the frame type reported by yuvEncode.
 */
class VideoChannel(
    private val context: Context,
    private var lifecycleOwner: CameraLifecycle,
    private var previewView: PreviewView,
    private val width: Int = 240,
    private val height: Int = 320,
    private val fps: Int = 15,
    private var sendData: (ByteArray, Int, Int) -> Unit
) : ImageAnalysis.Analyzer {
    companion object {
        private const val TAG = "VideoChannel"
    }

    private var imageCapture: ImageCapture? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Holds the lens of the most recent bind; flip() toggles it and getLens() reports it.
     */
    private var currentLens = CameraSelector.LENS_FACING_FRONT
    /**
     * Written by the analyzer threads through analyze() and read by the encoder thread.
     */
    private val videoFifo: FIFO = FIFO()
    private val analyzerExecutor = Executors.newFixedThreadPool(5)


    //相机预览
    @OptIn(ExperimentalCamera2Interop::class)
    private fun bindPreview(
        cameraProvider: ProcessCameraProvider,
        lensFacing: Int = CameraSelector.LENS_FACING_FRONT
    ) {
        currentLens = lensFacing

        // Removing earlier observers first keeps each flip() rebind from stacking another observer
        // on the same stream state.
        previewView.previewStreamState.removeObservers(lifecycleOwner)
        previewView.previewStreamState.observe(lifecycleOwner) {
            when (it) {
                PreviewView.StreamState.IDLE -> {
                    // lastStreamState makes the foreground change only on a real transition; while
                    // idle the view is covered with a dark colour, and the cover is removed once
                    // frames stream.
                    if (lastStreamState != it) {
                        lastStreamState = it
                        previewView.foreground = ContextCompat.getDrawable(
                            context,
                            android.R.color.background_dark
                        )
                    }
                }

                PreviewView.StreamState.STREAMING -> {
                    if (lastStreamState != it) {
                        lastStreamState = it
                        previewView.foreground = null
                    }
                }

                else -> {}
            }
        }
        previewView.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        // The preview rate is fixed at 15 fps whatever fps is; the use case is kept in a field so
        // rotate() can change its target rotation later.
        preview = Preview.Builder().setTargetFrameRate(Range(15, 15)).build()
        preview?.setSurfaceProvider(previewView.surfaceProvider)
        var cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()

        var builder = ImageCapture.Builder()
            .setResolutionSelector(
                ResolutionSelector.Builder()
                    .setAspectRatioStrategy(AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY)
                    .build()
            )
            .setJpegQuality(1)
        imageCapture = builder.build()

        val builderAnalyze = ImageAnalysis.Builder()
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
            .setResolutionSelector(
                ResolutionSelector.Builder()
                    .setAspectRatioStrategy(AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY)
                    .build()
            )
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        // Sets the auto-exposure target range to exactly 15 fps on the analysis use case, which
        // paces how often analyze() is called.
        Camera2Interop.Extender(builderAnalyze)
            .setCaptureRequestOption(
                CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range(
                    15,
                    15
                )
            )
        val imageAnalyzer = builderAnalyze.build()
        imageAnalyzer.setAnalyzer(analyzerExecutor, this)

        // All three use cases are bound in one call, so they share the selected lens and follow
        // lifecycleOwner's state.
        cameraProvider.bindToLifecycle(
            lifecycleOwner,
            cameraSelector,
            imageAnalyzer,
            imageCapture,
            preview
        )

    }

    override fun analyze(imageProxy: ImageProxy) {
        // A null result is dropped; otherwise the whole array is queued as one frame.
        val bytes: ByteArray? = ImageUtils.getBytes(
            imageProxy,
            imageProxy.imageInfo.rotationDegrees,
            width,
            height
        )
        bytes?.run { videoFifo.addLast(bytes, bytes.size) }
        // ImageAnalysis does not deliver the next frame until this one is closed, so skipping this
        // would stall the stream.
        imageProxy.close()
    }

    fun flip() {
        // Does nothing until start() has obtained the provider; unbindAll releases every use case
        // before rebinding, for example front to back or back to front.
        cameraProvider?.run {
            unbindAll()
            bindPreview(this, if (currentLens == CameraSelector.LENS_FACING_FRONT) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT)
        }
    }

    fun getLens(): Int =
        currentLens


    fun getPreviewImage(callback: (Bitmap?) -> Unit) {
        imageCapture?.run {
            // Each call creates its own single-thread executor for the capture callback.
            takePicture(Executors.newSingleThreadExecutor(), object : ImageCapture.OnImageCapturedCallback() {
                    @ExperimentalGetImage
                    override fun onCaptureSuccess(image: ImageProxy) {
                        // The callback runs on the capture executor, not on the main thread. On
                        // error it is called with null.
                        callback.invoke(image.image?.toBitmap())
                        image.close()
                    }

                    override fun onError(exception: ImageCaptureException) {
                        exception.printStackTrace()
                        callback.invoke(null)
                    }
                })
        }
    }


    private var preview: Preview? = null

    /**
     * Decodes all of plane 0 as compressed image data; rewind makes the read start at offset 0
     * even if the buffer was read before.
     */
    fun Image.toBitmap(): Bitmap {
        val buffer = this.planes[0].buffer
        buffer.rewind()

        val bytes = ByteArray(buffer.capacity())
        buffer.get(bytes)

        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    fun rotate(targetRotation: Int) {
        preview?.targetRotation = targetRotation
    }

    private var encodeThread: ThreadEncode? = null
    private var lastEncodeThread: Thread? = null
    private var lastStreamState: PreviewView.StreamState? = null

    // Takes raw frames from the FIFO, encodes them and hands the result to sendData
    inner class ThreadEncode(private val fifo: FIFO) :
        Thread() {
        /**
         * Volatile so the flag cleared by stop() on another thread is seen by the loop.
         */
        @Volatile
        private var isRunning = true
        /**
         * Set to the encoder stopped by the last stop(); joining it before initVideoCodec ensures
         * its releaseVideoCodec has run.
         */
        var previous: Thread? = null
        private val time = System.currentTimeMillis()

        override fun run() {
            Logger.log(TAG, "==ThreadEncode run==")
            previous?.join()
            previous = null
            ImageProcessing.initVideoCodec(width, height, fps, 360000)
            while (isRunning) {
                if (fifo.isEmpty()) {
                    // When the queue is empty, the loop polls again every 15 ms.
                    sleep(15)
                } else {
                    val peek = fifo.removeHead()
                    // The output buffer is sized like the raw input frame; yuvEncode puts the
                    // encoded length in outLen[0] and the frame type in outFrameType[0], and only
                    // a positive return is forwarded.
                    val outData = ByteArray(peek.size)
                    val outLen = IntArray(1)
                    val outFrameType = IntArray(1)
                    val ret = ImageProcessing.yuvEncode(peek, outData, outLen, outFrameType)
                    if (ret > 0) {
                        sendData(outData, outLen[0], outFrameType[0])
                    }
                }
            }
            // Reached after stopHandle(); frames still queued stay in the FIFO, and the codec is
            // released on this same thread.
            Logger.log(TAG, "==ThreadEncode stop==")
            ImageProcessing.releaseVideoCodec()
        }

        fun stopHandle() {
            isRunning = false
        }
    }

    fun start() {
        Logger.log(TAG, "==start==")
        // Only the first start requests the provider; its listener runs on the main thread and
        // performs the initial bind with the front lens.
        if (cameraProvider == null) {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
            cameraProviderFuture.addListener(
                {
                    cameraProvider = cameraProviderFuture.get()

                    bindPreview(cameraProvider!!)
                }, ContextCompat.getMainExecutor(context)
            )
        } else {
            // Once a provider exists, the existing binding is kept and only the preview is
            // resumed.
            lifecycleOwner.startPreview()
        }

        // The null check stops a repeated start() from launching a second encoder alongside the
        // running one.
        if (encodeThread == null) {
            encodeThread = ThreadEncode(videoFifo)
            encodeThread?.previous = lastEncodeThread
            encodeThread?.start()
        }
    }

    fun stop() {
        Logger.log(TAG, "==stop==")
        // The camera binding is kept; only the preview is paused and the encoder loop is told to
        // end.
        lifecycleOwner.stopPreview()
        encodeThread?.stopHandle()
        // Clearing the field lets the next start() create a fresh encoder thread, which waits for
        // the old one to finish shutting down.
        lastEncodeThread = encodeThread
        encodeThread = null
    }
}
