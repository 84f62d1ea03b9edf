package net.jalvinex.wansviewplus.main.device.add.model

import android.content.Context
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

/**
 * Keeps the add-device pairing state shared across the pairing screens. The pairWay and
 * addResources properties must be set before their checks are used.
 */
class PairDeviceModel : ViewModel() {
    /**
     * Shows and closes the loading dialog, keyed by TAG.
     */
    private val statistics = DialogManager.getInstance()
    private val TAG = "PairModel"

    // 配网模式 单配 双配
    private var pairMode: String = ""

    // 配网方式 fast / soft / wifi / bluetooth
    lateinit var pairWay: String

    // 配网过程图对应列表
    lateinit var addResources: AddResources

    // 搜索资源对应的参数列表
    private var deviceSearchBean: DeviceSearchBean? = null

    // 配网进度
    private var pairStage = 0

    private var autoPair = false

    // 当前强绑 token
    private var tokenLiveData = MutableLiveData<String>()

    private var firstRun = true

    // 添加设备的类型
    private var addType = 0

    val busyLiveData = MutableLiveData<Boolean>(false)
    val resultLiveData = MutableLiveData<Boolean>(false)

    val messageLiveData = MutableLiveData<String>()

    private var pairParam = ""
    private var pairName = ""
    private var pairId = ""
    private var pairFlow: DevicePairing? = null
    private var pairingActive = false
    private var pairTask: WifiConnector? = null

    private val stepLiveData = MutableLiveData<PairStep>()
    private var pairStep: PairStep? = null

    /**
     * The token is delivered asynchronously through tokenLiveData. On failure only a toast is
     * shown, and any earlier token is kept.
     */
    fun requestToken(context: Context, showDialog: Boolean = true) {
        if (showDialog) statistics.show(TAG, context)
        DeviceApiUnit(context).preBind(DeviceInfoDictionary.getProdNameByAddType(addType), PreBindCallback(showDialog, this))
    }

    /**
     * Reuses an existing DevicePairing and installs the step listener only once, so repeated calls
     * keep the first listener.
     */
    fun prepareFlow() {
        if (pairFlow == null) pairFlow = DevicePairing.get()
        if (pairFlow?.stepListener == null) {
            pairFlow?.stepListener = object : DevicePairing.PairStepListener {
                // Every step is recorded, but observers only see it when postLive is true. A
                // non-null param replaces pairParam.
                override fun onStepChanged(state: PairStep, postLive: Boolean, param: String?) {
                    setPairStep(state)
                    // postValue is used here because it can be called from any thread.
                    if (postLive) stepLiveData.postValue(pairStep)
                    if (param != null) setPairParam(param)
                }
            }
        }
        // A non-empty token takes precedence. Otherwise pairing starts from pairParam, which is
        // still "" if nothing has set it.
        if (!tokenLiveData.value.isNullOrEmpty()){
            pairFlow?.startPairingWithToken(tokenLiveData.value)
        } else {
            pairFlow?.startPairingWithDeviceId(pairParam)
        }
    }

    /**
     * Disconnects the Wi-Fi task and resets the pairing flow when the owner is destroyed, so
     * neither outlives this model.
     */
    override fun onCleared() {
        super.onCleared()
        pairTask?.disconnect()
        pairFlow?.reset()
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

    /**
     * addResources is lateinit, so calling this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    fun hasOptionalResource(): Boolean {
        return addResources.optionalResource != null
    }

    fun hasPrimaryResource(): Boolean {
        return addResources.primaryResource != null
    }

    fun isAutoPair(): Boolean {
        return autoPair
    }

    /**
     * The hasPairWay() guard returns false before pairWay is assigned instead of throwing.
     */
    fun isFastPair(): Boolean {
        return hasPairWay() && pairWay == "fast"
    }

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

    /**
     * This is an exact, case-sensitive match. While pairMode is still "", both isSinglePair and
     * isDoublePair are false.
     */
    fun isSinglePair(): Boolean {
        return pairMode.equals("single")
    }

    /**
     * Every brand except the own brand counts as special. For the own brand, only addType 37 or
     * 1003 does.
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
     * Returns true as soon as any listed brand or feature flag matches. It returns false only when
     * none do.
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

    /**
     * True only for the own brand.
     */
    fun isNewDevice(): Boolean {
        if (ServiceConfig.isOwnBrand()) {
            return true
        }
        return false
    }

    fun getStepLiveData(): MutableLiveData<PairStep> {
        return stepLiveData
    }

    /**
     * Closes the dialog only when requestToken opened one. The close uses the same TAG, so it
     * matches the dialog that was shown.
     */
    class PreBindCallback(private val showDialog: Boolean, private val model: PairDeviceModel) :
        ApiCallback<PreBindBean> {
        override fun onSuccess(response: PreBindBean?) {
            if (showDialog) {
                model.statistics.close(model.TAG, 1)
            }
            // A null response posts null, which prepareFlow treats as having no token.
            model.tokenLiveData.postValue(response?.token)
        }

        override fun onFail(code: Int, msg: String?) {
            if (showDialog) {
                model.statistics.close(model.TAG, 1)
            }
            ToastUtil.show(msg)
        }

    }
}
