/*
 * Joins an open Wi-Fi network by SSID and reports the outcome through listener. From Android Q,
 * connect asks ConnectivityManager for a network matching a specifier. Below Q, it writes an open
 * WifiConfiguration, enables it and registers a callback that watches Wi-Fi networks. Both paths
 * share one networkCallback, whose reports are gated by connected and compared against ssid and
 * previousSsid. connect must run before disconnect, because ssid is set only in connect.
 */
package app.wifi

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiConfiguration.KeyMgmt
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.text.TextUtils

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import app.wifi3.WifiSpecifierFactory

import log.Logger2

@SuppressLint("MissingPermission")
@Suppress("DEPRECATION")
class WifiConnector(private val context: Context) {

    private val wifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    var listener: WifiCallback? = null
    private lateinit var ssid: String
    /**
     * Set only after connect has issued its request and cleared by disconnect, and no callback
     * reports success or failure while it is false.
     */
    private var connected: Boolean = false
    /** The Wi-Fi the device was on when a legacy connect began, until a network is lost. */
    private var previousSsid: String? = null

    /**
     * A fresh configuration is preferred: if the old one is removed, a new one is added, and
     * otherwise the found networkId is reused or a new one is added. enableNetwork with true turns
     * other networks off, and its result is returned.
     */
    private fun connectWifi(ssid: String): Boolean {
        val networkId = if (removeConfiguredNetwork(ssid)) {
            wifiManager.addNetwork(createConfiguration(ssid))
        } else {
            findConfiguredNetwork(ssid)?.networkId ?: wifiManager.addNetwork(
                createConfiguration(
                    ssid
                )
            )
        }
        return wifiManager.enableNetwork(networkId, true)
    }

    private fun createConfiguration(ssid: String): WifiConfiguration {
        val configuration = WifiConfiguration().apply {
            allowedAuthAlgorithms.clear()
            allowedGroupCiphers.clear()
            allowedKeyManagement.clear()
            allowedPairwiseCiphers.clear()
            allowedProtocols.clear()
            // WifiConfiguration expects the SSID wrapped in double quotes, and
            // findConfiguredNetwork compares against that same quoted form.
            SSID = "\"$ssid\""
        }
        // KeyMgmt.NONE makes this an open network that needs no key.
        configuration.allowedKeyManagement.set(KeyMgmt.NONE)
        return configuration
    }

