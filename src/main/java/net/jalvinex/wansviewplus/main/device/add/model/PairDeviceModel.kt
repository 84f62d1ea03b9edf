/*
 * Holds the state of one add-device session and drives its cloud steps. A screen sets the add
 * type, pairing way and resources. requestToken or getToken then asks the cloud for a pre-bind
 * token through PreBindCallback, which posts the answer to tokenLiveData. prepareFlow hands that
 * token, or pairParam when there is none, to the shared DevicePairing and relays its steps through
 * stepLiveData. Gateway additions load child cameras into childDevices and poll the device cache
 * until the selected ones are online. Background work runs in viewModelScope, and onCleared
 * releases the Wi-Fi connector, pairing flow, forever-observer and speech engine this model holds.
 */
package net.jalvinex.wansviewplus.main.device.add.model

import android.content.Context
import android.speech.tts.TextToSpeech
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.add.config.DeviceLightConfig
import net.jalvinex.wansviewplus.main.device.add.config.PairDeviceRequest
import net.jalvinex.wansviewplus.support.core.device.Camera
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dialog.DialogManager
import net.jalvinex.wansviewplus.main.device.add.config.PairStep
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.bean.DeviceSearchBean
import net.jalvinex.wansviewplus.support.core.bean.PreBindBean
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary
import pairing.AddResources
import pairing.DevicePairing
import util.ToastUtil
import app.wifi3.WifiConnector

class PairDeviceModel : ViewModel() {
    /**
     * Dialog manager shared with PreBindCallback: requestToken shows a dialog keyed by TAG, and
     * the callback closes it under the same key on success and on failure.
     */
    private val statistics = DialogManager.getInstance()
    private val TAG = "PairModel"

    // 配网模式 单配 双配
    private var pairMode: String = ""

    // 配网方式 fast / soft / wifi / bluetooth
    lateinit var pairWay: String

    // 配网过程图对应列表
    @get:JvmName("addResources") @set:JvmName("addResources")
    lateinit var addResources: AddResources

    // 搜索资源对应的参数列表
    @get:JvmName("deviceSearchBean") @set:JvmName("deviceSearchBean") var deviceSearchBean: DeviceSearchBean? = null

    // 配网进度
    @get:JvmName("pairStage") @set:JvmName("pairStage") var pairStage = 0

    private var autoPair = false

    // 当前强绑 token
    @get:JvmName("tokenLiveData") @set:JvmName("tokenLiveData") var tokenLiveData = MutableLiveData<String>()

    private var firstRun = true

    // 添加设备的类型
    @get:JvmName("addType") @set:JvmName("addType") var addType = 0

    /**
     * Both start as false, so an observer gets a defined value as soon as it registers.
     */
    val busyLiveData = MutableLiveData<Boolean>(false)
    val resultLiveData = MutableLiveData<Boolean>(false)

    /**
     * Has no initial value, so observers receive nothing until the first message is set.
     */
    val messageLiveData = MutableLiveData<String>()

    /**
     * The JvmName annotations give these accessors the bare property name so they do not clash on
     * the JVM with the explicit getPairName/setPairName style functions below. Dropping one makes
     * those declarations collide.
     */
    @get:JvmName("pairParam") @set:JvmName("pairParam") var pairParam = ""
    @get:JvmName("pairName") @set:JvmName("pairName") var pairName = ""
    @get:JvmName("pairId") @set:JvmName("pairId") var pairId = ""
    @get:JvmName("pairFlow") @set:JvmName("pairFlow") var pairFlow: DevicePairing? = null
    private var pairingActive = false
    /**
     * Disconnected in onCleared, so a connector stored here does not outlive this model.
     */
    @get:JvmName("pairTask") @set:JvmName("pairTask") var pairTask: WifiConnector? = null

    /**
     * The listener in prepareFlow writes with postValue, so it may run off the main thread. Rapid
     * posts can coalesce, leaving observers only the latest step.
     */
    @get:JvmName("stepLiveData") val stepLiveData = MutableLiveData<PairStep>()
    /**
     * The last step reported by the pairing flow, recorded even when it is not posted to
     * stepLiveData.
     */
    private var pairStep: PairStep? = null

