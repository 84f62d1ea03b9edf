/*
 * Drives one camera from binding to a streamable state by repeating a chain of cloud checks every
 * three seconds on a coroutine. Each check wraps a callback-based DeviceApiUnit call in
 * suspendCancellableCoroutine and turns its outcome into a Boolean. The polling loops keep those
 * results in shared flags, so a step that has passed is not run again. The steps depend on each
 * other in order: binding fills deviceId, deviceType and maybe baseUrl, the device-list check
 * gates the config fetch, the config fetch fills gatewayUrl, and only then is the online query
 * made. Progress goes out through ConnectStateListener, and finishing or giving up posts a
 * DeviceEvent2 on EventBus.
 */
package app.camera.connect

import android.content.Context
import android.text.TextUtils
import event.DeviceEvent2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.bean.BindStatusBean
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import org.json.JSONException
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus

/**
 * The constructor is private, so callers go through the companion instance and share every field
 * below; reset must be called before reusing it for another device.
 */
class CameraConnector private constructor(private val context: Context) {

    private val apiUnit: DeviceApiUnit = DeviceApiUnit(context)

    /**
     * Ends both polling loops; at the end of each pass it is set to streamReady.
     */
    private var reachable = false
    /**
     * Each of these step flags stays true once its step succeeds, and later passes then skip that
     * step.
     */
    private var bindingReady = false
    private var online = false
    private var cloudReady = false
    private var streamReady = false
    /**
     * reset sets these strings to "" rather than null, so code that reads them handles both.
     */
    private var deviceId: String? = null
    private var baseUrl: String? = null
    private var deviceType: String? = null
    private var gatewayUrl: String? = null
    /**
     * While non-null, startStatusPolling will not launch a second loop.
     */
    private var pollingJob: Job? = null
    /**
     * Set only by markStopped. It lets failed online queries count toward retryCount and turns
     * cancelPolling into a no-op.
     */
    private var stopped = false
    /**
     * Grows only while stopped is true; once it exceeds 2, meaning three failed online queries,
     * the loop posts DeviceEvent2 and exits.
     */
    private var retryCount = 0
    /**
     * Only reset lowers this back to 0.
     */
    private var bindAttempts = 0

