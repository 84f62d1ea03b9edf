/*
 * Maps each upstream number to an Int, selects it in the view model's data factory, and forwards
 * it downstream. For the AI replay type on an online camera with tfcard status 2, it first wakes
 * the device link, waits for readiness and starts a relay, which delays the emit.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import record.RecordDataFactory
import devicelink.DeviceLinkManager
import logging.Logger

class AIReplayViewModelMapCollector constructor(
    private val collector: FlowCollector<Int>,
    private val viewModel: AIReplayViewModel
) : FlowCollector<Number> {

    override suspend fun emit(value: Number) {
        val type = value.toInt()
        // selectIndex runs for every value before the type check, so the factory changes even for
        // non-AI types.
        viewModel.dataFactory.selectIndex(type)
        if (type == RecordDataFactory.AI_REPLAY_TYPE) {
            if (viewModel.camera.isOnline && viewModel.camera.tfcardConfig.status == 2) {
                viewModel._isLoading.value = true
                Logger.log("AIReplayViewModel", "connecting...")
                // If wakeup returns null, the whole setup is skipped and the value is still
                // emitted.
                var link = viewModel.wakeup(viewModel.deviceId)
                link?.let {
                    Logger.log("AIReplayViewModel", "connecting: ${it.status}")
                    if (it.status == 1) {
                        if (viewModel.camera.isSingleCamera==true && viewModel.camera.isChildCamera==false) {
                            var i = 0
                            // Stops when the link is gone or HTTP is ready
                            while (link?.isHttpReady == false) {
                                Logger.log("AIReplayViewModel", "wait for HttpReady...")
                                if (i > viewModel.TIMEOUT) {
                                    break
                                }
                                delay(500)
                                i += 500

                                // A dropped link is woken again inside the loop, and a null result
                                // ends the loop because null is not false.
                                if (link?.status != 1) {
                                    Logger.log("AIReplayViewModel", "wake up again")
                                    link = viewModel.wakeup(viewModel.deviceId)
                                }
                            }
                            // This is logged even when the wait timed out or the link became null.
                            Logger.log("AIReplayViewModel", "HttpReady!")
                        } else {
                            Logger.log("AIReplayViewModel", "wait...")
                            delay(500)
                        }
                        Logger.log("AIReplayViewModel", "LocalRelay ok!")
                        DeviceLinkManager.instance
                            .startRelay(if (viewModel.camera.isChildCamera) viewModel.camera.master else viewModel.deviceId)
                        delay(500)

                    }
                }
            }
        }

        return collector.emit(type)
    }

}