    fun requestToken(context: Context, showDialog: Boolean = true) {
        if (showDialog) statistics.show(TAG, context)
        // The product name sent to preBind is looked up from addType, so addType must be set
        // before asking. The answer arrives later in PreBindCallback, not in this call.
        DeviceApiUnit(context).preBind(DeviceInfoDictionary.getProdNameByAddType(addType), PreBindCallback(showDialog, this))
    }

    fun prepareFlow() {
        // Uses the DevicePairing from get() unless one was already stored with setPairFlow.
        if (pairFlow == null) pairFlow = DevicePairing.get()
        // If the flow already has a listener it is kept, so repeated prepareFlow calls do not
        // replace or stack listeners.
        if (pairFlow?.getStepListener() == null) {
            pairFlow?.setStepListener(object : DevicePairing.PairStepListener {
                // Every step is recorded, but observers only see it when postLive is true. A
                // non-null param (the bound camera's id) replaces pairParam and deviceId.
                override fun onStepChanged(state: PairStep, postLive: Boolean, param: String?) {
                    setPairStep(state)
                    if (postLive) stepLiveData.postValue(pairStep)
                    // Also sets deviceId, which getDiagnoseData and getConnectInfo then report
                    // instead of pairParam.
                    if (param != null) { setPairParam(param); deviceId = param }
                }
            })
        }
        // A non-empty token takes precedence. Called before PreBindCallback has posted one, or
        // after an empty token, pairing starts from pairParam instead.
        if (!tokenLiveData.value.isNullOrEmpty()){
            pairFlow?.startPairingWithToken(tokenLiveData.value)
        } else {
            pairFlow?.startPairingWithDeviceId(pairParam)
        }
    }

    override fun onCleared() {
        super.onCleared()
        pairTask?.disconnect()
        pairFlow?.reset()
        // tokenObserver was registered with observeForever, which no lifecycle removes, so it must
        // be detached here or tokenLiveData would keep referencing it.
        tokenObserver?.let { tokenLiveData.removeObserver(it) }
        tokenObserver = null
        // Releases the speech engine that speak creates on first use.
        tts?.shutdown()
        tts = null
    }

    fun setPairName(pairName: String) {
        this.pairName = pairName
    }

    fun setPairId(pairId: String) {
        this.pairId = pairId
    }

    fun setPairStep(pairStep: PairStep?) {
        this.pairStep = pairStep
    }

    fun setPairTask(pairTask: WifiConnector?) {
        this.pairTask = pairTask
    }

    fun setPairingActive(pairingActive: Boolean) {
        this.pairingActive = pairingActive
    }

    fun setPairParam(pairParam: String) {
        this.pairParam = pairParam
    }

    fun setPairFlow(pairFlow: DevicePairing?) {
        this.pairFlow = pairFlow
    }

    fun setAutoPair(autoPair: Boolean) {
        this.autoPair = autoPair
    }

    fun setPairStage(stage: Int) {
        this.pairStage = stage
    }

    fun setAddType(addType: Int) {
        this.addType = addType
    }

    fun setFirstRun(firstRun: Boolean) {
        this.firstRun = firstRun
    }

    fun setDeviceSearchBean(deviceSearchBean: DeviceSearchBean?) {
        this.deviceSearchBean = deviceSearchBean
    }

    fun getPairName(): String {
        return pairName
    }

    fun getPairParam(): String {
        return pairParam
    }

    fun getPairStage(): Int {
        return pairStage
    }

    fun getAddType(): Int {
        return addType
    }

    fun getDeviceSearchBean(): DeviceSearchBean? {
        return deviceSearchBean
    }

    fun getTokenLiveData(): MutableLiveData<String> {
        return tokenLiveData
    }

    fun getPairId(): String {
        return pairId
    }

    fun getPairFlow(): DevicePairing? {
        return pairFlow
    }

    fun getPairTask(): WifiConnector? {
        return pairTask
    }

    fun hasOptionalResource(): Boolean {
        return addResources.optionalResource != null
    }

    fun hasPrimaryResource(): Boolean {
        return addResources.primaryResource != null
    }

    fun isAutoPair(): Boolean {
        return autoPair
    }

    fun isFastPair(): Boolean {
        return hasPairWay() && pairWay == "fast"
    }

