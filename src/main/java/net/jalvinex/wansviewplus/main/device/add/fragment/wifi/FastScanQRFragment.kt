/*
 * Runs a camera QR scan inside a navigation flow and turns a decoded code into a pairing step. The
 * view is set up in onViewCreated. Each onResume then builds a fresh CameraManager and opens the
 * driver on a worker thread once the preview surface exists, whether the surface or the resume
 * arrives first. The resumed flag and cameraLock keep that worker and onPause from interleaving,
 * so a pause that wins the race stops the camera from opening. A decode whose text yields a "did"
 * entry is stored on pairDeviceModel and navigates on; any other decode shows a tip and restarts
 * the preview two seconds later.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.wifi

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Rect
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.navigation.fragment.findNavController

import com.google.zxing.Result

import util.ToastUtil

import log.Logger2

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentFastScanQRBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.support.core.okgo.utils.HttpUtils
import net.jalvinex.wansviewplus.support.tools.zxing.activity.ICaptureActivity
import net.jalvinex.wansviewplus.support.tools.zxing.camera.CameraManager
import net.jalvinex.wansviewplus.support.tools.zxing.utils.BeepManager
import net.jalvinex.wansviewplus.support.tools.zxing.utils.CaptureActivityHandler
import net.jalvinex.wansviewplus.support.tools.zxing.utils.InactivityTimer

class FastScanQRFragment : NavBaseFragment(), SurfaceHolder.Callback, ICaptureActivity {
    private lateinit var binding: FragmentFastScanQRBinding
    private lateinit var cameraManager: CameraManager
    private lateinit var camera: Camera
    /**
     * Created by openCamera after the driver opens, and cleared by onPause and by every resume;
     * getHandler and scheduleRestartPreview depend on its state.
     */
    private var captureHandler: CaptureActivityHandler? = null
    private lateinit var inactivityTimer: InactivityTimer
    private lateinit var beepManager: BeepManager
    private lateinit var mCropRect: Rect
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; it decides whether a resume opens the
     * camera directly or waits for the surface callback.
     */
    private var hasSurface = false
    /**
     * Set once the view is inflated and set up, so the lifecycle and surface callbacks touch
     * binding and the timers only after they exist.
     */
    private var viewLayoutFinish = false
    /**
     * Tracks the torch state that lightLayout toggles; it is reset to false on every resume, since
     * a new CameraManager is built then.
     */
    private var isOpen = false
    /**
     * Guards resumed, captureHandler and the driver open and close between the camera worker
     * thread and onPause.
     */
    private val cameraLock = Any()
    /**
     * Volatile because the worker thread in openCamera reads it; false means a pause happened and
     * the camera must not be opened.
     */
    @Volatile
    private var resumed = false
    /**
     * 返回当前扫描对象
     */
    override fun getHandler(): Handler {
        // Throws if called before openCamera has created the handler or after onPause has cleared
        // it.
        return captureHandler!!
    }

    override fun getCameraManager(): CameraManager {
        return cameraManager
    }

    override fun getCropRect(): Rect {
        return mCropRect
    }

    override fun finish() {
    }

    override fun setResult(resultCode: Int, data: Intent?) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFastScanQRBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setupViews()
        viewLayoutFinish = true
    }

    private fun setupViews() {
        val window: Window? = activity?.window
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.scanNoteText.text =
            String.format(
                getString(R.string.add_scanning_tips),
                getString(R.string.Common_camera)
            )

        binding.replaceButton.setOnClickListener { startPairing() }
        binding.lightLayout.setOnClickListener {
            // Reads the camera from the current CameraManager on each tap, because a new manager
            // is created on every resume.
            camera = cameraManager.camera
            val parameters = camera.getParameters()
            if (isOpen) {
                //设置相机参数为关闭
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF)
                camera.setParameters(parameters)
                isOpen = false
            } else {
                //设置相机参数为打开
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH)
                camera.setParameters(parameters)
                isOpen = true
            }
        }
        //初始化闲置计时器
        inactivityTimer = InactivityTimer(activity)
        //初始化音效管理
        beepManager = BeepManager(activity)
        // Slides the scan line from the top of its parent down to 90% of the parent's height over
        // 4500 ms, repeating forever and restarting from the top each time.
        val animation: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.9f
        )
        animation.duration = 4500
        animation.repeatCount = -1
        animation.repeatMode = Animation.RESTART
        binding.scanLineImage.startAnimation(animation)
    }

    override fun onResume() {
        super.onResume()
        if (!hasSurface) {
            binding.capturePreview.getHolder().addCallback(this)
        }
        //  开启相机以及闪屏设置
        if (viewLayoutFinish) {
            openCameraAndFlashSet()
        }
    }

    override fun onPause() {
        if (viewLayoutFinish) {
            // Held under cameraLock so that a worker still inside openCamera either finishes
            // opening before this closes the driver, or sees resumed as false and backs out.
            synchronized(cameraLock) {
                resumed = false
                if (captureHandler != null) {
                    captureHandler!!.quitSynchronously()
                    captureHandler = null
                }
                inactivityTimer.onPause()
                beepManager.close()
                cameraManager.closeDriver()
            }
            // Unregisters only when no surface exists yet; with a live surface the callback stays
            // registered so surfaceDestroyed still arrives.
            if (!hasSurface) {
                binding.capturePreview.getHolder().removeCallback(this)
            }
        }
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        inactivityTimer.shutdown()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Repeated surfaceCreated calls are ignored, and the camera opens only if the view is
        // already set up.
        if (!hasSurface) {
            hasSurface = true
            if (viewLayoutFinish) {
                initCameraInThread(holder)
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        hasSurface = false
    }

    /**
     * Beeps, then parses the decoded text into key/value pairs. Only a "did" entry moves the flow
     * on, with pairWay "fast" and the did as pairParam.
     */
    override fun handleDecode(rawResult: Result, bundle: Bundle?) {
        inactivityTimer.onActivity()
        val resourceString = rawResult.text
        beepManager.playBeepSoundAndVibrate()
        val map = parseQrContent(resourceString)
        if (null != map) {
            //此处添加扫描结果后处理
            val did = map["did"]
            if (did != null) {
                pairDeviceModel.pairWay = "fast"
                pairDeviceModel.pairParam = did
                findNavController().navigate(R.id.action_fastScan_to_pairWait)
            } else {
                ToastUtil.show(getString(R.string.add_correct_code_tip))
                scheduleRestartPreview()
            }
        } else {
            ToastUtil.show(getString(R.string.add_correct_code_tip))
            scheduleRestartPreview()
        }
    }

    private fun startPairing() {
        // The observer is registered before requestToken so that it sees the token the request
        // produces. On the first non-null token it sets pairWay "wifi", navigates to the scan step
        // and removes itself, so later token updates cannot navigate again.
        pairDeviceModel.tokenLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                pairDeviceModel.pairWay = "wifi"
                findNavController().navigate(R.id.action_fastScan_to_scanQr)
                pairDeviceModel.tokenLiveData.removeObservers(viewLifecycleOwner)
            }
        }
        pairDeviceModel.requestToken(requireContext(), true)
    }

    private fun openCameraAndFlashSet() {
        // A new manager is created on each resume because onPause closed the previous driver.
        cameraManager = CameraManager(context)
        captureHandler = null
        isOpen = false
        resumed = true
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCameraInThread(binding.capturePreview.getHolder())
        } else {
            // 这个类本身实现了 callback，因此仍然需要 addCallback。
            binding.capturePreview.getHolder().addCallback(this)
        }
        inactivityTimer.onResume()
    }

    /**
     * Initialize the camera on a new thread.
     */
    private fun initCameraInThread(holder: SurfaceHolder?) {
        // Opening the driver runs off the main thread; failures come back through showCameraError.
        val thread = Thread {
            openCamera(holder)
        }
        thread.start()
    }

    /**
     * Initialize camera.
     */
    private fun openCamera(surfaceHolder: SurfaceHolder?) {
        if (surfaceHolder == null) {
            throw IllegalStateException("No SurfaceHolder provided")
        }
        // A second open request, for example from both a resume and surfaceCreated, is logged and
        // dropped.
        if (cameraManager.isOpen()) {
            Logger2.log(
                className,
                "initCamera() while already open -- late SurfaceView callback?"
            )
            return
        }
        try {
            synchronized(cameraLock) {
                // If a pause took the lock first, it has cleared resumed, so the driver is not
                // opened for a fragment that is no longer in front.
                if (!resumed) return
                cameraManager.openDriver(surfaceHolder)
                if (captureHandler == null) {
                    captureHandler =
                        CaptureActivityHandler(
                            Looper.getMainLooper(),
                            this as ICaptureActivity?,
                            cameraManager,
                            768
                        )
                }
            }
            // The crop rect needs the opened driver's camera resolution, so it is computed only
            // after openDriver succeeds.
            calculateCropRect()
        } catch (ioe: Exception) {
            // Any exception ends here, not only I/O. This code runs on the worker thread, so the
            // dialog is handed to HttpUtils.runOnUiThread.
            HttpUtils.runOnUiThread(Runnable { showCameraError() })
        }
    }

    private fun showCameraError() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(getString(R.string.ajc_app_name))
        builder.setMessage("Camera error")
        builder.setPositiveButton("OK") { dialog, which -> finish() }
        builder.setOnCancelListener { dialog -> finish() }
        builder.show()
    }


    private fun scheduleRestartPreview() {
        if (captureHandler != null) {
            val handler = Handler(Looper.getMainLooper())
            // The handler is checked again when the delay fires, because onPause may have cleared
            // it during the two seconds.
            handler.postDelayed({ if (captureHandler != null) captureHandler!!.restartPreviewAndDecode() }, 2000)
        }
    }


    /**
     * Reads the status bar height resource id by reflection from the internal dimen class and
     * converts it to pixels; any failure leaves the result at 0.
     */
    private fun getStatusBarHeight(): Int {
        var statusBarHeight = 0
        try {
            val c = Class.forName("com.android.internal.R\$dimen")
            val o = c.newInstance()
            val field = c.getField("status_bar_height")
            val x = field[o].toString().toInt()
            statusBarHeight = resources.getDimensionPixelSize(x)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return statusBarHeight
    }

    /**
     * Maps the crop view from view pixels into camera preview pixels, swapping the resolution's x
     * and y for the portrait view. For example, resolution 1920x1080 gives x=1080 and y=1920. With
     * a 540x960 container and a 400x400 crop view at (70, 200 below the status bar), left is
     * 70*1080/540=140 and top is 200*1920/960=400, giving Rect(140, 400, 940, 1200). Multiplying
     * before dividing keeps integer precision.
     */
    private fun calculateCropRect() {
        val cameraResolution = cameraManager.getCameraResolution()
        val x = cameraResolution.y
        val y = cameraResolution.x
        val array = IntArray(2)
        binding.captureCropView.getLocationInWindow(array)

        val cropLeft = array[0] * x / binding.captureContainer.getWidth()
        val cropTop = (array[1] - getStatusBarHeight()) * y / binding.captureContainer.getHeight()

        val cropWidth = binding.captureCropView.getWidth() * x / binding.captureContainer.getWidth()
        val cropHeight = binding.captureCropView.getHeight() * y / binding.captureContainer.getHeight()

        mCropRect = Rect(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight)
    }

    /**
     * Returns null only for null content or a failure outside the per-entry loop; otherwise it
     * returns a map, which may be empty.
     */
    private fun parseQrContent(content: String?): HashMap<String, String>? {
        if (content == null) return null
        val map = HashMap<String, String>()

        try{
            // Turns literal backslash-n sequences into real newlines, so both forms separate
            // entries.
            val exStr = content.replace("\\n", "\n")
            var strings = exStr.split("\\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // With no newline the whole text is one piece, so spaces separate entries instead. For
            // example, "did=AB12 k=v" yields "did=AB12" and "k=v" and maps did to AB12.
            if (strings.size == 1) {
                strings = exStr.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }
            for (str in strings) {
                try{
                    // A piece with nothing after "=" throws on ss[1] and is skipped. For "a=b=c"
                    // only b is kept, and a repeated key keeps its last value.
                    val ss = str.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    map[ss[0]] = ss[1]
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }catch(e: Exception){
            e.printStackTrace()
            return null
        }
        return map
    }
}
