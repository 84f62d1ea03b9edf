/*
 * Feeds each number from the timer flow to a TimerTextCollector.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.flow.Flow

suspend fun LiveVerticalViewModel.collectTimer(timerFlow: Flow<Int>) {
	timerFlow.collect(TimerTextCollector(this))
}
