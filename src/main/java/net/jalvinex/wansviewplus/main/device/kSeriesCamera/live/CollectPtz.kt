/*
 * Feeds every emitted value to PtzFlowCollector until the flow completes.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.flow.Flow

//collect
suspend fun Flow<Int>.collectPtz(model: LiveVerticalViewModel) {
    return this.collect(PtzFlowCollector(model))
}
