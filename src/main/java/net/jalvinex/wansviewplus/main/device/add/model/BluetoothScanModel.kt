/*
 * Runs BLE scans for nearby devices and publishes each step through the state LiveData. startScan
 * checks BLE support, permissions, the Bluetooth adapter and location in that order. If
 * permissions are missing, it hands off to the permission request, whose result may call beginScan
 * later. beginScan starts a filtered, low-power scan and posts a 30 s timeout on the main looper.
 * Each scan result passes through processScanResult, which parses manufacturer data into a
 * MyBluetoothDevice keyed by address and posts Found. The scan ends through the timeout, stopScan
 * or onCleared; each of these clears scanCallback so that beginScan can start again.
 */
package net.jalvinex.wansviewplus.main.device.add.model

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ble.BleUuids
import app.ble.ScanState
import util.ToastUtil
import rationale.PermissionRationaleScope
import log.Logger2
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.add.bluetooth.MyBluetoothDevice
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import permission.PermissionRequester
import java.util.Arrays

/**
 * 蓝牙扫描ViewModel - 管理BLE设备扫描的核心逻辑
 * 包含权限检查、设备扫描、设备过滤等功能
 */
@SuppressLint("MissingPermission")
class BluetoothScanModel(app: Application) : AndroidViewModel(app) {

    /**
     * Created lazily in beginScan on the main looper, and used only to schedule and cancel
     * stopScanRunnable.
     */
    private var scanHandler: Handler? = null
    private var bluetoothLeScanner: BluetoothLeScanner? = null
    /**
     * Non-null from beginScan until a stop method resets it; beginScan treats non-null as "already
     * scanning", and the stop calls pass it to stopScan.
     */
    private var scanCallback: BluetoothScanCallback? = null

    // LiveData for scan state
    private val stateLiveData = MutableLiveData<ScanState>()
    val state: LiveData<ScanState> = stateLiveData

    // 扫描到的设备列表
    private val scannedDevices = linkedMapOf<String, MyBluetoothDevice>()

    // 蓝牙适配器
    private val bluetoothAdapter: BluetoothAdapter

    // 扫描过滤器
    private val scanFilters: List<ScanFilter>

    // 扫描设置
    private val scanSettings: ScanSettings

    // 扫描超时时间 (30秒)
    private val scanTimeout = 30 * 1000L


    init {
        val bluetoothManager = app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // Every isBluetoothEnabled check and the scanner lookup in beginScan read this one
        // adapter.
        bluetoothAdapter = bluetoothManager.adapter
        
        // 初始化扫描过滤器
        scanFilters = buildScanFilters()
        
        // 初始化扫描设置
        scanSettings = buildScanSettings()
    }

    /**
     * 构建扫描过滤器
     */
    private fun buildScanFilters(): List<ScanFilter> {
        // Only advertisements carrying BleUuids.serviceUuid reach the callback; the system drops
        // all others before processScanResult runs.
        val filter = ScanFilter.Builder()
            .setServiceUuid(ParcelUuid(BleUuids.serviceUuid))
            .build()
        return listOf(filter)
    }

    /**
     * 构建扫描设置
     */
    private fun buildScanSettings(): ScanSettings {
        return ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build()
    }

