/*
 * Polls the device info fetch on the IO dispatcher every 5 seconds, after a first 5 second wait,
 * until a result other than "0" arrives. Every result is passed to the callback before the stop
 * check.
 */
package net.jalvinex.wansviewplus.main.device.add.config

import android.text.TextUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class CheckWifiOnlineAction (private val isOk: Ref.BooleanRef,
                                      private val request: PairDeviceRequest,
                                      private val deviceId: String,
                                      private val ssid: String,
                                      private val onWifiOnline: PairDeviceRequest.WifiOnlineCallback) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            checkUntilOnline()
        }
    }

    private suspend fun checkUntilOnline() {
        // If the flag is already set, this returns at once without calling the callback.
        if (isOk.element) {
            return
        }
        // delay first
        delay(5000)
        // There is no attempt limit: only a non-"0" result or coroutine cancellation ends this
        // loop.
        while (true) {
            val result = PairDeviceRequest.fetchDeviceInfoAsync(request, deviceId, ssid)
            isOk.element = !TextUtils.equals(result, "0")

            onWifiOnline.onStatus(result)
            if (isOk.element) {
                break
            }

            delay(5000)
        }
    }
}
