package app.wifi3

import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import androidx.annotation.RequiresApi

/** Builders for Wi-Fi network requests (Android 10 and later). */
object WifiSpecifierFactory {
    @RequiresApi(Build.VERSION_CODES.Q)
    fun newBuilder(): WifiNetworkSpecifier.Builder = WifiNetworkSpecifier.Builder()
}
