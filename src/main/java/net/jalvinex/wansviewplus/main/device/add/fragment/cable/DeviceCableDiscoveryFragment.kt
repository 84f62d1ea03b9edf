/*
 * Lists devices found over the wired connection and lets the user pick one to pair. fetchDevices
 * asks a lazily created CableConnectionUnit for devices and drops those with an empty vendorCode
 * or rejected by ServiceConfig.isDeviceSupported. On the UI thread it then shows the count and
 * either the list or an empty-state layout. Pull-to-refresh repeats the fetch. A DeviceScanner
 * started alongside refreshes the shown Wi-Fi name when its listener reports a change, and it is
 * stopped in onDestroyView. Picking a device stores it and its ID in the shared pairing model and
 * then navigates to the wait step.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.cable

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.LayoutAnimationController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentDeviceCableDiscoveryBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.DiscoveryDeviceListAdapter
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.TimezoneDecoration
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.bean.DeviceSearchBean
import connection.CableConnectionUnit
import app.wifi3.DeviceScanner
import app.wifi3.WifiConnector

class DeviceCableDiscoveryFragment() : NavBaseFragment() {
    private lateinit var binding: FragmentDeviceCableDiscoveryBinding
    /**
     * Created in onViewCreated, so the `!!` on the next line cannot see null.
     */
    private var adapter: DiscoveryDeviceListAdapter? = null
    /**
     * Created once per fragment instance and reused; startScanner starts it again if the view is
     * recreated.
     */
    private var scanner: DeviceScanner? = null
    /**
     * Created on the first fetch and reused for every pull-to-refresh.
     */
    private var listLoader: CableConnectionUnit? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeviceCableDiscoveryBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = DiscoveryDeviceListAdapter(context, pairDeviceModel.isFirstRun())
        // The bean and pairing parameters are stored before navigating, so the wait step finds
        // them in the shared model.
        adapter!!.setListener { device ->
            pairDeviceModel.deviceSearchBean = device
            pairDeviceModel.setPairParam(device.deviceID)
            findNavController().navigate(R.id.action_cableDiscovery_to_cableWait)
        }

        binding.deviceList.adapter = adapter
        binding.deviceList.layoutManager = LinearLayoutManager(binding.deviceList.context)
        binding.deviceList.addItemDecoration(TimezoneDecoration(binding.deviceList.context))
        // Items fade in over 200 ms. A delay of 0.5 is a fraction of that duration, so each item
        // starts 100 ms after the previous one.
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 200
        val controller = LayoutAnimationController(animation, 0.5f)
        controller.order = LayoutAnimationController.ORDER_NORMAL
        binding.deviceList.layoutAnimation = controller

        binding.refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        // The spinner is shown before the first fetch and cleared only when search results come
        // back.
        binding.refreshLayout.isRefreshing = true
        binding.refreshLayout.setOnRefreshListener { fetchDevices() }
        // A connector is made only if none exists. With no context, setPairTask receives null and
        // the Wi-Fi name below stays empty.
        if (pairDeviceModel.pairTask == null) {
            pairDeviceModel.setPairTask(context?.let { WifiConnector(it) })
        }
        binding.wifiNameText.text = pairDeviceModel.pairTask?.currentSsid

        fetchDevices()
        startScanner()
    }

    override fun onDestroyView() {
        // Only stopped, not cleared, so the same scanner is restarted if the view is created
        // again.
        scanner?.stop()
        super.onDestroyView()
    }

    private fun startScanner() {
        if (scanner == null) {
            // Copied into a local so the listener's closure keeps a non-null reference.
            val activity = activity
            scanner = if (activity != null) {
                DeviceScanner(activity, object : DeviceScanner.ScanListener {
                    override fun onWifiChanged() {
                        // runOnUiThread runs the label update on the main thread, whichever thread
                        // calls the listener.
                        activity.runOnUiThread {
                            binding.wifiNameText.text = pairDeviceModel.pairTask?.currentSsid
                        }
                    }

                    override fun onStop() {

                    }
                })
            } else {
                null
            }
        }
        // Called on every startScanner call; if no activity was available, scanner stays null and
        // nothing starts.
        scanner?.start()
    }

    private fun fetchDevices() {
        if (listLoader == null) {
            listLoader = CableConnectionUnit()
        }
        // If the activity is gone when results arrive, the whole update is skipped, including
        // hiding the spinner.
        listLoader?.searchDevices { devices ->
            activity?.runOnUiThread {
                binding.refreshLayout.isRefreshing = false
                val searchedDevices = ArrayList<DeviceSearchBean>()
                if (devices.size > 0) {
                    for (i in devices.indices) {
                        val device = devices[i]
                        // Example: of three devices, one with an empty vendorCode is dropped
                        // without asking ServiceConfig and one unsupported is dropped, leaving a
                        // count of 1.
                        if (!TextUtils.isEmpty(device.vendorCode) && ServiceConfig.isDeviceSupported(device.deviceID, device.vendorCode)) {
                            searchedDevices.add(device)
                        }
                    }
                }
                // add_found_device is used as a format string with the filtered count as its
                // argument.
                binding.deviceNumText.text = String.format(getString(R.string.add_found_device), searchedDevices.size)
                if (searchedDevices.size == 0) {
                    binding.noDeviceLayout.visibility = View.VISIBLE
                    binding.deviceList.visibility = View.GONE
                } else {
                    binding.noDeviceLayout.visibility = View.GONE
                    binding.deviceList.visibility = View.VISIBLE
                    // The adapter is updated only for a non-empty result; on zero results the
                    // previous list stays in the adapter but is hidden.
                    adapter?.setDevices(searchedDevices)
                }
            }
        }
    }
}
