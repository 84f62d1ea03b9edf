/*
 * Builds one WebRTC connection report from the signed-in account's continent and region plus the
 * device's network type, IP address and operator, writes it as a single comma-joined log line, and
 * sends the same values to Firebase Analytics as a "webrtc_info" event with the P2P time turned
 * into a duration bucket. The context and analytics instance are resolved lazily from the
 * application on the first call to logResult.
 */
package app.webrtc

import android.content.Context
import androidx.core.os.bundleOf
import app.cache.SigninManager
import com.google.firebase.analytics.FirebaseAnalytics
import log.Logger2
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.utils.NetworkUtil

/**
 * Utility for logging WebRTC connection results to Firebase Analytics.
 */
object WebRtcStatsLogger {
    /**
     * Resolved on first access, so the application object must already exist by the first call to
     * logResult.
     */
    private val contextLazy = lazy { MainApplication.getApplication() }
    private val context: Context
        get() = contextLazy.value

    private val analyticsLazy = lazy { FirebaseAnalytics.getInstance(MainApplication.getApplication()) }
    private val analytics: FirebaseAnalytics
        get() = analyticsLazy.value

    /**
     * Logs WebRTC connection statistics to Firebase Analytics.
     * @param p2pTime The P2P connection time (ms).
     */
    fun logResult(result: String, type: String, p2pTime: Int) {
        val continent = SigninManager.getInstance().recentAccount.continent
        val region = SigninManager.getInstance().recentAccount.region
        val networkType = NetworkUtil.getNetworkType(context)
        // Any network type not listed here, including a null result, is reported as "unknown".
        val network = when (networkType) {
            NetworkUtil.NetworkType.NETWORK_WIFI -> "WIFI"
            NetworkUtil.NetworkType.NETWORK_2G -> "2G"
            NetworkUtil.NetworkType.NETWORK_3G -> "3G"
            NetworkUtil.NetworkType.NETWORK_4G -> "4G"
            NetworkUtil.NetworkType.NETWORK_5G -> "5G"
            NetworkUtil.NetworkType.NETWORK_ETHERNET -> "ethernet"
            else -> "unknown"
        }
        val ipAddress = NetworkUtil.getIpAddress(context)
        val locationSourceState = NetworkUtil.getOperator(context)

        // The raw p2pTime goes into this log line, while Firebase receives only its bucket label.
        Logger2.log(
            "WebRTCTrickleWorker",
            "upload:" + continent + ", " + region + ", "
                    + network + ", " + locationSourceState + ", " + ipAddress + ", "
                    + result + ", " + type + ", " + p2pTime
        )

        // Log WebRTC info to Firebase
        val p2pTimeDesc = when {
            // Ranges are inclusive and the first match wins, so 10 gives "0 ~ 10ms" and 50 gives
            // "10 ~ 50ms". A negative time matches no range and gets "> 1000ms".
            p2pTime in 0..10 -> "duration：0 ~ 10ms"
            p2pTime in 10..50 -> "duration：10 ~ 50ms"
            p2pTime in 50..100 -> "duration：50 ~ 100ms"
            p2pTime in 100..200 -> "duration：100 ~ 200ms"
            p2pTime in 200..300 -> "duration：200 ~ 300ms"
            p2pTime in 300..400 -> "duration：300 ~ 400ms"
            p2pTime in 400..500 -> "duration：400 ~ 500ms"
            p2pTime in 500..1000 -> "duration：500 ~ 1000ms"
            else -> "duration：> 1000ms"
        }

        // Firebase receives the exact values written to the log line above, except that p2pTime is
        // replaced by its bucket label.
        val params = bundleOf(
            "webrtc_continent" to continent,
            "webrtc_region" to region,
            "webrtc_network" to network,
            "webrtc_operator" to locationSourceState,
            "webrtc_ip" to ipAddress,
            "webrtc_result" to result,
            "webrtc_type" to type,
            "webrtc_p2p_time" to p2pTimeDesc
        )
        analytics.logEvent("webrtc_info", params)
    }
}
