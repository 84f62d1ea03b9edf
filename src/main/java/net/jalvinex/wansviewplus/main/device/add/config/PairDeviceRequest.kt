/*
 * Runs a device-pairing flow against a cloud API. startPolling launches a coroutine loop that
 * moves a PairStep value through CheckToken, DeviceList, DeviceOnline and CameraList to
 * PairComplete, and reports progress through StepListener. Each step calls a suspend wrapper that
 * turns a DeviceApiUnit callback into a single result. The steps share the fields deviceId,
 * deviceType, baseUrl and gatewayUrl: bindDevice and checkDeviceConfig fill them, and later steps
 * read them. retryCount caps failed rounds at 8, and reset clears the shared state. Separate loops
 * check Wi-Fi online status, poll a kit hub's children and fetch capability, and a lazily created
 * shared instance lives in the companion.
 */
package net.jalvinex.wansviewplus.main.device.add.config

import android.content.Context
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.ApiConfig
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.BindStatusBean
import net.jalvinex.wansviewplus.support.core.bean.CapabilityBean
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the state for one pairing run. startPolling mutates that state on an IO thread, while
 * checkWifiOnline and checkDeviceCapability work on the main dispatcher, and the fields have no
 * synchronisation.
 */
@StabilityInferred(parameters = 0)
class PairDeviceRequest(context: Context) {
    /**
     * Only bindDevice sets this. When it equals the KIT_HUB type, CameraList and checkWifiOnline
     * also look at the hub's child cameras.
     */
    private var deviceType: String? = null
    /**
     * bindDevice sets this from the sdcName in its JSON context. Otherwise checkDeviceConfig fills
     * it from the device cache or falls back to ApiConfig.BASE_URL plus "/api".
     */
    private var baseUrl: String? = null
    /**
     * checkDeviceConfig sets this, so DeviceList must succeed before checkDeviceOnCurrentGateway
     * can query the right gateway.
     */
    private var gatewayUrl: String? = null
    @get:JvmName("deviceId") @set:JvmName("deviceId") var deviceId: String? = null
    @get:JvmName("accessKey") @set:JvmName("accessKey") var accessKey: String? = null
    /**
     * The accessors are renamed to "step" so they don't clash on the JVM with the explicit getStep
     * and setStep methods below. The same applies to listener and its getListener and setListener
     * methods.
     */
    @get:JvmName("step") @set:JvmName("step") var step: PairStep? = null
    @get:JvmName("listener") @set:JvmName("listener") var listener: StepListener? = null
    internal var isPolling: Boolean = false
    /**
     * Once true, the polling loop stops after its current round and reset returns without doing
     * anything. checkAccount sets it on UN_LOGIN, and setFinished can also set it.
     */
    private var finished: Boolean = false
    /**
     * While this is non-null, startPolling ignores new calls. Only reset sets it back to null.
     */
    private var pollJob: Job? = null
    private var wifiJob: Job? = null
    /**
     * Each round adds one, and each successful step sets it back to 0. A round that sees 8 ends
     * the run.
     */
    @get:JvmName("retryCount") @set:JvmName("retryCount") var retryCount = 0
    private val apiClient: DeviceApiUnit
    /**
     * pollChildList stops when this becomes false. startPolling sets it back to true.
     */
    private var childListEnabled: Boolean = true

    init {
        apiClient = DeviceApiUnit(context)
    }

