/*
 * Builds a cold flow that keeps counting until its collector is cancelled.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

// Emits 1, 2, 3, ... once per second, forever
fun timerFlow() = flow {
	var count = 1
	while (true) {
		emit(count)
		delay(1000)
		count++
	}
}