    /**
     * isInitialized is how a lateinit is tested without throwing
     * UninitializedPropertyAccessException; every pairWay check goes through it.
     */
    fun hasPairWay(): Boolean {
        return this::pairWay.isInitialized
    }

    fun isSoftPair(): Boolean {
        return hasPairWay() && pairWay == "soft"
    }

    fun isFirstRun(): Boolean {
        return firstRun
    }

    fun isWifiPair(): Boolean {
        return hasPairWay() && pairWay == "wifi"
    }

    fun isSinglePair(): Boolean {
        return pairMode.equals("single")
    }

    /**
     * Own-brand builds narrow this to addType 37 or 1003; every other build answers true for any
     * model.
     */
    fun isSpecialModel(): Boolean {
        return if (ServiceConfig.isOwnBrand()) {
            addType == 37 || addType == 1003
        } else true
    }

    fun isDoublePair(): Boolean {
        return pairMode.equals("double")
    }

    /**
     * True when any one of the listed ServiceConfig checks holds, false only when none does.
     */
    fun isSupportedDevice(): Boolean {
        if (ServiceConfig.isCloudBrand()) {
            return true
        }
        if (ServiceConfig.isFeatureDisabled()) {
            return true
        }
        if (ServiceConfig.isCloudChinaBrand()) {
            return true
        }
        if (ServiceConfig.isSmartLinkBrand()) {
            return true
        }
        if (ServiceConfig.isVipBrand()) {
            return true
        }
        if (ServiceConfig.isMonitorBrand()) {
            return true
        }
        if (ServiceConfig.isCameraBrand()) {
            return true
        }
        if (ServiceConfig.isHomeSecurityBrand()) {
            return true
        }
        if (ServiceConfig.isPetCamBrand()) {
            return true
        }
        if (ServiceConfig.isMiniCamBrand()) {
            return true
        }
        if (ServiceConfig.isStorageBrand()) {
            return true
        }
        return false;
    }

    fun isPairingActive(): Boolean {
        return pairingActive
    }

    fun isBluetoothPair(): Boolean = hasPairWay() && pairWay == "bluetooth"

    fun isNewDevice(): Boolean {
        if (ServiceConfig.isOwnBrand()) {
            return true
        }
        return false
    }

    fun getStepLiveData(): MutableLiveData<PairStep> {
        return stepLiveData
    }

    /** A picture of an add step. */
    class Picture(private val id: Int) {
        /**
         * All three image accessors return the same id, so a Picture carries one resource however
         * it is read.
         */
        fun resId(): Int = id
        fun getResId(): Int = id
        fun getFailImage(): Int = id
        fun getApngName(): String = ""
    }

    class LinkModel(val image: Picture)
    class DeviceGuide(val powerImage: Picture, val notHeardImage: Picture)
    class DeviceConfig(val imageRes: Picture, val successImage: Picture, val wansviewSuccessImage: Picture)
    class ConnectInfo(private val name: String?) {
        fun getDeviceName(): String? = name
    }

    /**
     * Set by setDeviceId or by the pairing listener when a step carries the bound camera's id;
     * while it is null, getDiagnoseData falls back to pairParam.
     */
    @get:JvmName("deviceId") @set:JvmName("deviceId") var deviceId: String? = null
    @get:JvmName("deviceType") @set:JvmName("deviceType") var deviceType = 0
    var ssid = ""
    var password = ""
    var masterDeviceId: String? = null
    var deviceVendor: String? = null
    var isRingChime = false
    var isChildPair = false
    /**
     * Filled only by getToken's observer, from the value posted into tokenLiveData.
     */
    val bindToken = MutableLiveData<String>()
    /**
     * Rebuilt by pairForGateway and read and updated by getChildToken, both from coroutines in
     * viewModelScope.
     */
    @get:JvmName("childDevices") val childDevices = ArrayList<DeviceSearchBean>()
    private var configMode = ""
    /**
     * The running child search and poll are kept so that starting a new one, or the cancel
     * functions, can stop the previous one.
     */
    private var findChildJob: Job? = null
    private var childJob: Job? = null
    private var tts: TextToSpeech? = null
    /**
     * The observer getToken registered forever, kept so a later getToken or onCleared can remove
     * it.
     */
    private var tokenObserver: androidx.lifecycle.Observer<String?>? = null

    val devicePairing: DevicePairing?
        get() = pairFlow