    fun startPolling(token: String?, deviceId: String?) {
        // The job is not cleared when the loop ends on its own, for example at PairComplete, so
        // reset must run before pairing can start again.
        if (pollJob != null)
            return
        // The token only chooses the first step; it is not passed to checkAccount. deviceId is
        // stored only when polling starts at DeviceList.
        if (!TextUtils.isEmpty(token)) {
            step = PairStep.CheckToken
        } else {
            this.deviceId = deviceId
            step = PairStep.DeviceList
        }
        isPolling = false
        childListEnabled = true
        // The job is launched on MainScope but the loop runs on Dispatchers.IO, so listener
        // callbacks arrive on an IO thread.
        pollJob = MainScope().launch {
            withContext(Dispatchers.IO) {
                do {
                    // check time out
                    if (retryCount == 8) {
                        // For example, if DeviceList fails every time, rounds 1 to 8 raise
                        // retryCount to 8 and round 9 ends the run. That means 8 failed attempts,
                        // sent back to back with no delay.
                        if (step == PairStep.PairComplete)
                            return@withContext
                        // The timeout is reported as the current step with false, before reset
                        // clears the listener.
                        step?.let { listener?.onStep(it, false, this@PairDeviceRequest.deviceId) }
                        reset()
                        return@withContext
                    } else {
                        retryCount++
                    }
                    when (step) {
                        PairStep.CheckToken -> {
                            // This false means the check is in progress, and the true call below
                            // means it finished. A listener can only tell the two apart by the
                            // flag.
                            listener?.onStep(PairStep.CheckToken, false, "")
                            val isTokenValid = async { checkAccount() }.await()
                            if (isTokenValid) {
                                listener?.onStep(PairStep.CheckToken, true, "")
                            } else {
                                // If checkAccount set finished on UN_LOGIN, this reset does
                                // nothing, so step stays CheckToken. In every case the listener
                                // gets no failure callback here.
                                reset()
                                return@withContext
                            }
                            step = PairStep.DeviceList
                        }

                        PairStep.DeviceList -> {
                            val isSuccess = async { checkDeviceConfig() }.await()
                            // Here continue jumps to the while condition, so the config request is
                            // sent again at once and retryCount is not set back to 0.
                            if (!isSuccess) continue
                            listener?.onStep(PairStep.DeviceList, true, this@PairDeviceRequest.deviceId)
                            step = PairStep.DeviceOnline
                        }

                        PairStep.DeviceOnline -> {
                            val isSuccess = async { checkDeviceOnCurrentGateway() }.await()
                            // A failed online check is asked again after 3 s and, as with
                            // DeviceList, skips the retryCount reset, so it counts toward the
                            // limit of 8.
                            if (!isSuccess) { delay(3000); continue }
                            // A successful online check sends no callback; the next report comes
                            // from CameraList.
                            step = PairStep.CameraList
                        }

                        PairStep.CameraList -> {
                            // fetch child list
                            if (deviceType == DeviceDataType.KIT_HUB.type) {
                                // pollChildList starts its own coroutine and returns at once, so
                                // the step moves on without waiting. Its lambda reports CameraList
                                // true with a null list twice per round. A null deviceId makes
                                // continue repeat this step, which counts toward the limit.
                                pollChildList(this@PairDeviceRequest.deviceId ?: continue) {
                                    listener?.onStep(PairStep.CameraList, true, null)
                                }
                            } else {
                                listener?.onStep(PairStep.CameraList, true, null)
                            }
                            step = PairStep.PairComplete
                        }

                        else -> return@withContext
                    }
                    // Only a step that finishes without continue or return reaches this line.
                    retryCount = 0
                } while (!finished)
            }
        }
    }

    /**
     * Sets step to PairComplete, so a loop that reads step afterwards ends through the else
     * branch. It does not stop wifiJob or a pollChildList loop, and it leaves accessKey and
     * childListEnabled unchanged.
     */
    fun reset() {
        if (finished) return
        pollJob?.cancel()
        step = PairStep.PairComplete
        // The identifiers are set to empty strings, not null, so later checks rely on
        // TextUtils.isEmpty.
        deviceId = ""
        deviceType = ""
        baseUrl = ""
        gatewayUrl = ""
        finished = false
        listener = null
        retryCount = 0
        pollJob = null
    }

    /**
     * Each checkWifiOnline call replaces wifiJob, so this cancels only the most recent check.
     */
    fun cancelWifiCheck() {
        wifiJob?.cancel()
    }

