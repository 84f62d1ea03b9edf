/*
 * Follows a newly bound camera through a fixed series of cloud checks, polling every 3 seconds
 * until it reports online. A coroutine loop in startCheckToken or startCheckUrl moves through a
 * chain of flags in order: token bind status, then presence in the account's device list, then the
 * gateway URL from the device-config service, then online status at that gateway. Each suspend
 * helper wraps one callback-based DeviceApiUnit call with suspendCancellableCoroutine. Values
 * found by earlier steps (deviceId, deviceConfigUrl, gatewayUrl) are kept in fields that later
 * steps read, and progress is reported through StatusListener. reset() clears all of this before a
 * new run, and checkDeviceCapability is a separate two-attempt check of a cached camera's gateway.
 */
package net.jalvinex.wansviewplus.main.device.request

import android.content.Context
import android.text.TextUtils
import event.DeviceAddedEvent
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.resume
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
import net.jalvinex.wansviewplus.support.core.api.ApiConfig
import net.jalvinex.wansviewplus.support.core.bean.BindStatusBean
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import org.json.JSONException
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus

class AddRequestUtil(var context: Context) {

    private val api: DeviceApiUnit = DeviceApiUnit(context)
    /**
     * Controls the polling loop: it is set to online at the end of each pass, so the loop ends
     * after the first pass where the device is online.
     */
    private var finished = false

    /**
     * Each step runs only while its own flag is false and the previous flag is true; once a flag
     * is true, that step is not repeated until reset().
     */
    private var tokenValid = false
    private var deviceInfoValid = false
    private var urlValid = false
    private var online = false

    /**
     * Filled in by verifyTokenRemote from the bind status, or directly by startCheckUrl; reset()
     * sets it to an empty string rather than null.
     */
    private var deviceId: String? = null
    private var deviceType: String? = null
    private var deviceConfigUrl: String? = null
    private var gatewayUrl: String? = null

    var statusListener: StatusListener? = null
    private var checkJob: Job? = null
    /**
     * Set by cancel(). It does not stop polling; it makes failed online checks count toward
     * retryCount, and makes a success cancel the job and post DeviceAddedEvent.
     */
    private var cancelled = false
    /**
     * Only incremented while cancelled is set and an online check fails. After three such failures
     * (0→1→2→3), the next pass sees a value above 2, posts the event and breaks.
     */
    private var retryCount = 0
    /**
     * Stops startCheckToken from launching a second loop while one exists; reset() sets it back to
     * zero.
     */
    private var tokenCheckCount = 0

