/*
 * Lists cloud storage orders and binds the one the user picks to the camera whose id arrives in
 * the intent's "deviceId" extra. initData looks the camera up in the device cache and loads
 * orders. initView wires the list and pull-to-refresh; picking a row calls bindOrderToDevice. A
 * successful bind stores selectedOrderId and runs loadDeviceInfo, which refreshes device and order
 * data and then calls enableStoragePolicy. If no storage schedule is enabled yet, that method
 * turns one on and shows a dialog that can open the storage settings page for the selected order.
 */
package net.jalvinex.wansviewplus.main.cloud

import android.content.Intent
import android.text.TextUtils
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cloudorder.CloudOrderManager
import app.dialog.CloudDisableDialog
import event.CloudStorageChangedEvent
import event.DeviceEvent2
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.cloud.adapter.CloudSimpleAddAdapter
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.CloudStorageActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.CloudStorageBatteryActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout
import org.greenrobot.eventbus.EventBus
import app.services.ServiceLoaderUtil
import cloud.CloudApi
import util.ToastUtil

/**
 * Progress dialogs are keyed by TAG, so each show in this class is paired with close(TAG, 1) on
 * the callback paths that follow it.
 */
class CloudSimpleAddActivity:BaseTittleActivity() {

    private lateinit var storeService: CloudApi
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CloudSimpleAddAdapter
    private lateinit var swipeRefreshLayout:SwipeRefreshLayout
    private lateinit var webContent: FrameLayout

    // When no storage policy is enabled yet, enable policy "1" for the whole week; otherwise close the page
    private fun enableStoragePolicy(){
        // allDisabled is true when the config or its policy list is null (via ?: true), and also
        // when the list is empty, because all on an empty list returns true.
        var allDisabled:Boolean
        // Devices that are IPC or support new storage keep their schedule in cloudStorConfig,
        // where enable is an Int. Other devices use actionDetectConfig, where enable is the String
        // "1". If the device is not IPC and capability is null, actionDetectConfig is used.
        if(camera.isIPC() || camera.capability?.isSupportNewStorage() == true){
            allDisabled = camera.cloudStorConfig?.policies?.all {
                it == null || it.enable != 1
            } ?: true
        }else{
            allDisabled = camera.actionDetectConfig?.policies?.all {
                it == null || !TextUtils.equals(it.enable, "1")
            } ?: true
        }
        // Only the all-disabled case writes anything to the device; if any policy is already
        // enabled, the page just closes.
        if (allDisabled) {
            progressDialogManager.show(TAG,this)
            if(camera.isIPC() || camera.capability?.isSupportNewStorage() == true){
                // A missing config at this point closes the progress dialog and finishes the
                // activity instead of sending a request.
                val cloudStorConfig = camera.cloudStorConfig ?: run { progressDialogManager.close(TAG, 1); finish(); return }
                cloudStorConfig.initPolicies()
                // Only the first policy whose no is "1" is changed; if no entry matches, only the
                // config-level enable below is set before saving.
                for (policy in cloudStorConfig.policies) {
                    if(TextUtils.equals(policy.no,"1")){
                        policy.enable = 1
                        // Days 1 through 7 schedule the policy on every day of the week.
                        val weekDays = ArrayList<Int>()
                        weekDays.add(1)
                        weekDays.add(2)
                        weekDays.add(3)
                        weekDays.add(4)
                        weekDays.add(5)
                        weekDays.add(6)
                        weekDays.add(7)
                        policy.weekDays = weekDays
                        break
                    }
                }
                // Here the policy's enable is the Int 1, but the config-level enable is the String
                // "1".
                cloudStorConfig.enable = "1"
                val deviceApiUnit = DeviceApiUnit(this)
                // On success the camera keeps the saved config and the plan dialog follows; on
                // failure only the progress dialog closes and the activity stays open.
                deviceApiUnit.setCloudStorConfig(camera.gatewayUrl, camera.deviceId, cloudStorConfig, object :
                    ApiCallback<Any> {
                    override fun onSuccess(data: Any?) {
                        camera.cloudStorConfig = cloudStorConfig
                        progressDialogManager.close(TAG, 1)
                        showPlanDialog()
                    }

                    override fun onFail(code: Int, message: String?) {
                        progressDialogManager.close(TAG, 1)
                    }
                })
            }else{
                val actionDetectConfig = camera.actionDetectConfig ?: run { progressDialogManager.close(TAG, 1); finish(); return }
                actionDetectConfig.initPolicies()
                // Same selection as the other branch, except that enable on this policy type is
                // the String "1".
                for (policy in actionDetectConfig.policies) {
                    if(TextUtils.equals(policy.no,"1")){
                        policy.enable = "1"
                        val weekDays = ArrayList<Int>()
                        weekDays.add(1)
                        weekDays.add(2)
                        weekDays.add(3)
                        weekDays.add(4)
                        weekDays.add(5)
                        weekDays.add(6)
                        weekDays.add(7)
                        policy.weekDays = weekDays
                        break
                    }
                }
                actionDetectConfig.enable = "1"
                actionDetectConfig.respondMode = 2
                val deviceApiUnit = DeviceApiUnit(this)
                // This branch differs from the one above in the setter call and in also setting
                // respondMode before sending.
                deviceApiUnit.setActionDetectConfig(camera.gatewayUrl, camera.deviceId, actionDetectConfig, object :
                    ApiCallback<Any> {
                    override fun onSuccess(data: Any?) {
                        camera.actionDetectConfig = actionDetectConfig
                        progressDialogManager.close(TAG, 1)
                        showPlanDialog()
                    }

                    override fun onFail(code: Int, message: String?) {
                        progressDialogManager.close(TAG, 1)
                    }
                })
            }
        }else{
            finish()
        }
    }