    fun checkWifiOnline(deviceId: String, ssid: String, onWifiOnline: WifiOnlineCallback) {
        // For a kit hub, once a non-empty child list has been seen, this stays true and later
        // rounds stop fetching children.
        var isFindChild = false
        wifiJob = MainScope().launch {
            var kitHubId: String? = null
            var count = 0
            // Runs at most 8 rounds 3 s apart, about 24 s, on the main dispatcher. Every path that
            // calls onStatus then breaks, so the callback fires at most once.
            do {
                // check time out
                if (count == 8) {
                    onWifiOnline.onStatus("Camera hasn't connected router yet, please check LED status.")
                    break
                }
                // step 1 fetch device info
                val currentId = kitHubId ?: deviceId
                // After a kit hub's children are found, the device-info and online checks use the
                // first child's id in place of the given deviceId.
                val gateway = async { fetchDeviceInfo(currentId, ssid) }.await()
                // step 2 check device is on gateway
                if (!TextUtils.isEmpty(gateway)) {
                    val isOnline = async { checkDeviceOnGateway(currentId, gateway!!) }.await()
                    if (isOnline) {
                        onWifiOnline.onStatus("Easy, your camera is online.")
                        break
                    }
                }
                // deviceType is set only by bindDevice, so this branch runs only after that call.
                if ((deviceType == DeviceDataType.KIT_HUB.type) && !isFindChild) {
                    // child list
                    val list =
                        if (!kitHubId.isNullOrEmpty()) fetchChildDevices(kitHubId) else fetchChildDevices(
                            deviceId
                        )
                    // check child online status
                    val gatewayList = async { fetchGatewayUrls(list) }.await()
                    val childList =
                        gatewayList?.filter { it.onlineStatus == 2 }
                    // Stops when every child returned is online. For example, with 2 children both
                    // at status 2, the sizes 2 and 2 match.
                    if (childList?.size == list.size) {
                        onWifiOnline.onStatus("At least one camera has connected router yet, please check pairing status.")
                        break
                    }
                    if (list.isNotEmpty()) {
                        isFindChild = true
                        kitHubId = list[0].deviceId
                    }
                }
                // delay
                delay(3000)
                count++
            } while (true)
        }
    }

