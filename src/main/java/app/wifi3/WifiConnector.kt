/*
 * Connects the device to an open Wi-Fi network chosen by SSID and reports the outcome to
 * `listener`. On Android Q and later, `connect` requests the network through a
 * `WifiNetworkSpecifier`. On earlier versions it saves an open `WifiConfiguration`, enables it,
 * and listens for any Wi-Fi network. Both paths share one `networkCallback`: `onAvailable` reports
 * success when the current SSID matches the target, while `onCapabilitiesChanged` and
 * `onUnavailable` report failure. The flags `registered`, `connecting` and `previousSsid` and the
 * target `ssid` are shared between `connect`, `disconnect` and the callback, and `connect` must
 * run before `disconnect` because only `connect` sets `ssid`.
 */
package app.wifi3

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.text.TextUtils

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import log.Logger2

class WifiConnector(private val context: Context) {

    /**
     * Tracks whether `networkCallback` is currently registered, so that it is unregistered at most
     * once. It is set by `listenForWifi` and `connectWithSpecifier` and cleared by `connect` and
     * `disconnect`.
     */
    private var registered = false
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val wifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager


    /**
     * Target SSID without quotes. On pre-M devices, `disconnect` reads it, so calling `disconnect`
     * before any `connect` throws `UninitializedPropertyAccessException`.
     */
    private lateinit var ssid: String

    /**
     * Becomes true only at the end of a successful `connect` and false in `disconnect`; callbacks
     * report to the listener only while it is true.
     */
    private var connecting = false

    /**
     * SSID the device was on when a legacy attempt began, so that a validated return to that
     * network is not reported as a failure.
     */
    private var previousSsid: String? = null

    var listener: ConnectCallback? = null