    /** The account's gateways a child camera can be added to. */
    val masterCameras: List<Camera>
        get() = MainApplication.getInstance().deviceCache.getAllDevices().filter { it.deviceType == Camera.CAMERA_TYPE_GATEWAY }

    fun getAddResources(): AddResources = addResources
    fun setDeviceId(id: String?) { deviceId = id }
    fun getDeviceId(): String? = deviceId
    fun getDeviceName(): String = pairName
    fun getConnectInfo(): ConnectInfo = ConnectInfo(deviceId)
    /**
     * A deviceType of 0 means not set, so addType is used. With deviceType 0 and addType 14 this
     * gives 14, making isGatewayAdd true and getGatewayType 1.
     */
    fun getDeviceType(): Int = if (deviceType != 0) deviceType else addType
    fun getDeviceModel(): Int = getDeviceType()
    fun getChildDevices(): List<DeviceSearchBean> = childDevices
    /**
     * True when either the chosen pairing way or the separately set configMode is "soft".
     */
    fun isSoftAp(): Boolean = isSoftPair() || configMode == "soft"
    fun setConfigMode(mode: String) { configMode = mode }
    fun isGatewayAdd(): Boolean = getDeviceType() == 14
    fun getGatewayType(): Int = if (isGatewayAdd()) 1 else 0
    fun isModelReselect(): Boolean = !hasPairWay()
    /**
     * Direct camera setup means the resources have a cameraSet but no stepInfo.
     */
    fun isCameraSetDirect(): Boolean = addResources.stepInfo == null && addResources.cameraSet != null
    fun isCameraSetRequired(): Boolean = hasPrimaryResource()
    fun getDiagnoseData(): String = deviceId ?: pairParam
    fun isEqualsWvcPair(): Boolean = addResources.getAddResourceItem().getApngName().isNotEmpty()
    fun isEqualsAjcPair(): Boolean = !isEqualsWvcPair()

    /** Battery-powered kinds (battery cameras, doorbells, 4G). */
    fun isLowPowerDevice(): Boolean = getDeviceType() in intArrayOf(DeviceInfoDictionary.ADD_B, DeviceInfoDictionary.ADD_B1,
        DeviceInfoDictionary.ADD_B2, DeviceInfoDictionary.ADD_B3, DeviceInfoDictionary.ADD_B4, DeviceInfoDictionary.ADD_B5,
        DeviceInfoDictionary.ADD_D, DeviceInfoDictionary.ADD_D1, DeviceInfoDictionary.ADD_4G)

    /**
     * These builders wrap image ids from addResources, so they throw until addResources is
     * assigned.
     */
    fun linkModel(): LinkModel = LinkModel(Picture(addResources.notFlashTip.getImage()))
    fun getDeviceGuide(): DeviceGuide = DeviceGuide(Picture(addResources.powerImage.getImage()), Picture(addResources.notHeardTip.getImage()))
    /**
     * One success picture is built and used for both success slots of the DeviceConfig.
     */
    fun getDeviceConfig(): DeviceConfig = Picture(addResources.successImage.getImage()).let { DeviceConfig(Picture(addResources.failResource.getImage()), it, it) }
    fun deviceConfig(): DeviceConfig = getDeviceConfig()

    fun getLightListByMode(context: Context): List<DeviceLightConfig.LightGuideStep> =
        DeviceLightConfig().buildGuideSteps(context, DeviceLightConfig.DeviceLightModel.MODEL0)

