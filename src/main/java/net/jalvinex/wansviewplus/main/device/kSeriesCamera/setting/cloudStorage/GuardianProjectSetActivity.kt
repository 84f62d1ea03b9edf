/*
 * Shows the settings page for one camera's cloud storage order and keeps its status rows in step
 * with that camera's configs, taken from the device cache by the deviceId extra. updateStatusItems
 * draws the rows from the current camera and order. It runs again after a config change, on
 * restart and when formatting fails. A sticky CloudAddEvent for this device makes initData switch
 * on a detection policy and then offer the cloud storage screen. Formatting the memory card goes
 * through a dialog, after which startStatusPolling re-reads the device every five seconds until
 * queryTfCardStatus says to stop. Removing the order finishes with result 10 and pressing back
 * with result 11, both carrying deviceId and orderId.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.connect.CloudStorageHelper
import app.dialog.CloudDisableDialog
import app.dialog.CustomDialog
import util.ToastUtil

import event.CloudAddEvent
import event.DeviceEvent2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.BatterySettingAlertActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.InviteListActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.DeviceSettingAlertActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.tfcardStorage.TFCardActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.bean.UpdateBean
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.customview.TextViewItem
import net.jalvinex.wansviewplus.support.utils.SharedMethod

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ExperimentalCoroutinesApi
class GuardianProjectSetActivity : BaseTittleActivity() {
    /**
     * Order passed in by the caller. initData reads it with a non-nullable cast, so it is never
     * null after that, and the result intents read its _id.
     */
    private var cloudStorageOrder: CloudStorageOrderBean.CloudStorageOrder? = null
    /**
     * Cached camera for deviceId, or null when the cache has none. queryTfCardStatus replaces it
     * with a fresh cache entry on each successful poll.
     */
    private var camera: Camera? = null
    /**
     * Set by addEvent and read once in initData to decide whether to call enablePoliciesIfNeeded.
     */
    private var hasPendingEvent: Boolean = false
    private var deviceId: String? = null
    /**
     * Assigned only by showFormatDialog. dialogClickListener fires only from that dialog's
     * buttons, so the field is set by the time the listener uses it.
     */
    private lateinit var dialog: CustomDialog
    /**
     * Runs the memory card polling loop. onDestroy cancels it, which also cancels a pending
     * queryTfCardStatus.
     */
    private val pollingScope = MainScope()

    /**
     * Needs a non-null camera, because each !! throws otherwise. IPC cameras and cameras with new
     * storage use cloudStorConfig, whose policy enable is an Int. Other cameras use
     * actionDetectConfig, whose enable is a String. The same branch test is repeated below so the
     * check and the update always pick the same config.
     */
    private fun enablePoliciesIfNeeded() {
        val needEnable = if (camera!!.isIPC() || camera!!.capability?.isSupportNewStorage() == true) {
            val config = camera!!.cloudStorConfig
            // An update is needed when the policy list is missing or has no enabled entry. For
            // example, policies [enable=0, enable=0] gives needEnable true, and one policy with
            // enable=1 returns early without a request.
            config?.policies == null ||
                    config.policies.none { it != null && it.enable == 1 }
        } else {
            val config = camera!!.actionDetectConfig
            config?.policies == null ||
                    config.policies.none { it != null && TextUtils.equals(it.enable, "1") }
        }

        if (!needEnable) return
        progressDialogManager.show(TAG, this)

        if (camera!!.isIPC() || camera!!.capability?.isSupportNewStorage() == true) {
            // A missing config hides the progress dialog and returns, so the dialog shown above
            // never stays up.
            val cloudStorConfig = (camera!!.cloudStorConfig ?: run { progressDialogManager.hide(TAG, 1); return }).apply {
                initPolicies()
                // initPolicies runs first so the policy list exists. Only the policy numbered "1"
                // is switched on, for all seven weekdays, and then the master enable is set.
                policies.firstOrNull { TextUtils.equals(it.no, "1") }?.apply {
                    enable = 1
                    weekDays = arrayListOf(1, 2, 3, 4, 5, 6, 7)
                }
                enable = "1"
            }
            DeviceApiUnit(this).updateCloudStorage(
                camera!!.gatewayUrl,
                deviceId,
                cloudStorConfig,
                object : ApiCallback<Any> {
                    override fun onSuccess(data: Any?) {
                        // The camera cache gets the new config only after the device accepts it,
                        // so a failed request leaves the shown status unchanged.
                        camera!!.cloudStorConfig = cloudStorConfig
                        updateStatusItems()
                        progressDialogManager.hide(TAG, 1)
                        // After a successful enable, the user is offered the cloud storage screen
                        // through CloudDisableDialog.
                        showConfirmDialog()
                    }

                    override fun onFail(errorCode: Int, errorMessage: String?) {
                        progressDialogManager.hide(TAG, 1)
                    }
                })
            return
        }

        // Action detect path for other cameras. It also sets respondMode to 2 in addition to the
        // policy and master enable.
        val actionDetectConfig = (camera!!.actionDetectConfig ?: run { progressDialogManager.hide(TAG, 1); return }).apply {
            initPolicies()
            policies.firstOrNull { TextUtils.equals(it.no, "1") }?.apply {
                enable = "1"
                weekDays = arrayListOf(1, 2, 3, 4, 5, 6, 7)
            }
            enable = "1"
            respondMode = 2
        }
        DeviceApiUnit(this).updateActionDetect(
            camera!!.gatewayUrl,
            deviceId,
            actionDetectConfig,
            object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    camera!!.actionDetectConfig = actionDetectConfig
                    updateStatusItems()
                    progressDialogManager.hide(TAG, 1)
                    showConfirmDialog()
                }

                override fun onFail(errorCode: Int, errorMessage: String?) {
                    progressDialogManager.hide(TAG, 1)
                }
            })
    }

    /**
     * Used when the camera is still known. It first calls updateOrderStatus with status 2, and
     * only on success calls bindOrderDevice. If either call fails, a toast shows the message and
     * the screen stays open.
     */
    private fun cancelCloudOrder() {
        progressDialogManager.show(TAG, this)
        val unit = DeviceApiUnit(this)
        unit.updateOrderStatus(deviceId, cloudStorageOrder, 2, object : ApiCallback<UpdateBean> {
            override fun onSuccess(t: UpdateBean?) {
                val cloudStorageApi = CloudStorageApi(this@GuardianProjectSetActivity)
                cloudStorageApi.bindOrderDevice(
                    cloudStorageOrder!!._id,
                    deviceId,
                    object : ApiCallback<Any> {
                        override fun onFail(errorCode: Int, msg: String) {
                            progressDialogManager.hide(TAG, 0)
                            ToastUtil.showMessage(getRootView(), msg)
                        }

                        override fun onSuccess(data: Any?) {
                            progressDialogManager.hide(TAG, 0)
                            // Tells other subscribers that this device changed before the screen
                            // closes. deleteCloudOrder posts no such event.
                            EventBus.getDefault().post(DeviceEvent2(deviceId))
                            val intent = Intent()
                            intent.putExtra("deviceId", deviceId)
                            intent.putExtra("orderId", cloudStorageOrder!!._id)
                            // Result 10 tells the caller the order was removed for this device.
                            // onBackPressed uses 11 instead.
                            setResult(10, intent)
                            finish()
                        }
                    })
            }

            override fun onFail(errorCode: Int, msg: String) {
                progressDialogManager.hide(TAG, 0)
                ToastUtil.showMessage(getRootView(), msg)
            }
        })
    }

    /**
     * Used when the device cache is valid but holds no camera for deviceId. It skips
     * updateOrderStatus and goes straight to bindOrderDevice, then finishes with result 10.
     */
    private fun deleteCloudOrder() {
        progressDialogManager.show(TAG, this)
        val cloudStorageApi = CloudStorageApi(this)
        cloudStorageApi.bindOrderDevice(
            cloudStorageOrder!!._id,
            deviceId,
            object : ApiCallback<Any> {
                override fun onFail(errorCode: Int, msg: String) {
                    progressDialogManager.hide(TAG, 0)
                    ToastUtil.showMessage(getRootView(), msg)
                }

                override fun onSuccess(data: Any?) {
                    progressDialogManager.hide(TAG, 0)
                    val intent = Intent()
                    intent.putExtra("deviceId", deviceId)
                    intent.putExtra("orderId", cloudStorageOrder!!._id)
                    setResult(10, intent)
                    finish()
                }
            })
    }

    /**
     * The dismiss callback does nothing. Only the go-setting action leads anywhere, opening the
     * cloud storage screen.
     */
    private fun showConfirmDialog() {
        CloudDisableDialog(this).apply {
            setListener(object : CloudDisableDialog.OnCloudDisableListener {
                override fun onDismiss() {
                }

                override fun onGoSetting() {
                    openCloudStorageScreen()
                }
            })
            show()
        }
    }

    private fun openCloudStorageScreen() {
        // A battery camera whose capability is known and lacks new storage opens
        // CloudStorageBatteryActivity. Every other case, including a null camera or null
        // capability, opens CloudStorageActivity. Both are started for result with request code
        // 10.
        if (camera != null &&
            camera!!.isBatteryCamera() &&
            camera!!.capability != null &&
            !camera!!.capability!!.isSupportNewStorage()
        ) {
            Intent(this, CloudStorageBatteryActivity::class.java).let { intent ->
                intent.putExtra("CloudStorageOrder", cloudStorageOrder)
                intent.putExtra("deviceId", deviceId)
                startActivityForResult(intent, 10)
            }
        } else {
            Intent(this, CloudStorageActivity::class.java).let { intent ->
                intent.putExtra("CloudStorageOrder", cloudStorageOrder)
                intent.putExtra("deviceId", deviceId)
                startActivityForResult(intent, 10)
            }
        }
    }

    @ExperimentalCoroutinesApi
    private fun showFormatDialog() {
        // Builds the dialog shown when the card is in state 3 or 8. All three buttons go to
        // dialogClickListener, which reads the dialog field set here.
        val builder = CustomDialog.Builder(this)
        builder.setContentLayout(R.layout.dialog_some_situation)
        dialog = builder
            .setWidth(327)
            .setClickListener(R.id.dialog_close, dialogClickListener)
            .setClickListener(R.id.btn_cancel, dialogClickListener)
            .setClickListener(R.id.btn_formatting, dialogClickListener)
            .create()
        dialog.show()
    }

    // Resumes with true to keep polling, false once the card is ready or the camera is gone;
    // error states never resume.
    @ExperimentalCoroutinesApi
    suspend fun queryTfCardStatus(): Boolean = suspendCancellableCoroutine {
        // Refreshes only this camera's info from its gateway. The status is then read from the
        // cache, not from the DevicesInfosBean passed to onSuccess.
        val deviceIds = ArrayList<String>()
        deviceIds.add(camera!!.deviceId)

        DeviceApiUnit(this).getDevicesInfos(
            camera!!.gatewayUrl, deviceIds,
            object : ApiCallback<DevicesInfosBean> {
                override fun onSuccess(t: DevicesInfosBean?) {
                    camera =
                        MainApplication.getInstance().deviceCache.get(camera!!.deviceId)
                    // No camera ends polling. No card config is treated as still formatting,
                    // so polling continues.
                    if (camera == null) {
                        it.resume(false) {}
                        return
                    }
                    if (camera!!.tfcardConfig == null) {
                        itemLocal.setStatus(getString(R.string.set_tfcard_formatting))
                        it.resume(true) {}
                        return
                    }
                    // Status 5 means the card is still formatting, so polling continues. Status 2
                    // ends polling and shows the recording mode, which is full time when
                    // triggerMode is "1" and motion detection otherwise. Status 1 marks the row as
                    // having no card and makes it unclickable.
                    if (camera!!.tfcardConfig.status == 5) {
                        itemLocal.setStatus(getString(R.string.set_tfcard_formatting))
                        it.resume(true) {}
                    } else if (camera!!.tfcardConfig != null && camera!!.tfcardConfig.status == 2) {
                        it.resume(false) {}
                        if (camera?.localStorConfig?.triggerMode == "1") {
                            itemLocal.setStatus(getString(R.string.set_storage_full_time))
                        } else {
                            itemLocal.setStatus(getString(R.string.set_movement_detection))
                        }
                    } else if (camera!!.tfcardConfig.status == 3 || camera!!.tfcardConfig.status == 8) {
                        itemLocal.setStatus(getString(R.string.common_error))
                    } else if (camera!!.tfcardConfig.status == 1) {
                        itemLocal.setClickable(false)
                        itemLocal.setStatus(getString(R.string.set_tfcard_no))
                    } else {
                        // Any status not handled above keeps polling.
                        it.resume(true) {}
                    }
                }

                override fun onFail(errorCode: Int, errorMessage: String?) {
                    // A failed request counts as not yet done, so the loop retries after its
                    // delay.
                    it.resume(true) {}
                }
            })
    }

    /**
     * Only btn_cancel starts formatting. dialog_close and btn_formatting just dismiss the dialog.
     */
    private val dialogClickListener = View.OnClickListener {
        when (it.id) {
            R.id.dialog_close -> dialog.dismiss()
            R.id.btn_cancel -> {
                dialog.dismiss()
                ToastUtil.setStatus(itemLocal, R.string.set_tfcard_formatting)
                itemLocal.setStatus(getString(R.string.set_tfcard_formatting))
                val previousStatus = camera?.tfcardConfig?.status
                // Status 5 is written into the cached config before the request. A tap on the
                // local row then shows "formatting" instead of reopening this dialog.
                // previousStatus is kept so a failure can restore the old state.
                camera?.tfcardConfig?.status = 5
                DeviceApiUnit(this).formatTfCard(camera!!.deviceId, object : ApiCallback<Any> {
                    override fun onSuccess(t: Any?) {
                        // Polling begins only after the device accepts the format request.
                        startStatusPolling()
                    }

                    override fun onFail(errorCode: Int, msg: String) {
                        // Restores the saved status, then redraws the rows so the error or mode
                        // label comes back.
                        previousStatus?.let { status -> camera?.tfcardConfig?.status = status }
                        updateStatusItems()
                        ToastUtil.showMessage(itemLocal, msg)
                    }
                })
            }
            R.id.btn_formatting -> {
                dialog.dismiss()
            }
        }
    }

    /**
     * Sticky, so an event posted before this screen subscribes can still be delivered. This method
     * only records it, for the camera that was added; the page of any camera removes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun addEvent(cloudAddEvent: CloudAddEvent) {
        // Any other device's event sets the flag to false instead of leaving an earlier true in
        // place.
        hasPendingEvent = cloudAddEvent.deviceId == intent.getStringExtra("deviceId")
        // The sticky event is removed once it has been seen, so it is not delivered again to a
        // later registration.
        EventBus.getDefault().removeStickyEvent(cloudAddEvent)
    }

    @ExperimentalCoroutinesApi
    fun startStatusPolling() {
        // Launched on the main scope but run on the IO dispatcher. The first query waits 5 seconds
        // after the format request succeeds, and each query that returns true waits another 5
        // seconds. A status of 2 ends the loop after one more query, so the poll takes at least 10
        // seconds in all.
        pollingScope.launch {
            withContext(Dispatchers.IO) {
                delay(5000)
                var queryResult = true
                while (queryResult) {
                    queryResult = queryTfCardStatus()
                    if (queryResult)
                        delay(5000)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guardian_project_set
    }

    override fun setBackgroundColor(): Int {
        return ContextCompat.getColor(this, R.color.blue_light)
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        deviceId = intent.getStringExtra("deviceId")
        // Non-nullable cast: a missing CloudStorageOrder extra throws here.
        cloudStorageOrder =
            intent.getSerializableExtra("CloudStorageOrder") as CloudStorageOrderBean.CloudStorageOrder
        camera = MainApplication.getInstance().deviceCache.get(deviceId)
        // Connects the device service only when CloudStorageHelper says so. onDestroy runs the
        // same check before disconnecting.
        if (CloudStorageHelper.shouldConnect(camera)) {
            MainApplication.getInstance().serviceHelper.connect(camera?.deviceId)
        }
        updateStatusItems()

        // Runs after updateStatusItems, so the rows first show the current state. A successful
        // enable then redraws them.
        if (hasPendingEvent) {
            enablePoliciesIfNeeded()
        }
    }

    override fun initListener() {
        super.initListener()
        itemCloud.setItemClick {
            openCloudStorageScreen()
        }
        itemShare.setItemClick {
            InviteListActivity.startShareDeviceActivity(this, deviceId)
        }
        itemAlert.setItemClick {
            // An offline camera blocks this row with a toast. A null camera goes through, and the
            // test below then opens DeviceSettingAlertActivity.
            if (camera != null && camera?.isOffline() == true) {
                ToastUtil.showToast(getString(R.string.play_msg_offline))
                return@setItemClick
            }

            // Battery cameras with a known capability that lacks new storage use the battery alert
            // screen. Everything else uses DeviceSettingAlertActivity.
            if (camera != null && camera!!.isBatteryCamera() && camera!!.capability != null && !camera!!.capability?.isSupportNewStorage()!!) {
                Intent(this, BatterySettingAlertActivity::class.java).let { intent ->
                    intent.putExtra("deviceId", deviceId)
                    startActivity(intent)
                }
            } else {
                Intent(this, DeviceSettingAlertActivity::class.java).let { intent ->
                    intent.putExtra("deviceId", deviceId)
                    startActivity(intent)
                }
            }
        }
        itemLocal.setItemClick {
            if (camera != null && camera?.isOffline() == true) {
                ToastUtil.showToast(getString(R.string.play_msg_offline))
                return@setItemClick
            }
            // With a card present, states 3 and 8 open the format dialog and state 5 only relabels
            // the row as formatting. Any other state opens TFCardActivity. Without a card, a toast
            // is shown.
            if (camera != null && camera?.hasTfCard() == true) {
                if (camera?.tfcardConfig != null && (camera?.tfcardConfig?.status == 3 || camera?.tfcardConfig?.status == 8)) {
                    showFormatDialog()
                    return@setItemClick
                }
                if (camera?.tfcardConfig != null && camera?.tfcardConfig?.status == 5) {
                    itemLocal.setStatus(getString(R.string.set_tfcard_formatting))
                    return@setItemClick
                }
                TFCardActivity.start(this, deviceId)
            } else {
                ToastUtil.showToast(getString(R.string.set_tfcard_no))
            }
        }
        itemRemove.setOnClickListener {
            // Calls deleteCloudOrder only when the cache is valid and has no camera for deviceId.
            // Every other case, including an invalid cache, calls cancelCloudOrder.
            if (MainApplication.getInstance().deviceCache.isValid && camera == null) {
                deleteCloudOrder()
            } else {
                cancelCloudOrder()
            }
        }
        itemAiTypes.setItemClick {
            // Does nothing when deviceId is null or empty. Otherwise it opens the same alert
            // settings screen as itemAlert, with no offline or battery check.
            if (!TextUtils.isEmpty(deviceId)) {
                Intent(this, DeviceSettingAlertActivity::class.java).let { intent ->
                    intent.putExtra("deviceId", deviceId)
                    startActivity(intent)
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        // Registers for CloudAddEvent, which is sticky, so a match already posted is delivered to
        // addEvent during registration. onDestroy unregisters.
        EventBus.getDefault().register(this)
        getToolbar().setTittle(R.string.cloud_storage_setting_nav)
        getToolbar().setLeftImg(R.mipmap.ic_back)
        itemCloud = findViewById(R.id.item_cloud_storage)
        itemShare = findViewById(R.id.item_share_device)
        itemAlert = findViewById(R.id.item_alert)
        itemLocal = findViewById(R.id.item_location_storage)
        itemAiTypes = findViewById(R.id.item_ai_type)
        itemRemove = findViewById(R.id.item_remove)
    }

    /**
     * Back always returns result 11 with deviceId and orderId, so the caller can tell leaving
     * apart from removal, which returns 10.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("orderId", cloudStorageOrder!!._id)
        setResult(11, intent)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        pollingScope.cancel()
        // Evaluated with the current camera, which queryTfCardStatus may have replaced or set to
        // null.
        if (CloudStorageHelper.shouldConnect(camera))
            MainApplication.getInstance().serviceHelper.disconnect(
                camera?.deviceId,
                true
            )
        EventBus.getDefault().unregister(this)
    }

    override fun onRestart() {
        super.onRestart()
        updateStatusItems()
    }

    /**
     * The cloud row is blank without a camera or cloudStorConfig. Battery cameras with new storage
     * read cloudStorConfig.enable, and other battery cameras, including those with a null
     * capability, read actionDetectConfig.enable. Non-battery cameras read cloudStorConfig.enable.
     * "1" shows active and anything else shows inactive.
     */
    fun updateStatusItems() {
        val order = cloudStorageOrder
        val cacheCamera = camera

        if (cacheCamera == null || cacheCamera.cloudStorConfig == null) {
            itemCloud.setStatus("")
        } else {
            if (cacheCamera.isBatteryCamera()) {
                if (cacheCamera.capability != null && cacheCamera.capability.isSupportNewStorage()) {
                    if (camera?.cloudStorConfig?.enable == "1") {
                        itemCloud.setStatus(getString(R.string.cloud_activate))
                    } else {
                        itemCloud.setStatus(getString(R.string.cloud_storage_inactive))
                    }
                } else {
                    val enable = camera?.actionDetectConfig?.enable
                    if (enable == "1") {
                        itemCloud.setStatus(getString(R.string.cloud_activate))
                    } else {
                        itemCloud.setStatus(getString(R.string.cloud_storage_inactive))
                    }
                }
            } else {
                val enable = camera?.cloudStorConfig?.enable
                if (enable == "1") {
                    itemCloud.setStatus(getString(R.string.cloud_activate))
                } else {
                    itemCloud.setStatus(getString(R.string.cloud_storage_inactive))
                }
            }
        }

        // When the capability's genAlarmThumb is "1", an enabled move monitor with genAlarmThumb 1
        // shows the rich label, and otherwise the active label. Without that capability, only
        // monitor enable decides between active and inactive.
        val genAlarmThumb = camera?.capability?.genAlarmThumb
        if (genAlarmThumb == "1") {
            val monitor = camera?.moveMonitorConfig
            if (monitor?.enable == 1) {
                if (monitor?.genAlarmThumb == 1) {
                    itemAlert.setStatus(getString(R.string.set_rich))
                } else {
                    itemAlert.setStatus(getString(R.string.cloud_storage_active))
                }
            } else {
                itemAlert.setStatus(getString(R.string.cloud_storage_inactive))
            }
        } else {
            val monitor = camera?.moveMonitorConfig
            if (monitor?.enable == 1) {
                itemAlert.setStatus(getString(R.string.cloud_storage_active))
            } else {
                itemAlert.setStatus(getString(R.string.cloud_storage_inactive))
            }
        }

        if (order == null) {
            itemAlert.setStatus("")
        } else {
            // Shows invites used over the order's share limit. For example, 2 invites with
            // devShareCount 5 reads "2/5".
            val num = MainApplication.getInstance().deviceCache.getInvitesNum(camera?.deviceId)
            itemShare.setStatus("$num/${order?.devShareCount}")
        }

        // Old-storage battery cameras hide both the local and the alert rows. Otherwise the local
        // row shows only when full-day local recording is supported and a card is present.
        if (camera != null && camera!!.isBatteryCamera() &&
            camera!!.capability != null && !camera!!.capability!!.isSupportNewStorage()
        ) {
            itemLocal.visibility = View.GONE
            itemAlert.visibility = View.GONE
        } else if (SharedMethod.isLocalFullDaySupported(camera)) {
            if (camera?.hasTfCard() == true) {
                if (camera?.localStorConfig?.triggerMode == "1") {
                    itemLocal.setStatus(getString(R.string.set_storage_full_time))
                } else {
                    itemLocal.setStatus(getString(R.string.set_movement_detection))
                }
                // States 3 and 8 override the recording mode label with the error label, the same
                // states that open the format dialog on tap.
                if (camera?.tfcardConfig != null && (camera?.tfcardConfig?.status == 3 || camera?.tfcardConfig?.status == 8)) {
                    itemLocal.setStatus(getString(R.string.common_error))
                }
                itemLocal.visibility = View.VISIBLE
            } else {
                itemLocal.visibility = View.GONE
            }
        } else {
            itemLocal.visibility = View.GONE
        }

        // alarmRek is compared as the text "true", so any other value, or a null order, hides the
        // AI row.
        if (cloudStorageOrder?.alarmRek == "true") {
            itemAiTypes.visibility = View.VISIBLE
        } else {
            itemAiTypes.visibility = View.GONE
        }

        // Hides the divider line of the first visible TextViewItem in ll_root. It is recomputed on
        // each call because visibility changes above.
        val rootView = findViewById<View>(R.id.ll_root) as LinearLayout
        val visibleViewItems = ArrayList<View>()
        (0 until rootView.childCount).forEach {
            rootView.getChildAt(it).also { item ->
                if (item.visibility == View.VISIBLE && item is TextViewItem) {
                    visibleViewItems.add(item)
                }
            }
        }
        (visibleViewItems.firstOrNull() as TextViewItem?)?.setLineVisible(false)
    }

    /**
     * Assigned in initView. updateStatusItems and the listeners use them, so initView must run
     * before either.
     */
    private lateinit var itemCloud: TextViewItem
    private lateinit var itemShare: TextViewItem
    private lateinit var itemAlert: TextViewItem
    private lateinit var itemLocal: TextViewItem
    private lateinit var itemAiTypes: TextViewItem
    private lateinit var itemRemove: TextView
}
