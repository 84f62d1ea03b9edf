/*
 * Shows a screen for choosing which device to add: a fixed list of device-type entries picked by
 * ServiceConfig flags, an optional row of three tabs that swaps that list, and a toolbar action
 * that opens QR scanning once camera permission is granted. When ServiceConfig.isCloudBrandAlt()
 * holds, it also scans for nearby Bluetooth devices. BluetoothScanModel.state feeds
 * scanStateObserver, which redraws the scan area. A pair click goes through connectDevice to
 * BleGattManager, whose connectionState feeds connectStateObserver, and a Connected state opens
 * AddDeviceNavigationActivity. The Bluetooth part follows the lifecycle: scanning starts in
 * onResume, stops in onStop, and observers are removed in onDestroy.
 */
package net.jalvinex.wansviewplus.main.device

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import app.ble.BleGattManager
import app.ble.ConnectionState
import app.ble.ScanState
import ext.hide
import ext.show
import log.Logger2
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.AddDeviceViewModel
import net.jalvinex.wansviewplus.databinding.ActivityAddDeviceSelectBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity
import net.jalvinex.wansviewplus.main.device.adapter.AddDeviceAdapter
import net.jalvinex.wansviewplus.main.device.adapter.BluetoothScanAdapter
import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity
import net.jalvinex.wansviewplus.main.device.add.bluetooth.MyBluetoothDevice
import net.jalvinex.wansviewplus.main.device.add.config.StartResultLifecycleObserver
import net.jalvinex.wansviewplus.main.device.add.model.BluetoothScanModel
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceQrScanActivity
import net.jalvinex.wansviewplus.main.device.guideVideo.GuideVideoActivity
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import pairing.AddResources
import util.ToastUtil
import app.dialog.BluetoothPermissionDialog

class AddDeviceSelectActivity : BaseTittleActivity() {

    /**
     * Assigned in setContentView. Every other method reads it, so setContentView must run before
     * initView, initListener and any observer callback.
     */
    private lateinit var binding: ActivityAddDeviceSelectBinding

    /**
     * Created in initView. loadDeviceTypes and initListener dereference it with !!, so they must
     * only run after initView.
     */
    private var deviceAdapter: AddDeviceAdapter? = null

    /**
     * Only initialized by initBluetoothScanView, which runs only when isCloudBrandAlt() holds. The
     * show and reset methods below read it, so they must only be reached on that path.
     */
    private lateinit var scanAdapter: BluetoothScanAdapter

    /**
     * Stays null when the Bluetooth feature is off, so every ?. call on it does nothing in that
     * case. A model from ViewModelProvider(this) outlives configuration changes.
     */
    private var scanModel: BluetoothScanModel? = null

    /**
     * Registered against activityResultRegistry and used to launch the Bluetooth-enable and
     * location-settings screens. It is only set on the isCloudBrandAlt() path, and onDestroy reads
     * it only under the same flag.
     */
    private lateinit var lifecycleObserver: StartResultLifecycleObserver

    private fun initScanModel() {
        // Observing state here delivers every later ScanState to scanStateObserver, which draws
        // into views and scanAdapter. This is why initView calls initBluetoothScanView first.
        scanModel = ViewModelProvider(this).get(BluetoothScanModel::class.java)
        scanModel?.state?.observe(this, scanStateObserver)
    }

    private fun initBluetoothScanView() {
        // The result observer must exist before the scan model is observed, because the Cancelled
        // and Started states launch requests through it.
        lifecycleObserver = StartResultLifecycleObserver(this.activityResultRegistry)
        lifecycle.addObserver(lifecycleObserver)
        binding.scanRecycler.layoutManager = LinearLayoutManager(this)
        scanAdapter = BluetoothScanAdapter().apply {
            listener = object : BluetoothScanAdapter.OnPairClickListener {
                override fun onPairClick(position: Int, baseBean: MyBluetoothDevice) {
                    connectDevice(baseBean)
                }
            }
        }
        binding.scanRecycler.adapter = scanAdapter

        // 初始隐藏扫描结果区域
        binding.llScanDevices.hide()

        // 绑定按钮点击
        binding.btnRetry.setOnClickListener {
            // Retry starts a scan directly when the model reports it can scan. Otherwise it shows
            // a dialog whose confirm action calls startScan.
            if (scanModel?.canScan() == true) {
                scanModel?.startScan()
            } else {
                showRetryDialog()
            }
        }
    }

