/*
 * A QR-scanning fragment that reads a device id from a "did=" code and passes it to the hosting
 * activity. onResume calls startCamera, which makes a new CameraManager and opens it on a
 * background thread once the preview surface exists. That thread holds the fragment's lock while
 * it opens the driver, creates the CaptureActivityHandler and computes the crop rectangle. onPause
 * takes the same lock to stop scanning and close everything, so opening and closing never overlap.
 * Decoded text arrives in handleDecode, which either stores the id in the shared SoftApModel and
 * advances the activity, or shows a toast and restarts decoding after two seconds.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.Result
import log.Logger2
import util.ToastUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentScanApBinding
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity
import net.jalvinex.wansviewplus.main.device.addDevice.soft.SoftApModel
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.okgo.utils.HttpUtils
import net.jalvinex.wansviewplus.support.tools.zxing.activity.ICaptureActivity
import net.jalvinex.wansviewplus.support.tools.zxing.camera.CameraManager
import net.jalvinex.wansviewplus.support.tools.zxing.utils.BeepManager
import net.jalvinex.wansviewplus.support.tools.zxing.utils.CaptureActivityHandler
import net.jalvinex.wansviewplus.support.tools.zxing.utils.InactivityTimer

class ScanApFragment : Fragment(), SurfaceHolder.Callback, ICaptureActivity {

    private val tag = ScanApFragment::class.java.simpleName
    private lateinit var binding: FragmentScanApBinding

    /**
     * Created in setupView, so they can be used only after the view is set up.
     */
    private lateinit var inactivityTimer: InactivityTimer
    private lateinit var beepManager: BeepManager
    private lateinit var camera: Camera
    /**
     * Replaced with a new instance on every startCamera.
     */
    private lateinit var cameraManager: CameraManager
    /**
     * Built on the camera thread under the lock, and set to null in startCamera and onPause;
     * getHandler throws if it is read while null.
     */
    private var captureHandler: CaptureActivityHandler? = null
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; it decides whether startCamera can
     * open the camera right away or must wait for the callback.
     */
    private var hasSurface: Boolean = false

    /**
     * Set only after setupView, so onResume, onPause and surfaceCreated never touch the lateinit
     * helpers before they exist.
     */
    private var viewCreated: Boolean = false
    /**
     * Assigned only after the driver opens successfully; reading it through getCropRect before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var mCropRect: Rect
    private var viewModel: SoftApModel? = null

    private var flashOn = false
    @Volatile
    private var scanning = false

    /**
     * Reads the live camera from the manager on each tap and sets the flash mode to the opposite
     * of what flashOn records, then flips flashOn to match.
     */
    private fun toggleFlash(view: View) {
        camera = cameraManager.camera
        val parameters = camera.parameters
        if (flashOn) {
            parameters.flashMode = Camera.Parameters.FLASH_MODE_OFF
            camera.parameters = parameters
            flashOn = false
        } else {
            parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH
            camera.parameters = parameters
            flashOn = true
        }
    }

    private fun initCamera2(surfaceHolder: SurfaceHolder) {
        // Starts a new thread on each call, so opening the camera does not block the main thread.
        Thread { openCameraAsync(surfaceHolder) }.start()
    }

    private fun openCameraAsync(surfaceHolder: SurfaceHolder?) {
        if (surfaceHolder == null) {
            throw IllegalStateException("No SurfaceHolder provided")
        }
        synchronized(this) {
        // A pause that came first has already closed the driver, so the camera is not opened.
        if (!scanning) {
            return
        }
        // Stops a second thread from opening the same driver, for example when a surface callback
        // arrives after the camera is already open.
        if (cameraManager.isOpen) {
            Logger2.warn(tag, "initCamera() while already open -- late SurfaceView callback?")
            return
        }

        try {
            cameraManager.openDriver(surfaceHolder)
            // Created once per start, and it delivers its messages on the main looper.
            if (captureHandler == null) {
                captureHandler = CaptureActivityHandler(
                    Looper.getMainLooper(),
                    this,
                    cameraManager,
                    768
                )
            }
            // Runs after openDriver because it needs the camera resolution, which is known only
            // once the driver is open.
            updateCropRect()
        } catch (e: Exception) {
            HttpUtils.runOnUiThread {
                showCameraErrorOnUi()
            }

        }
        }

    }

    private fun showCameraErrorOnUi() {
        showCameraErrorDialog()
    }

    // Maps the crop view's on-screen bounds into camera resolution coordinates.
    private fun updateCropRect() {
        val height = cameraManager.cameraResolution.y
        val width = cameraManager.cameraResolution.x
        val location = IntArray(2)
        binding.cropLayout.getLocationInWindow(location)
        val cropLeft: Int = location[0]
        // The top edge is measured from below the status bar; if getStatusBarHeight fails it
        // returns 0 and no offset is applied.
        val cropTop: Int = location[1] - getStatusBarHeight()
        val cropWidth: Int = binding.cropLayout.width
        val cropHeight: Int = binding.cropLayout.height
        val containerWidth: Int = binding.containerLayout.width
        val containerHeight: Int = binding.containerLayout.height
        // The axes are swapped: screen x scales with resolution.y and screen y with resolution.x.
        // Example: resolution 1920x1080, container 720x1280, crop at (240,500) sized 600x600 gives
        // x=240*1080/720=360, y=500*1920/1280=750, width 900 and height 900, so the result is
        // Rect(360,750,1260,1650). The multiplication comes before the integer division so no
        // precision is lost. A container width or height of 0 makes the division throw.
        val x = cropLeft * height / containerWidth
        val y = cropTop * width / containerHeight
        val cropWidth2 = cropWidth * height / containerWidth
        val cropHeight2 = cropHeight * width / containerHeight
        mCropRect = Rect(x, y, cropWidth2 + x, cropHeight2 + y)
    }


    private fun startCamera() {
        cameraManager = CameraManager(context)
        captureHandler = null
        flashOn = false
        // Must be true before the thread starts, otherwise openCameraAsync returns without opening
        // the camera.
        scanning = true
        if (hasSurface) {
            val surfaceHolder = binding.previewSurface.holder
            initCamera2(surfaceHolder)
        } else {
            val surfaceHolder = binding.previewSurface.holder
            surfaceHolder.addCallback(this)
        }
        inactivityTimer.onResume()
    }

    /**
     * The OK button and cancelling both call finish().
     */
    private fun showCameraErrorDialog() {
        val alertDialog = AlertDialog.Builder(activity)
        alertDialog.setTitle(getString(R.string.ajc_app_name))
        alertDialog.setMessage("Camera error")
        alertDialog.setPositiveButton("OK") { dialog, which ->
            onErrorDialogOk(dialog, which)
        }
        alertDialog.setOnCancelListener {
            onErrorDialogCancel(it)
        }
        alertDialog.show()
    }

    private fun onErrorDialogCancel(dialogInterface: DialogInterface?) {
        finish()
    }

    private fun onErrorDialogOk(dialog: DialogInterface, which: Int) {
        finish()
    }

    /**
     * Required by ICaptureActivity, and its body is empty.
     */
    override fun finish() {

    }

    /**
     * Looks up the platform's internal status_bar_height resource id by reflection and converts it
     * to pixels; any failure is logged and yields 0.
     */
    private fun getStatusBarHeight(): Int {
        return try {
            val c = Class.forName("com.android.internal.R\$dimen")
            val o = c.newInstance()
            val field = c.getField("status_bar_height")
            val x = field[o].toString().toInt()
            resources.getDimensionPixelSize(x)
        } catch (e1: Exception) {
            e1.printStackTrace()
            0
        }
    }

    override fun getCameraManager(): CameraManager = cameraManager

    override fun getCropRect(): Rect = mCropRect

    /**
     * Throws a NullPointerException if it is called while no handler exists, for example after
     * onPause.
     */
    override fun getHandler(): Handler = captureHandler!!

    /**
     * Accepts text that starts with "did=" and has at least two parts, split first on newlines and
     * then on spaces. The text may use a literal backslash-n, which is turned into a real newline
     * first. Example: "did=ABC1234 X" has no newline, so it is split on the space into
     * ["did=ABC1234","X"], giving id "ABC1234" and type "ABC". A plain "did=ABC1234" has only one
     * part, so the id stays empty. dropLastWhile drops trailing empty pieces, so "did=ABC1234\n"
     * also counts as one part.
     */
    override fun handleDecode(rawResult: Result, bundle: Bundle?) {
        inactivityTimer.onActivity()
        beepManager.playBeepSoundAndVibrate()
        val str = rawResult.text
        var deviceId = ""
        var deviceType = ""
        if (str != null) {
            if (str.startsWith("did=")) {
                val result = str.replace("\\n", "\n")
                var split = result.split("\\n".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (split.size == 1) {
                    split = result.split(" ".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                }
                if (split.size > 1) {
                    val did = split[0].substring("did=".length)
                    deviceId = did
                    deviceType = if (!TextUtils.isEmpty(did)) {
                        did.take(3)
                    } else {
                        ""
                    }
                    if (TextUtils.isEmpty(deviceType)) {
                        deviceType = "TSC"
                    }
                }
            }
            Logger2.debug(tag, deviceType + "----" + deviceId)
        }
        // The id is accepted only if it is non-empty and ServiceConfig.isDeviceSupported accepts
        // it. It is written to the view model before the activity moves on, so the next step can
        // read it.
        if (!TextUtils.isEmpty(deviceId)
            && ServiceConfig.isDeviceSupported(deviceId, "")
        ) {
            viewModel?.resultLiveData?.value = deviceId
            (activity as AddDeviceControlActivity).onScanResultNext()
        } else {
            ToastUtil.show(getString(R.string.add_correct_code_tip))
            // A retry is scheduled only if a handler exists at decode time. restartDecode uses ?.,
            // so if a pause clears the handler during the 2000 ms wait, the retry does nothing.
            if (captureHandler != null) {
                Handler(Looper.getMainLooper()).postDelayed({
                    restartDecode()
                }, 2000)
            }
        }
    }

    private fun restartDecode() {
        captureHandler?.restartPreviewAndDecode()
    }

    override fun setResult(resultCode: Int, data: Intent?) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the parent container.
        binding = FragmentScanApBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        viewCreated = true
        // Scoped to the activity, so this fragment shares the instance with the activity and its
        // other fragments.
        viewModel = activity?.let { ViewModelProvider(it).get(SoftApModel::class.java) }
    }

    /**
     * Keeps the screen on, sets the tip text for the mode, wires the buttons, creates the
     * inactivity timer and beep helper, and starts the scan line.
     */
    private fun setupView() {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val type = viewModel?.modeLiveData?.value
        // Mode 14 scans a gateway, anything else a camera
        if (type == 14) {
            binding.tipsText.text = String.format(
                getString(R.string.add_scanning_tips),
                getString(R.string.add_device_gateway)
            )
        } else {
            binding.tipsText.text = String.format(
                getString(R.string.add_scanning_tips),
                getString(R.string.Common_camera)
            )
        }
        binding.closeButton.setOnClickListener(this::onCloseClicked)
        binding.flashButton.setOnClickListener(this::toggleFlash)
        inactivityTimer = InactivityTimer(activity)
        beepManager = BeepManager(activity)
        // Moves the line from the top of its parent down to 90% of the parent's height, and each
        // pass restarts from the top.
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f
        )
        translateAnimation.duration = 4500
        translateAnimation.repeatCount = Animation.INFINITE
        translateAnimation.repeatMode = Animation.RESTART
        binding.scanLine.startAnimation(translateAnimation)
    }

    private fun onCloseClicked(view: View) {
        (activity as AddDeviceControlActivity).showHotspotFragment()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Only the first creation after a destroy reacts, and the camera opens only if setupView
        // has already run.
        if (!hasSurface) {
            hasSurface = true
            if (viewCreated) {
                initCamera2(holder)
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Clearing this makes the next onResume register the surface callback again.
        hasSurface = false
    }

    override fun onResume() {
        super.onResume()
        if (!hasSurface) {
            binding.previewSurface.holder.addCallback(this)
        }
        if (viewCreated) {
            startCamera()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer exists only if setupView ran, because inactivityTimer is lateinit.
        inactivityTimer.shutdown()
    }

    override fun onPause() {
        if (viewCreated) {
            // Holding the same lock as openCameraAsync means an open already in progress finishes
            // before the close. An open that has not started yet sees scanning as false and skips.
            // The handler is stopped before the driver closes.
            synchronized(this) {
            scanning = false
            captureHandler?.quitSynchronously()
            captureHandler = null
            inactivityTimer.onPause()
            beepManager.close()
            cameraManager.closeDriver()
            }
            if (!hasSurface) {
                binding.previewSurface.holder.removeCallback(this)
            }
        }
        super.onPause()
    }

}
