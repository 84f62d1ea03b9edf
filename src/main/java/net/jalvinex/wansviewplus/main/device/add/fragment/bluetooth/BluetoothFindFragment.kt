/*
 * Drives the Bluetooth step of adding a device: it scans, lists the devices found, connects to the
 * one the user taps and then moves on to Wi-Fi setup. Scanning runs through the activity-scoped
 * BluetoothScanModel. Its ScanState stream switches the screen between searching, not-found and
 * list views, and can also ask the user to turn on Bluetooth or location. Taps go to
 * BleGattManager, whose ConnectionState closes the progress dialog and navigates to the Wi-Fi page
 * once connected. Scanning stops in onStop, and the GATT manager is stopped only when the fragment
 * itself is destroyed.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.bluetooth

import android.app.Activity.RESULT_OK
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.ble.BleGattManager
import app.ble.ConnectionState
import app.ble.ScanState
import app.dialog.BluetoothPermissionDialog
import ext.exhaustive
import ext.hide
import ext.show
import log.Logger2
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentBluetoothFindBinding
import net.jalvinex.wansviewplus.main.device.adapter.BluetoothScanAdapter
import net.jalvinex.wansviewplus.main.device.add.bluetooth.MyBluetoothDevice
import net.jalvinex.wansviewplus.main.device.add.config.StartResultLifecycleObserver
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.device.add.model.BluetoothScanModel
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary
import net.jalvinex.wansviewplus.support.core.okgo.utils.HttpUtils

class BluetoothFindFragment : NavBaseFragment() {

    private lateinit var binding: FragmentBluetoothFindBinding
    private lateinit var startResultObserver: StartResultLifecycleObserver
    /**
     * Scoped to the activity, so other fragments of the same activity share this scan state, and
     * it outlives this fragment's views.
     */
    private val viewModel by activityViewModels<BluetoothScanModel>()
    private lateinit var scanAdapter: BluetoothScanAdapter

    /**
     * Maps each scan state to a screen. Cancelled means Bluetooth must be enabled first, and
     * Started leads to the prompt for turning on location. Each path that ends a scan without
     * results falls back to the not-found views.
     */
    private val stateObserver = Observer<ScanState> { state ->
        when (state) {
            is ScanState.Idle -> postSearchingState()
            is ScanState.Scanning -> {
                // 有些情况下，根本不出发onFound函数，不能一直去显示loading状态
                showNotFoundIfEmpty()
            }

            is ScanState.Found -> onDevicesScanned(state.scanResults)
            is ScanState.ScanError -> showNotFoundViews()
            is ScanState.Stopped -> {
                // 显示扫描失败状态
                showNotFoundViews()
            }

            is ScanState.Cancelled -> {
                // 路由到开启蓝牙界面
                requestBluetoothEnable()
            }

            is ScanState.Started -> {
                // 提示开启定位
                showOpenLocalDialog()
            }

        }.exhaustive
    }

    // 连接设备的观察者
    private var connectObserver = Observer<ConnectionState> { state ->
        when (state) {
            is ConnectionState.Connecting -> {
                // 正在连接蓝牙
            }

            is ConnectionState.Connected -> {
                // Closes the progress dialog that connectDevice opened under the same className
                // key.
                dialogManager.close(className, 1)
                // 跳转下一页
                if (findNavController().currentDestination?.id != R.id.bluetoothFind) {
                    return@Observer
                }
                findNavController().navigate(R.id.action_bluetoothFind_to_wifiSet)

            }

            is ConnectionState.Disconnected -> {
                // Dropping the connection gives the same screen as a scan that found nothing.
                dialogManager.close(className, 1)
                // 连接失败
                showNotFoundViews()
            }

            is ConnectionState.Idle -> {
                dialogManager.close(className, 1)
            }
            else -> {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the activity's result registry and follows this fragment's lifecycle; it is built
        // in onCreate, before any Bluetooth or location request is launched.
        startResultObserver =
            StartResultLifecycleObserver(requireActivity().activityResultRegistry).also {
                lifecycle.addObserver(it)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBluetoothFindBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Moving forward to Wi-Fi setup keeps this fragment on the back stack and destroys only its
     * view, so the connection survives that step. It ends when the fragment is removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger2.d(className, "onDestroy")
        // 断开连接
        BleGattManager.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger2.d(className, "onDestroyView ")
    }

    /**
     * Also runs while the Bluetooth or location screen is open; their callbacks start a new scan.
     * Coming back from the background does not restart the scan.
     */
    override fun onStop() {
        super.onStop()
        Logger2.d(className, "onStop")
        // 取消设备扫描
        viewModel.stopScan()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()

        // Tied to the view lifecycle, so a recreated view starts observing again and gets the
        // model's current state.
        viewModel.state.observe(viewLifecycleOwner, stateObserver)

        // Without permission, the dialog's confirm button starts the scan instead.
        if (viewModel.canScan()) {
            viewModel.startScan()
        } else {
            showPermissionDialog()
        }
    }

    // 页面加载，显示默认逻辑
    private fun setupViews() {
        binding.rvRecycler.layoutManager = LinearLayoutManager(requireContext())
        scanAdapter = BluetoothScanAdapter().apply {
            layoutType = 1
            listener = (object : BluetoothScanAdapter.OnPairClickListener {
                override fun onPairClick(position: Int, bluetoothDevice: MyBluetoothDevice) {
                    // 连接设备
                    connectDevice(bluetoothDevice)
                }
            })
        }
        binding.rvRecycler.adapter = scanAdapter

        // Goes back to choosing the device model.
        binding.btnReconnect.setOnClickListener {
            it.findNavController().navigate(R.id.action_bluetoothFind_to_deviceModel)
        }

        // The not-found layout is the starting screen; the Idle state replaces it with the
        // searching view once a scan begins.
        showNotFoundViews()
        binding.btnResearch.setOnClickListener {
            if (viewModel.canScan()) {
                viewModel.startScan()
            } else {
                showPermissionDialog()
            }
        }
    }

    // 开启蓝牙
    private fun requestBluetoothEnable() {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // If Bluetooth is still off after RESULT_OK, nothing more happens and the screen stays as
        // it was.
        startResultObserver.launchBluetoothRequest(
            intent,
            object : StartResultLifecycleObserver.ResultCallback {
                override fun onResult(result: ActivityResult) {
                    super.onResult(result)
                    if (result.resultCode == RESULT_OK) {
                        if (viewModel.isBluetoothEnabled()) {
                            viewModel.startScan()
                        }
                    } else {
                        Logger2.d(className, "请求打开蓝牙被拒绝")
                        showNotFoundViews()
                    }
                }
            })
    }

    // 请求打开定位
    private fun requestLocationEnable() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startResultObserver.launchLocationRequest(
            intent,
            object : StartResultLifecycleObserver.ResultCallback {
                override fun onResult(result: ActivityResult) {
                    super.onResult(result)
                    // The result code is not checked here; only whether location is now on decides
                    // if the scan restarts.
                    if (viewModel.isLocationEnabled()) {
                        viewModel.startScan()
                    } else {
                        Logger2.d(className, "请求打开定位被拒绝")
                        showNotFoundViews()
                    }
                }
            })
    }

    private fun showNotFoundIfEmpty() {
        // Checks the list last given to the adapter, so devices already shown are not hidden when
        // a new scan starts.
        if (scanAdapter.itemCount == 0) {
            showNotFoundViews()
        }
    }

    // 提示开启定位权限
    private fun showOpenLocalDialog() {

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.set_open_local_tips)
        builder.setMessage(R.string.set_open_local_message)
        // Cancelling leaves the current screen unchanged.
        builder.setNegativeButton(R.string.common_cancel) { _, _ -> }
        builder.setPositiveButton(R.string.common_ok) { dialog, which ->
            requestLocationEnable()
        }
        builder.show()

    }

    // 显示提示界面
    private fun showPermissionDialog() {
        val dialog = BluetoothPermissionDialog(requireContext())
        dialog.setListener(object : BluetoothPermissionDialog.ConfirmListener {
            override fun onConfirm() {
                viewModel.startScan()
            }
        })
        dialog.show()
    }

    // 没有发现设备，显示连接失败视图
    private fun showNotFoundViews() {
        binding.llFindTips.show()
        binding.llFailRetry.show()
        binding.llFindDevices.hide()
        // Stops the search animation and rewinds it to its start, so it does not stay frozen
        // partway through.
        binding.lavAnimation.cancelAnimation()
        binding.lavAnimation.setProgress(0f)

        binding.tvTitle.text = getString(R.string.add_bluetooth_not_find)
        binding.tvTips.text = getString(R.string.add_bluetooth_no_device_found_tips)
    }

    // 发现设备后的逻辑
    private fun onDevicesScanned(list: Map<String, MyBluetoothDevice>) {

        // 特殊处理数据，去重等逻辑
        val temp: ArrayList<MyBluetoothDevice> = ArrayList()
        // Removes devices with duplicate deviceIds and keeps the first one seen. Values with ids
        // 1, 1 and 2 become two devices. The map's keys alone do not prevent this.
        with(list.values.toList()){
            val s = HashSet<String>()
            for (bluetoothDevice in this) {
                // 去重
                if (s.add(bluetoothDevice.deviceId)) {
                    temp.add(bluetoothDevice)
                }
            }
        }
        val resultList = ArrayList<MyBluetoothDevice>()
        temp.forEach {
            // Keeps only devices whose product name matches the one derived from the chosen device
            // model. TextUtils.equals counts two nulls as equal.
            if (TextUtils.equals(
                    it.prodName,
                    DeviceInfoDictionary.getAddProdName(pairDeviceModel.getDeviceModel())
                )
            ) {
                resultList.add(it)
            }
        }

        Logger2.d(className, "收到数据了: ${resultList.size}")
        scanAdapter.submitList(resultList)

        // An empty result does not switch back to the not-found views here. That is left to the
        // Scanning, Stopped and error states.
        HttpUtils.runOnUiThread {
            if (resultList.isNotEmpty()) {
                binding.llFindDevices.show()
                binding.llFindTips.hide()
            }
        }

    }

    // 连接对应的蓝牙
    private fun connectDevice(bluetoothDevice: MyBluetoothDevice) {

        // The dialog stays open until connectObserver sees Connected, Disconnected or Idle.
        dialogManager.show(className, requireContext())

        val bleGattManager = BleGattManager
        // Attaches the observer only while the shared connection state has no active observers, so
        // repeated taps do not register it again. The observer is tied to the fragment's
        // lifecycle, not the view's.
        if (!bleGattManager.connectionState.hasActiveObservers()) {
            bleGattManager.connectionState.observe(this, connectObserver)
        }

        // 连接特定信息的设备
        bluetoothDevice.device?.let {
            // 执行连接操作
            bleGattManager.connect(requireActivity().application, bluetoothDevice)
        }
    }


    // 转换至正在查找状态
    private fun postSearchingState() {
        // Hides the list and the retry buttons and starts the animation; the tips layout left
        // visible by showNotFoundViews then shows the searching texts.
        HttpUtils.runOnUiThread {
            binding.llFindDevices.hide()
            binding.llFailRetry.hide()
            binding.lavAnimation.playAnimation()
            binding.tvTitle.text = getString(R.string.add_bluetooth_searching_devices)
            binding.tvTips.text = getString(R.string.add_bluetooth_searching_devices_tips)
        }
    }
}