    /**
     * 检查是否有扫描所需的所有权限
     */
    private fun hasRequiredPermissions(): Boolean {
        // Requires the top activity to be a FragmentActivity; otherwise the cast throws
        // ClassCastException.
        val ctx = MainApplication.instance.getTopActivity() as FragmentActivity
        
        // On S and above, the three Bluetooth runtime permissions must also be granted; below S
        // the first group is true by default. The location, BLUETOOTH and BLUETOOTH_ADMIN checks
        // apply on every version.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (
               PermissionRequester.isGranted(ctx, Manifest.permission.BLUETOOTH_SCAN) &&
               PermissionRequester.isGranted(ctx, Manifest.permission.BLUETOOTH_ADVERTISE) &&
               PermissionRequester.isGranted(ctx, Manifest.permission.BLUETOOTH_CONNECT))) &&
               PermissionRequester.isGranted(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) &&
               PermissionRequester.isGranted(ctx, Manifest.permission.ACCESS_FINE_LOCATION)&&
               PermissionRequester.isGranted(ctx, Manifest.permission.BLUETOOTH)&&
               PermissionRequester.isGranted(ctx, Manifest.permission.BLUETOOTH_ADMIN)
    }

    /**
     * 权限请求
     */
    private fun requestPermissions() {
        val ctx = MainApplication.instance.getTopActivity() as FragmentActivity
        
        // Holds seven entries on S and above and four below S, matching the checks in
        // hasRequiredPermissions.
        val permissionsToRequest = ArrayList<String>().apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                add(Manifest.permission.BLUETOOTH_SCAN)
                add(Manifest.permission.BLUETOOTH_ADVERTISE)
                add(Manifest.permission.BLUETOOTH_CONNECT)
            }
            add(Manifest.permission.ACCESS_COARSE_LOCATION)
            add(Manifest.permission.ACCESS_FINE_LOCATION)
            add(Manifest.permission.BLUETOOTH)
            add(Manifest.permission.BLUETOOTH_ADMIN)
        }

        // Denied permissions may show the rationale dialog; the final outcome goes to
        // onPermissionResult, which may start the scan.
        PermissionRequester.with(ctx)
            .permissions(permissionsToRequest)
            .rationale { scope, deniedList ->
                showPermissionRationale(ctx, scope, deniedList)
            }
            .onResult { granted, deniedList, grantedList ->
                onPermissionResult(ctx, granted, deniedList, grantedList)
            }
    }

    /**
     * 显示权限说明对话框
     */
    private fun showPermissionRationale(activity: Activity, scope: PermissionRationaleScope, deniedList: List<String>) {
        val message = activity.getString(R.string.add_bluetooth_permission_tips)
        val okText = activity.getString(R.string.common_ok)
        val cancelText = activity.getString(R.string.common_cancel)

        scope.showRationale(deniedList, message, okText, cancelText)
    }

    /**
     * 处理权限请求结果
     */
    private fun onPermissionResult(activity: Activity, granted: Boolean, deniedList: List<String>, grantedList: List<String>) {
        // postValue is used here because the callback thread is not fixed; the value is dispatched
        // to observers on the main thread afterwards.
        if (granted) {
            if (isBluetoothEnabled()) {
                beginScan()
            } else {
                // if bluetooth is not open
                stateLiveData.postValue(ScanState.Cancelled)
            }
        } else {
            ToastUtil.show(activity.getString(R.string.permission_denied))
            stateLiveData.postValue(ScanState.Stopped)
        }
    }

    /**
     * 处理扫描结果
     */
    private fun processScanResult(device: BluetoothDevice, result: ScanResult) {
        // Results without an advertised name are dropped, and only names containing "TSC" are
        // parsed.
        val deviceName = device.name ?: return
        
        // 只处理 TSC 设备
        if (deviceName.contains("TSC")) {
            try {
                // If there is no scan record or no data for this id, manufacturer is null; the let
                // block is skipped and nothing is recorded.
                val manufacturer = result.scanRecord?.getManufacturerSpecificData(0xFACD)
                Logger2.info("DeviceScan", "获取到的广播数据 name : ${device.name}   ----address: ${device.address}  manufacturer:${Arrays.toString(manufacturer)} ")
                manufacturer?.let {
                    // The first byte is read as unsigned: byte 0x1A gives "1A", which is 26, and
                    // byte -1 gives "FF", which is 255.
                    val version = String.format("%02X", manufacturer[0]).toInt(16)
                    // The bytes after the version are decoded as UTF-8 text. An empty array makes
                    // manufacturer[0] throw, and the catch below handles it.
                    val data = manufacturer.copyOfRange(1, manufacturer.size)
                    val json = data.decodeToString()
                    Logger2.debug("DeviceScan", "获取到的广播数据 ${manufacturer.size} version :${version}  数据内容：${json}  ")
                    val bluetoothDevice = MyBluetoothDevice().apply {
                        deviceId = device.name
                        // Defaults to the first three characters of the name; that is always
                        // possible because the name contains "TSC".
                        var vendor = device.name.substring(0, 3)
                        if (ServiceConfig.isWansview()) {
                            // For example, json "Wabc" gives vendor "WVC" and prodName "abc".
                            // Other first letters keep the default vendor. An empty json throws
                            // here and the catch below handles it.
                            when (json.substring(0, 1)) {
                                "C" -> vendor = "CND"
                                "G" -> vendor = "GLY"
                                "W" -> vendor = "WVC"
                            }
                            prodName = json.substring(1, json.length)
                        } else {
                            prodName = json
                        }
                        this.vendor = vendor
                        this.device = device
                    }

                    // 以地址为键收集设备，重复扫描到的设备会被覆盖
                    scannedDevices[device.address]=bluetoothDevice
                    
                    // 通知UI更新
                    stateLiveData.value = ScanState.Found(scannedDevices)
                }

            } catch (e: Exception) {
                // A bad advertisement drops only this result; the scan keeps running, and devices
                // already collected stay.
                e.printStackTrace()
            }
        }
    }

    /**
     * 扫描回调
     */
    private inner class BluetoothScanCallback : ScanCallback() {
        /**
         * Every single result goes through processScanResult; results without a device are
         * ignored.
         */
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            val device = result.device ?: return
            //广播数据
            processScanResult(device, result)
        }

        /**
         * Batched results are handled one by one, exactly like single results.
         */
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            super.onBatchScanResults(results)
            results.forEach { result ->
                result.device?.let { device ->
                    //广播数据
                    processScanResult(device, result)
                }
            }
        }

        /**
         * The numeric error code is carried in the ScanError message.
         */
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            val errorMessage = "Scan failed with error: $errorCode"
            Logger2.error("DeviceScan",errorCode)
            stateLiveData.value = ScanState.ScanError(errorMessage)
        }
    }

    /**
     * 开始扫描的具体实现
     */
    private fun beginScan() {
        // A non-null scanCallback means a scan is already active, so a second call only logs.
        if (scanCallback == null) {
            bluetoothLeScanner = bluetoothAdapter.bluetoothLeScanner
            Logger2.info("DeviceScan","Start Scanning")
            stateLiveData.value = ScanState.Idle
            
            // 设置超时
            if (scanHandler == null) {
                scanHandler = Handler(Looper.getMainLooper())
            }
            // After 30000 ms, stopScanRunnable calls onScanTimeout on the main thread, unless
            // stopScan or onCleared removes it first.
            scanHandler?.postDelayed(stopScanRunnable, scanTimeout)
            
            // 开始扫描
            scanCallback = BluetoothScanCallback()
            bluetoothLeScanner?.startScan(
                scanFilters,
                scanSettings,
                scanCallback
            )
        } else {
            Logger2.info("DeviceScan","Already scanning")
        }
    }

    /**
     * 停止扫描的Runnable
     */
    private val stopScanRunnable = Runnable { onScanTimeout() }

    /**
     * 扫描超时处理
     */
    private fun onScanTimeout() {
        // Reached only through the delayed stopScanRunnable posted in beginScan.
        stateLiveData.value = ScanState.Scanning
        stopScanInternal()
    }

    /**
     * 内部停止扫描方法
     */
    private fun stopScanInternal() {
        // Unlike stopScan, this keeps scannedDevices, so the Found it posts carries every device
        // collected during the scan.
        Logger2.info("DeviceScan","Stopping Scanning")

        // The scanner is only stopped while the adapter is on. Otherwise no Found is posted.
        if (isBluetoothEnabled()) {
            bluetoothLeScanner?.stopScan(scanCallback)
            stateLiveData.value = ScanState.Found(scannedDevices)
        }
        // Reset even when the adapter is off, so a later beginScan is not blocked by the "already
        // scanning" guard.
        scanCallback = null

    }

    /**
     * 公开API - 检查是否可以进行扫描
     */
    fun canScan(): Boolean {
        // Because of short-circuit evaluation, the top-activity cast inside hasRequiredPermissions
        // runs only when location and Bluetooth are both on.
        return isLocationEnabled() && isBluetoothEnabled() && hasRequiredPermissions()
    }

    /**
     * 公开API - 蓝牙是否开启
     */
    fun isBluetoothEnabled(): Boolean {
        return bluetoothAdapter.isEnabled
    }

    /**
     * 公开API - 定位是否开启
     */
    fun isLocationEnabled(): Boolean {
        val ctx = MainApplication.instance
        val locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider counts: if location is available through the network provider
        // alone, this returns false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * 公开API - 开始扫描
     */
    fun startScan() {
        val ctx = MainApplication.instance
        
        // Without BLE hardware support, the method posts Stopped and returns before any permission
        // or adapter check.
        if (!ctx.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            stateLiveData.value = ScanState.Stopped
            Logger2.debug("DeviceScan", "not support ble")
            return
        }
        
        // Checks run in this order: permissions, then the Bluetooth adapter, then location. Each
        // failure posts its own state, and only the path where all checks pass reaches beginScan.
        if (hasRequiredPermissions()) {
            if (isBluetoothEnabled()) {
                if (isLocationEnabled()) {
                    beginScan()
                } else {
                    Logger2.debug("DeviceScan", "not open location")
                    stateLiveData.value = ScanState.Started
                }
            } else {
                // if bluetooth is not open
                Logger2.debug("DeviceScan", "not open bluetooth")
                stateLiveData.value = ScanState.Cancelled
            }
        } else {
            // 权限未授予
            Logger2.debug("DeviceScan", "no permission")
            // Stopped is posted first; if the request is granted, onPermissionResult can still
            // start the scan afterwards.
            stateLiveData.value = ScanState.Stopped
            // 开始权限请求流程
            requestPermissions()
        }
    }

    /**
     * 公开API - 停止扫描
     */
    fun stopScan() {
        Logger2.info("DeviceScan","stop Scanning")
        // The collected devices are cleared only when the adapter is on, so the next scan starts
        // from an empty map.
        if (isBluetoothEnabled()) {
            bluetoothLeScanner?.stopScan(scanCallback)
            scannedDevices.clear()

        }
        scanCallback = null
        // Removing the timeout keeps onScanTimeout from firing after a manual stop.
        scanHandler?.removeCallbacks(stopScanRunnable)
    }

    /**
     * 重写ViewModel清理
     */
    override fun onCleared() {
        super.onCleared()
        // 停止扫描
        scanHandler?.removeCallbacks(stopScanRunnable)
        // The timeout is removed first so it cannot run after the ViewModel is cleared;
        // stopScanInternal then stops any active scan and resets scanCallback.
        stopScanInternal()
    }
}
