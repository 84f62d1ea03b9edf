/*
 * Builds a PTZ command flow for one direction: a first code, then after 500 ms a second code, then
 * it completes.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 云台控制指令发射
 */
fun ptzFlow(direction: Int): Flow<Int> = flow {
    // Direction 0 emits 8 then 1; any value outside 0 to 3 emits 0 both times.
    when (direction) {
        0 -> {
            emit(8)
        }
        1 -> {
            emit(10)
        }
        2 -> {
            emit(9)
        }
        3 -> {
            emit(11)
        }
        else -> {
            emit(0)
        }
    }

    delay(500L)

    when (direction) {
        0 -> {
            emit(1)
        }
        1 -> {
            emit(3)
        }
        2 -> {
            emit(2)
        }
        3 -> {
            emit(4)
        }
        else -> {
            emit(0)
        }
    }
}
