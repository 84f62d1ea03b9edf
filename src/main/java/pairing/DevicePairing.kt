/*
 * Drives device pairing as a polling state machine: startPairing launches a coroutine that runs
 * the step held in pairStep every three seconds, moving CheckToken, DeviceList, DeviceUrl,
 * DeviceInfo, PairComplete as each succeeds, and reports every attempt to the PairStepListener.
 * Each step wraps one callback-based DeviceApiUnit request in suspendCancellableCoroutine. The
 * steps pass results through shared fields: bindByToken fills deviceId and baseUrl, fetchDevConfig
 * fills gatewayUrl, and checkOnline reads it. reset clears that state and frees the session for a
 * new start, unless paused is set. waitForWifiOnline and fetchDeviceInfo are separate pollers that
 * share only the API unit and the application's device cache.
 */
package pairing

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
import net.jalvinex.wansviewplus.main.device.add.config.PairStep
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.bean.BindStatusBean
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.bean.WifiResultBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import org.json.JSONException
import org.json.JSONObject

/**
 * One instance holds one pairing session at a time. get() and PairSessionFactory hand out a new
 * instance on each call, while instance is shared by all its callers.
 */
class DevicePairing(context: Context) {
    private val deviceApi: DeviceApiUnit = DeviceApiUnit(context)
    /**
     * Set by startPairingWithDeviceId or by a successful bind. It is read by every later step and
     * sent to the listener.
     */
    private var deviceId: String? = null
    private var deviceType: String? = null
    /**
     * Root for the dev-config request. It comes from the bind context, or else from the cached
     * device or the portal URL.
     */
    private var baseUrl: String? = null
    /**
     * Filled by fetchDevConfig and used by checkOnline as the target for the info query.
     */
    private var gatewayUrl: String? = null
    /**
     * Checked only at the top of each loop pass, so setting it ends the loop after the current
     * step finishes.
     */
    private var finished = false
    /**
     * While true, reset does nothing, and failed DeviceInfo checks count toward the forced finish.
     */
    private var paused = false
    /**
     * Counts failed DeviceInfo checks, but only while paused. reset sets it back to 0.
     */
    private var retryCount = 0
    private var stepListener: PairStepListener? = null
    /**
     * Non-null while a session is active; startPairing refuses to start another until reset clears
     * it.
     */
    private var pairJob: Job? = null
    private var pairStep: PairStep? = null
    private var wifiJob: Job? = null

    fun isPaused(): Boolean {
        return paused
    }

    fun getPairStep(): PairStep? {
        return pairStep
    }

    fun getStepListener(): PairStepListener? {
        return stepListener
    }

    /**
     * Also true after any reset that is not skipped, because reset sets pairStep to PairComplete.
     */
    fun isPairComplete(): Boolean {
        return pairStep == PairStep.PairComplete
    }

