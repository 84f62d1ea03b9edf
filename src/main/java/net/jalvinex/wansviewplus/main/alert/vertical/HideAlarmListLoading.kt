/*
 * Sets alarmListLoading to false in the view model's UI state, keeping every other field.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import kotlinx.coroutines.flow.update

internal fun hideAlarmListLoading(viewModel: AlertDetailVViewModel) {
    viewModel._uiState.update {
        it.copy(
            alarmListLoading = false
        )
    }
}
