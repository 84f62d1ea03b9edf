/*
 * Runs the add-device pairing flow as one activity hosting a navigation graph of steps. initData
 * copies the intent extras written by the companion launchers into the shared PairDeviceModel and
 * works out the start step before the graph is inflated, so readIntentExtras must run before
 * setupNavigation. Each destination change sends the step's label to the model, whose observer
 * from initView sets the toolbar title, and turns back handling off on result steps. Fragments can
 * borrow the one activity-result launcher through registerBackCallback and can start a Wi-Fi
 * connection with startPairProcess, which reports back through the model's live data.
 */
package net.jalvinex.wansviewplus.main.device.add

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ActivityAddDeviceNavigationBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.device.add.model.PairDeviceModel
import pairing.AddResources
import app.wifi3.BackResultCallback
import app.wifi3.ConnectCallback
import app.wifi3.WifiConnector

class AddDeviceNavigationActivity: BaseTittleActivity() {

    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes and is the one
     * instance every method here reads and writes.
     */
    private val viewModel: PairDeviceModel by viewModels()
    /**
     * Only the most recently registered callback receives results; a new registration replaces the
     * old one.
     */
    private var backCallback: BackResultCallback? = null
    private var isTestMode = false
    /**
     * Used only in test mode; 0 means no step was given, and the flow then starts at deviceModel.
     */
    private var startId: Int = 0
    private var startDestination: Int = 0
    /**
     * False while a result step is shown, and onBackPressed then ignores the press.
     */
    private var backHandlingEnabled: Boolean = true
    /**
     * Updated by the destination listener; stays 0 until the graph is set.
     */
    private var currentDestinationId: Int = 0
    /**
     * Built on the first startPairProcess call and reused by later calls.
     */
    private var pairHelper: WifiConnector? = null
    private lateinit var binding: ActivityAddDeviceNavigationBinding

