/*
 * start registers one default-network callback, turns each onAvailable or onLost into
 * onWifiChanged, and then posts onReady. scan registers one receiver for scan-result broadcasts
 * and asks WifiManager to scan. Each delivery checks the SSIDs against
 * ServiceConfig.isDeviceSupported. stop removes both registrations and then calls onStop.
 */
package app.wifi3

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiManager
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig

/**
 * Watches the phone's Wi-Fi for the pairing screens: start() reports ready and every network
 * change; scan() looks for a camera hotspot nearby and answers onConfirm (found) or onCancel.
 */
class DeviceScanner(private val activity: Activity, private val listener: ScanListener) {

    interface ScanListener {
        /**
         * Every callback has an empty default, so a listener overrides only the ones it needs.
         */
        fun onReady() {}
        fun onWifiChanged() {}
        fun onStop() {}
        fun onConfirm() {}
        fun onCancel() {}
    }

    private val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val wifi = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * Non-null only after a successful registration, which lets start skip registering a second
     * time.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var receiver: BroadcastReceiver? = null

    fun start() {
        if (networkCallback == null) {
            val cb = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = post { listener.onWifiChanged() }
                override fun onLost(network: Network) = post { listener.onWifiChanged() }
            }
            // If registration throws, the callback is not kept, so stop has nothing to unregister
            // and a later start tries again; onReady is posted either way.
            runCatching { connectivity.registerDefaultNetworkCallback(cb) }.onSuccess { networkCallback = cb }
        }
        post { listener.onReady() }
    }

    fun stop() {
        // Each unregister is wrapped in runCatching, so a failure there still lets the receiver be
        // removed and onStop fire.
        networkCallback?.let { runCatching { connectivity.unregisterNetworkCallback(it) } }
        networkCallback = null
        receiver?.let { runCatching { activity.unregisterReceiver(it) } }
        receiver = null
        // Unlike the other listener calls, onStop runs on the caller's thread and is not posted to
        // the UI thread.
        listener.onStop()
    }

    fun scan() {
        // The receiver stays registered across repeated scans, so rescan reuses it, and every
        // scan-results broadcast triggers another deliver.
        if (receiver == null) {
            val r = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) = deliver()
            }
            activity.registerReceiver(r, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
            receiver = r
        }
        @Suppress("DEPRECATION")
        val started = runCatching { wifi.startScan() }.getOrDefault(false)
        // When startScan returns false or throws, the current scan results are judged at once
        // instead of waiting for a broadcast.
        if (!started) deliver()
    }

    fun rescan() = scan()

    private fun deliver() {
        // Results that cannot be read count as an empty list, which leads to onCancel; found is
        // true as soon as one SSID passes isDeviceSupported.
        val found = runCatching { wifi.scanResults }.getOrNull().orEmpty()
            .any { ServiceConfig.isDeviceSupported(it.SSID, "") }
        post { if (found) listener.onConfirm() else listener.onCancel() }
    }

    private fun post(action: () -> Unit) = activity.runOnUiThread(action)
}
