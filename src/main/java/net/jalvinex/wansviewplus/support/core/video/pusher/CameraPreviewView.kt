/*
 * A floating panel that shows the local camera through a Pusher bound to a device id, with flip,
 * mute, minimize and preview-toggle controls. init must run first: it stores the host lifecycle
 * and callbacks, builds a blurred placeholder cover, and creates the Pusher wired to
 * CameraLifecycle and the preview surface. startPreview requests camera permission, then starts
 * the pusher and attaches CameraLifecycle to the host lifecycle. stopPreview detaches it, stops
 * the pusher and shows a cover. The isPreview flag keeps starts and stops from running twice.
 */
package net.jalvinex.wansviewplus.support.core.video.pusher

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import ext.setTintedImage

import permission.PermissionHelper

import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.LayoutCameraPreviewBinding
import net.jalvinex.wansviewplus.support.customview.FloatingLayout
import net.jalvinex.wansviewplus.support.utils.ToastUtils
import net.jalvinex.wansviewplus.support.utils.BlurUtils

class CameraPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FloatingLayout(context, attrs) {

    private val mBinding: LayoutCameraPreviewBinding =
        LayoutCameraPreviewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * This is the lifecycle handed to the Pusher. It follows the host only while added as an
     * observer, which is from a granted startPreview until stopPreview or deInit.
     */
    private val cameraLifecycle = CameraLifecycle()
    private var lifecycle: Lifecycle? = null
    private var deviceId: String? = null

    private var pusher: Pusher? = null

    private var onMute: ((isMute: Boolean) -> Unit)? = null
    private var onMinimize: (() -> Unit)? = null

    init {
        mBinding.imageFlip.setOnClickListener {
            if (isPreview) {
                pusher?.flip()
            }
        }
        mBinding.imageClose.setOnClickListener {
            onMinimize?.invoke()
        }
        mBinding.imagePreview.setOnClickListener {
            if (isPreview) {
                stopPreview()
            } else {
                startPreview()
            }
        }
        mBinding.imageMic.setOnClickListener {
            // Toggling updates local state, repaints the icon and reports the new value. setMute
            // does the same but skips onMute, so a value set from outside is not echoed back.
            isMute = !isMute
            mBinding.imageMic.setTintedImage(
                R.color.day_white, if (isMute) R.drawable.ic_microphone_busy
                else R.drawable.ic_microphone2
            )
            onMute?.invoke(isMute)
        }
    }

    /**
     * Runs grant at once when CAMERA is already held; otherwise it requests the permission and
     * runs grant or deny from the result. A context that is not a FragmentActivity always goes to
     * deny.
     */
    private fun checkCameraPermission(grant: (() -> Unit)? = null, deny: (() -> Unit)? = null) {
        val activity = context
        if (activity is FragmentActivity) {
            if (PermissionHelper.hasPermission(activity, Manifest.permission.CAMERA)) {
                grant?.invoke()
            } else {
                PermissionHelper.with(activity)
                    .permission(Manifest.permission.CAMERA)
                    .request { allGranted, _, _ ->
                        if (allGranted) {
                            grant?.invoke()
                        } else {
                            deny?.invoke()
                        }
                    }
            }
        } else {
            deny?.invoke()
        }
    }

    /**
     * Detaches from the host first so no further events reach the camera lifecycle. After this,
     * every pusher call here is a no-op until init runs again.
     */
    fun deInit() {
        lifecycle?.removeObserver(cameraLifecycle)
        if (isPreview) {
            pusher?.stopPreview()
            isPreview = false
        }
        pusher = null
    }

    private var isMute = false
    fun setMute(isMute: Boolean) {
        this.isMute = isMute
        mBinding.imageMic.setTintedImage(
            R.color.day_white, if (isMute) R.drawable.ic_microphone_busy
            else R.drawable.ic_microphone2
        )
    }

    private var isPreview = false
    fun fullScreen(isFull: Boolean) {
        resetPosition()
        pusher?.fullScreen(isFull)
    }

    private var coverBitmap: Bitmap? = null
    fun init(
        lifecycle: Lifecycle, deviceId: String, onMute: ((isMute: Boolean) -> Unit)? = null,
        onMinimize: (() -> Unit)? = null,
    ) {
        this.lifecycle = lifecycle
        this.deviceId = deviceId
        this.onMute = onMute
        this.onMinimize = onMinimize

        // The default cover is a blurred copy of the no-data drawable, kept in coverBitmap so a
        // forced stop can show it again.
        val src = BitmapFactory.decodeResource(context.resources, R.drawable.ic_device_no_data)
        coverBitmap = BlurUtils.blur(context, src, 0.1f, 5f)
        mBinding.imageCover.setImageBitmap(coverBitmap)

        pusher = Pusher(deviceId).apply {
            initVideo(context, cameraLifecycle, mBinding.preview)
        }
    }

    fun startPreview() {
        // The icon and cover change before the permission result arrives, and the deny branch
        // reverts them.
        mBinding.imagePreview.setImageResource(R.drawable.ic_front_camera_on)
        mBinding.imageCover.visibility = View.GONE
        checkCameraPermission(
            grant = {
                if (!isPreview) {
                    pusher?.startPreview()
                    isPreview = true
                    // Adding the observer makes the host replay its events up to its current
                    // state, so a RESUMED host brings cameraLifecycle to RESUMED as well.
                    lifecycle?.addObserver(cameraLifecycle)
                }
            },
            deny = {
                mBinding.imagePreview.setImageResource(R.drawable.ic_front_camera_off)
                mBinding.imageCover.visibility = View.VISIBLE
                ToastUtils.showToast(R.string.permission_denied)
            }
        )
    }

    fun stopPreview(force: Boolean = false) {
        // After removal, cameraLifecycle keeps whatever state it last reached.
        lifecycle?.removeObserver(cameraLifecycle)
        mBinding.imagePreview.setImageResource(R.drawable.ic_front_camera_off)
        // The forced path stops at once and reuses the saved cover without waiting for a frame.
        if (force) {
            mBinding.imageCover.setImageBitmap(coverBitmap)
            mBinding.imageCover.visibility = View.VISIBLE
            if (isPreview) {
                pusher?.stopPreview()
                isPreview = false
            }
        } else {
            // Grab the last frame and blur it off the main thread to use as the cover
            pusher?.getPreviewImage { src ->
                lifecycle?.coroutineScope?.launch(Dispatchers.Main) {
                    // Rechecked on the main thread, since a forced stop or deInit may already have
                    // stopped the pusher while the frame was pending.
                    if (isPreview) {
                        pusher?.stopPreview()
                        isPreview = false
                    }
                    val bitmap = async(Dispatchers.IO) {
                        src?.let { BlurUtils.blur(context, it, 0.1f, 5f) }
                    }
                    // A null frame or a null blur result keeps the earlier cover instead of
                    // clearing the image.
                    coverBitmap = bitmap.await() ?: coverBitmap
                    mBinding.imageCover.setImageBitmap(coverBitmap)
                    mBinding.imageCover.visibility = View.VISIBLE
                }
            }
        }
    }
}