    /**
     * Maps each ScanState to one UI routine: Idle shows the searching animation, Found lists
     * results, Scanning calls resetScanUi, ScanError shows not-found, Stopped shows the
     * Bluetooth-off tips, Cancelled asks to enable Bluetooth and Started opens location settings.
     */
    private val scanStateObserver: Observer<ScanState> = Observer { state ->
        when (state) {
            is ScanState.Idle -> showScanning()
            is ScanState.Found -> onDevicesFound(state.scanResults)
            is ScanState.Scanning -> resetScanUi()
            is ScanState.ScanError -> showScanNotFound()
            is ScanState.Stopped -> showBluetoothOff()
            is ScanState.Cancelled -> requestEnableBluetooth()
            is ScanState.Started -> requestEnableLocation()
        }
    }

    /**
     * Launches the system request to turn Bluetooth on. On RESULT_OK it scans only if the model
     * now confirms Bluetooth is enabled. Any other result code logs the refusal and shows the
     * Bluetooth-off state.
     */
    private fun requestEnableBluetooth() {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        lifecycleObserver.launchRequest(intent, object : StartResultLifecycleObserver.ResultCallback {
            override fun onResult(result: ActivityResult) {
                super.onResult(result)
                if (result.resultCode == Activity.RESULT_OK) {
                    // 用户同意，重新检查状态并扫描
                    if (scanModel?.isBluetoothEnabled() == true) {
                        scanModel?.startScan()
                    }
                } else {
                    Logger2.d(TAG, "请求打开蓝牙被拒绝")
                    // 用户拒绝，可以显示提示
                    showBluetoothOff()
                }
            }
        })

    }

