/*
 * Shows a live camera preview with an animated scan line, reads QR codes during soft-AP device
 * setup, and moves on to the connect step once a supported device id is read. onResume starts
 * scanning. The camera opens on a background thread, but only after both the view and the preview
 * surface exist. That open shares a lock and the volatile scanning flag with onPause, which clears
 * the flag before closing the driver. cropRect is computed right after the driver opens. Codes
 * that fail the checks show a toast and restart decoding after two seconds.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.soft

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

import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController

import com.google.zxing.Result

import log.Logger2

import util.ToastUtil

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentSoftApCaptureBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.okgo.utils.HttpUtils
import net.jalvinex.wansviewplus.support.tools.zxing.activity.ICaptureActivity
import net.jalvinex.wansviewplus.support.tools.zxing.camera.CameraManager
import net.jalvinex.wansviewplus.support.tools.zxing.utils.BeepManager
import net.jalvinex.wansviewplus.support.tools.zxing.utils.CaptureActivityHandler
import net.jalvinex.wansviewplus.support.tools.zxing.utils.InactivityTimer

class SoftApCaptureFragment : NavBaseFragment(), SurfaceHolder.Callback, ICaptureActivity {

    /**
     * Assigned only by computeCropRect after the driver opens, so getCropRect must not be called
     * before a successful openCamera.
     */
    private lateinit var cropRect: Rect
    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether startScanning opens the
     * camera now or waits for the surface callback.
     */
    private var surfaceReady = false
    /**
     * Set only after setupViews has created the timer and beep manager, which onResume and
     * surfaceCreated depend on.
     */
    private var viewCreated = false
    /**
     * Cleared in startScanning and onPause; openCamera builds a new one only when it is null.
     */
    private var captureHandler: CaptureActivityHandler? = null
    private lateinit var cameraManager: CameraManager
    private lateinit var camera: Camera
    private lateinit var inactivityTimer: InactivityTimer
    private lateinit var beepManager: BeepManager
    /**
     * Mirrors the flash mode last written by toggleFlash; reset to off on every startScanning.
     */
    private var torchOn = false
    /**
     * Written on the main thread and read on the camera-opening thread; when false, openCamera
     * returns without opening anything, so a thread started just before onPause does nothing.
     */
    @Volatile
    private var scanning = false
    private lateinit var binding: FragmentSoftApCaptureBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentSoftApCaptureBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        viewCreated = true
    }

    private fun setupViews() {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // 14: gateway device
        if(getPairDeviceModel().getDeviceType() == 14){
            // The tip names a gateway for device type 14 and a camera for every other type.
            binding.scanNoteText.text = String.format(getString(R.string.add_scanning_tips),getString(R.string.add_device_gateway))
        }else{
            binding.scanNoteText.text = String.format(getString(R.string.add_scanning_tips),getString(R.string.Common_camera))
        }
        binding.inputDeviceButton.setOnClickListener {
            onBackClick(it)
        }
        binding.lightLayout.setOnClickListener {
            toggleFlash(it)
        }
        // Created before viewCreated becomes true, because startScanning calls
        // inactivityTimer.onResume.
        inactivityTimer = InactivityTimer(activity)
        beepManager = BeepManager(activity)
        // Moves the scan line only vertically, from the parent's top to 90% of its height; both x
        // values are 0.
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            0.0f,
            Animation.RELATIVE_TO_PARENT,
            0.0f,
            Animation.RELATIVE_TO_PARENT,
            0.0f,
            Animation.RELATIVE_TO_PARENT,
            0.9f
        )
        // Each pass takes 4500 ms; -1 repeats forever, and RESTART jumps back to the top instead
        // of reversing.
        translateAnimation.duration = 900 * 5L
        translateAnimation.repeatCount = -1
        translateAnimation.repeatMode = Animation.RESTART
        binding.scanLineImage.startAnimation(translateAnimation)
    }

    private fun onBackClick(it: View) {
        it.findNavController().navigateUp()
    }

    /**
     * Fetches the camera from cameraManager on each tap, flips between FLASH_MODE_OFF and
     * FLASH_MODE_TORCH, and writes the whole parameter set back.
     */
    private fun toggleFlash(it: View?) {
        camera = cameraManager.camera

        val params = camera.parameters
        if (torchOn) {
            params.flashMode = Camera.Parameters.FLASH_MODE_OFF
            camera.parameters = params
            torchOn = false
        } else {
            params.flashMode = Camera.Parameters.FLASH_MODE_TORCH
            camera.parameters = params
            torchOn = true
        }

    }

    
    override fun onResume() {
        super.onResume()
        if (!surfaceReady) {
            binding.capturePreview.holder.addCallback(this)
        }
        if (viewCreated) {
            startScanning()
        }
    }

    /**
     * Only the first callback after a reset of surfaceReady can open the camera, and only once the
     * view has been set up.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        if (!surfaceReady) {
            surfaceReady = true
            if (viewCreated) {
                startCamera(holder)
            }
        }
    }

    private fun startCamera(holder: SurfaceHolder?) {
        //在线程中打开相机,防止阻塞主线程
        Thread {
            openCamera(holder)
        }.start()
    }

    /**
     * Runs on the background thread. The lock is shared with onPause, so opening and closing the
     * driver never overlap. The method returns early if scanning has stopped or the driver is
     * already open.
     */
    private fun openCamera(holder: SurfaceHolder?) {
        if (holder == null) {
            throw IllegalStateException("No SurfaceHolder provided")
        }
        synchronized(this) {
        if (!scanning) {
            return
        }
        if (cameraManager.isOpen) {
            Logger2.log(
                className,
                "initCamera() while already open -- late SurfaceView callback?"
            )
            return
        }
        try {
            cameraManager.openDriver(holder)
            // The handler runs on the main looper and gets this fragment plus the camera manager.
            if (captureHandler == null) {
                captureHandler = CaptureActivityHandler(
                    Looper.getMainLooper(), this,
                    cameraManager, 768
                )
            }
            // Must follow openDriver, since it reads cameraResolution.
            computeCropRect()
        } catch (ioe: Exception) {
            // Any exception lands here, including a division by zero in computeCropRect when the
            // container has zero size. The dialog is posted to the UI thread because this code
            // runs on the camera thread.
            HttpUtils.runOnUiThread { onOpenCameraFailed() }
        }
        }
    }

    private fun onOpenCameraFailed() {
        showCameraErrorDialog()
    }

    /**
     * Maps the crop view's window position, minus the status bar, into camera-resolution
     * coordinates with the axes swapped. x and width scale by resolution.y, and y and height by
     * resolution.x. Example: resolution 1920x1080, container 1080x1920, cropX 180 gives x =
     * 180*1080/1080 = 180. Integer division truncates.
     */
    private fun computeCropRect() {
        val resolution = cameraManager.cameraResolution
        val px = resolution.x
        val py = resolution.y
        val xy = IntArray(2)
        binding.captureCropView.getLocationInWindow(xy)
        val cropX = xy[0]
        val cropY = xy[1] - getStatusBarHeight()
        val cropWidth = binding.captureCropView.width
        val cropHeight = binding.captureCropView.height
        // 获取布局容器的宽高
        val containerWidth = binding.captureContainer.width
        val containerHeight = binding.captureContainer.height
        // 计算最终的裁切尺寸
        val x = cropX * py / containerWidth
        val y = cropY * px / containerHeight
        val width = cropWidth * py / containerWidth
        val height = cropHeight * px / containerHeight
        cropRect = Rect(x, y, x + width, y + height)
    }

    /**
     * Reads the internal status_bar_height resource id by reflection and converts it to pixels;
     * any failure leaves 0.
     */
    private fun getStatusBarHeight(): Int {
        var statusBarHeight = 0
        try {
            val clazz = Class.forName("com.android.internal.R\$dimen")
            val `object` = clazz.newInstance()
            val height = Integer.parseInt(clazz.getField("status_bar_height")[`object`].toString())
            statusBarHeight = resources.getDimensionPixelSize(height)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return statusBarHeight
    }

    /**
     * Uses a new CameraManager on every resume. scanning is set before startCamera so the camera
     * thread does not return early.
     */
    private fun startScanning() {
        cameraManager = CameraManager(context)
        captureHandler = null
        torchOn = false
        scanning = true
        if (surfaceReady) {
            startCamera(binding.capturePreview.holder)
        } else {
            binding.capturePreview.holder.addCallback(this)
        }
        inactivityTimer.onResume()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    /**
     * Lets the next surfaceCreated open the camera again.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
    }

    /**
     * Under the same lock as openCamera: scanning is cleared first, then the handler is stopped
     * and the driver is closed, so a pending open either finishes first or sees scanning false.
     */
    override fun onPause() {
        if (viewCreated) {
            synchronized(this) {
            scanning = false
            val handler = captureHandler
            if (handler != null) {
                handler.quitSynchronously()
                captureHandler = null
            }
            inactivityTimer.onPause()
            beepManager!!.close()
            cameraManager!!.closeDriver()
            }
            if (!surfaceReady) {
                binding.capturePreview.holder.removeCallback(this)
            }
        }
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        inactivityTimer.shutdown()
    }

    private fun restartScanner() {
        captureHandler?.restartPreviewAndDecode()
    }

    private fun showCameraErrorDialog() {
        // Display the error to the user; OK or cancel calls finish()
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(getString(R.string.ajc_app_name))
        builder.setMessage("Camera error")
        builder.setPositiveButton("OK"
        ) { dialogInterface, i -> onErrorDialogOk(dialogInterface, i) }
        builder.setOnCancelListener{ dialogInterface -> onErrorDialogCancel(dialogInterface) }
        builder.show()
    }

    private fun onErrorDialogOk(dialog: DialogInterface, which: Int) {
        finish()
    }

    private fun onErrorDialogCancel(dialog: DialogInterface) {
        finish()
    }


    override fun getCameraManager(): CameraManager {
        return cameraManager
    }

    /**
     * The !! throws whenever no handler exists, for example before the camera opens or after
     * onPause.
     */
    override fun getHandler(): Handler {
        return captureHandler!!
    }

    /**
     * Expects a code starting with "did=". Literal "\n" sequences become real newlines, and the
     * text is split by line, or by spaces when that yields one part. Example: "did=ABC123\nk=v"
     * gives devId "ABC123" and type "ABC". A code with only one part leaves devId empty.
     */
    override fun handleDecode(rawResult: Result, bundle: Bundle?) {
        inactivityTimer.onActivity()
        beepManager.playBeepSoundAndVibrate()

        //识别到的二维码
        var content = rawResult.text

        var devId = ""
        var type = ""
        if (content?.startsWith("did=") == true) {
            //为了适配部分设备二维码出现多个空格也可能出现\n的情况
            content = content.replace("\\n","\n")
            val strArr = content.split("\\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var strArr2 = strArr
            if (strArr.size == 1) {
                strArr2 = content.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }
            if (strArr2.size > 1) {
                devId = strArr2[0].substring(4)
                type = if (!TextUtils.isEmpty(devId)) devId.take(3) else ""
                if (TextUtils.isEmpty(type)) {
                    type = "TSC"
                }
            }
        }

        if (content != null) {
            Logger2.d(className, "$type----$devId")
        }
        // An empty or unsupported id shows a toast. The handler is then asked to decode again 2000
        // ms later if it still exists, and the method returns without navigating.
        if (TextUtils.isEmpty(devId) || !ServiceConfig.isDeviceSupported(devId, "")) {
            //暂不支持的设备
            ToastUtil.show(getString(R.string.add_correct_code_tip))
            if (captureHandler != null) {
                Handler(Looper.getMainLooper()).postDelayed({
                    //重新唤起soft ap镜头识别模块
                    restartScanner()
                }, 2000)
            }
            return
        }
        // Both branches use the same action. The direct navController call is taken when the
        // pairing model's name equals the connect info's name; two nulls also count as equal.
        getPairDeviceModel().setDeviceId(devId)
        val devNameOfPairModel: String? = getPairDeviceModel().getDeviceName()
        val connectInfo = getPairDeviceModel().getConnectInfo()
        if (TextUtils.equals(devNameOfPairModel, connectInfo?.getDeviceName())) {
            findNavController().navigate(R.id.action_softApCapture_to_softApConnect)
        } else {
            navigateTo(R.id.action_softApCapture_to_softApConnect)
        }
    }

    override fun finish() {

    }

    override fun setResult(resultCode: Int, data: Intent?) {

    }

    override fun getCropRect(): Rect {
        return cropRect
    }

}