    fun setPairStep(pairStep: PairStep?) {
        this.pairStep = pairStep
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    fun setStepListener(stepListener: PairStepListener?) {
        this.stepListener = stepListener
    }

    fun startPairingWithToken(token: String?) {
        startPairing(token, null)
    }

    fun startPairingWithDeviceId(deviceId: String?) {
        startPairing(null, deviceId)
    }

    /**
     * A null or empty token skips binding and starts at DeviceList with the given deviceId.
     * Otherwise the first step is CheckToken and deviceId is learned from the bind reply.
     */
    private fun startPairing(token: String?, deviceId: String?) {
        if (pairJob != null) {
            return
        }
        if (TextUtils.isEmpty(token)) {
            this.deviceId = deviceId
            pairStep = PairStep.DeviceList
        } else {
            pairStep = PairStep.CheckToken
        }
        finished = false
        pairJob = MainScope().launch {
            withContext(Dispatchers.IO) {
                // Every 3 seconds run the current step and advance on success
                while (true) {
                    if (finished) {
                        return@withContext
                    }
                    // The wait comes before each step, so the first request is sent three seconds
                    // after the start.
                    delay(3000L)
                    when (getPairStep()) {
                        PairStep.CheckToken -> {
                            // Safe to assert non-null here only because CheckToken is chosen only
                            // when the token is non-empty.
                            val flag = bindByToken(token!!)
                            setPairStep(if (flag) PairStep.DeviceList else PairStep.CheckToken)
                            // The listener gets the step just tried and whether pairStep moved
                            // past it. On failure the same step simply runs again on the next
                            // pass.
                            stepListener?.onStepChanged(
                                PairStep.CheckToken,
                                getPairStep() !== PairStep.CheckToken,
                                this@DevicePairing.deviceId
                            )
                        }

                        PairStep.DeviceList -> {
                            val flag2 = isDeviceListed()
                            setPairStep(if (flag2) PairStep.DeviceUrl else PairStep.DeviceList)
                            stepListener?.onStepChanged(
                                PairStep.DeviceList,
                                getPairStep() !== PairStep.DeviceList,
                                this@DevicePairing.deviceId
                            )
                        }

                        PairStep.DeviceUrl -> {
                            val flag3 = fetchDevConfig()
                            setPairStep(if (flag3) PairStep.DeviceInfo else PairStep.DeviceUrl)
                            stepListener?.onStepChanged(
                                PairStep.DeviceUrl,
                                getPairStep() !== PairStep.DeviceUrl,
                                this@DevicePairing.deviceId
                            )
                        }

                        PairStep.DeviceInfo -> {
                            val flag4 = checkOnline()
                            if (flag4) {
                                setPairStep(PairStep.PairComplete)
                            } else {
                                setPairStep(PairStep.DeviceInfo)
                                // Worked through while paused with every check failing: retryCount
                                // goes 0→1, 1→2 and 2→3 on the first three failures. On the fourth
                                // failure it is 3, so the step is forced to PairComplete. When not
                                // paused, retryCount stays 0 and the step retries without limit.
                                if (retryCount > 2) {
                                    setPairStep(PairStep.PairComplete)
                                }
                                if (isPaused()) {
                                    retryCount++
                                }
                            }
                            // Unlike the other steps, success here is the online result itself, so
                            // a forced finish is reported as false.
                            stepListener?.onStepChanged(PairStep.DeviceInfo, flag4, this@DevicePairing.deviceId)
                        }

                        PairStep.PairComplete -> {
                            org.greenrobot.eventbus.EventBus.getDefault().post(DeviceEvent2(this@DevicePairing.deviceId))
                            // Paused must be cleared before reset, because reset returns at once
                            // while paused, which would leave the job and state in place.
                            finished = true
                            setPaused(false)
                            reset()
                        }

                        else -> {
                            // Reached when pairStep is null or is a step this loop does not
                            // handle.
                            reset()
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels the pairing job and clears every field the steps share, including the listener, so a
     * later startPairing starts clean. Calls made while paused change nothing.
     */
    fun reset() {
        if (paused) {
            return
        }
        pairJob?.cancel()
        pairStep = PairStep.PairComplete
        deviceId = ""
        deviceType = ""
        baseUrl = ""
        gatewayUrl = ""
        paused = false
        retryCount = 0
        pairJob = null
        stepListener = null
    }

    fun cancelWifiJob() {
        wifiJob?.cancel()
    }

    /**
     * Each call replaces wifiJob, so cancelWifiJob reaches only the most recent poller.
     */
    fun waitForWifiOnline(
        deviceId: String,
        ssid: String,
        onWifiOnline: WifiOnlineListener
    ) {
        var working = false
        wifiJob = MainScope().launch {
            withContext(Dispatchers.IO) {
                // Poll every 5 seconds until the result is no longer "0"
                while (true) {
                    if (working) {
                        return@withContext
                    }
                    delay(5000L)
                    val result = queryWifiResult(deviceId, ssid)
                    // Every result is passed to the listener, including "0". The first result that
                    // differs from "0", including the "-1" returned on request failure, ends the
                    // loop after that callback.
                    working = !TextUtils.equals(result, "0")
                    onWifiOnline.onWifiOnline(result)
                }
            }
        }
    }

    private suspend fun bindByToken(token: String): Boolean {
        return suspendCancellableCoroutine {
            deviceApi.bindDevice(token,
                object : ApiCallback<BindStatusBean> {
                    override fun onSuccess(result: BindStatusBean?) {
                        // Only retCode 0 counts as bound. A null result or any other code keeps
                        // the CheckToken step retrying.
                        if (result != null && result.retCode == 0) {
                            deviceId = result.deviceId
                            deviceType = result.deviceType
                            if (!TextUtils.isEmpty(result.context)) {
                                var context = result.context
                                // Backslashes are stripped so an escaped payload such as
                                // {\"config\":{\"sdcName\":\"x\"}} parses as plain JSON.
                                context = context.replace("\\", "")
                                var sdcName = ""
                                try {
                                    val json = JSONObject(context).getJSONObject("config")
                                    if (json.has("sdcName")) {
                                        sdcName = json["sdcName"] as String
                                    }
                                    // When config has no sdcName, the server URL is looked up with
                                    // an empty name.
                                    baseUrl = MainApplication.getInstance().getServerUrl(sdcName)
                                } catch (e: JSONException) {
                                    // A malformed context leaves baseUrl as it was, yet the bind
                                    // still counts as a success.
                                    e.printStackTrace()
                                }
                            }
                            it.resume(true) {
                            }
                        } else {
                            it.resume(false) {
                            }
                        }
                    }

                    override fun onFail(code: Int, message: String?) {
                        it.resume(false) {
                        }
                    }
                })
        }
    }

    private suspend fun fetchDevConfig(): Boolean {
        return suspendCancellableCoroutine {
            // Without a baseUrl from binding, the cached device's devConfigUrl is used, and the
            // portal URL plus "/api" is the fallback when that is null.
            if (TextUtils.isEmpty(baseUrl)) {
                val userDevices =
                    MainApplication.getInstance().deviceCache[deviceId]
                baseUrl = userDevices.devConfigUrl
                if (baseUrl == null) {
                    baseUrl = ServiceConfig.sdcPortalUrl + "/api"
                }
            }
            if (TextUtils.isEmpty(baseUrl)) {
                it.resume(false) {
                }
                return@suspendCancellableCoroutine
            }
            // The request goes to baseUrl + "/v1/dev-config", so a base of <portal>/api becomes
            // <portal>/api/v1/dev-config.
            deviceApi.fetchDeviceUrls(baseUrl + "/v1/dev-config", deviceId,
                object : ApiCallback<DeviceUrlBean> {
                    override fun onSuccess(result: DeviceUrlBean?) {
                        val devices = result!!.devices
                        if (null != devices && devices.size != 0) {
                            for (deviceUrlInfo in devices) {
                                // Only the entry whose deviceId matches is used; the rest of the
                                // list is ignored.
                                if (TextUtils.equals(deviceId, deviceUrlInfo.deviceId)) {
                                    gatewayUrl = deviceUrlInfo.gatewayUrl
                                    // The new device's screens (naming, time zone) reach it through the cache.
                                    MainApplication.getInstance().deviceCache[deviceId]?.gatewayUrl = gatewayUrl
                                    break
                                }
                            }
                        }
                        // Success depends only on gatewayUrl being non-empty afterwards, so a
                        // value kept from an earlier pass in the same session also counts.
                        if (TextUtils.isEmpty(gatewayUrl)) {
                            it.resume(false) {
                                }
                            }
                        else {
                            it.resume(true) {
                            }
                        }
                    }

                    override fun onFail(code: Int, message: String?) {
                        it.resume(false) {
                        }
                    }
                })
        }
    }

    private suspend fun checkOnline(): Boolean {
        return suspendCancellableCoroutine {
            // The info (network, access key, status) goes to the device cache, where the steps after naming read it.
            deviceApi.getDevicesInfos(gatewayUrl,
                listOf(deviceId), object : ApiCallback<DevicesInfosBean> {
                    override fun onSuccess(result: DevicesInfosBean?) {
                        // Only the first entry of infos is checked. The device counts as ready
                        // when its base onlineStatus equals "2".
                        if (result != null && result.infos != null && result.infos.size > 0
                            && result.infos[0].info.base != null
                            && TextUtils.equals(
                                result.infos[0].info.base.onlineStatus,
                                "2"
                            )
                        ) {
                            // When the ServiceConfig check is true, onlineStatus alone is enough;
                            // otherwise a non-empty accessKey is also required.
                            if (ServiceConfig.isWansview()) {
                                it.resume(true) {
                                }
                            } else {
                                if (!TextUtils.isEmpty(result.infos[0].info.base.accessKey)) {
                                    it.resume(true) {
                                    }
                                } else {
                                    it.resume(false) {
                                    }
                                }
                            }
                        } else {
                            if (isPaused()) {
                                // While paused, the cached device's refreshStatus is reset to 0 on
                                // the first two failed checks, that is, while retryCount is 0 or
                                // 1.
                                if (retryCount < 2) {
                                    MainApplication.getInstance().deviceCache[deviceId].refreshStatus =
                                        0
                                }
                            }
                            it.resume(false) {
                            }
                        }
                    }

                    override fun onFail(code: Int, message: String?) {
                        it.resume(false) {
                            }
                        }
                })
        }
    }

    /**
     * Yields "0" when the reply is null or its notifyTs is "0", the reply's own result otherwise,
     * and "-1" when the request fails.
     */
    private suspend fun queryWifiResult(deviceId: String, ssid: String): String {
        return suspendCancellableCoroutine {
            deviceApi.fetchWifiResult(deviceId, ssid,
                object : ApiCallback<WifiResultBean> {
                    override fun onSuccess(result: WifiResultBean?) {
                        if (result != null) {
                            if (TextUtils.equals(result.notifyTs, "0")) {
                                it.resume("0") {
                                }
                            } else {
                                it.resume(result.result) {
                                }
                            }
                        } else {
                            it.resume("0") {
                            }
                        }
                    }

                    override fun onFail(code: Int, message: String?) {
                        it.resume("-1") {
                        }
                    }
                })
        }
    }

    /**
     * success means the step advanced, except for DeviceInfo, where it is the online result.
     */
    interface PairStepListener {
        fun onStepChanged(step: PairStep, success: Boolean, devId: String?)
    }

    fun interface FetchInfoBack {
        fun onInfoFetched(online: Boolean)
    }

    interface WifiOnlineListener {
        fun onWifiOnline(value: String)
    }

    /**
     * When the cached device already has privLiveStream 1 and an accessKey, the callback fires at
     * once on the calling thread with no request. Otherwise it fires later, exactly once, from the
     * IO dispatcher.
     */
    fun fetchDeviceInfo(deviceId: String, fetchInfoBack: FetchInfoBack) {
        val device = MainApplication.getInstance().deviceCache[deviceId]
        val capability = device.capability
        if (capability != null && capability.privLiveStream == 1 && !TextUtils.isEmpty(device.accessKey)) {
            fetchInfoBack.onInfoFetched(true)
        } else {
            var online = false
            var retry = 0
            MainScope().launch {
                withContext(Dispatchers.IO) {
                    // Query at most twice, 3 seconds apart
                    while (true) {
                        if (online || retry >= 2) {
                            fetchInfoBack.onInfoFetched(online)
                            return@withContext
                        }
                        // Uses the gatewayUrl stored in the cache, which fetchDevConfig writes
                        // during pairing.
                        online = checkStreamReady(deviceId, device.gatewayUrl)
                        retry++
                        if (!online) {
                            // When both checks fail, the three-second wait also follows the second
                            // check: retry reaches 2 only after it, so the false result comes
                            // about three seconds after the last reply.
                            delay(3000L)
                        }
                    }
                }
            }
        }
    }

    private suspend fun checkStreamReady(deviceId: String, gatewayUrl: String): Boolean {
        return suspendCancellableCoroutine {
            deviceApi.queryDevicesStatus(gatewayUrl,
                listOf(deviceId), object : ApiCallback<DevicesInfosBean> {
                    override fun onSuccess(result: DevicesInfosBean?) {
                        if (result != null && result.infos != null && result.infos.size > 0
                            && result.infos[0].info.base != null
                        ) {
                            if (TextUtils.equals(
                                    result.infos[0].info.base.onlineStatus,
                                    "2"
                                )
                            ) {
                                // Readiness here needs onlineStatus "2", a capability with
                                // privLiveStream 1 and a non-empty accessKey, all from the first
                                // entry.
                                if (result.infos[0].info.capability != null && result.infos[0].info.capability.privLiveStream == 1 && !TextUtils.isEmpty(
                                        result.infos[0].info.base.accessKey
                                    )
                                ) {
                                    it.resume(true) {
                                    }
                                    // The event carries the did from the reply, not the deviceId
                                    // argument, and it is posted only on success.
                                    org.greenrobot.eventbus.EventBus.getDefault().post(DeviceEvent2(result.infos[0].did))
                                } else {
                                    it.resume(false) {
                                    }
                                }
                            } else {
                                it.resume(false) {
                                }
                            }
                        } else {
                            it.resume(false) {
                            }
                        }
                    }

                    override fun onFail(code: Int, message: String?) {
                        it.resume(false) {
                            }
                        }
                })
        }
    }

    private suspend fun isDeviceListed(): Boolean {
        return suspendCancellableCoroutine {
            deviceApi.listCameras(object : ApiCallback<List<Camera>> {
                override fun onSuccess(result: List<Camera>?) {
                    // A null list counts as not listed, the same as a list without a matching
                    // deviceId.
                    it.resume(result?.any { e -> TextUtils.equals(e.deviceId, deviceId) } == true) {
                    }
                }

                override fun onFail(code: Int, message: String?) {
                    it.resume(false) {
                    }
                }
            })
        }
    }

    companion object {
        /**
         * The application context is used, so the shared instance holds no reference to an
         * Activity.
         */
        val instance: DevicePairing by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DevicePairing(MainApplication.getInstance().applicationContext)
        }

        /** A fresh pairing session: each add flow (its PairDeviceModel) keeps its own. */
        fun get(): DevicePairing = DevicePairing(MainApplication.getInstance().applicationContext)
    }

    /** Pairing session for the auto-pair path: a fresh one, as for the other paths. */
    object PairSessionFactory {
        fun create(): DevicePairing = get()
    }
}