    /**
     * Resumes true whenever retCode is 0, even if the context JSON fails to parse; in that case
     * baseUrl keeps its earlier value and fetchDevConfig may fall back to the cache.
     */
    private suspend fun bindDevice(userToken: String): Boolean = suspendCancellableCoroutine { cont ->
        apiUnit.getBindStatus(userToken, object : ApiCallback<BindStatusBean> {
            override fun onFail(errorCode: Int, message: String?) {
                cont.resume(false) {}
            }

            override fun onSuccess(result: BindStatusBean?) {
                if (result != null && result.retCode == 0) {
                    deviceId = result.deviceId
                    this@CameraConnector.deviceType = result.deviceType
                    if (!TextUtils.isEmpty(result.context)) {
                        // Strips escape backslashes so the embedded JSON string parses.
                        val context = result.context.replace("\\", "")
                        try {
                            val jsonObject = JSONObject(context).getJSONObject("config");
                            var sdcName = ""
                            if (jsonObject.has("sdcName")) {
                                // When the key is absent, the empty default is passed to
                                // getServerUrl.
                                sdcName = jsonObject.get("sdcName") as String
                            }
                            val serverUrl: String? = MainApplication.instance.getServerUrl(sdcName)
                            baseUrl = serverUrl
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    cont.resume(true) {}
                } else
                    cont.resume(false) {}
            }
        })
    }

    /**
     * Used only by fetchDeviceInfo. Resumes true only when the status is "2",
     * capability.privLiveStream is 1 and an accessKey is present; DeviceEvent2 is posted right
     * after resuming.
     */
    private suspend fun checkDeviceOnline(deviceId: String, gatewayUrl: String): Boolean =
        suspendCancellableCoroutine { cont ->
            apiUnit.getDevicesInfos(gatewayUrl, listOf(deviceId), object : ApiCallback<DevicesInfosBean> {
                override fun onFail(errorCode: Int, message: String?) {
                    cont.resume(false) {}
                }

                override fun onSuccess(result: DevicesInfosBean?) {
                    // Any missing layer of the response counts as offline rather than an error.
                    if (result == null || result.infos == null || result.infos.size <= 0 || result.infos[0].info.base == null) {
                        cont.resume(false) {}
                        return
                    }
                    if (TextUtils.equals(result.infos[0].info.base.onlineStatus, "2")) {
                        if (result.infos[0].info.capability != null &&
                            result.infos[0].info.capability.privLiveStream == 1 &&
                            !TextUtils.isEmpty(result.infos[0].info.base.accessKey)
                        ) {
                            cont.resume(true) {}
                            EventBus.getDefault().post(DeviceEvent2(deviceId))
                        } else
                            cont.resume(false) {}
                    } else
                        cont.resume(false) {}
                }
            })
        }

    /**
     * If baseUrl is empty, the cached devConfigUrl is used; a baseUrl of "B" gives the request URL
     * "B/v1/dev-config".
     */
    private suspend fun fetchDevConfig(): Boolean = suspendCancellableCoroutine { cont ->
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = MainApplication.instance.deviceCache[deviceId].devConfigUrl
        }
        if (TextUtils.isEmpty(baseUrl)) {
            cont.resume(false) {}
            return@suspendCancellableCoroutine
        }
        val url = baseUrl + "/v1/dev-config"
        apiUnit.getDeviceConfig(url, deviceId, object : ApiCallback<DeviceUrlBean> {
            override fun onFail(errorCode: Int, message: String?) {
                cont.resume(false) {}
            }

            override fun onSuccess(result: DeviceUrlBean?) {
                // result!! throws on a null body instead of resuming false.
                if (result!!.devices != null && result.devices.isNotEmpty()) {
                    for (it in result.devices) {
                        // The first matching entry sets gatewayUrl. If none matches, gatewayUrl
                        // keeps any earlier value, and a non-empty earlier value still yields
                        // true.
                        if (TextUtils.equals(deviceId, it.deviceId)) {
                            gatewayUrl = it.gatewayUrl
                            break
                        }
                    }
                }
                if (TextUtils.isEmpty(gatewayUrl)) {
                    cont.resume(false) {}
                } else {
                    cont.resume(true) {}
                }
            }
        })
    }

    /**
     * Online means status "2" and, unless ServiceConfig skips the check, an accessKey that is
     * non-empty and does not contain "nilAccessKey-" followed by this deviceId.
     */
    private suspend fun queryDeviceOnline(): Boolean = suspendCancellableCoroutine { cont ->
        apiUnit.getDevicesInfos(gatewayUrl, listOf(deviceId), object : ApiCallback<DevicesInfosBean> {
            override fun onFail(errorCode: Int, message: String?) {
                cont.resume(false) {}
            }

            override fun onSuccess(result: DevicesInfosBean?) {
                if (result == null || result.infos == null || result.infos.size <= 0 || result.infos[0].info.base == null) {
                    // Only after markStopped and while retryCount is 0 or 1 is the cached
                    // refreshStatus cleared to 0.
                    if (stopped && retryCount < 2) {
                        MainApplication.instance.deviceCache[deviceId].refreshStatus = 0;
                    }
                    cont.resume(false) {}
                    return
                }
                if (TextUtils.equals(result.infos[0].info.base.onlineStatus, "2")) {
                    if (!ServiceConfig.isAccessKeyCheckSkipped()) {
                        if (!TextUtils.isEmpty(result.infos[0].info.base.accessKey) && !result.infos[0]
                                .info.base.accessKey.contains("nilAccessKey-$deviceId")
                        )
                            cont.resume(true) {}
                        else
                            cont.resume(false) {}
                    } else {
                        cont.resume(true) {}
                    }
                } else {
                    if (stopped && retryCount < 2) {
                        MainApplication.instance.deviceCache[deviceId].refreshStatus = 0;
                    }
                    cont.resume(false) {}
                }
            }
        })
    }

    /**
     * True only if the account's camera list contains the current deviceId.
     */
    private suspend fun fetchCameraList(): Boolean = suspendCancellableCoroutine { cont ->
        apiUnit.getDeviceList(object : ApiCallback<List<Camera>> {
            override fun onFail(errorCode: Int, message: String?) {
                cont.resume(false) {}
            }

            override fun onSuccess(result: List<Camera>?) {
                if (result != null && result.any { TextUtils.equals(it.deviceId, deviceId) })
                    cont.resume(true) {}
                else
                    cont.resume(false) {}
            }
        })
    }

    /**
     * The polling loops call these from inside withContext(Dispatchers.IO), so implementations run
     * off the main thread.
     */
    interface ConnectStateListener {
        fun onReachable(status: Boolean)
        fun onStreamChanged(status: Boolean, deviceId: String)
        fun onOnlineChanged(status: Boolean, deviceId: String)
    }

    var stateListener: ConnectStateListener? = null

    /**
     * After markStopped this does nothing, and the loop runs until it reaches the device or hits
     * its retry limit.
     */
    fun cancelPolling() {
        if (!stopped)
            pollingJob?.cancel()
    }

    /**
     * Cancels any loop and clears every flag and counter, so the next startBinding or
     * startStatusPolling starts from the first step.
     */
    fun reset() {
        reachable = false
        bindingReady = false
        online = false
        cloudReady = false
        streamReady = false
        deviceId = ""
        deviceType = ""
        baseUrl = ""
        gatewayUrl = ""
        pollingJob?.cancel()
        pollingJob = null
        stopped = false
        retryCount = 0
        bindAttempts = 0
    }

    /**
     * Launches only when there is no job or no attempt yet. After the first call bindAttempts is 1
     * and pollingJob is set, so later calls do nothing until reset.
     */
    fun startBinding(token: String) {
        if (pollingJob == null || bindAttempts <= 0) {
            bindAttempts++
            pollingJob = MainScope().launch {
                withContext(Dispatchers.IO) {
                    // Every 3 s: bind, then find the device in the list, load its config and check it is online
                    while (!reachable) {
                        // The delay comes before the checks, so the first bind request goes out 3
                        // s after the call.
                        delay(3000)
                        if (!bindingReady) {
                            bindingReady = bindDevice(token)
                            stateListener?.onReachable(bindingReady)
                        }
                        if (!online && bindingReady) {
                            online = fetchCameraList()
                        }
                        if (!cloudReady && online) {
                            cloudReady = fetchDevConfig()
                            stateListener?.onStreamChanged(cloudReady, deviceId!!)
                        }
                        if (!streamReady && cloudReady) {
                            // Example: after markStopped, three failed queries raise retryCount to
                            // 3, and the fourth pass gives up here instead of querying again.
                            if (retryCount > 2) {
                                pollingJob?.cancel()
                                EventBus.getDefault().post(DeviceEvent2(deviceId))
                                break
                            }
                            streamReady = queryDeviceOnline()
                            stateListener?.onOnlineChanged(streamReady, deviceId!!)
                            // Before markStopped, failures are not counted, and the loop retries
                            // every 3 s with no limit.
                            if (stopped) {
                                if (!streamReady) {
                                    retryCount++
                                } else {
                                    // Success after markStopped posts DeviceEvent2 here; the
                                    // reachable assignment below also ends the loop.
                                    pollingJob?.cancel()
                                    EventBus.getDefault().post(
                                        DeviceEvent2(
                                            deviceId
                                        )
                                    )
                                }
                            }
                        }
                        // Only the final step decides when the loop ends; the earlier flags just
                        // skip passed steps.
                        reachable = streamReady
                    }
                }
            }
        }
    }

    /**
     * For a device that is already bound, deviceId is set directly and binding is skipped. The
     * loop starts only when no job exists, so the flags from an earlier run still apply unless
     * reset was called.
     */
    fun startStatusPolling(deviceId: String) {
        this.deviceId = deviceId
        if (pollingJob == null) {
            pollingJob = MainScope().launch {
                withContext(Dispatchers.IO) {
                    // Same checks as startBinding, without the binding step
                    while (!reachable) {
                        delay(3000)
                        if (!online) {
                            online = fetchCameraList()
                        }
                        if (!cloudReady && online) {
                            cloudReady = fetchDevConfig()
                            stateListener?.onStreamChanged(cloudReady, deviceId)
                        }
                        if (!streamReady && cloudReady) {
                            if (retryCount > 2) {
                                pollingJob?.cancel()
                                EventBus.getDefault().post(DeviceEvent2(deviceId))
                                break
                            }
                            streamReady = queryDeviceOnline()
                            stateListener?.onOnlineChanged(streamReady, deviceId)
                            if (stopped) {
                                if (!streamReady) {
                                    retryCount++
                                } else {
                                    pollingJob?.cancel()
                                    EventBus.getDefault().post(
                                        DeviceEvent2(
                                            deviceId
                                        )
                                    )
                                }
                            }
                        }
                        reachable = streamReady
                    }
                }
            }
        }
    }

    /**
     * From here on, failed online queries count toward the three-failure limit and cancelPolling
     * is ignored.
     */
    fun markStopped() {
        stopped = true
    }

    companion object {
        /**
         * Built once, thread-safe, from the application context so the singleton does not hold an
         * Activity.
         */
        val instance: CameraConnector by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CameraConnector(MainApplication.instance.applicationContext)
        }
    }

