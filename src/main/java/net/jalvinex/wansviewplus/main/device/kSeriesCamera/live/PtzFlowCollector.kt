/*
 * Sends each emitted value to the model's player view through ptzControl; values are dropped when
 * player or view is null.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.flow.FlowCollector
import net.jalvinex.wansviewplus.support.customview.video.VVideoPlayView

/**
 * PTZ指令收集
 */
class PtzFlowCollector(private val model: LiveVerticalViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val view: VVideoPlayView? = model.player?.get()
        view?.ptzControl(value)
    }
}
