/*
 * Walks the user through joining the device's own Wi-Fi by hand, then picks the next page of the
 * add-device flow. The settings button opens the system Wi-Fi screen through an activity-result
 * launcher. Coming back from it sets returnedFromWifi and rescans. A DeviceScanner, built once,
 * reports through onConfirm and onCancel. The returnedFromWifi flag then decides between checking
 * the current SSID, asking for the camera permission when no deviceId is known, or going straight
 * to the connect page. The retry link clears the flag and scans again.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.soft

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import log.Logger2
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentSoftApManuallyBinding
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity
import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import util.ToastUtil
import app.wifi3.DeviceScanner
import app.wifi3.WifiConnector

class SoftApManuallyFragment: NavBaseFragment() {
    private lateinit var binding: FragmentSoftApManuallyBinding
    private var wifiScanHelper: DeviceScanner? = null

    /**
     * Once set by a return from settings, this stays true until the retry link clears it, so every
     * later scan result goes through the SSID check.
     */
    private var returnedFromWifi = false

    /**
     * Registered as a field initializer, because AndroidX needs launchers registered before the
     * fragment is created. The result code is ignored, so any return from settings counts.
     */
    private val wifiSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Logger2.d(tag, "从wifi 列表返回了")
            returnedFromWifi = true
            updateWifiScanning()
        }

    /**
     * The scanner is created only once, and only while an activity is attached. If there is no
     * activity and no scanner yet, the safe calls below do nothing.
     */
    private fun updateWifiScanning() {
        if (wifiScanHelper == null) {
            activity?.let {
                wifiScanHelper = DeviceScanner(it,  object : DeviceScanner.ScanListener {
                        override fun onConfirm() {
                            if (returnedFromWifi) {
                                checkWifiAndNavigate()
                            } else if (TextUtils.isEmpty(pairModel.deviceId)){
                                requestCameraPermission()
                            } else {
                                navigateTo(R.id.action_softApManually_to_softApConnect)
                            }
                        }

                        // Before a visit to settings, cancelling leaves the user on this page.
                        override fun onCancel() {
                            if (returnedFromWifi) {
                                findNavController().navigate(R.id.action_softApManually_to_softApConnect)
                            }
                        }
                    })
            }
        }

        if (returnedFromWifi) {
            wifiScanHelper?.rescan()
        } else {
            wifiScanHelper?.scan()
        }
    }

    /**
     * pairTask is kept in pairModel, so later pages reuse the same connector. If there is no
     * context, it stays null.
     */
    private fun checkWifiAndNavigate() {
        if (pairModel.pairTask == null ) {
            pairModel.pairTask = context?.let { WifiConnector(it) }
        }
        // Passes when the phone's SSID equals deviceId (for example both "TSC123"), or when
        // ServiceConfig accepts the SSID as a device network.
        if(TextUtils.equals(pairModel.pairTask?.currentSsid, pairModel.deviceId) ||
            ServiceConfig.isDeviceSupported(pairModel.pairTask?.currentSsid, "")) {
            findNavController().navigate(R.id.action_softApManually_to_softApConnect)
        } else {
            // The fixed placeholder name stands in the message when no deviceId is known.
            val tips = String.format(resources.getString(R.string.add_fail_to_join_wansview_net), if(TextUtils.isEmpty(pairModel.deviceId)) "TSCXXX" else pairModel.deviceId)
            ToastUtil.showMessage(tips)
        }
    }

    private fun openWifiSettings() {
        val wifiIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
        wifiSettingsLauncher.launch(wifiIntent)
    }

    private fun onWifiSettingsClick(v: View) {
        openWifiSettings()
    }

    private fun onRetryClick(v: View) {
        returnedFromWifi = false
        updateWifiScanning()
    }

    /**
     * Nothing happens unless the host is AddDeviceNavigationActivity. A denial only shows a toast
     * and stays on this page.
     */
    private fun requestCameraPermission() {
        if (activity is AddDeviceNavigationActivity) {
            (activity as AddDeviceNavigationActivity).checkPermissions(
                arrayOf(Manifest.permission.CAMERA), object : PermissionBaseActivity.PermissionCallback {
                    override fun onGranted() {
                        findNavController().navigate(R.id.action_softApManually_to_softApCapture)
                    }

                    override fun onDenied(always: Boolean) {
                        Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
                    }
                })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding  = FragmentSoftApManuallyBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no deviceId, the title keeps the layout's default text.
        if (!TextUtils.isEmpty(pairModel.deviceId)) {
            binding.titleText.text = String.format(getString(R.string.add_connect_wansview_ssid, pairModel.deviceId))
        }
        binding.intoWifiSetButton.setOnClickListener {
            onWifiSettingsClick(it)
        }
        binding.noDevicePromptText.setOnClickListener {
            onRetryClick(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A scan result after leaving this page must not navigate from another one.
        wifiScanHelper?.stop()
    }
}
