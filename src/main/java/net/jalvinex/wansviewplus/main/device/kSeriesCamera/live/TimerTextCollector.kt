/*
 * Turns each emitted count of seconds into timer text and writes it into the view model's UI
 * state.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class TimerTextCollector(private val model: LiveVerticalViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        updateTime(value)
    }

    // formats the elapsed seconds as mm:ss
    suspend fun updateTime(time: Int) {
        val minute = time / 60
        val second = time % 60

        val stringBuilder = StringBuilder()
        stringBuilder.append("")
        if (minute < 10) {
            stringBuilder.append("0")
        }
        // Minutes below 10 get a leading zero, so 125 seconds gives 2 and 5 and the text "02:05";
        // 100 minutes or more print all their digits.
        stringBuilder.append(minute).append(":")

        if (second < 10) {
            stringBuilder.append("0")
        }
        stringBuilder.append(second)
        // update swaps the state atomically, and copy keeps every field except timerText.
        model._uiState.update { it.copy(timerText = stringBuilder.toString()) }
    }

}