    private fun registerWifiCallback() {
        // Requests include the internet capability by default, and removing it lets Wi-Fi networks
        // without internet access still reach the callback.
        val request = NetworkRequest.Builder().addTransportType(TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    private fun findConfiguredNetwork(ssid: String): WifiConfiguration? {
        // Without fine location permission the lookup returns null, so callers add a new
        // configuration instead of reusing or removing one.
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            return null
        }
        return wifiManager.configuredNetworks?.find { it.SSID == "\"" + ssid + "\"" }
    }

    private fun removeConfiguredNetwork(ssid: String): Boolean {
        // Returns false both when no configuration matches and when removeNetwork refuses.
        return findConfiguredNetwork(ssid)?.run {
            wifiManager.removeNetwork(networkId)
        } ?: false
    }


    @SuppressLint("MissingPermission")
    fun getCurrentSsid(): String {
        // Only API 27 reads the name from the active network's extraInfo, stripping quotes and
        // trimming spaces and control characters; other levels read WifiManager's connection info.
        // An empty result means no name was found.
        if (SDK_INT == Build.VERSION_CODES.O_MR1) {
            val wifiInfo =
                connectivityManager.activeNetworkInfo
            if (wifiInfo != null && wifiInfo.isConnected) {
                return if (!TextUtils.isEmpty(wifiInfo.extraInfo)) {
                    wifiInfo.extraInfo.replace("\"", "").trim { it <= ' ' }
                } else {
                    ""
                }
            }
        } else {
            if (wifiManager.isWifiEnabled) {
                val wifiInfo = wifiManager.connectionInfo
                return if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.ssid)) {
                    wifiInfo.ssid.replace("\"", "")
                } else {
                    ""
                }
            }
        }
        return ""
    }

    fun isWifiEnabled(): Boolean {
        return wifiManager.isWifiEnabled
    }


    fun disconnect() {
        // From M, the process binding made in onAvailable is cleared; older levels disable the
        // configured network for ssid, which requires connect to have set it.
        if (SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(null)
        } else {
            findConfiguredNetwork(ssid)?.let { wifiManager.disableNetwork(it.networkId) }
        }
        connectivityManager.unregisterNetworkCallback(networkCallback)
        connected = false
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun connectWithSpecifier() {
        val specifier = WifiSpecifierFactory.newBuilder()
            .setSsid(ssid)
            .build()
        val request = NetworkRequest.Builder().addTransportType(TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(specifier)
            .build()
        // The callback receives onAvailable when the system joins the matching network, or
        // onUnavailable if it cannot.
        connectivityManager.requestNetwork(
            request,
            networkCallback
        )
    }

    fun connect(ssid: String) {
        // The previous registration is removed first, because the same callback object is
        // registered again below.
        if (connected) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
        this.ssid = ssid
        // If the device is already on the target, success is reported at once, but the request
        // still proceeds, so the listener may hear onSuccess again from onAvailable.
        if (TextUtils.equals(
                getCurrentSsid(),
                ssid
            )
        ) {
            listener?.onSuccess()
        }
        if (SDK_INT >= Build.VERSION_CODES.Q) {
            connectWithSpecifier()
        } else {
            // Recorded before switching so that a validated return to this old network is not
            // treated as a failure in onCapabilitiesChanged.
            previousSsid = getCurrentSsid()
            registerWifiCallback()
            // When enabling is refused, the callback is torn down and connected stays false.
            if (!connectWifi(ssid)) {
                listener?.onFailure()
                disconnect()
                return
            }
        }
        connected = true
    }


    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        private val tag = "NetworkCallbackImpl"
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // Success requires both an active connect and a current SSID equal to the target. From
            // M, the process is then bound so its traffic goes over the joined network.
            if (connected) {
                if (TextUtils.equals(
                        getCurrentSsid(),
                        ssid
                    )
                ) {
                    listener?.onSuccess()
                    Logger2.d(tag, "onAvailable ----回调成功")
                    if (SDK_INT >= Build.VERSION_CODES.M) {
                        connectivityManager.bindProcessToNetwork(network)
                    }
                }
            }
            Logger2.d(tag, "onAvailable ----wifi:" + getCurrentSsid())
        }


        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            super.onBlockedStatusChanged(network, blocked)
            Logger2.d(tag, "onBlockedStatusChanged ----wifi:" + getCurrentSsid())
        }

        /**
         * 网络连接状态改变
         */

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            Logger2.d(tag, "onCapabilitiesChanged ----wifi:" + getCurrentSsid())
            when {
                // Only validated Wi-Fi is judged: with target A and previousSsid B, validation on
                // C reports failure, while validation on A or B reports nothing.
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) -> {
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        Logger2.d(tag, "连接到wifi了 :" + getCurrentSsid())
                        if (connected) {
                            if (!TextUtils.equals(
                                    getCurrentSsid(),
                                    ssid
                                ) && !TextUtils.equals(getCurrentSsid(), previousSsid)
                            ) {
                                listener?.onFailure()
                            }
                        }
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        Logger2.d(tag, "连接到数据流量了 :" + getCurrentSsid())
                    } else {
                        Logger2.d(tag, "其他网络 :" + getCurrentSsid())
                    }
                }
            }
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            Logger2.d(tag, "onLinkPropertiesChanged ----wifi:" + getCurrentSsid())
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            Logger2.d(tag, "onLosing ----wifi:" + getCurrentSsid())
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // With previousSsid cleared, a later validated return to the old network counts as a
            // failure.
            previousSsid = null
            Logger2.d(tag, "onLost ----wifi:" + getCurrentSsid())
        }

        override fun onUnavailable() {
            super.onUnavailable()
            Logger2.d(tag, "onUnavailable ----wifi:" + getCurrentSsid())
            // Reached when a requested network cannot be provided; during an active connect it
            // reports failure and tears everything down.
            if (connected) {
                listener?.onFailure()
                disconnect()
                Logger2.d(tag, "onUnavailable ----wifi中断了")
            }
        }
    }

}