    interface FetchResultCallback {
        fun onResult(result: Boolean)
    }

    /**
     * If the cached camera already shows live-stream capability and an accessKey, onResult(true)
     * runs at once on the caller's thread. Otherwise the result comes from a background thread
     * after at most two online checks.
     */
    fun fetchDeviceInfo(deviceId: String, fetchInfoBack: FetchResultCallback) {
        val mCamera = MainApplication.instance.deviceCache[deviceId]
        if (mCamera.capability != null && mCamera.capability.privLiveStream == 1 && !TextUtils.isEmpty(mCamera.accessKey)) {
            fetchInfoBack.onResult(true)
        }
        else {
            MainScope().launch {
                withContext(Dispatchers.IO) {
                    val maxRetries = 2
                    var onlineStatus: Boolean = false;
                    for (attempt in 0 until maxRetries) {
                        if (onlineStatus) {
                            break
                        }
                        onlineStatus = checkDeviceOnline(deviceId, mCamera.gatewayUrl)
                        if (!onlineStatus) {
                            // The wait also follows the last failed attempt. If both checks fail,
                            // onResult(false) arrives after two requests and about 6 s of delay.
                            delay(3000)
                        }
                    }
                    fetchInfoBack.onResult(onlineStatus)
                }
            }
        }
    }
}
