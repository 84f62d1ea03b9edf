/*
 * Checks on the IO dispatcher whether a device is registered on its gateway, then reports the flag
 * once. The flag and attempt count are shared Ref holders, so callers see their final values.
 */
package net.jalvinex.wansviewplus.main.device.add.config

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import net.jalvinex.wansviewplus.support.core.device.Camera

internal class CheckDeviceCapabilityAction (
    private val isOk: Ref.BooleanRef,
    private val time: Ref.IntRef,
    private val request: PairDeviceRequest,
    private val deviceId: String,
    private val camera: Camera?,
    private val fetchInfoBack: PairDeviceRequest.FetchInfoCallback
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            checkUntilOk()
        }
    }

    private suspend fun checkUntilOk() {
        // A count already at 2 skips every check and reports the current flag. From a count of 0,
        // two failures take the count to 2, wait 3 s twice, then report false.
        while (!isOk.element && time.element < 2) {
            // A null camera sends an empty gateway URL.
            isOk.element = PairDeviceRequest.checkDeviceOnGatewayAsync(request, deviceId, camera?.gatewayUrl ?: "")
            time.element++
            if (!isOk.element) {
                delay(3000)
            }
        }

        fetchInfoBack.onResult(isOk.element)
    }
}