    /**
     * Called only after an order is bound. The returned DevicesInfosBean is not read; the call
     * only decides whether the refresh chain goes on. If it fails, the page finishes without
     * touching storage policies.
     */
    private fun loadDeviceInfo(){
        val deviceApiUnit = DeviceApiUnit(this)
        deviceApiUnit.getDevicesInfos(camera.gatewayUrl,
            listOf(camera.deviceId), object : ApiCallback<DevicesInfosBean> {
                override fun onSuccess(bean: DevicesInfosBean?) {
                    // Signals observers of "KEY_REFRESH_CLOUD" that cloud data changed, before the
                    // order refresh completes.
                    FunctionDataHelper.getInstance().getLiveData("KEY_REFRESH_CLOUD",Boolean::class.java).postValue(true)
                    // Both outcomes of the order refresh post the same two events and go on to
                    // enableStoragePolicy, so a failed refresh still enables the schedule.
                    MainApplication.getInstance().analyticsHelper.refreshOrders(object :CloudOrderManager.OrderCallback{
                        override fun onSuccess(bean: CloudStorageOrderBean?) {
                            val deviceEvent: DeviceEvent2 =
                                DeviceEvent2(camera.deviceId)
                            EventBus.getDefault().post(deviceEvent)
                            EventBus.getDefault().post(CloudStorageChangedEvent(false))
                            // The progress dialog closes here, and enableStoragePolicy may reopen
                            // it if it needs to write a policy.
                            progressDialogManager.close(TAG, 1)
                            enableStoragePolicy()
                        }

                        override fun onFail(code: Int, message: String?) {
                            progressDialogManager.close(TAG, 1)
                            val deviceEvent: DeviceEvent2 =
                                DeviceEvent2(camera.deviceId)
                            EventBus.getDefault().post(deviceEvent)
                            EventBus.getDefault().post(CloudStorageChangedEvent(false))
                            enableStoragePolicy()
                        }
                    })
                }

                override fun onFail(code: Int, msg: String) {
                    progressDialogManager.close(TAG, 1)
                    // This failure path posts the event with its default argument, not false as
                    // the success path does.
                    EventBus.getDefault().post(CloudStorageChangedEvent())
                    FunctionDataHelper.getInstance().getLiveData("KEY_REFRESH_CLOUD",Boolean::class.java).postValue(true)
                    finish()
                }
            })
    }

