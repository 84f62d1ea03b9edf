package net.jalvinex.wansviewplus.main.device.kSeriesCamera

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import event.CameraHibernateEvent
import event.DeviceInfoUpdateEvent
import kotlin.jvm.internal.FunctionAdapter
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity
import net.jalvinex.wansviewplus.databinding.ActivityDeviceDetailNewBinding
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean
import net.jalvinex.wansviewplus.support.customview.video.VVideoPlayView
import net.jalvinex.wansviewplus.support.core.okgo.OkGo
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback
import net.jalvinex.wansviewplus.support.core.okgo.model.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import sb.c_2
import java.io.File

class DeviceDetailNewActivity : PermissionBaseActivity() {
    lateinit var deviceId: String
    var camera: Camera? = null
    var firstLoad = 0
    private var type = 0
    private var isCall = false
    private lateinit var binding: ActivityDeviceDetailNewBinding
    lateinit var player: VVideoPlayView
    private val statusHandler by lazy { CameraStatusHandler(this, Looper.getMainLooper()) }

    override fun onMyCreate(savedInstanceState: Bundle?) {
        super.onMyCreate(savedInstanceState)
        deviceId = intent.getStringExtra("deviceId") ?: ""
        type = intent.getIntExtra("type", 0)
        isCall = intent.getBooleanExtra("isCall", false)
        binding = ActivityDeviceDetailNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        camera = MainApplication.getInstance().deviceCache[deviceId]
        player = VVideoPlayView(this)
        binding.flContentTop.addView(player, ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.widthPixels * 9 / 16)
        player.initPlayback(0, 0, deviceId, null, true, true)
        binding.ivMiddleSpeak.setOnClickListener { setTalking(!it.isSelected) }
        refreshDeviceInfo()
        checkPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), PermissionResultListener(this))
    }

    fun refreshDeviceInfo() {
        title = camera?.aliasName ?: deviceId
    }

    // Online cameras play; otherwise the device info is polled until the camera comes online.
    fun refreshPlayState() {
        val online = camera?.onlineStatus == 1 || camera?.onlineStatus == 2
        binding.layoutCameraOffline.root.visibility = if (online) View.GONE else View.VISIBLE
        if (online) restartStream() else statusHandler.sendMessage(Message.obtain(statusHandler, 20, deviceId))
    }

    fun restartStream() {
        binding.layoutGoLive.visibility = if (type == 0) View.GONE else View.VISIBLE
        binding.layoutGoReplay.visibility = if (type == 0) View.VISIBLE else View.GONE
        if (type != 0 || player.isPlaying()) return
        MainApplication.getInstance().cameraChannelHelper.connect(deviceId, object : LinkInfo.MessageCallback {
            override fun onConnectFail(deviceId: String?, code: Int) {}

            // A visitor call is answered as soon as the doorbell's video plays.
            override fun onConnectSuccess(linkInfo: LinkInfo?) = runOnUiThread {
                player.startPlay(camera?.getCurrentQuality() ?: 0, false)
                if (isCall) setTalking(true)
            }
        })
    }

    fun setTalking(talk: Boolean) {
        binding.ivMiddleSpeak.isSelected = talk
        if (talk) player.customMedia.startTalk() else player.customMedia.stopTalk()
    }

    fun refreshRecordState() {
        firstLoad++
    }

    override fun onDestroy() {
        statusHandler.removeCallbacksAndMessages(null)
        OkGo.getInstance().cancelTag(statusHandler)
        if (player.isPlaying()) player.stopPlayback()
        super.onDestroy()
    }

    companion object {
        @JvmField
        val companion = this

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, deviceId: String?, type: Int, fromPush: Boolean = false) =
            startWithOptions(context, deviceId, type, fromPush, false, false)

        fun startReplay(context: Context, deviceId: String?, type: Int, fromPush: Boolean) = start(context, deviceId, type, fromPush)

        @JvmStatic
        fun startActivity2(context: Context, deviceId: String?, type: Int, fromPush: Boolean, quad: Boolean, visitorCall: Boolean) =
            startWithOptions(context, deviceId, type, fromPush, quad, visitorCall)

        fun startWithOptions(context: Context, deviceId: String?, type: Int, fromPush: Boolean, quad: Boolean, visitorCall: Boolean) {
            context.startActivity(Intent(context, DeviceDetailNewActivity::class.java)
                .putExtra("deviceId", deviceId).putExtra("type", type).putExtra("fromPush", fromPush)
                .putExtra("quad", quad).putExtra("isCall", visitorCall))
        }
    }

    /**
     * Refreshes play state once permission is granted. On a denial that requires finishing, app
     * settings are opened before the activity closes.
     */
    class PermissionResultListener(private val activity: DeviceDetailNewActivity) : PermissionBaseActivity.PermissionCallback {
        override fun onPermissionGranted() {
            this.activity.refreshPlayState()
        }

        override fun onPermissionDenied(finishActivity: Boolean) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
            if (finishActivity) {
                activity.openAppDetailSettings()
                activity.finish()
            }
        }
    }

    /**
     * Ignores grants. On a denial that requires finishing, it opens app settings and then finishes
     * the activity.
     */
    class PermissionFinishListenerA(private val activity: DeviceDetailNewActivity) : PermissionBaseActivity.PermissionCallback {
        override fun onPermissionGranted() {}

        override fun onPermissionDenied(finishActivity: Boolean) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
            if (finishActivity) {
                activity.openAppDetailSettings()
                activity.finish()
            }
        }
    }

    class PermissionFinishListenerB(private val activity: DeviceDetailNewActivity) : PermissionBaseActivity.PermissionCallback {
        override fun onPermissionGranted() {}

        override fun onPermissionDenied(finishActivity: Boolean) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
            if (finishActivity) {
                activity.openAppDetailSettings()
                activity.finish()
            }
        }
    }

    class PermissionFinishListenerC(private val activity: DeviceDetailNewActivity) : PermissionBaseActivity.PermissionCallback {
        override fun onPermissionGranted() {}

        override fun onPermissionDenied(finishActivity: Boolean) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
            if (finishActivity) {
                activity.openAppDetailSettings()
                activity.finish()
            }
        }
    }

    class PermissionFinishListenerD(private val activity: DeviceDetailNewActivity) : PermissionBaseActivity.PermissionCallback {
        override fun onPermissionGranted() {}

        override fun onPermissionDenied(finishActivity: Boolean) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
            if (finishActivity) {
                activity.openAppDetailSettings()
                activity.finish()
            }
        }
    }

    class PermissionFinishListenerE(private val activity: DeviceDetailNewActivity) : PermissionBaseActivity.PermissionCallback {
        override fun onPermissionGranted() {}

        override fun onPermissionDenied(finishActivity: Boolean) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
            if (finishActivity) {
                activity.openAppDetailSettings()
                activity.finish()
            }
        }
    }

    class PermissionFinishListenerF(private val activity: DeviceDetailNewActivity) : PermissionBaseActivity.PermissionCallback {
        override fun onPermissionGranted() {}

        override fun onPermissionDenied(finishActivity: Boolean) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
            if (finishActivity) {
                activity.openAppDetailSettings()
                activity.finish()
            }
        }
    }

    /**
     * Polls device info and reschedules itself through the handler with message 20 after 5000 ms
     * on a network error, on a non-success response, and when the first device's online status is
     * neither "1" nor "2". A null body, null result or empty infos list schedules nothing, so
     * polling stops there.
     */
    class CameraStatusCallback(
        private val activity: DeviceDetailNewActivity,
        private val deviceId: String,
        private val handler: CameraStatusHandler
    ) : JsonCallback<ResponseBean<DevicesInfosBean>>() {
        override fun onError(response: Response<ResponseBean<DevicesInfosBean>>?) {
            super.onError(response)
            val message = Message()
            message.what = 20
            message.obj = this.deviceId
            this.handler.sendMessageDelayed(message, 5000L)
        }

        override fun onSuccess(response: Response<ResponseBean<DevicesInfosBean>>?) {
            val responseBean = response?.body()
            if (responseBean != null) {
                if (responseBean.isSuccess()) {
                    val responseResult = responseBean.result
                    if (responseResult != null) {
                        val devices = responseResult as DevicesInfosBean
                        if (devices.infos != null && devices.infos.size > 0) {
                            val infosBeanDeviceInfo = devices.infos[0].info
                            if (TextUtils.equals(infosBeanDeviceInfo.base.onlineStatus, "1")) {
                                // The cache must be updated before it is read back on the next
                                // line, so camera picks up the fresh info.
                                MainApplication.getInstance().deviceCache.add(infosBeanDeviceInfo)
                                // Reads back by the activity's current deviceId, not the id this
                                // request was sent for.
                                this.activity.camera = MainApplication.getInstance().deviceCache[this.activity.deviceId]
                                this.activity.refreshDeviceInfo()
                                this.activity.restartStream()
                                // The record state is refreshed only while firstLoad is 0.
                                if (this.activity.firstLoad == 0) {
                                    this.activity.refreshRecordState()
                                }
                                c_2.c().m(DeviceInfoUpdateEvent(this.deviceId))
                            } else if (TextUtils.equals(infosBeanDeviceInfo.base.onlineStatus, "2")) {
                                MainApplication.getInstance().deviceCache.add(infosBeanDeviceInfo)
                                this.activity.camera = MainApplication.getInstance().deviceCache[this.activity.deviceId]
                                this.activity.refreshDeviceInfo()
                                this.activity.restartStream()
                                if (this.activity.firstLoad == 0) {
                                    this.activity.refreshRecordState()
                                }
                                c_2.c().m(DeviceInfoUpdateEvent(this.deviceId))
                            } else {
                                val message = Message()
                                message.what = 20
                                message.obj = this.deviceId
                                this.handler.sendMessageDelayed(message, 5000L)
                            }
                        }
                    }
                } else {
                    val message = Message()
                    message.what = 20
                    message.obj = this.deviceId
                    this.handler.sendMessageDelayed(message, 5000L)
                }
            }
        }
    }

    // Re-fetches the device info every 5 seconds until the device reports online status "1" or "2".
    class CameraStatusHandler(
        private val activity: DeviceDetailNewActivity,
        looper: Looper
    ) : Handler(looper) {
        /**
         * Only message 20 is acted on. If the device is no longer in the cache, no request is sent
         * and the polling loop ends.
         */
        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            if (message.what == 20) {
                val camera = MainApplication.getInstance().deviceCache[this.activity.deviceId]
                if (camera != null) {
                    val requestJson = JSONObject()
                    try {
                        val devices = JSONArray()
                        val deviceInfo = JSONObject()
                        deviceInfo.put("did", this.activity.deviceId)
                        deviceInfo.put("scopes", JSONArray())
                        deviceInfo.put("isShare", camera.isShare())
                        deviceInfo.put("deviceType", camera.deviceType)
                        devices.put(deviceInfo)
                        requestJson.put("devices", devices)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val deviceId = this.activity.deviceId
                    // Passing this handler into the callback closes the loop, so each failed check
                    // schedules the next one. The tag ties the request to this handler instance.
                    OkGo.post<ResponseBean<DevicesInfosBean>>(camera.gatewayUrl + ServiceConfig.fetchInfosPath)
                        .tag(this)
                        .upJson(ServiceConfig.buildRequestJson(requestJson, null as String?))
                        .execute(CameraStatusCallback(this.activity, deviceId, this))
                }
            }
        }
    }

    /**
     * Clears the view's animation whether the refresh succeeds or fails. The view must be non-null
     * despite its nullable type. On success the camera is reread from the cache and the returned
     * data is not used.
     */
    class ViewAnimationCallback(
        private val view: View?,
        private val activity: DeviceDetailNewActivity
    ) : ApiCallback<DevicesInfosBean> {
        override fun onSuccess(data: DevicesInfosBean?) {
            this.view!!.clearAnimation()
            this.activity.camera = MainApplication.getInstance().deviceCache[this.activity.deviceId]
            this.activity.refreshDeviceInfo()
            this.activity.restartStream()
            if (this.activity.firstLoad == 0) {
                this.activity.refreshRecordState()
            }
            c_2.c().m(DeviceInfoUpdateEvent(this.activity.deviceId))
        }

        override fun onFail(statusCode: Int, msg: String) {
            this.view!!.clearAnimation()
        }
    }

    class HibernateToggleCallback(
        private val activity: DeviceDetailNewActivity
    ) : ApiCallback<Any> {
        /**
         * The "Wait" dialog is dismissed on both outcomes. On success the cached hibernate config
         * is set to enable 0 locally before the event goes out, so listeners see the updated
         * value.
         */
        override fun onSuccess(data: Any?) {
            this.activity.progressDialogManager.dismiss("Wait", 0)
            val hibernateConfig = this.activity.camera?.hibernateConfig
            if (hibernateConfig != null) {
                hibernateConfig.enable = 0
            }
            c_2.c().m(CameraHibernateEvent(this.activity.deviceId, 1))
        }

        override fun onFail(statusCode: Int, msg: String) {
            this.activity.progressDialogManager.dismiss("Wait", 0)
        }
    }

    /**
     * Sorts by name in descending order, ignoring case. For example, "B.mp4" comes before "a.mp4".
     */
    private object FileNameComparator : (File, File) -> Int {
        override fun invoke(o1: File, o2: File): Int {
            return o2.name.compareTo(o1.name, ignoreCase = true)
        }
    }

    /**
     * Equality and hash follow the wrapped function, so two wrappers around the same function
     * count as the same observer. This is what lets LiveData find and remove it.
     */
    private class LiveDataFunctionObserver<T>(
        private val function: (T) -> Unit
    ) : Observer<T>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = this.function

        override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

        override fun hashCode(): Int = getFunctionDelegate().hashCode()

        override fun onChanged(value: T) {
            this.function.invoke(value)
        }
    }

    class ViewModelsDefaultExtras(
        private val extrasProducer: (() -> CreationExtras)?,
        private val activity: ComponentActivity
    ) : () -> CreationExtras {
        /**
         * An explicit extras producer takes precedence. Without one, the activity's default
         * creation extras are used.
         */
        override fun invoke(): CreationExtras = this.extrasProducer?.invoke() ?: this.activity.defaultViewModelCreationExtras
    }

    class ViewModelsDefaultFactory(
        private val activity: ComponentActivity
    ) : () -> ViewModelProvider.Factory {
        /**
         * The factory is read from the activity each time this is invoked, not captured when it is
         * constructed.
         */
        override fun invoke(): ViewModelProvider.Factory = this.activity.defaultViewModelProviderFactory
    }

    class ViewModelsDefaultStore(
        private val activity: ComponentActivity
    ) : () -> ViewModelStore {
        /**
         * The store is read from the activity each time this is invoked.
         */
        override fun invoke(): ViewModelStore = this.activity.viewModelStore
    }
}
