/*
 * Sets alarmListLoading to true in the view model's UI state, keeping every other field.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import kotlinx.coroutines.flow.update

internal fun showAlarmListLoading(viewModel: AlertDetailVViewModel) {
    viewModel._uiState.update {
        it.copy(
            alarmListLoading = true
        )
    }
}