    /**
     * isCache is passed straight to getOrders; the first load passes false and pull-to-refresh
     * passes true.
     */
    private fun loadOrders(isCache:Boolean) {
        MainApplication.getInstance().analyticsHelper.getOrders(listOf(1,2),isCache,object :CloudOrderManager.OrderCallback{
            override fun onSuccess(bean: CloudStorageOrderBean?) {
                swipeRefreshLayout.isRefreshing = false
                // The adapter list is replaced only when both bean and orders are non-null, so an
                // empty response or a failure leaves the shown list unchanged.
                bean?.orders?.let { list ->
                        adapter.orders = list
                    }
            }

            override fun onFail(code: Int, message: String?) {
                swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    /**
     * Every way out of the dialog ends the activity: the dismiss listener and both listener
     * callbacks call finish.
     */
    private fun showPlanDialog() {
        val dialog = CloudDisableDialog(this)
        dialog.setOnDismissListener {
            finish()
        }
        dialog.setListener(object : CloudDisableDialog.OnCloudDisableListener {
            override fun onDismiss() {
                dialog.dismiss()
                finish()
            }

            override fun onGoSetting() {
                // The settings page is started before dismiss and finish, while this activity can
                // still launch it.
                openCloudStorage()
                dialog.dismiss()
                finish()
            }
        })
        dialog.show()
    }

    /**
     * The battery settings page is chosen only for a battery camera whose capability is known and
     * lacks new-storage support. A battery camera with null capability gets CloudStorageActivity.
     */
    private fun openCloudStorage() {
        val capability = camera.capability
        val intent = if (camera.isBatteryCamera()
                && capability != null && !capability.isSupportNewStorage()
        ) {
            Intent(
                this,
                CloudStorageBatteryActivity::class.java
            )
        } else {
            Intent(this, CloudStorageActivity::class.java)
        }
        var cloudStorageOrder:CloudStorageOrderBean.CloudStorageOrder? = null
        // The loop does not break, so if several cached orders share the id the last one wins. If
        // none matches selectedOrderId, no page is started.
        for (cloudOrder in MainApplication.getInstance().analyticsHelper.getCachedOrders().orders) {
            if (TextUtils.equals(cloudOrder._id, selectedOrderId)) {
                cloudStorageOrder = cloudOrder
            }
        }
        cloudStorageOrder?.run {
            intent.putExtra("CloudStorageOrder", cloudStorageOrder);
            intent.putExtra("deviceId", camera.deviceId);
            startActivity(intent)
        }
    }

    /**
     * Public because the adapter's selection listener calls it. 4G cameras are turned away with a
     * toast before any progress dialog or network call.
     */
    fun bindOrderToDevice(orderId:String){
        if(camera.is4GCamera()){
            ToastUtil.show(R.string.cloud_add_not_support_capability)
            return
        }
        progressDialogManager.show(TAG,this)
        val cloudStorageApi = CloudStorageApi(this)
        cloudStorageApi.uploadOrderDevices(orderId, listOf(camera.deviceId),object : ApiCallback<Any> {
            override fun onSuccess(bean: Any?) {
                // The id is saved before the refresh chain so openCloudStorage can find this order
                // in the cached orders later.
                selectedOrderId = orderId
                loadDeviceInfo()
            }

            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.close(TAG, 1)
            }
        })
    }

    /**
     * Starts as an empty string and changes only after a successful bind.
     */
    private var selectedOrderId: String? = ""
    private lateinit var camera: Camera

    override fun hasTittle(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_simple_add
    }

    override fun initData() {
        super.initData()
        val deviceId = intent.getStringExtra("deviceId")
        // camera is filled from the device cache by the intent's deviceId, before any method here
        // that reads camera can run.
        camera = MainApplication.getInstance().deviceCache[deviceId]
        loadOrders(false)
    }

    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.mipmap.ic_back)
        toolbar.setTittle(R.string.cloud_plan_for_device)
        webContent = findViewById(R.id.web_content)

        swipeRefreshLayout = findViewById(R.id.srl_refresh)
        recyclerView = findViewById(R.id.rv_recycler)
        adapter = CloudSimpleAddAdapter()
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(adapter)
        swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh loads with isCache true, while the first load in initData uses
            // false.
            swipeRefreshLayout.setRefreshing(true)
            loadOrders(true)
        }
        // Row selection goes straight to bindOrderToDevice, which checks the camera type and binds
        // the order.
        adapter.listener = object:CloudSimpleAddAdapter.OnOrderSelectListener{
            override fun onOrderSelected(orderId: String) {
                bindOrderToDevice(orderId)
            }
        }
        storeService = ServiceLoaderUtil.loadService(CloudApi::class.java)
    }


}