    private var networkCallback = object : ConnectivityManager.NetworkCallback() {

        private val tag = "NetworkCallbackImpl"

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // `getCurrentSsid` returns an unquoted name, or "" when nothing is found, so an
            // unknown SSID never matches a non-empty target.
            if (connecting && TextUtils.equals(getCurrentSsid(), ssid)) {
                listener?.onConnected()
                Logger2.d(tag, "onAvailable ----回调成功")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Routes all of this process's traffic over the matched network, even though
                    // the request does not require internet. `disconnect` undoes this by binding
                    // to null.
                    connectivityManager.bindProcessToNetwork(network)
                }
            }
            Logger2.d(tag, "onAvailable ----wifi:${getCurrentSsid()}")
        }

        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            super.onBlockedStatusChanged(network, blocked)
            Logger2.d(tag, "onBlockedStatusChanged ----wifi:${getCurrentSsid()}")
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            Logger2.d(tag, "onCapabilitiesChanged ----wifi:${getCurrentSsid()}")
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                //网络已通过验证
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    //如果是wifi
                    Logger2.d(tag, "连接到wifi了 :${getCurrentSsid()}")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // `transportInfo` may be null, so the cast is to a nullable `WifiInfo` and
                        // the following reads use safe calls.
                        val wifiInfo = networkCapabilities.transportInfo as WifiInfo?
                        if (!TextUtils.isEmpty(wifiInfo?.ssid)) {
                            // Quotes are stripped only for the log line; the comparison below uses
                            // `getCurrentSsid`.
                            val currentSSID = wifiInfo?.ssid?.replace("\"", "")
                            Logger2.d(tag, "onCapabilitiesChanged --TRANSPORT_WIFI->$currentSSID")
                        }
                    }
                    // A validated Wi-Fi network with another SSID during a pending connect counts
                    // as a failed attempt, unless it is the network the device was on when the
                    // attempt began and no network has been lost since.
                    if (connecting && !TextUtils.equals(getCurrentSsid(), ssid) &&
                        !TextUtils.equals(getCurrentSsid(), previousSsid)
                    ) {
                        // The failure is reported, but `connecting` stays true and the callback
                        // stays registered.
                        listener?.onConnectFailed()
                    }
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    //如果是数据流量
                    Logger2.d(tag, "连接到数据流量了 :${getCurrentSsid()}")
                } else {
                    Logger2.d(tag, "其他网络 :${getCurrentSsid()}")
                }
            }
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            Logger2.d(tag, "onLinkPropertiesChanged ----wifi:${getCurrentSsid()}")
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            Logger2.d(tag, "onLosing ----wifi:${getCurrentSsid()}")
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Once any network is lost, a later return to the original network is no longer exempt
            // from the failure check in `onCapabilitiesChanged`.
            previousSsid = null
            Logger2.d(tag, "onLost ----wifi:${getCurrentSsid()}")
        }

        override fun onUnavailable() {
            super.onUnavailable()
            Logger2.d(tag, "onUnavailable ----wifi:${getCurrentSsid()}")
            if (connecting) {
                // `disconnect` then unregisters the callback and clears `connecting`, so no
                // further results are reported for this attempt.
                listener?.onConnectFailed()
                disconnect()
                Logger2.d(tag, "onUnavailable ----wifi中断了")
            }
        }
    }

    /**
     * The DHCP gateway is an int whose lowest byte is the first octet; see `ipToString`.
     */
    val gatewayAddress: String
        get() = ipToString(wifiManager.dhcpInfo.gateway.toLong())

    /**
     * 旧Api直接干
     */
    @Suppress("DEPRECATION")
    private fun connectLegacy(ssid: String): Boolean {

        // When a saved entry for this SSID is removed, a fresh open configuration replaces it. If
        // nothing was saved or removal fails, the existing id is reused or a new one is added.
        val wifiId: Int = if (removeSavedNetwork(ssid)) {
            wifiManager.addNetwork(createConfiguration(ssid))
        } else {
            findConfiguredNetwork(ssid)?.networkId ?: wifiManager.addNetwork(
                createConfiguration(
                    ssid
                )
            )
        }
        // `addNetwork` returns -1 on failure, in which case `enableNetwork` returns false and
        // `connect` reports failure. Passing `true` asks the system to disable other networks.
        return wifiManager.enableNetwork(wifiId, true)
    }


    private fun removeSavedNetwork(ssid: String): Boolean {
        val wifiConfig = findConfiguredNetwork(ssid)
        return if (wifiConfig != null) {
            wifiManager.removeNetwork(wifiConfig.networkId)
        } else {
            false
        }
    }

    private fun ipToString(ip: Long): String {
        // Reads the low byte first, so 0x0101A8C0 becomes 192.168.1.1.
        return (ip and 0xff).toInt()
            .toString() + "." + (ip shr 8 and 0xff).toInt() + "." + (ip shr 16 and 0xff).toInt() + "." + (ip shr 24 and 0xff).toInt()
    }

    private fun createConfiguration(ssid: String): WifiConfiguration {
        return WifiConfiguration().apply {

            // Build up the configuration
            allowedAuthAlgorithms.clear()
            allowedGroupCiphers.clear()
            allowedKeyManagement.clear()
            allowedPairwiseCiphers.clear()
            allowedProtocols.clear()

            // `WifiConfiguration` expects a plain-text SSID wrapped in double quotes.
            SSID = "\"$ssid\""
            // `NONE` key management makes this an open network with no password.
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)

        }
    }

    private fun findConfiguredNetwork(ssid: String): WifiConfiguration? {

        // Without fine-location permission, no saved entry can be found, so the legacy path always
        // adds a new configuration.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }

        val configuredNetworks = wifiManager.configuredNetworks

        // Saved SSIDs are stored quoted, so the target is quoted before comparing.
        return configuredNetworks?.firstOrNull { it.SSID == "\"$ssid\"" }
    }

    private fun listenForWifi() {
        // Internet capability is removed so that Wi-Fi networks without internet access are
        // reported too.
        val request =
            NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
        registered = true
    }

    /**
     * The JVM name avoids a clash between this getter and the `getCurrentSsid()` method, both of
     * which would otherwise compile to `getCurrentSsid`.
     */
    @get:JvmName("currentSsid")
    val currentSsid: String
        get() = getCurrentSsid()

    fun getCurrentSsid(): String {
        var ssid = ""
        // On 8.1 the SSID is read from the active network's `extraInfo`; on other versions it
        // comes from `connectionInfo`, and only while Wi-Fi is enabled. Surrounding quotes are
        // stripped, so "\"Home\"" becomes Home.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected && !TextUtils.isEmpty(
                    activeNetworkInfo.extraInfo
                )
            ) {
                ssid = activeNetworkInfo.extraInfo
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length - 1)
                }
                return ssid
            }
        } else {
            if (wifiManager.isWifiEnabled) {
                val wifiInfo = wifiManager.connectionInfo
                if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.ssid)) {
                    Logger2.d("Command_log", wifiInfo.ssid)
                    ssid = wifiInfo.ssid
                    if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        ssid = ssid.substring(1, ssid.length - 1)
                    }
                    return ssid
                }
            }
        }
        return ""
    }

    fun isFiveGhzConnected(): Boolean {
        val wifiInfo = wifiManager.connectionInfo
        var frequency: Int
        // On Lollipop and earlier, the frequency is taken from the first scan result whose SSID
        // equals the current one, and stays 0 if none matches.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            val list = wifiManager.scanResults
            val bSsid = getCurrentSsid()
            frequency = 0
            for (result in list) {
                if (TextUtils.equals(bSsid, result.SSID)) {
                    frequency = result.frequency
                    break
                }
            }
        } else {
            frequency = wifiInfo.frequency
        }
        // 5GHz 频段
        return frequency in 4901 until 5900
    }

    fun disconnect() {
        // From M onward only the process binding is cleared; earlier versions instead disable the
        // saved configuration for `ssid`.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(null)
        } else {
            findConfiguredNetwork(ssid)?.let { wifiManager.disableNetwork(it.networkId) }
        }
        if (registered) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
        // Flags are cleared even if nothing was registered, so repeated calls unregister only
        // once.
        registered = false
        connecting = false
    }

    /**
     *android sdk >= q
     */
    @Suppress("DEPRECATION")
    @RequiresApi(Build.VERSION_CODES.Q)
    fun connectWithSpecifier() {
        // No passphrase is set, so the request describes an open network with exactly this SSID.
        val wifiNetworkSpecifier =
            WifiNetworkSpecifier.Builder()
                .setSsid(ssid).build()

        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(wifiNetworkSpecifier)
            .build()

        // Results for this request arrive in the same `networkCallback`, including `onUnavailable`
        // when the request cannot be met.
        connectivityManager.requestNetwork(request, networkCallback)
        registered = true
    }

    fun connect(ssid: String) {
        // A callback still registered from an earlier attempt would be registered twice, which throws.
        if (registered) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
            registered = false
        }
        // Set before either branch because `connectWithSpecifier`, `connectLegacy` and the
        // callbacks read it.
        this.ssid = ssid
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectWithSpecifier()
        } else {
            // Recorded only on the legacy path; on Q and later, `previousSsid` keeps whatever
            // value it already had.
            previousSsid = getCurrentSsid()
            listenForWifi()
            // On failure, `disconnect` unregisters the callback that `listenForWifi` just
            // registered, and `connecting` stays false.
            if (!connectLegacy(ssid)) {
                listener?.onConnectFailed()
                disconnect()
                return
            }
        }
        // Set only after the request or enable call succeeded, so callbacks ignore events that
        // arrive before this point.
        connecting = true
    }

}