    /** Reads the step's texts aloud. */
    fun speak(texts: List<String>) {
        // The texts are read as one utterance, and QUEUE_FLUSH drops whatever is still being
        // spoken.
        val text = texts.joinToString(" ")
        val engine = tts
        if (engine != null) {
            engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "pair")
        } else {
            // The engine initialises asynchronously, so on the first call the text is spoken from
            // the init listener once it reports SUCCESS. The engine is stored in tts for later
            // calls either way.
            var created: TextToSpeech? = null
            // created is declared before construction so the listener lambda can refer to the
            // engine it belongs to.
            created = TextToSpeech(MainApplication.getInstance()) { status ->
                if (status == TextToSpeech.SUCCESS) created?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "pair")
            }
            tts = created
        }
    }

    /** Asks for the bind token the camera is given; pairing itself starts once it has it (prepareFlow). */
    fun startPairFlow(context: Context) {
        requestToken(context)
    }

    /** Asks the cloud for a bind token and tells onReady once it is in bindToken. */
    fun getToken(context: Context, showDialog: Boolean, onReady: () -> Unit) {
        tokenObserver?.let { tokenLiveData.removeObserver(it) }
        // observeForever immediately delivers a value tokenLiveData already holds, such as a token
        // from an earlier request. armed is still false at that moment, so the old token is
        // ignored and only a value posted after requestToken reaches onReady.
        var armed = false
        val observer = object : androidx.lifecycle.Observer<String?> {
            override fun onChanged(value: String?) {
                if (!armed) return
                // The observer removes itself, so onReady runs at most once per getToken call. The
                // value may be null when the response carried no token.
                tokenLiveData.removeObserver(this)
                tokenObserver = null
                bindToken.value = value
                onReady()
            }
        }
        tokenObserver = observer
        tokenLiveData.observeForever(observer)
        armed = true
        requestToken(context, showDialog)
    }

    /** Loads the child cameras of the gateway into childDevices. */
    fun pairForGateway(context: Context, masterId: String? = masterDeviceId) {
        // With no master id nothing is loaded and childDevices keeps its contents.
        val id = masterId ?: return
        findChildJob?.cancel()
        findChildJob = viewModelScope.launch {
            // The fetch suspends; the list is cleared only after results arrive, so the previous
            // list stays in place meanwhile and an empty answer leaves it empty.
            val cameras = PairDeviceRequest(context).fetchChildDevices(id)
            childDevices.clear()
            cameras.forEach { c ->
                childDevices.add(DeviceSearchBean().also {
                    it.deviceID = c.deviceId
                    it.szProductName = c.prodName
                    it.deviceModel = c.deviceMode
                    it.vendorCode = c.vendorCode
                    it.masterId = id
                    // Every child starts selected and remembers which gateway it was found under.
                    it.isSelected = true
                })
            }
        }
    }

    fun cancelFindChild() {
        findChildJob?.cancel()
    }

    /** Waits until every selected child camera is online; answers 1 then. */
    fun getChildToken(callback: (Int) -> Unit) {
        childJob?.cancel()
        childJob = viewModelScope.launch {
            // The loop ends only when every selected child is online or the job is cancelled. With
            // nothing selected it never completes.
            while (true) {
                val selected = childDevices.filter { it.isSelected }
                val online = selected.count { MainApplication.getInstance().deviceCache.get(it.deviceID)?.isOnline == true }
                // Example: three selected, two online; those two get pairStatus 2, no callback
                // runs, and the check repeats after 3000 ms.
                selected.forEach { if (MainApplication.getInstance().deviceCache.get(it.deviceID)?.isOnline == true) it.pairStatus = 2 }
                if (selected.isNotEmpty() && online == selected.size) {
                    // The callback runs on viewModelScope's dispatcher, inside this coroutine.
                    callback(1)
                    return@launch
                }
                delay(3000)
            }
        }
    }

    fun childJobCancel() {
        childJob?.cancel()
    }

    /** Child cameras are added: refresh the device list, then continue. */
    fun childPairSuccess(context: Context, done: () -> Unit) {
        isChildPair = true
        // The RefreshEvent is posted before done is called.
        org.greenrobot.eventbus.EventBus.getDefault().post(event.RefreshEvent(1))
        done()
    }

    /**
     * Holds the model so it can reach its private dialog manager, TAG and tokenLiveData.
     */
    class PreBindCallback(private val showDialog: Boolean, private val model: PairDeviceModel) :
        ApiCallback<PreBindBean> {
        override fun onSuccess(response: PreBindBean?) {
            if (showDialog) {
                model.statistics.close(model.TAG, 1)
            }
            // postValue lets this run off the main thread; a missing response or token posts null.
            model.tokenLiveData.postValue(response?.token)
        }

        override fun onFail(code: Int, msg: String?) {
            if (showDialog) {
                model.statistics.close(model.TAG, 1)
            }
            // On failure only a toast is shown and tokenLiveData is left unchanged, so a pending
            // getToken never calls its onReady.
            ToastUtil.show(msg)
        }

    }
}
