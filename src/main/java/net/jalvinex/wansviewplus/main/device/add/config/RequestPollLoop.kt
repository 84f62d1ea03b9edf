/*
 * Moves a device-pairing request through a fixed chain of checks by polling. Each pass waits 3
 * seconds and runs the check for request.step: on success it moves to the next step, on failure it
 * stays on the same one. The order is CheckToken, DeviceList, DeviceUrl, DeviceInfo, PairComplete.
 * Each outcome goes to request.listener with the step, whether it advanced and the device id.
 */
package net.jalvinex.wansviewplus.main.device.add.config

import event.DeviceAddedEvent
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.delay
import net.jalvinex.wansviewplus.main.device.add.config.PairStep.CheckToken
import net.jalvinex.wansviewplus.main.device.add.config.PairStep.DeviceInfo
import net.jalvinex.wansviewplus.main.device.add.config.PairStep.DeviceList
import net.jalvinex.wansviewplus.main.device.add.config.PairStep.DeviceUrl
import net.jalvinex.wansviewplus.main.device.add.config.PairStep.PairComplete

class RequestPollLoop(
    private val request: PairDeviceRequest,
    private val token: String?
) {
    // Advances the pairing one step every 3 seconds until the stop flag is set
    suspend fun poll() {
        // The loop ends only when isPolling(request) returns true. That check runs before the
        // delay, so a stop is seen without waiting another 3 seconds.
        while (true) {
            if (isPolling(request)) break

            delay(3000L)

            when (request.step) {
                PairComplete -> {
                    EventBus.getDefault().post(DeviceAddedEvent(getDeviceId(request)))
                    // Set before reset(), so the next pass can break out instead of starting the
                    // chain again.
                    setPolling(request, true)
                    request.isFinished = false
                    request.reset()
                }
                CheckToken -> {
                    // token must be non-null by the time this step runs; otherwise the !! throws a
                    // NullPointerException.
                    val success = bindDeviceAsync(request, token!!)
                    request.step = if (success) DeviceList else CheckToken
                    request.listener?.onStep(CheckToken, request.step != CheckToken, getDeviceId(request))
                }
                DeviceList -> {
                    val success = checkAccountAsync(request)
                    request.step = if (success) DeviceUrl else DeviceList
                    request.listener?.onStep(DeviceList, request.step != DeviceList, getDeviceId(request))
                }
                DeviceUrl -> {
                    val success = checkDeviceConfigAsync(request)
                    request.step = if (success) DeviceInfo else DeviceUrl
                    request.listener?.onStep(DeviceUrl, request.step != DeviceUrl, getDeviceId(request))
                }
                DeviceInfo -> {
                    var isStepSuccess = true
                    val success = checkGatewayAsync(request)
                    if (success) {
                        request.step = PairComplete
                    } else {
                        isStepSuccess = false
                        request.step = DeviceInfo
                        // Once the retry count reaches 3 or more, the loop stops retrying and goes
                        // to PairComplete anyway, but onStep still reports this pass as failed.
                        if (getRetryCount(request) > 2) {
                            request.step = PairComplete
                        }
                        // Failures are counted only while request.isFinished is true. When it is
                        // false, this step keeps retrying until the loop is stopped some other
                        // way.
                        if (request.isFinished) {
                            setRetryCount(request, getRetryCount(request) + 1)
                        }
                    }
                    request.listener?.onStep(DeviceInfo, isStepSuccess, getDeviceId(request))
                }
                else -> request.reset()
            }
        }
    }
}