    companion object {
        /**
         * One shared instance built from the application context, so the object lives for the
         * whole process.
         */
        val instance: AddRequestUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AddRequestUtil(MainApplication.getApplication().applicationContext)
        }
    }

    /**
     * Has no effect once cancel() has been called. checkJob is not cleared here, so startCheckUrl
     * will not relaunch until reset().
     */
    fun cancelCheck() {
        if (!cancelled) {
            checkJob?.cancel()
        }
    }

    /**
     * Reports true at once if the cached camera already has privLiveStream == 1 and an access key.
     * Otherwise it asks the gateway; onResult is then called on an IO thread, not the main thread.
     */
    fun checkDeviceCapability(deviceId: String, fetchInfoBack: FetchInfoCallback) {
        val camera = MainApplication.getApplication().deviceCache.get(deviceId)
        if (camera.capability != null && camera.capability.privLiveStream == 1 && !TextUtils.isEmpty(camera.accessKey)) {
            fetchInfoBack.onResult(true)
            return
        }

        // Query the gateway up to two times, waiting 3 seconds after a failed attempt
        MainScope().launch {
            withContext(Dispatchers.IO) {
                var res = false
                // Trace: a first failure waits 3 s and tries again; a second failure also waits 3
                // s before false is delivered, because the delay runs before the loop condition is
                // checked.
                var time: Int = 0
                do {
                    res = checkGatewayRemote(deviceId, camera.gatewayUrl)
                    time++
                    if (!res) delay(3000)
                } while (!res && time < 2)
                fetchInfoBack.onResult(res)
            }
        }
    }

    /**
     * Returns true whenever retCode is 0, and stores deviceId and deviceType. It then derives
     * deviceConfigUrl from config.sdcName, passing an empty name when that key is absent. A JSON
     * error is only logged, so the result stays true and deviceConfigUrl is left unchanged.
     */
    private suspend fun verifyTokenRemote(token: String): Boolean = suspendCancellableCoroutine {
        api.getBindStatus(token, object : ApiCallback<BindStatusBean> {
            override fun onSuccess(data: BindStatusBean?) {
                if (data != null && data.retCode == 0) {
                    deviceId = data.deviceId
                    deviceType = data.deviceType
                    if (!TextUtils.isEmpty(data.context)) {
                        // The context arrives as JSON with escaped quotes; stripping backslashes
                        // makes it parseable by JSONObject.
                        val context: String = data.context.replace("\\", "")
                        try {
                            val json = JSONObject(context)
                            val deviceContextJson = json.getJSONObject("config")
                            var sdcName = ""
                            if (deviceContextJson.has("sdcName")) {
                                sdcName = deviceContextJson.get("sdcName") as String
                            }

                            deviceConfigUrl =
                                MainApplication.getApplication().getDeviceConfigUrl(sdcName)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    it.resume(true)
                } else {
                    it.resume(false)
                }
            }

            override fun onFail(code: Int, message: String) {
                it.resume(false)
            }
        })

    }

    /**
     * Only infos[0] is examined, since one id is requested. The result is true only when the
     * online status is "2", privLiveStream is 1 and the access key is non-empty; in that case a
     * DeviceAddedEvent is also posted.
     */
    suspend fun checkGatewayRemote(deviceId: String, gatewayUrl: String): Boolean =
        suspendCancellableCoroutine {
            api.getDevicesInfos(gatewayUrl, arrayListOf(deviceId), object : ApiCallback<DevicesInfosBean> {
                override fun onSuccess(data: DevicesInfosBean?) {
                    if (data != null && data.infos != null && data.infos.size > 0 && data.infos[0].info.base != null && TextUtils.equals(
                            data.infos[0].info.base.onlineStatus,
                            "2"
                        )
                    ) {
                        if (data.infos[0].info.capability != null && data.infos[0].info.capability.privLiveStream == 1 &&
                            !TextUtils.isEmpty(data.infos[0].info.base.accessKey)
                        ) {
                            it.resume(true)
                            val event = DeviceAddedEvent(deviceId)
                            EventBus.getDefault().post(event)
                        } else {
                            it.resume(false)
                        }
                    } else {
                        it.resume(false)
                    }
                }

                override fun onFail(code: Int, message: String) {
                    it.resume(false)
                }

            })
        }

    /**
     * When the token step supplied no config URL (as on the startCheckUrl path), it falls back to
     * the cached camera's devConfigUrl. With neither, it fails without any request.
     */
    private suspend fun fetchDeviceConfigUrlRemote(): Boolean =
        suspendCancellableCoroutine {
            if (TextUtils.isEmpty(deviceConfigUrl)) {
                val camera = MainApplication.getApplication().deviceCache.get(deviceId)
                deviceConfigUrl = camera.devConfigUrl
            }

            if (TextUtils.isEmpty(deviceConfigUrl)) {
                it.resume(false)
                return@suspendCancellableCoroutine
            }

            api.getDeviceUrl(
                deviceConfigUrl + "/v1/dev-config",
                deviceId,
                "",
                object : ApiCallback<DeviceUrlBean> {
                    override fun onSuccess(data: DeviceUrlBean?) {
                        val devices = data!!.devices
                        // Picks the gateway of the entry whose deviceId matches. The result is
                        // then decided only by whether the gatewayUrl field is non-empty after the
                        // scan.
                        if (devices != null && devices.size != 0) {
                            for (info in devices) {
                                if (TextUtils.equals(deviceId, info.deviceId)) {
                                    gatewayUrl = info.gatewayUrl
                                    break
                                }
                            }
                        }

                        if (TextUtils.isEmpty(gatewayUrl)) {
                            it.resume(false)
                        } else {
                            it.resume(true)
                        }
                    }

                    override fun onFail(code: Int, message: String) {
                        it.resume(false) { }
                    }
                }
            )
        }

    /**
     * Requires online status "2". Unless ApiConfig.isFern() is true, it also needs an access key
     * that is non-empty and does not start with "nilAccessKey-" followed by this deviceId.
     */
    private suspend fun checkDeviceOnlineRemote(): Boolean =
        suspendCancellableCoroutine {

            api.getDevicesInfos(gatewayUrl, arrayListOf(deviceId), object : ApiCallback<DevicesInfosBean> {
                override fun onSuccess(data: DevicesInfosBean?) {
                    if (data != null && data.infos != null && data.infos.size > 0 && data.infos[0].info.base != null && TextUtils.equals(
                            data.infos[0].info.base.onlineStatus,
                            "2"
                        )
                    ) {
                        if (!ApiConfig.isFern()) {
                            val res =
                                if (!TextUtils.isEmpty(data.infos[0].info.base.accessKey) && !data.infos[0].info.base.accessKey.startsWith(
                                        "nilAccessKey-" + deviceId
                                    )
                                ) true else false
                            it.resume(res)
                        } else {
                            it.resume(true)
                        }
                    } else {
                        // While counted retries remain after cancel(), an offline result sets the
                        // cached camera's refreshStatus to 0.
                        if (cancelled && retryCount < 2) {
                            val camera = MainApplication.getApplication().deviceCache.get(deviceId)
                            camera.refreshStatus = 0
                        }
                        it.resume(false) { }
                    }

                }

                override fun onFail(code: Int, message: String) {
                    it.resume(false) { }
                }

            })
        }

    /**
     * Despite its name, this only checks that the account's device list contains deviceId; the
     * camera's online state is not read here.
     */
    private suspend fun checkCameraOnlineRemote(): Boolean =
        suspendCancellableCoroutine {
            api.getDeviceList(object : ApiCallback<List<Camera>> {
                override fun onSuccess(data: List<Camera>?) {
                    var res = false
                    if (data != null) {
                        res = data.any {
                            TextUtils.equals(it.deviceId, deviceId)
                        }
                    }
                    it.resume(res)
                }

                override fun onFail(code: Int, message: String) {
                    it.resume(false)
                }
            })
        }

    /**
     * Cancels any running job and nulls checkJob, which both start methods require before they
     * will launch again.
     */
    fun reset() {
        finished = false
        tokenValid = false
        deviceInfoValid = false
        urlValid = false
        online = false
        deviceId = ""
        deviceType = ""
        deviceConfigUrl = ""
        gatewayUrl = ""
        checkJob?.cancel()
        checkJob = null
        cancelled = false
        retryCount = 0
        tokenCheckCount = 0
    }

    /**
     * Returns early only when a job exists and a token check has already started. A fresh
     * instance, or one after reset(), always launches.
     */
    fun startCheckToken(token: String) {
        if (checkJob != null) {
            if (tokenCheckCount > 0) return
        }
        tokenCheckCount++

        // Poll every 3 seconds, advancing one verification step at a time until the device is online
        checkJob = MainScope().launch {
            withContext(Dispatchers.IO) {
                while (!finished) {
                    // The delay comes first, so the first request goes out 3 seconds after start.
                    delay(3000)
                    if (!tokenValid) {
                        tokenValid = verifyTokenRemote(token)
                        // onCheckDone fires on every pass until the token is valid, so failures
                        // are reported repeatedly.
                        statusListener?.onCheckDone(tokenValid)
                    }

                    if (!deviceInfoValid && tokenValid) {
                        deviceInfoValid = checkCameraOnlineRemote()
                    }

                    if (!urlValid && deviceInfoValid) {
                        urlValid = fetchDeviceConfigUrlRemote()
                        statusListener?.onGatewayResult(
                            urlValid, deviceId!!
                        )
                    }

                    if (!online && urlValid) {
                        // Reachable only after cancel(), since retryCount grows only then.
                        if (retryCount > 2) {
                            checkJob?.cancel()
                            val event = DeviceAddedEvent(deviceId)
                            EventBus.getDefault().post(event)
                            break
                        }

                        online = checkDeviceOnlineRemote()
                        statusListener?.onDeviceOnline(
                            online, deviceId!!
                        )
                        // Before cancel(), offline results are retried every 3 seconds with no
                        // limit and no counting.
                        if (cancelled) {
                            if (!online) {
                                retryCount++
                            } else {
                                // finished also becomes true below, so the loop would end on this
                                // pass anyway.
                                checkJob?.cancel()
                                val event = DeviceAddedEvent(deviceId)
                                EventBus.getDefault().post(event)
                            }
                        }
                    }
                    // Without cancel(), reaching online only ends the loop; this loop posts
                    // DeviceAddedEvent only on the cancelled paths.
                    finished = online
                }
            }
        }
    }

    /**
     * The same pipeline without the token step. deviceId is assigned before the job check, so a
     * call made while a loop is running changes the id that loop reads.
     */
    fun startCheckUrl(deviceId: String) {
        this.deviceId = deviceId
        if (checkJob != null) return
        checkJob = MainScope().launch {
            withContext(Dispatchers.IO) {
                while (!finished) {
                    delay(3000)

                    if (!deviceInfoValid) {
                        deviceInfoValid = checkCameraOnlineRemote()
                    }

                    if (!urlValid && deviceInfoValid) {
                        urlValid = fetchDeviceConfigUrlRemote()
                        statusListener?.onGatewayResult(
                            urlValid, deviceId
                        )
                    }

                    if (!online && urlValid) {
                        if (retryCount > 2) {
                            checkJob?.cancel()
                            val event = DeviceAddedEvent(deviceId)
                            EventBus.getDefault().post(event)
                            break
                        }

                        online = checkDeviceOnlineRemote()
                        statusListener?.onDeviceOnline(
                            online, deviceId
                        )

                        if (cancelled) {
                            if (!online) {
                                retryCount++
                            } else {
                                checkJob?.cancel()
                                val event = DeviceAddedEvent(deviceId)
                                EventBus.getDefault().post(event)

                            }
                        }
                    }
                    finished = online
                }
            }
        }
    }

    /**
     * Does not stop polling; it switches the online step to the bounded, counted retry mode.
     */
    fun cancel() {
        cancelled = true
    }


    interface FetchInfoCallback {
        fun onResult(isOk: Boolean)
    }

    /**
     * All three callbacks are invoked from the polling coroutine on an IO thread.
     */
    interface StatusListener {
        fun onCheckDone(isOk: Boolean)
        fun onGatewayResult(isOk: Boolean, deviceId: String)
        fun onDeviceOnline(isOk: Boolean, deviceId: String)
    }
}
