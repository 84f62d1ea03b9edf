/*
 * Emits the current epoch milliseconds at once, then about every second, forever; collection ends
 * only when the collector is cancelled.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration.Companion.seconds

fun currentTimeFlow(): Flow<Long> = flow {
    emit(System.currentTimeMillis())
    while (true) {
        delay(1.seconds)
        emit(System.currentTimeMillis())
    }
}