    /**
     * Opens the system location settings. On RESULT_OK it scans only if isLocationEnabled is now
     * true. Any other result code logs and falls back to the same Bluetooth-off screen as a
     * refused Bluetooth request.
     */
    private fun requestEnableLocation() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        lifecycleObserver.launchSettings(intent, object : StartResultLifecycleObserver.ResultCallback {
            override fun onResult(result: ActivityResult) {
                super.onResult(result)
                if (result.resultCode == Activity.RESULT_OK) {
                    // 用户同意，重新检查状态并扫描
                    if (scanModel?.isLocationEnabled() == true) {
                        scanModel?.startScan()
                    }
                } else {
                    Logger2.d(TAG, "请求打开定位被拒绝")
                    // 用户拒绝，可以显示提示
                    showBluetoothOff()
                }
            }
        })
    }


    /**
     * Fills the device list for a tab position. Index 0 sets 18 entries and index 1 sets 7. Every
     * other index, including 2, sets the three-entry list. The setDevices call replaces the
     * adapter's list on each tab change.
     */
    private fun loadDeviceTypes(index: Int) {
        when(index) {
            0 -> {
                deviceAdapter!!.setDevices(arrayListOf(
                    AddDeviceViewModel(34),
                    AddDeviceViewModel(33),
                    AddDeviceViewModel(36),
                    AddDeviceViewModel(30),
                    AddDeviceViewModel(37),
                    AddDeviceViewModel(28),
                    AddDeviceViewModel(17),
                    AddDeviceViewModel(27),
                    AddDeviceViewModel(10),
                    AddDeviceViewModel(9),
                    AddDeviceViewModel(13),
                    AddDeviceViewModel(23),
                    AddDeviceViewModel(18),
                    AddDeviceViewModel(12),
                    AddDeviceViewModel(11),
                    AddDeviceViewModel(7),
                    AddDeviceViewModel(6),
                    AddDeviceViewModel(8)
                ))
            }
            1 -> {
                deviceAdapter!!.setDevices(arrayListOf(
                    AddDeviceViewModel(35),
                    AddDeviceViewModel(32),
                    AddDeviceViewModel(29),
                    AddDeviceViewModel(31),
                    AddDeviceViewModel(26),
                    AddDeviceViewModel(25),
                    AddDeviceViewModel(24)
                ))
            }
            else -> {
                deviceAdapter!!.setDevices(arrayListOf(
                    AddDeviceViewModel(1001),
                    AddDeviceViewModel(1002),
                    AddDeviceViewModel(1003)
                ))
            }
        }
    }

    /**
     * Stops the search animation and rewinds it to frame 0, clears any listed devices, hides the
     * results section and shows retry. The tip is styled gray. It differs from showBluetoothOff
     * only in the title, tip text and color.
     */
    private fun showScanNotFound() {
        binding.lavFindAnimation.cancelAnimation()
        binding.lavFindAnimation.setProgress(0f)
        binding.btnRetry.show()
        binding.llFind.show()
        scanAdapter.submitList(emptyList())
        binding.llScanDevices.hide()
        binding.findTitle.text = getString(R.string.add_bluetooth_not_find)

        binding.tvScanTips.show()
        binding.tvScanTips.text = getString(R.string.add_close_devices_tips)
        binding.tvScanTips.setTextColor(ContextCompat.getColor(this, R.color.gray_second))
    }

    /**
     * Only restyles the tip line in red. The scan list, animation and retry button are left as
     * they were, so devices already found stay available for another pairing attempt.
     */
    private fun showConnectFailed() {
        binding.tvScanTips.show()
        binding.tvScanTips.text = getString(R.string.add_close_devices_tips)
        binding.tvScanTips.setTextColor(ContextCompat.getColor(this, R.color.red_dot))
    }

    /**
     * Same teardown as showScanNotFound, with the Bluetooth-off title and the permission tip shown
     * in red. Refused enable requests, a Stopped scan state and onResume when canScan is false all
     * land here.
     */
    private fun showBluetoothOff() {
        binding.lavFindAnimation.cancelAnimation()
        binding.lavFindAnimation.setProgress(0f)
        binding.btnRetry.show()
        binding.llFind.show()
        scanAdapter.submitList(emptyList())
        binding.llScanDevices.hide()
        binding.findTitle.text = getString(R.string.add_turn_bluetooth)

        binding.tvScanTips.show()
        binding.tvScanTips.text = getString(R.string.add_bluetooth_permission_tips)
        binding.tvScanTips.setTextColor(ContextCompat.getColor(this, R.color.red_dot))
    }

    /**
     * The dialog's confirm handler starts a scan without checking canScan again.
     */
    private fun showRetryDialog() {
        val dialog = BluetoothPermissionDialog(this)
        dialog.setListener(object : BluetoothPermissionDialog.ConfirmListener {
            override fun onConfirm() {
                scanModel?.startScan()
            }
        })
        dialog.show()
    }

    /**
     * Deduplicates by deviceId, keeping the first entry per id. For example, map values with ids
     * A, B, A give a two-item list [A, B]. The results section is revealed only for a non-empty
     * list, so an empty Found leaves the section as it was.
     */
    private fun onDevicesFound(results: Map<String, MyBluetoothDevice>) {
        val list = results.values.asSequence()
            .distinctBy { it.deviceId }
            .toList()
        Logger2.d(TAG, "收到数据了: ${list.size}")
        scanAdapter.submitList(list)
        runOnUiThread {
            if (list.isNotEmpty()) {
                binding.llScanDevices.show()
                binding.tvScanTips.hide()
            }
        }
    }


    /** 重置扫描 UI */
    private fun resetScanUi() {
        // The branch depends on the adapter's current item count. With no items it falls back to
        // the not-found screen. With items it hides the animation and keeps the list visible with
        // a retry button.
        if (scanAdapter.itemCount == 0) {
            showScanNotFound() // 没有结果就显示未找到
        } else {
            // 有结果就正常显示
            binding.lavFindAnimation.cancelAnimation()
            binding.lavFindAnimation.setProgress(0f)
            binding.lavFindAnimation.hide()
            binding.findTitle.text = getString(R.string.add_find_devices)
            binding.tvScanTips.hide()
            binding.btnRetry.show()
        }
    }

    /** 显示扫描中状态 */
    private fun showScanning() {
        // Wrapped in runOnUiThread so the view changes run on the main thread. It shows the
        // animation and tips, hides retry and the results section, and resets the tip color to
        // gray.
        runOnUiThread {
            // 扫描动画
            binding.lavFindAnimation.playAnimation()
            binding.lavFindAnimation.show()

            // 标题和提示
            binding.findTitle.text = getString(R.string.add_bluetooth_searching_devices)
            binding.tvScanTips.show()
            binding.btnRetry.hide()
            binding.llFind.show()
            binding.llScanDevices.hide()

            // 提示文字样式
            binding.tvScanTips.text = getString(R.string.add_close_devices_tips)
            binding.tvScanTips.setTextColor(ContextCompat.getColor(this, R.color.gray_second))
        }
    }


    /**
     * Shows the progress dialog before connecting. The dialog is closed only by the Connected or
     * Disconnected branch of connectStateObserver.
     */
    private fun connectDevice(bleItem: MyBluetoothDevice) {
        progressDialogManager.show(TAG, this)
        val manager = BleGattManager
        // BleGattManager is a shared object whose connectionState may already be observed. This
        // activity attaches its observer only when no active observer exists, which also prevents
        // adding it twice on repeated pair clicks.
        if(!manager.connectionState.hasActiveObservers()) {
            manager.connectionState.observe(this, connectStateObserver)
        }
        // The connect call is made only when the scanned item carries a device.
        if (bleItem.device != null) {
            manager.connect(this.application, bleItem)
        }
    }

    /**
     * Reacts to the shared manager's connection state. Connecting only hides the tip. Connected
     * closes the progress dialog and navigates. Disconnected closes the dialog and shows the red
     * failure tip.
     */
    private var connectStateObserver: Observer<ConnectionState> = Observer {
        when (it) {
            is ConnectionState.Idle -> {}
            is ConnectionState.Connecting -> {
                Logger2.info(TAG, "onConnectionStateChange 开始连接")
                binding.tvScanTips.hide()
            }
            is ConnectionState.Connected -> {
                progressDialogManager.close(TAG, 1)
                binding.tvScanTips.hide()
                // The bind type passed to navigation is resolved from the connected device's
                // product name and vendor, with an empty string as the first argument.
                val addResultString = AddResources.resolveBindType("", it.device.prodName, it.device.vendor)
                // Starts the add flow in "bluetooth" mode with the resolved bind type, unlike the
                // tap on a device tile, which uses AddDeviceNavigationActivity.start with the
                // item's own bindType.
                AddDeviceNavigationActivity.startWithMode(
                    this,
                    "",
                    addResultString,
                    "bluetooth",
                    true,
                    false
                )
            }
            is ConnectionState.Disconnected -> {
                progressDialogManager.close(TAG, 1)
                Logger2.d(TAG, "onConnectionStateChange 连接失败")
                // 连接失败
                showConnectFailed()
            }
        }
    }

    override fun hasTittle(): Boolean {
        return true
    }

    /**
     * Sets up the toolbar, the adapter and the layout, then the device list, then the optional
     * Bluetooth section. Each of the two if/else chains stops at the first true flag, so flag
     * order decides the result when several flags are set.
     */
    override fun initView() {
        toolbar.setTittle(resources.getString(R.string.add_select_device_type_nav))
        toolbar.setLeftImg(R.mipmap.ic_back)
        toolbar.setRightImg(R.mipmap.ic_scan_dark)
        binding.guideFab.setOnClickListener {
            startActivity(Intent(this, GuideVideoActivity::class.java))
        }
        deviceAdapter = AddDeviceAdapter()
        binding.devicesList.adapter = deviceAdapter

        // Multi-brand gets a three-column grid plus three tabs at positions 0 to 2. Those
        // positions are the indices that loadDeviceTypes switches on.
        if(ServiceConfig.isMultiBrand) {
            binding.devicesList.layoutManager = GridLayoutManager(this, 3)
            binding.tabLayout.visibility = View.VISIBLE
            val ti1 = binding.tabLayout.newTab()
            ti1.text = "Northvale"
            val ti2 = binding.tabLayout.newTab()
            ti2.text = "LUMENTO"
            val ti3 = binding.tabLayout.newTab()
            ti3.text = "Kestrova"
            binding.tabLayout.addTab(ti1, 0)
            binding.tabLayout.addTab(ti2, 1)
            binding.tabLayout.addTab(ti3, 2)

        }else if(ServiceConfig.isGridLayout) {
            binding.devicesList.layoutManager = GridLayoutManager(this, 3)
        }else {
            binding.devicesList.layoutManager = LinearLayoutManager(this)
        }

        // In the list chain isMultiBrand is also checked first. It loads index 0 directly for the
        // first tab rather than waiting for a tab-selection callback. If no flag matches,
        // setDevices is never called here.
        if(ServiceConfig.isMultiBrand){
            loadDeviceTypes(0)
        }else if (ServiceConfig.isCloud){
            deviceAdapter!!.setDevices(arrayListOf(
                AddDeviceViewModel(100),
                AddDeviceViewModel(101),
                AddDeviceViewModel(102),
                AddDeviceViewModel(103),
                AddDeviceViewModel(104),
                AddDeviceViewModel(105)
            ))
        } else if (ServiceConfig.isCloudCn) {
            deviceAdapter!!.setDevices(arrayListOf(
                AddDeviceViewModel(100),
                AddDeviceViewModel(101),
                AddDeviceViewModel(102),
                AddDeviceViewModel(103),
                AddDeviceViewModel(104),
                AddDeviceViewModel(105)
            ))
        } else if(ServiceConfig.isFullCatalog){
            deviceAdapter!!.setDevices(arrayListOf(
                AddDeviceViewModel(
                    100
                ),
                AddDeviceViewModel(
                    101
                ),
                AddDeviceViewModel(
                    102
                ),
                AddDeviceViewModel(
                    103
                ),
                AddDeviceViewModel(
                    104
                ),
                AddDeviceViewModel(
                    105
                )
            ))
        }else if(ServiceConfig.isExtendedCatalog){
            deviceAdapter!!.setDevices(arrayListOf(
                AddDeviceViewModel(
                    2
                ),
                AddDeviceViewModel(
                    3
                ),
                AddDeviceViewModel(
                    61
                ),
                AddDeviceViewModel(
                    4
                ),
                AddDeviceViewModel(
                    42
                )
            ))
        }else if(ServiceConfig.isMinimalCatalog){
            deviceAdapter!!.setDevices(arrayListOf(
                AddDeviceViewModel(
                    100
                ),
                AddDeviceViewModel(
                    103
                )
            ))
        }else if(ServiceConfig.isGridLayout){
            deviceAdapter!!.setDevices(arrayListOf(
                AddDeviceViewModel(200),
                AddDeviceViewModel(201),
                AddDeviceViewModel(202),
                AddDeviceViewModel(203),
                AddDeviceViewModel(204),
                AddDeviceViewModel(205),
                AddDeviceViewModel(206),
                AddDeviceViewModel(207),
                AddDeviceViewModel(208),
                AddDeviceViewModel(209),
                AddDeviceViewModel(210)
            ))
        }else if(ServiceConfig.isReducedCatalog){
            deviceAdapter!!.setDevices(arrayListOf(
                AddDeviceViewModel(100),
                AddDeviceViewModel(101),
                AddDeviceViewModel(102),
                AddDeviceViewModel(105)
            ))
        }else if(ServiceConfig.isClassicCatalog){
            deviceAdapter!!.setDevices(arrayListOf(
                AddDeviceViewModel(
                    1
                ),
                AddDeviceViewModel(
                    3
                ),
                AddDeviceViewModel(
                    4
                ),
                AddDeviceViewModel(
                    42
                )
            ))
        }else if(ServiceConfig.isLegacyCatalog){
            deviceAdapter!!.setDevices(arrayListOf(
                AddDeviceViewModel(
                    1
                ),
                AddDeviceViewModel(
                    3
                ),
                AddDeviceViewModel(
                    4
                ),
                AddDeviceViewModel(
                    42
                )
            ))
        }else if(ServiceConfig.isSingleTypeCatalog){
            deviceAdapter!!.setDevices(arrayListOf(
                AddDeviceViewModel(
                    500
                )
            ))
        }else if(ServiceConfig.isStandardCatalog){
            deviceAdapter!!.setDevices(arrayListOf(
                AddDeviceViewModel(100),
                AddDeviceViewModel(101),
                AddDeviceViewModel(102),
                AddDeviceViewModel(103),
                AddDeviceViewModel(104),
                AddDeviceViewModel(105)
            ))
        }
        // Initialization order matters: the scan view creates scanAdapter and lifecycleObserver
        // before the model starts delivering states. Without the feature, the whole Bluetooth
        // block is hidden.
        if(ServiceConfig.isCloudBrandAlt()) {
            initBluetoothScanView()
            initScanModel()
        }else {
            binding.llBluetooth.hide()
        }
    }

    override fun initListener() {
        // Tapping a device tile starts the add flow with the tapped item's bindType.
        deviceAdapter!!.itemClickListener = object : AddDeviceAdapter.OnDeviceClickListener{
            override fun onDeviceClick(data: AddDeviceViewModel) {
                AddDeviceNavigationActivity.start(
                    this@AddDeviceSelectActivity,
                    "",
                    data.bindType,
                    true,
                    false
                )
            }
        }

        // Tab selection reloads the list through loadDeviceTypes. Unselect and reselect do
        // nothing, so tapping the current tab keeps its list.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                loadDeviceTypes(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * The view with id rl_right leads to the camera permission check, and then QR scanning.
     */
    override fun onClickView(v: View) {
        when(v.id) {
            R.id.rl_right -> {
                openQrScanWithPermission()
            }
        }
    }

    /**
     * On grant it opens the QR scanner. On denial it shows a toast, and on a permanent denial it
     * also opens the app's settings page, since the system will not ask again.
     */
    private fun openQrScanWithPermission() {
        checkPermissions(arrayOf(
            Manifest.permission.CAMERA
        ), object : PermissionBaseActivity.PermissionCallback {
            override fun onGranted() {
                AddDeviceQrScanActivity.start(this@AddDeviceSelectActivity)
            }

            override fun onDenied(permanently: Boolean) {
                ToastUtil.show(R.string.permission_denied)
                if (permanently) {
                    toAppDetailSetting()
                }
            }
        })
    }

    /**
     * Inflates through the activity's own layoutInflater property. The inflater parameter is not
     * used.
     */
    override fun setContentView(inflater: LayoutInflater?): View {
        binding = ActivityAddDeviceSelectBinding.inflate(layoutInflater)
        return binding.root
    }


    /**
     * Only under the same flag that created them, it removes the result observer, stops the shared
     * BleGattManager and detaches both observers. The manager outlives this activity, so without
     * this it would keep running after the screen closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(ServiceConfig.isCloudBrandAlt()) {
            // 注销生命周期监听
            lifecycle.removeObserver(lifecycleObserver)
            val manager = BleGattManager
            manager.stop()
            manager.connectionState.removeObserver(connectStateObserver)
            scanModel?.state?.removeObserver(scanStateObserver)
        }
    }

    /**
     * Each return to the foreground re-checks canScan. It either starts a fresh scan or shows the
     * Bluetooth-off state, so the screen reflects changes made in system settings.
     */
    override fun onResume() {
        super.onResume()
        if(ServiceConfig.isCloudBrandAlt()) {
            if(scanModel?.canScan() == true) {
                scanModel?.startScan()
            }else {
                showBluetoothOff()
            }
        }
    }

    /**
     * Scanning stops whenever the activity is no longer visible. The next onResume starts it
     * again.
     */
    override fun onStop() {
        super.onStop()
        if(ServiceConfig.isCloudBrandAlt()) {
            scanModel?.stopScan()
        }
    }

}