    /**
     * fetch device info
     */
    suspend fun fetchDeviceInfo(deviceId: String, ssid: String): String? =
        suspendCancellableCoroutine {
            // Resumes with the device's gatewayUrl. A null bean or a failure gives null, which
            // callers treat as not yet reachable.
            apiClient.getDeviceInfo(deviceId, ssid,
                object : ApiCallback<DeviceInfoBean> {
                    override fun onSuccess(bean: DeviceInfoBean?) {
                        if (bean != null) {
                            it.resume(bean.gatewayUrl)
                        } else {
                            it.resume(null)
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        it.resume(null)
                    }
                })
        }


    /**
     * check device online status on gateway
     */
    internal suspend fun checkDeviceOnGateway(deviceId: String, gatewayUrl: String): Boolean =
        suspendCancellableCoroutine {
            // Only one id is sent, so only the first entry is checked. Status 2 is the value this
            // class treats as online throughout.
            apiClient.getOnlineStatus(gatewayUrl, arrayListOf(deviceId), object :
                ApiCallback<List<OnlineBean>> {
                override fun onSuccess(bean: List<OnlineBean>?) {
                    it.resume(!bean.isNullOrEmpty() && bean[0].onlineStatus == 2)
                }

                override fun onFail(code: Int, msg: String?) {
                    it.resume(false)
                }
            })
        }

    /**
     * check device is on gateway
     */
    internal suspend fun checkDeviceOnCurrentGateway(): Boolean = suspendCancellableCoroutine {
        // Reads the deviceId and gatewayUrl fields, so it depends on a successful
        // checkDeviceConfig.
        apiClient.getOnlineStatus(gatewayUrl, arrayListOf(deviceId), object : ApiCallback<List<OnlineBean>> {
            override fun onSuccess(bean: List<OnlineBean>?) {
                // Statuses are looked up by id, so the order of the response doesn't matter. An id
                // missing from the response gives null and counts as offline.
                val value = mapOf(*bean!!.map { it.devId to it.onlineStatus }.toTypedArray())
                val isOnline = value[deviceId] == 2
                if (isOnline) {
                    it.resume(true)
                } else {
                    it.resume(false)
                }
            }

            override fun onFail(code: Int, msg: String?) {
                it.resume(false)
            }
        })
    }

    /**
     * fetch child cameras of the master device
     */
    suspend fun fetchChildDevices(masterDeviceId: String): List<Camera> =
        suspendCancellableCoroutine { continuation ->
            apiClient.getDeviceList(object : ApiCallback<List<CameraListBean>> {

                // The model family is chosen from the first entry of the whole account list, not
                // from an entry under this master. Entries are kept only if they belong to
                // masterDeviceId and have a non-empty masterDeviceType.
                override fun onSuccess(bean: List<CameraListBean>?) {
                    val list =
                        if (TextUtils.equals(ApiConfig.K200_SD, bean?.firstOrNull()?.masterDeviceType)) {
                            bean?.filter {
                                return@filter TextUtils.equals(
                                    it.masterDeviceId,
                                    masterDeviceId
                                ) && !TextUtils.isEmpty(it.masterDeviceType)
                            }?.filter {
                                return@filter TextUtils.equals(
                                    ApiConfig.K200_SD,
                                    it.deviceType
                                ) || TextUtils.equals(ApiConfig.K200_MINI, it.deviceType)
                            }
                        } else {
                            bean?.filter {
                                return@filter TextUtils.equals(
                                    it.masterDeviceId,
                                    masterDeviceId
                                ) && !TextUtils.isEmpty(it.masterDeviceType)
                            }?.filter {
                                return@filter TextUtils.equals(
                                    ApiConfig.K1105,
                                    it.deviceType
                                ) || TextUtils.equals(ApiConfig.K1105_HI, it.deviceType)
                            }
                        }
                    val tmp = mutableListOf<Camera>()
                    if (list != null) {
                        // Cached Camera objects are reused so that status updates in
                        // fetchGatewayUrls land on the shared instances. An uncached child gets a
                        // new Camera with only its deviceId set.
                        tmp.addAll(list.map { b -> MainApplication.getApplication().deviceCache[b.deviceId] ?: Camera().apply { deviceId = b.deviceId } })
                    }
                    continuation.resume(tmp)
                }

                override fun onFail(code: Int, msg: String?) {
                    // A failed request looks the same to callers as a master with no children.
                    continuation.resume(mutableListOf())
                }
            })

        }

    /**
     * Runs two requests in a row. It first looks up the gateway URLs for the cameras, then asks
     * the first entry's gateway for the status of every returned id. It returns null when the URL
     * lookup fails or is empty, and returns the input list unchanged when the status request
     * fails.
     */
    suspend fun fetchGatewayUrls(list: List<Camera>): List<Camera>? =
        suspendCancellableCoroutine { continuation ->
            apiClient.getDeviceUrls(list.map { it.deviceId }, object : ApiCallback<List<DeviceUrlBean.UrlInfo>> {
                override fun onSuccess(bean: List<DeviceUrlBean.UrlInfo>?) {
                    if (!bean.isNullOrEmpty()) {
                        val gateWayKey = bean[0].gatewayUrl
                        apiClient.getOnlineStatus(gateWayKey, bean.map { it.deviceId }, object: ApiCallback<List<OnlineBean>> {
                            override fun onSuccess(statuses: List<OnlineBean>?) {
                                statuses?.let {
                                    statuses.forEach { s ->
                                        // Updates the cached Camera in place, or the given one for
                                        // a camera not cached yet, so the cameras returned below
                                        // carry the new status.
                                        (MainApplication.getApplication().deviceCache[s.devId] ?: list.find { it.deviceId == s.devId })?.onlineStatus = s.onlineStatus
                                    }
                                }
                                // Results follow the order of the status response. A status whose
                                // id matches neither the cache nor the input list is dropped.
                                continuation.resume(statuses!!.mapNotNull { s ->
                                    return@mapNotNull MainApplication.getApplication().deviceCache[s.devId] ?: list.find { it.deviceId == s.devId }
                                }.toList())
                            }

                            override fun onFail(code: Int, msg: String?) {
                                continuation.resume(list)
                            }
                        })
                    } else {
                        continuation.resume(null)
                    }
                }

                override fun onFail(code: Int, msg: String?) {
                    continuation.resume(null)
                }

            })
        }

    /**
     * This loop is not tied to pollJob, so neither reset nor cancelling polling stops it. Only
     * setChildListEnabled(false) does, and this loop calls that itself once every child is online.
     */
    fun pollChildList(masterDeviceId: String, callBack: (list: List<Camera>?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            do {
                if (!IsChildListEnabled()) break
                val deviceList = async { fetchChildDevices(masterDeviceId) }.await()
                // The callback receives the raw child list first and, later in the round, the list
                // with statuses, which may be null.
                callBack(deviceList)
                if (deviceList.isNullOrEmpty()) {
                    delay(3000)
                    continue
                }
                val infoList = async { fetchGatewayUrls(deviceList) }.await()
                val childList = infoList?.filter { it.onlineStatus == 2 }
                // For example, with 3 children and 2 online, polling continues. With all 3 online,
                // the flag is cleared, one more callback and delay follow, and the check at the
                // top of the loop then breaks.
                if (childList != null && childList.size == deviceList.size) {
                    setChildListEnabled(false)
                }
                callBack(infoList)
                delay(3000)
            } while (true)
        }
    }

    /**
     * check bind status by token
     */
    suspend fun bindDevice(token: String?): Boolean {
        // Counts as bound only when retCode is 0. It then stores deviceId and deviceType, and
        // derives baseUrl from the config.sdcName value inside the JSON context after removing
        // backslashes.
        return suspendCancellableCoroutine<Boolean> { continuation ->
            apiClient.getBindStatus(token, object : ApiCallback<BindStatusBean> {
                override fun onSuccess(bean: BindStatusBean?) {
                    if (bean == null || bean.retCode != 0) {
                        continuation.resume(false) { }
                        return
                    }
                    deviceId = bean.deviceId
                    deviceType = bean.deviceType
                    if (!TextUtils.isEmpty(bean.context)) {
                        try {
                            val config = JSONObject(bean.context.replace("\\", ""))
                            val configInfo = config.getJSONObject("config")
                            val domainId =
                                if (configInfo.has("sdcName")) (configInfo["sdcName"]) as String else ""
                            baseUrl = MainApplication.getApplication().getDeviceConfigUrl(domainId)
                        } catch (e: JSONException) {
                            // A malformed context is only logged; the method still resumes true
                            // and leaves baseUrl as it was.
                            e.printStackTrace()
                        }
                    }
                    continuation.resume(true) { }
                }

                override fun onFail(code: Int, msg: String?) {
                    continuation.resume(false) { }
                }
            })
        }
    }

    suspend fun checkDeviceConfig(): Boolean = suspendCancellableCoroutine {
        if (TextUtils.isEmpty(baseUrl)) {
            // For example, with no baseUrl and no cache entry, the request goes to BASE_URL +
            // "/api/v1/dev-config".
            baseUrl =
                MainApplication.getApplication().deviceCache[deviceId]?.devConfigUrl
                    ?: "${ApiConfig.BASE_URL}/api"
        }
        // This can still be empty if a cached camera has an empty devConfigUrl.
        if (TextUtils.isEmpty(baseUrl)) {
            it.resume(false) { }
            return@suspendCancellableCoroutine
        }
        apiClient.getDeviceConfig("$baseUrl/v1/dev-config", deviceId, accessKey, object : ApiCallback<DeviceUrlBean> {

            override fun onSuccess(deviceUrlBean: DeviceUrlBean?) {
                val devices = deviceUrlBean!!.devices
                if (devices != null && devices.size != 0) {
                    for (deviceUrl in devices) {
                        // Takes the gatewayUrl of the entry whose deviceId matches the current
                        // one.
                        if (TextUtils.equals(deviceId, deviceUrl.deviceId)) {
                            gatewayUrl = deviceUrl.gatewayUrl
                            break
                        }
                    }
                }
                // gatewayUrl is not cleared before the request, so a value kept from an earlier
                // run also passes. Only reset empties it.
                if (TextUtils.isEmpty(gatewayUrl)) {
                    it.resume(false) { }
                    return
                }
                it.resume(true) { }
            }

            override fun onFail(code: Int, msg: String?) {
                it.resume(false) { }
            }
        })
    }

    /**
     * check account if logged
     */
    internal suspend fun checkAccount(): Boolean = suspendCancellableCoroutine { continuation ->
        apiClient.getDeviceList(object : ApiCallback<List<CameraListBean>> {
            // Any successful device-list call means the account is logged in; the list itself is
            // ignored.
            override fun onSuccess(bean: List<CameraListBean>?) {
                continuation.resume(true)
            }

            override fun onFail(code: Int, msg: String?) {
                if (code == ApiCallback.UN_LOGIN) {
                    // Setting finished on UN_LOGIN ends the polling loop and turns reset into a
                    // no-op; any other failure resumes false as well.
                    finished = true
                }
                continuation.resume(false)
            }

        })
    }

    /**
     * check device capability and access key
     */
    fun checkDeviceCapability(deviceId: String, fetchInfoBack: FetchInfoCallback) {
        // Returns true at once, with no request, when the cached camera already allows live
        // streaming and has an access key.
        var isOk = false
        var count = 0
        val camera = MainApplication.getApplication().deviceCache[deviceId]
        val capabilityBean = camera?.capability
        if (capabilityBean != null && capabilityBean.privLiveStream == 1 && !TextUtils.isEmpty(
                camera?.accessKey
            )
        ) {
            fetchInfoBack.onResult(true)
            return
        }
        // The access key comes only from the cached camera. A camera missing from the cache
        // therefore always ends with false, even when capability is fetched.
        MainScope().launch {
            val bean = suspendCancellableCoroutine<Capability?> { continuation ->
                apiClient.getCapability(deviceId, object : ApiCallback<CapabilityBean> {
                    override fun onSuccess(capabilityBean: CapabilityBean?) {
                        if (capabilityBean != null) {
                            val key = camera?.accessKey
                            if (!TextUtils.isEmpty(key)) {
                                continuation.resume(Capability(capabilityBean, key!!))
                            } else {
                                continuation.resume(null)
                            }
                            // Caches the fetched capability on the camera even when the key is
                            // missing, so a later call can use the shortcut once a key appears.
                            camera?.capability = capabilityBean
                        } else {
                            continuation.resume(null)
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        continuation.resume(null)
                    }
                })
            }
            count++
            if (bean != null) {
                isOk =
                    bean.capabilityBean.privLiveStream == 1 && !TextUtils.isEmpty(bean.accessKey)
            }
            fetchInfoBack.onResult(isOk)
        }
    }

    fun getStep(): PairStep? {
        return step
    }

    fun getListener(): StepListener? {
        return listener
    }

    fun isFinished(): Boolean {
        return finished
    }

    /**
     * Renamed to finishedFlag so it doesn't clash on the JVM with the isFinished() method above.
     * It reads and writes the same backing field.
     */
    @get:JvmName("finishedFlag") @set:JvmName("finishedFlag")
    internal var isFinished: Boolean
        get() = finished
        set(value) { finished = value }

    internal suspend fun fetchGatewayUrlsAsync(list: List<Camera>) = fetchGatewayUrls(list)

    internal suspend fun fetchChildDevicesAsync(masterDeviceId: String) = fetchChildDevices(masterDeviceId)

    fun IsChildListEnabled(): Boolean {
        return childListEnabled
    }

    fun isPairComplete(): Boolean {
        return step === PairStep.PairComplete
    }

    fun setStep(step: PairStep?) {
        this.step = step
    }

    fun setFinished(finished: Boolean) {
        this.finished = finished
    }

    fun setChildListEnabled(childListEnabled: Boolean) {
        this.childListEnabled = childListEnabled
    }

    fun setListener(listener: StepListener?) {
        this.listener = listener
    }

    fun startPollingWithToken(token: String?) {
        startPolling(token, null)
    }

    fun startPollingWithDevice(deviceId: String?) {
        startPolling(null, deviceId)
    }

    /**
     * isCompleteCurrent is false both while a step runs and when the run times out on that step.
     */
    interface StepListener {
        fun onStep(step: PairStep, isCompleteCurrent: Boolean, deviceId: String?)
    }

    /**
     * Receives user-facing text describing the outcome.
     */
    interface WifiOnlineCallback {
        fun onStatus(status: String)
    }

    /**
     * Each checkDeviceCapability call invokes this exactly once.
     */
    interface FetchInfoCallback {
        fun onResult(isOk: Boolean)
    }

    companion object {
        /**
         * Built once on first access, under a lock, with the application context.
         */
        val instance: PairDeviceRequest
            get() = mSInstance.value
        @JvmStatic
        private val mSInstance: Lazy<PairDeviceRequest> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createDefault() }
        @JvmStatic
        private fun createDefault(): PairDeviceRequest {
            val context: Context = MainApplication.getApplication().applicationContext
            return PairDeviceRequest(context)
        }

        internal suspend fun checkDeviceOnGatewayAsync(r: PairDeviceRequest, deviceId: String, gatewayUrl: String) =
            r.checkDeviceOnGateway(deviceId, gatewayUrl)

        /**
         * Turns a missing gateway URL into an empty string.
         */
        internal suspend fun fetchDeviceInfoAsync(r: PairDeviceRequest, deviceId: String, ssid: String) = r.fetchDeviceInfo(deviceId, ssid).orEmpty()
    }
}