    /**
     * Registered when the activity is constructed, as launchers must be registered before it
     * starts; a result that arrives with no callback set is dropped.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
        backCallback?.onBack(res)
    }

    override fun setContentView(inflater: LayoutInflater?): View {
        // Panning keeps a focused input field in view without resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        binding = ActivityAddDeviceNavigationBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun hasTittle(): Boolean {
        return true
    }

    private fun getPairDeviceModel() = viewModel

    private fun setupNavigation() {
        // The cast throws if the layout has no NavHostFragment under this id.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_add_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val graphInflater = navController.navInflater
        val navGraph = graphInflater.inflate(R.xml.add_device_navigation)
        // Example: test mode with startId 0 opens deviceModel, test mode with a nonzero startId
        // opens that id, and otherwise the value from resolveStartDestination is used.
        navGraph.setStartDestination(if (isTestMode) {
            if (startId == 0) R.id.deviceModel else startId
        } else startDestination)
        navController.setGraph(navGraph, null)
        navController.addOnDestinationChangedListener { _, destination, _ ->
            currentDestinationId = destination.id
            // label is nullable, and a null label becomes the title "null" through toString.
            getPairDeviceModel().messageLiveData.postValue(destination.label.toString())
            when(destination.id) {
                // On these result steps the back icon is replaced by 0 and the back press is
                // ignored, so the user cannot step back into the finished pairing.
                R.id.cableFail, R.id.pairSuccess, R.id.wifiSignal,
                R.id.onlineFail, R.id.onlineSuccess, R.id.wifiFail -> {
                    toolbar.setLeftImg(0)
                    backHandlingEnabled = false
                }

                else -> {
                    toolbar.setLeftImg(R.mipmap.ic_back)
                    backHandlingEnabled = true
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // Must come first, since setupNavigation reads isTestMode, startId and startDestination
        // set here.
        readIntentExtras()
        setupNavigation()
    }

    private fun readIntentExtras() {
        // A missing pair way extra reads as empty; the check below also rejects "null".
        getPairDeviceModel().setPairParam(intent.getStringExtra("deviceId").toString())
        // A scanned camera code names the camera from the start (its access point, its signal step).
        intent.getStringExtra("deviceId")?.takeIf { it.isNotEmpty() }?.let { getPairDeviceModel().deviceId = it }
        val pairWay = intent.getStringExtra("pairWay") ?: ""
        if (pairWay.isNotEmpty() && pairWay != "null")
            getPairDeviceModel().pairWay = pairWay
        // Defaults apply when a launcher omits an extra, as the Activity-based start does for
        // deviceType (1).
        getPairDeviceModel().setAddType(intent.getIntExtra("deviceType", 1))
        getPairDeviceModel().setFirstRun(intent.getBooleanExtra("isBind", true))
        getPairDeviceModel().setAutoPair(intent.getBooleanExtra("wifiOnline", false))
        // The older Wi-Fi screens hand on the Wi-Fi name, password and token given there.
        intent.getStringExtra("ssid")?.let { getPairDeviceModel().pairName = it }
        intent.getStringExtra("password")?.let { getPairDeviceModel().pairId = it }
        intent.getStringExtra("token")?.let { if (it.isNotEmpty()) getPairDeviceModel().tokenLiveData.value = it }
        isTestMode = intent.getBooleanExtra("isTest", false)
        startId = intent.getIntExtra("startId", 0)
        if (isTestMode)
            // In test mode this replaces the pair way set above, falling back to "wifi", and a
            // "null" text is kept here.
            getPairDeviceModel().pairWay = intent.getStringExtra("pairWay") ?: "wifi"
        val resources = AddResources()
        // Must follow setAddType, because the step resources are loaded for the add type.
        resources.loadStepInfo(getPairDeviceModel().getAddType())
        resolveStartDestination(resources)
        getPairDeviceModel().addResources = resources
    }

    // Picks the first step whose resources are present, unless pairing starts at the Wi-Fi setup.
    private fun resolveStartDestination(addResources: AddResources) {
        // Example: a Bluetooth or auto pair starts at wifiSet and skips the resource checks;
        // otherwise stepInfo, cameraPair, confirmPower and cameraSet are tried in that order, and
        // deviceModel stays if none is present.
        var startDest = if (getPairDeviceModel().isBluetoothPair() || getPairDeviceModel().isAutoPair()) R.id.wifiSet else R.id.deviceModel
        if (startDest != R.id.wifiSet) {
            if (addResources.stepInfo != null) {
                startDest = R.id.deviceModel
            } else if (addResources.cameraPair != null) {
                startDest = R.id.cameraPair
            } else if (addResources.confirmPower != null) {
                startDest = R.id.confirmPower
            } else if (addResources.cameraSet != null) {
                startDest = R.id.cameraSet
            }
        }
        startDestination = startDest
    }

    /**
     * The caller launches its intent with the returned launcher and gets the result in
     * resultCallback.
     */
    fun registerBackCallback(resultCallback: BackResultCallback): ActivityResultLauncher<Intent> {
        backCallback = resultCallback
        return resultLauncher
    }

    fun startPairProcess() {
        // The dialog is closed only by the success or failure callback, or straight away when
        // already on the target network.
        progressDialogManager.show(TAG, this)
        // On the first call the connector is built, its listener attached once, and the connection
        // started.
        if (null == pairHelper) {
            pairHelper = WifiConnector(this)
            pairHelper!!.listener = object : ConnectCallback {
                override fun onSuccess() {
                    progressDialogManager.closeAll()
                    // postValue is used because the connector may call back from a thread other
                    // than the main one.
                    getPairDeviceModel().busyLiveData.postValue(true)
                }

                override fun onFailure() {
                    progressDialogManager.closeAll()
                    getPairDeviceModel().resultLiveData.postValue(true)
                }
            }
            pairHelper?.connect(getPairDeviceModel().getPairParam())
            // Hands the connector to the model so it can be reached from the steps.
            getPairDeviceModel().setPairTask(pairHelper)
        } else {
            // Later calls reuse the connector and listener: if already on the target SSID, success
            // is reported without reconnecting; TextUtils.equals also counts two nulls as equal.
            if(TextUtils.equals(pairHelper?.getCurrentSsid(), getPairDeviceModel().getPairParam())) {
                progressDialogManager.closeAll()
                getPairDeviceModel().busyLiveData.postValue(true)
            } else {
                pairHelper?.connect(getPairDeviceModel().getPairParam())
            }
        }
    }

    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.mipmap.ic_back)
        // Observer is bound to this activity's lifecycle and retitles the toolbar for each step
        // label.
        getPairDeviceModel().messageLiveData.observe(this) { toolbar.setTittle(it) }
    }

    override fun onBackPressed() {
        if (!backHandlingEnabled)
            return
        // At the first step the flow closes; elsewhere the dispatcher runs its callbacks, such as
        // the navigation host popping the current step.
        if (currentDestinationId == R.id.deviceModel) {
            finish()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    companion object Launcher {
        /**
         * Both fields refer to the companion object itself, for Java callers using either name.
         */
        @JvmField val companion = this
        @JvmField val Companion = this

        /**
         * Goes through startForBind, which writes no pairWay, so the model keeps its own default
         * pair way.
         */
        fun start(context: Context, deviceId: String, deviceAddType: Int, isDeviceFirstRun: Boolean, isAutoPair: Boolean) =
            startForBind(context, deviceId, deviceAddType, isDeviceFirstRun, isAutoPair)

        fun startWithMode(context: Context, deviceId: String, deviceAddType: Int, pairWay: String, isDeviceFirstRun: Boolean, isAutoPair: Boolean) =
            startWithPairWay(context, deviceId, deviceAddType, pairWay, isDeviceFirstRun, isAutoPair)

        /** Opens the flow at navigationId (test entry); isModify re-pairs a bound device. */
        fun start(activity: android.app.Activity, deviceId: String, requestCode: Int, isStartAddPage: Boolean, isFromScheme: Boolean, isModify: Boolean, navigationId: Int) {
            // isTest comes from isStartAddPage and no deviceType is written, so readIntentExtras
            // falls back to type 1.
            activity.startActivityForResult(Intent(activity, AddDeviceNavigationActivity::class.java)
                .putExtra("deviceId", deviceId).putExtra("isBind", !isModify)
                .putExtra("isTest", isStartAddPage).putExtra("startId", navigationId), requestCode)
        }

        /**
         * The older Wi-Fi screens also hand on the Wi-Fi name, password and token given there, and open the flow at
         * the step they belong to (startId, as the test entry does).
         */
        @JvmOverloads
        fun startWithPairWay(
            context: Context,
            deviceId: String,
            deviceAddType: Int,
            pairWay: String,
            isDeviceFirstRun: Boolean,
            isAutoPair: Boolean,
            ssid: String? = null,
            password: String? = null,
            token: String? = null,
            startId: Int = 0
        ) {
            val intent = Intent(context, AddDeviceNavigationActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            intent.putExtra("deviceType", deviceAddType)
            intent.putExtra("pairWay", pairWay)
            intent.putExtra("isBind", isDeviceFirstRun)
            intent.putExtra("wifiOnline", isAutoPair)
            // Null values are still written but read back as null, so readIntentExtras leaves the
            // model's fields unchanged.
            intent.putExtra("ssid", ssid).putExtra("password", password).putExtra("token", token)
            // A nonzero startId turns on test mode so setupNavigation opens that step; with 0 the
            // start step is resolved from the resources.
            if (startId != 0) intent.putExtra("isTest", true).putExtra("startId", startId)
            context.startActivity(intent)
        }

        fun startForBind(
            context: Context,
            deviceId: String,
            deviceAddType: Int,
            isDeviceFirstRun: Boolean,
            isAutoPair: Boolean
        ) {
            val intent = Intent(context, AddDeviceNavigationActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            intent.putExtra("deviceType", deviceAddType)
            intent.putExtra("isBind", isDeviceFirstRun)
            intent.putExtra("wifiOnline", isAutoPair)
            context.startActivity(intent)
        }

        /**
         * isTest and startId are always written; when isTest is false, startId is ignored.
         */
        fun startForTest(
            context: Context,
            deviceId: String,
            deviceAddType: Int,
            isDeviceFirstRun: Boolean,
            isAutoPair: Boolean = false,
            isTest: Boolean = false,
            startId: Int = 0,
            pairWay: String = "wifi"
        ) {
            val intent = Intent(context, AddDeviceNavigationActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            intent.putExtra("deviceType", deviceAddType)
            intent.putExtra("isBind", isDeviceFirstRun)
            intent.putExtra("wifiOnline", isAutoPair)
            intent.putExtra("isTest", isTest)
            intent.putExtra("startId", startId)
            intent.putExtra("pairWay", pairWay)
            context.startActivity(intent)
        }
    }

}
